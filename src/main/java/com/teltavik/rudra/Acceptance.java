/*
 * Lets the receiver of a gift confirm it. The intent supplies sender, receiver, gift and uid
 * extras, and two Firebase listeners scan the sender's and receiver's gift nodes for the child
 * whose uid matches, storing each match's key. For a virtual gift, the accept button posts token
 * and uid to the delivered-gift endpoint; on SUCCESS the code marks both matched children
 * delivered and accepted and sets the sender's alert flag. For other gifts, the upload button
 * passes the two keys on to GiftImage instead. Both actions wait until both keys are found, and
 * every server reply or error ends by opening AllGift and finishing.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import androidx.preference.PreferenceManager;

import org.json.JSONObject;

public class Acceptance extends AppCompatActivity {
    public TextView giftcosttext;
    public CircleImageView sendercircularimage;
    public TextView sendernametext;
    public Toolbar toolbaracceptance;
    public Button acceptbutton;
    public ImageView toacceptgiftimage;
    public ProgressBar pbacceptance;
    public Button uploadpicbutton;
    public String senderid;
    public String sendername;
    public String receiverid;
    public String giftname;
    public String giftcost;
    public String giftcode;

    /**
     * Intent extra "virtual": the value "1" shows the accept button, and any other value shows the
     * upload button.
     */
    public String giftvirtual;

    /**
     * Gift uid from the intent; both listeners match children on it, and it is the uid posted to
     * the server.
     */
    public String uid1;
    /**
     * Key of the matching child under the sender's gift node; null until the sender listener finds
     * a match.
     */
    public String keysender;
    /**
     * Key of the matching child under the receiver's gift node; null until the receiver listener
     * finds a match.
     */
    public String keyreceiver;
    /**
     * Counts submit attempts. It is never reset here, so accept or upload can fire once per
     * instance, and either one blocks the other. Neither fires before both gift keys are known.
     */
    public int repeatr = 0;
    /**
     * Kept in fields so onDestroy can remove the exact instances that were attached.
     */
    public ValueEventListener listenersender;
    public ValueEventListener listenerreceiver;
    private DatabaseReference mFirebaseDatabaseReference;
    private DatabaseReference mreceiver;
    private DatabaseReference msender;
    private DatabaseReference msenderalert;
    StorageReference StorageRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_acceptance);

        toolbaracceptance = findViewById(R.id.toolbaracceptance);

        // Opens AllGift without history; if starting it throws, falls back to Kollmee.
        toolbaracceptance.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent in = new Intent(getApplicationContext(), AllGift.class);
                    // FLAG_ACTIVITY_NO_HISTORY keeps AllGift off the back stack once the user
                    // leaves it.
                    in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(in);
                    finish();

                } catch (Exception e) {


                    Intent in = new Intent(getApplicationContext(), Kollmee.class);
                    startActivity(in);
                    finish();

                }

            }
        });

        Intent in = getIntent();

        senderid = in.getStringExtra("senderid");

        sendername = in.getStringExtra("sendername");

        receiverid = in.getStringExtra("receiverid");

        giftname = in.getStringExtra("gname");

        giftcost = in.getStringExtra("gcost");

        giftcode = in.getStringExtra("gcode");

        giftvirtual = in.getStringExtra("virtual");

        uid1 = in.getStringExtra("uid");

        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

        // Gift nodes are top-level children named by user id plus "-gifts"; a sender id of abc
        // gives the node abc-gifts.
        msender = mFirebaseDatabaseReference.child(senderid + "-gifts");

        mreceiver = mFirebaseDatabaseReference.child(receiverid + "-gifts");

        // The sender's alert node, where a successful acceptance writes alert = "1".
        msenderalert = mFirebaseDatabaseReference.child(senderid + "-alert");

        acceptbutton = findViewById(R.id.acceptance_acceptbutton);

        uploadpicbutton = findViewById(R.id.acceptance_uploadpicbutton);

        giftcosttext = findViewById(R.id.acceptance_giftcost);

        // Shows the cost followed by the word points; a gcost of 50 displays as "50 points".
        giftcosttext.setText(giftcost + " points");

        sendernametext = findViewById(R.id.acceptance_sendername);

        sendernametext.setText(sendername);

        toacceptgiftimage = findViewById(R.id.acceptedgift);

        sendercircularimage = findViewById(R.id.acceptance_senderimage);

        pbacceptance = findViewById(R.id.progressBaracceptance);

        dpimage();

        try {

            // The image path combines the gift name as folder and the gift code as file name. The
            // try only catches errors raised while starting the load, because Glide reports fetch
            // failures asynchronously.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load("https://api.appsite.example/media/" + giftname + "/" + giftcode + ".jpg").into(toacceptgiftimage);

        } catch (Exception e) {
        }

        // Chooses the action: only the accept button for "1", only the upload button otherwise.
        if (giftvirtual.equals("1")) {

            acceptbutton.setVisibility(View.VISIBLE);

            uploadpicbutton.setVisibility(View.GONE);

        } else {

            acceptbutton.setVisibility(View.GONE);

            uploadpicbutton.setVisibility(View.VISIBLE);

        }

        listenersender = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError arg0) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Rescans all children on every change; if several children match uid1, the last
                // one read wins.
                for (DataSnapshot eachchildsnapshot : snapshot.getChildren()) {

                    // A child that cannot map to Gift, or whose uid is null, throws and is skipped
                    // by the empty catch.
                    try {
                        Gift getgiftobject = eachchildsnapshot.getValue(Gift.class);

                        String keycheck = eachchildsnapshot.getKey();

                        if (getgiftobject != null) {

                            if (getgiftobject.uid.equals(uid1)) {

                                keysender = keycheck;

                            }
                        }

                    } catch (Exception e) {
                    }


                }

            }
        };

        // Stays attached, so keysender is refreshed on each later change until onDestroy removes
        // the listener.
        msender.addValueEventListener(listenersender);

        listenerreceiver = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError arg0) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                for (DataSnapshot eachchildsnapshot : snapshot.getChildren()) {

                    try {
                        Gift getgiftobject = eachchildsnapshot.getValue(Gift.class);

                        String keycheck = eachchildsnapshot.getKey();

                        if (getgiftobject != null) {

                            if (getgiftobject.uid.equals(uid1)) {

                                keyreceiver = keycheck;

                            }
                        }

                    } catch (Exception e) {
                    }


                }

            }
        };

        // Same lifetime as the sender listener; keyreceiver updates until onDestroy.
        mreceiver.addValueEventListener(listenerreceiver);

    }

    @Override
    protected void onDestroy() {

        // Listeners are removed, so nothing keeps firing after the screen closes. The gift and
        // alert references stay set for a reply still on its way.
        try {

            if (msender != null) {
                msender.removeEventListener(listenersender);
            }

            if (mreceiver != null) {
                mreceiver.removeEventListener(listenerreceiver);
            }

        } catch (Exception e) {

        }

        // Cleared only after removal, because removeEventListener needs the same instances that
        // were added.
        listenerreceiver = null;

        listenersender = null;

        mFirebaseDatabaseReference = null;

        super.onDestroy();

    }

    /**
     * Layout click handler for the accept button, used for virtual gifts.
     */
    public void acceptance_acceptbutton(View view) {

        // Rejects a repeat tap and any tap made before both listeners have found keys; both cases
        // show the same toast.
        if (repeatr > 0 || keysender == null || keyreceiver == null) {

            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();

        } else {

            // Incremented before the request goes out, so taps made while it is in flight are
            // rejected.
            repeatr = repeatr + 1;

            sendacceptancetoserver();

        }

    }

    public void acceptance_cancelbutton(View view) {

        Intent in = new Intent(getApplicationContext(), AllGift.class);

        startActivity(in);

        finish();

    }

    public void acceptance_uploadpic(View view) {

        if (repeatr > 0 || keysender == null || keyreceiver == null) {

            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();

        } else {

            repeatr = repeatr + 1;

            // GiftImage receives the uid, both keys and both ids; this screen finishes without
            // writing to Firebase itself.
            Intent in = new Intent(getApplicationContext(), GiftImage.class);

            in.putExtra("uid", uid1);

            in.putExtra("keysender", keysender);

            in.putExtra("keyreceiver", keyreceiver);

            in.putExtra("senderid", senderid);

            in.putExtra("receiverid", receiverid);

            startActivity(in);

            finish();
        }

    }

    public void dpimage() {

        // The sender picture path is the sender id with a _dp.jpg suffix on the pictures host.
        String dp = "https://pictures.mediasite.example/" + senderid + "_dp.jpg";

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(dp).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                // On failure, Setpicture.setAlphabet draws from the sender's name. Returning true
                // tells Glide the failure is handled, so its own error handling on the target is
                // skipped.
                Setpicture.setAlphabet(sendername, sendercircularimage);

                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the bitmap on the view as usual.
                return false;
            }
        }).into(sendercircularimage);

    }

    @Override
    public void onBackPressed() {

        Intent in = new Intent(getApplicationContext(), AllGift.class);

        startActivity(in);

        finish();

    }

    public void sendacceptancetoserver() {

        // progress showing untill response
        pbacceptance.setVisibility(View.VISIBLE);

        // TOKEN_1 from the default shared preferences; if it is absent, an empty string is sent.
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", token);

        params.put("uid", uid1);

        JSONObject jsn = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ALL_URL.URL_DELIVERED_GIFT, jsn, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    String stat = response.getString("status");

                    // Only SUCCESS writes to Firebase and shows the toast. Any other status skips
                    // both but still reaches the AllGift step below.
                    if (stat.equals("SUCCESS")) {

                        Map<String, Object> objectMap = new HashMap<>();

                        // The same two fields go to both children, so the sender's and receiver's
                        // copies agree.
                        objectMap.put("delivered", "1");
                        objectMap.put("accepted", "1");

                        try {

                            // updateChildren merges these fields and leaves the child's other gift
                            // fields untouched.
                            msender.child(keysender).updateChildren(objectMap);

                        } catch (Exception e) {
                        }

                        // Has its own try, so a failed sender write does not skip this one.
                        try {

                            mreceiver.child(keyreceiver).updateChildren(objectMap);

                        } catch (Exception e) {
                        }

                        // Lies outside the inner tries, so an exception here falls to the outer
                        // catch and takes the ERROR route after the gift updates were already
                        // issued.
                        msenderalert.child("alert").setValue("1");

                        Toast.makeText(getApplicationContext(), "GIFT ACCEPTED SUCCESSFULLY", Toast.LENGTH_LONG).show();

                    }

                    pbacceptance.setVisibility(View.GONE);


                } catch (Exception e) {

                    // Reached when status is missing or a later step throws. The return keeps the
                    // AllGift step below from running a second time.
                    pbacceptance.setVisibility(View.GONE);

                    Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();

                    Intent in = new Intent(getApplicationContext(), AllGift.class);

                    startActivity(in);

                    finish();

                    return;

                }

                // Runs after every parsed reply: opens AllGift and finishes this activity.
                try {

                    Intent in = new Intent(getApplicationContext(), AllGift.class);

                    startActivity(in);

                    finish();
                } catch (Exception e) {
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP failure: hides the spinner, shows ERROR and leaves for AllGift,
                // the same as a parse failure.
                pbacceptance.setVisibility(View.GONE);

                Intent in = new Intent(getApplicationContext(), AllGift.class);

                Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();

                startActivity(in);

                finish();
            }

        });

        // Queued on the shared MySingleton queue. Volley delivers callbacks on the main thread, so
        // they can change views directly.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);

    }
}
