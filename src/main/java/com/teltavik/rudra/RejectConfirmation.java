/*
 * Confirms and carries out the rejection of a received gift. onCreate reads the gift's details
 * from the intent and shows its cost, sender and image. It also attaches listeners to the sender's
 * and receiver's gift lists in Firebase Realtime Database, which record the key of the entry whose
 * uid matches this gift. rejectgift posts the token and uid to the server once. Only when the
 * reply status is "SUCCESS" does it set rejected to "1" on both found entries and set the sender's
 * alert flag. Every outcome, and also cancel and back, opens AllGift and finishes, and onDestroy
 * detaches both listeners.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks before rejecting a received gift. The server is told first; only a "SUCCESS" reply marks
 * both gift copies rejected and raises the sender's alert.
 */
public class RejectConfirmation extends AppCompatActivity {
    /**
     * Extras from the launching intent; uid1 identifies this gift both in the two lists and in the
     * server request.
     */
    public String senderid, sendername, receiverid, giftname, giftcost, giftcode, uid1;
    /**
     * Keys of the matching entries in the sender's and receiver's lists; each stays null until its
     * listener finds the uid.
     */
    public String keysender, keyreceiver;
    /**
     * Counts taps on reject, so any tap after the first only shows a toast. It is never reset,
     * because every outcome leaves the screen.
     */
    public int repeatr = 0;
    public ProgressBar pb;
    /**
     * Kept as fields so onDestroy can remove the same listener instances.
     */
    public ValueEventListener listenersender, listenerreceiver;
    private DatabaseReference msender, mreceiver, msenderalert;

    @Override
    public void onBackPressed() {
        rejectcancel(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_confirmation);
        Toolbar toolbar = findViewById(R.id.toolbarreject);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectcancel(v);
            }
        });
        Intent in = getIntent();
        senderid = in.getStringExtra("senderid");
        sendername = in.getStringExtra("sendername");
        receiverid = in.getStringExtra("receiverid");
        giftname = in.getStringExtra("gname");
        giftcost = in.getStringExtra("gcost");
        giftcode = in.getStringExtra("gcode");
        uid1 = in.getStringExtra("uid");
        pb = findViewById(R.id.progressBarreject);
        ((TextView) findViewById(R.id.reject_giftcost)).setText(giftcost + " points");
        ((TextView) findViewById(R.id.reject_sendername)).setText(sendername);
        try {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load("https://api.appsite.example/media/" + giftname + "/" + giftcode + ".jpg").into((ImageView) findViewById(R.id.rejectgift_image));
        } catch (Exception r) {
        }

        // Each user has an "<id>-gifts" list and an "<id>-alert" node at the database root; for
        // example, sender 7 uses "7-gifts" and "7-alert".
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        msender = root.child(senderid + "-gifts");
        mreceiver = root.child(receiverid + "-gifts");
        msenderalert = root.child(senderid + "-alert");
        // The two copies have different keys; each is found by the gift's uid.
        listenersender = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Scans every entry on each change; if several entries share the uid, the last one
                // scanned wins.
                for (DataSnapshot child : snapshot.getChildren()) {
                    try {
                        // An entry that does not map to Gift, or has no uid, throws and is
                        // skipped.
                        if (child.getValue(Gift.class).uid.equals(uid1)) {
                            keysender = child.getKey();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        // A value listener fires once with the current data and again on every change, so the key
        // stays current until onDestroy.
        msender.addValueEventListener(listenersender);
        listenerreceiver = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    try {
                        if (child.getValue(Gift.class).uid.equals(uid1)) {
                            keyreceiver = child.getKey();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        mreceiver.addValueEventListener(listenerreceiver);
    }

    @Override
    protected void onDestroy() {
        // Detached here so the listeners stop firing once the screen is gone.
        msender.removeEventListener(listenersender);
        mreceiver.removeEventListener(listenerreceiver);
        super.onDestroy();
    }

    /**
     * Called by back, the toolbar arrow and every ending of rejectgift; the view argument is not
     * read, so callers may pass null.
     */
    public void rejectcancel(View view) {
        Intent in = new Intent(getApplicationContext(), AllGift.class);
        startActivity(in);
        finish();
    }

    /**
     * Button handler whose View parameter is not read; it tells the server first and touches
     * Firebase only after the server agrees.
     */
    public void rejectgift(View view) {
        if (repeatr > 0) {
            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();
            return;
        }
        repeatr = repeatr + 1;
        pb.setVisibility(View.VISIBLE);
        // Token stored at sign-in; empty when none is saved.
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("uid", uid1);
        JSONObject jsn = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ALL_URL.URL_REJECT_GIFT, jsn, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.setVisibility(View.GONE);
                // Status must be exactly "SUCCESS"; optString gives "" when the key is absent, and
                // that counts as a failure.
                if (response.optString("status").equals("SUCCESS")) {
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("rejected", "1");
                    // Each copy is updated in its own try, so a key not yet found on one side does
                    // not stop the other copy or the alert from being written.
                    try {
                        msender.child(keysender).updateChildren(objectMap);
                    } catch (Exception e) {
                    }
                    try {
                        mreceiver.child(keyreceiver).updateChildren(objectMap);
                    } catch (Exception e) {
                    }
                    // Raises the sender's alert flag by writing "1" under their alert node.
                    msenderalert.child("alert").setValue("1");
                    Toast.makeText(getApplicationContext(), "GIFT REJECTED", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
                }
                // Leaves for AllGift whatever the status was; only the toast shows the outcome.
                rejectcancel(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: nothing is written to Firebase and the screen still
                // closes.
                pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
                rejectcancel(null);
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }
}
