/*
 * Removes one gift, identified by its uid, from the Firebase gift lists of its sender and
 * receiver. onCreate reads the ids from the intent and attaches value listeners to the sender's
 * and receiver's "-gifts" nodes; each listener scans its list and remembers the key of the child
 * whose uid matches. deletegift then either removes the entry from the current user's own list or,
 * when spl is "1", asks the server to cancel the gift and removes it from both lists on success.
 * Every path returns to AllGift, and onDestroy detaches the listeners.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

import androidx.preference.PreferenceManager;

public class DeleteGift extends AppCompatActivity {

    private DatabaseReference mFirebaseDatabaseReference;
    private DatabaseReference msender;
    private DatabaseReference mreceiver;
    public String senderid;
    public String receiverid;
    public String uid1;
    public String myid;
    public String keysender;
    public String keyreceiver;
    public Toolbar toolbargiftdelete;
    public ProgressBar pb;
    /**
     * Counts calls to deletegift so that only the first one acts; a second tap while the server
     * request is pending is ignored.
     */
    public int repeatr=0;
    public ValueEventListener listenersender;
    public ValueEventListener listenerreceiver;
    /**
     * Defaults to "0"; only an intent extra of exactly "1" selects the server cancellation path.
     */
    public String spl="0";

    public void deletegift(View view){
        if (repeatr==1) {
            return;
        }
        repeatr=repeatr+1;
        if (spl.equals("1")){
            sendcancellationtoserver();
            return;
        }else{
            try {
                // Removes the entry from the sender's list when the current user is the sender,
                // otherwise from the receiver's list. The keys are set only once the listeners
                // have delivered data. Until then child(null) throws, nothing is removed and the
                // error is shown.
                if (myid.equals(senderid)) {
                    msender.child(keysender).removeValue();
                } else {
                    mreceiver.child(keyreceiver).removeValue();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
            }
        }
        // Navigation happens at once while removeValue completes asynchronously, so AllGift may
        // open before the entry is gone.
        Intent intent = new Intent(getApplicationContext(), AllGift.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_gift);
        pb = findViewById(R.id.progressBardeletegift);
        Intent intent = getIntent();
        senderid = intent.getStringExtra("senderid");
        receiverid = intent.getStringExtra("receiverid");
        uid1 = intent.getStringExtra("uid");
        myid = intent.getStringExtra("myid");
        try {
            // getStringExtra returns null when the extra is missing, and spl then keeps its
            // default.
            if (intent.getStringExtra("spl") != null) spl = intent.getStringExtra("spl");
        }catch (Exception e){}
        toolbargiftdelete = findViewById(R.id.toolbargiftdelete);
        toolbargiftdelete.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(DeleteGift.this.getApplicationContext(), AllGift.class);
                    startActivity(intent);
                    finish();
                }catch(Exception e){
                    Intent intent = new Intent(DeleteGift.this.getApplicationContext(), Kollmee.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // Each gift list lives at a top-level node named after the user's id with "-gifts"
        // appended; for example, id abc gives abc-gifts.
        msender = mFirebaseDatabaseReference.child(senderid+"-gifts");
        mreceiver = mFirebaseDatabaseReference.child(receiverid+"-gifts");
        listenersender = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Scans every child on each change. If several children share uid1, the key of the
                // last one visited wins, and children that fail to map to Gift are skipped. Until
                // the first callback arrives, keysender stays null.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    try {
                        Gift gift = postSnapshot.getValue(Gift.class);
                        String key = postSnapshot.getKey();
                        if (gift.uid.equals(uid1)){
                            keysender=key;
                        }

                    }catch (Exception e){}
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // A value listener fires once with the current data and again on every change, so the keys
        // stay current while the screen is open.
        msender.addValueEventListener(listenersender);
        listenerreceiver = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    try {
                        Gift gift = postSnapshot.getValue(Gift.class);
                        String key = postSnapshot.getKey();
                        if (gift.uid.equals(uid1)){
                            keyreceiver=key;
                        }

                    }catch (Exception e){}
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mreceiver.addValueEventListener(listenerreceiver);
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops callbacks from writing fields of a finished activity; the same
        // listener objects registered in onCreate must be passed in.
        msender.removeEventListener(listenersender);
        mreceiver.removeEventListener(listenerreceiver);
        super.onDestroy();
    }

    public void sendcancellationtoserver(){
        // The progress bar stays visible until one of the callbacks below hides it.
        pb.setVisibility(View.VISIBLE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String token = prefs.getString("TOKEN_1", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // Sends the gift's uid together with the token stored under TOKEN_1, or an empty string if
        // there is none.
        params.put("uid", uid1);
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonrequest = new JsonObjectRequest(Request.Method.POST, "https://main.app.example/profile/cancelgift/", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The status must be exactly "SUCCESS" in upper case; any other value
                            // skips the removals and the toast but still returns to AllGift.
                            if (response.getString("status").equals("SUCCESS")) {
                                // The two removals sit in separate try blocks, so a missing key on
                                // one side does not stop removal on the other.
                                try {
                                    msender.child(keysender).removeValue();
                                }catch (Exception e){}
                                try {
                                    mreceiver.child(keyreceiver).removeValue();
                                }catch (Exception e){}
                                Toast.makeText(getApplicationContext(), "GIFT CANCELLED", Toast.LENGTH_LONG).show();
                            }
                            pb.setVisibility(View.GONE);
                            Intent intent = new Intent(getApplicationContext(), AllGift.class);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            pb.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "ERROR"+e, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), AllGift.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), AllGift.class);
                Toast.makeText(getApplicationContext(), "ERROR"+error, Toast.LENGTH_LONG).show();
                startActivity(intent);
                finish();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonrequest);
    }


}
