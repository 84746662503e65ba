package com.teltavik.rudra;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs this device into Firebase Auth with the custom token the server issued
 * (firebase_auth_token). Run on its own thread; the sign-in itself completes asynchronously and
 * a failure is only logged, so the next start asks for a new token again.
 */
public class FBaccount implements Runnable {
    private final String token;

    /**
     * The context the callers pass is not needed: FirebaseAuth works on the default FirebaseApp.
     */
    public FBaccount(String token, Context context) {
        this.token = token;
    }

    @Override
    public void run() {
        FirebaseAuth.getInstance().signInWithCustomToken(token).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("FBaccount", "custom token sign-in failed: " + e.getMessage());
            }
        });
    }
}
