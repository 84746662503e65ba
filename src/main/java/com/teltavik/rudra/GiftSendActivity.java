/*
 * Shows one chosen gift and its receiver, and when the send button is tapped asks the gift server
 * to record the gift, then writes it into both users' Realtime Database lists. onCreate reads the
 * gift and receiver from the intent extras set by GiftAdapter, fills the views, loads the gift
 * picture and the receiver's profile picture, and takes the sender's id and name from shared
 * preferences. sendgift is guarded by the repeat flag, posts the gift fields with the token, and
 * reads back a uid. A uid of "-1" or "0" ends at Kollmee with a message, and any other value
 * becomes the gift's id in the stored record. Back and toolbar navigation both return to
 * GiftActivity for the same receiver.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import androidx.preference.PreferenceManager;

public class GiftSendActivity extends AppCompatActivity {
    public AppCompatTextView gcostview,gnameview,gvirtualview,gdeleviryview;
    public AppCompatImageView giftimageview;
    public String receiverid,receivername,gname,gvirtual,gcode;
    public  String gcost;
    public Toolbar toolbargiftsend;

    public ProgressBar pb;
    public AppCompatTextView girlnameview;
    public CircleImageView girl_img_view;

    public String senderid,sendername;

    private DatabaseReference msender;
    private DatabaseReference mreceiver;
    private DatabaseReference mFirebaseDatabaseReference;
    private DatabaseReference giftalert;


    private Button sendgiftbutton;
    /**
     * The first sendgift call sets this to 1 and nothing in this class sets it back, so later taps
     * on the send button return at once, even after a failed request.
     */
    int repeat = 0;


    public void dpimage(){
        // The profile picture address is built from the receiver id alone.
        String add = "https://dp.photos.example/"+receiverid+"_dp.jpg";

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(add)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // On failure the view is filled from the receiver's name through
                        // Setpicture.setAlphabet. Returning true tells Glide the failure is
                        // handled, so it applies no error drawable of its own to the target.
                        Setpicture.setAlphabet(receivername,girl_img_view);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the bitmap into the view as usual.
                        return false;
                    }
                })
                .into(girl_img_view);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the launch below opens the gift list for
        // the same receiver under the buddyid and buddyname keys. NO_HISTORY keeps that screen out
        // of the back stack once the user leaves it.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),GiftActivity.class);
        intent.putExtra("buddyid",receiverid);
        intent.putExtra("buddyname",receivername);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_send);

        toolbargiftsend = findViewById(R.id.toolbargiftsend);

        Intent intent = getIntent();
        // These keys match the extras put by GiftAdapter's click handler.
        receiverid = intent.getStringExtra("buddy_id");
        receivername = intent.getStringExtra("buddy_name");
        gcost = intent.getStringExtra("gcost");
        gname = intent.getStringExtra("gname");
        gvirtual = intent.getStringExtra("gvirtual");
        gcode = intent.getStringExtra("gcode");

        gcostview = findViewById(R.id.giftcost);
        gnameview = findViewById(R.id.sendthisgiftto);
        giftimageview = findViewById(R.id.giftimage);
        gvirtualview = findViewById(R.id.giftvirtual);
        gdeleviryview = findViewById(R.id.giftdelivery1);

        girlnameview = findViewById(R.id.giftreceivername);
        girl_img_view = findViewById(R.id.gift_receiver_img);
        pb = findViewById(R.id.progressBargiftsend);


        // gcost is shown as given, for example "250" becomes "250 points"; it is not parsed as a
        // number.
        gcostview.setText(gcost+" points");
        gnameview.setText("Gift this "+gname);

        toolbargiftsend.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If building or starting the GiftActivity launch throws, the catch opens Kollmee
                // instead.
                try {
                        Intent intent = new Intent(getApplicationContext(), GiftActivity.class);
                        intent.putExtra("buddyid", receiverid);
                        intent.putExtra("buddyname", receivername);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        finish();
                }catch (Exception e){
                    Intent intent = new Intent(getApplicationContext(),Kollmee.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        sendgiftbutton = findViewById(R.id.sendgiftbutton);
        sendgiftbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendgift();
            }
        });

        try{
            // Uses the same picture address as the adapter row, so the image matches the card that
            // was tapped.
            Glide.with(getApplicationContext()).asBitmap().load("https://main.gifts.example/media/"+gname+"/"+gcode+".jpg").into(giftimageview);
        }catch (Exception e){

        }

        // Uses the same "1" test as GiftAdapter. Here the text reads "3-5 days delivery", and a
        // second label says whether the gift is virtual or physical.
        if(gvirtual.equals("1")){
            gdeleviryview.setText("Instant delivery");
        }else{
            gdeleviryview.setText("3-5 days delivery");
        }
        if(gvirtual.equals("1")){
            gvirtualview.setText("Virtual gift");
        }else{
            gvirtualview.setText("Physical gift");
        }
        girlnameview.setText(receivername);
        dpimage();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each value defaults to "0" when nothing is stored. They become the sender fields of the
        // stored gift, and senderid also names the sender's gift node.
        senderid = sharedPreferences.getString("USER_ID", "0");
        sendername = sharedPreferences.getString("PROFILE_NAME", "0");

    }

    /**
     * Holds the gift id from the server's response, kept in a field so the response handler can
     * assign it.
     */
    public String uid;

    /**
     * The request is sent at most once per screen because of the repeat flag. The server's uid
     * decides the outcome, and only a uid other than "-1" or "0" leads to the database writes.
     */
    public void sendgift(){
        if(repeat == 1){
            return;
        }else{
            repeat=1;
        }
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1",
                "");
        pb.setVisibility(View.VISIBLE);
        // The body carries the token, the receiver id and the gift's name, cost, virtual flag and
        // code, all as strings read in onCreate.
        Map<String, String> params = new HashMap();
        params.put("token", token);
        params.put("giftreceiver", receiverid);
        params.put("giftname", gname);
        params.put("giftcost", gcost);
        params.put("giftvirtual", gvirtual);
        params.put("giftcode", gcode);
        JSONObject jsonOb = new JSONObject(params);
        JsonObjectRequest jsonObreq = new JsonObjectRequest
                (Request.Method.POST,
                        "https://main.gifts.example/profile/sendgift/",
                        jsonOb,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // A response without a uid makes getString throw, which lands
                                    // in the catch that only hides the bar.
                                    uid = response.getString("uid");
                                    // "-1" is reported as insufficient balance and "0" as a retry
                                    // request; both leave the database untouched and move to
                                    // Kollmee.
                                    if (uid.equals("-1")) {
                                        Toast.makeText(getApplicationContext(), "INSUFFICIENT BALANCE", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(getApplicationContext(), Kollmee.class);

                                        startActivity(intent);
                                        finish();
                                    }else if (uid.equals("0")) {
                                        Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(getApplicationContext(), Kollmee.class);

                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // "hh:mm" is a 12-hour clock with no AM/PM marker, so a
                                        // send at 14:05 stores "02:05". The date is day/month/year
                                        // with two-digit day and month.
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm",Locale.ENGLISH);
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
                                        String timeStamp = sdf1.format(new Date());
                                        String dateString = sdf2.format(new Date());



                                        // The record combines the gift, receiver and sender fields
                                        // with the time, the date and the server's uid; the
                                        // remaining flag strings are passed as literal constants.
                                        Gift gift = new Gift(gname,gcost,gvirtual,gcode,receiverid,receivername,sendername,senderid,timeStamp,dateString,"0","0","0",uid,"1","0");
                                        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

                                        msender = mFirebaseDatabaseReference.child(senderid+"-gifts");
                                        mreceiver =     mFirebaseDatabaseReference.child(receiverid+"-gifts");
                                        giftalert =     mFirebaseDatabaseReference.child(receiverid+"-alert");

                                        // push().getKey() makes a fresh unique key locally without
                                        // writing anything. The sender's and receiver's copies get
                                        // separate keys, so each entry is later addressed by its
                                        // own key, as GiftImage does.
                                        String keysender = msender.push().getKey();
                                        String keyreceiver = mreceiver.push().getKey();
                                        // If either key is null, nothing is written and the screen
                                        // stays open with the bar hidden.
                                        if(keysender != null && keyreceiver != null){
                                            msender.child(keysender).setValue(gift);
                                            mreceiver.child(keyreceiver).setValue(gift);
                                            // Raises the alert flag under the receiver's node
                                            // after both copies of the gift are written.
                                            giftalert.child("alert").setValue("1");

                                            Toast.makeText(getApplicationContext(),"GIFT SENT",Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(getApplicationContext(),AllGift.class);
                                            startActivity(intent);
                                            finish();
                                        }

                                        // Also runs after finish() on the success path; here it
                                        // only hides the bar.
                                        pb.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // Any exception in the handler hides the bar and keeps the
                                    // screen open, but repeat stays 1, so the button does nothing
                                    // further.
                                    pb.setVisibility(View.GONE);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only hides the bar; nothing is written and no
                        // message is shown.
                        pb.setVisibility(View.GONE);
                    }
                });
        int socketTimeout = 0;
        // DefaultRetryPolicy allows another attempt only while the attempt count is at most the
        // maximum. With -1, the request is sent once with no retry, and the 1.0 backoff multiplier
        // has no effect.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,-1,1.0f);
        jsonObreq.setRetryPolicy(policy);
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObreq);



    }
}
