/*
 * Lets the receiver of a gift confirm delivery by picking a photo, uploading it to Firebase
 * Storage and then reporting the delivery to the gift server. onCreate reads the sender and
 * receiver ids, the photo uid and the two gift entry keys from the launching intent, builds the
 * matching Realtime Database references, and opens the image chooser right away. onActivityResult
 * uploads the chosen image and calls sendacceptancetoserver only when the upload succeeds. When
 * the server answers SUCCESS, both copies of the gift entry are marked delivered and accepted, the
 * sender's alert flag is raised, and the gift list screen opens.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import androidx.preference.PreferenceManager;

public class GiftImage extends AppCompatActivity{
    /**
     * Fixed upload path named from the uid extra, so a second upload for the same uid replaces the
     * file stored there.
     */
    StorageReference StorageRef;
    Uri downloaddpUrl;
    String uid1;
    Uri uri_dp;

    private DatabaseReference mFirebaseDatabaseReference;
    /**
     * keysender and keyreceiver name the entries for one gift under the sender's and the
     * receiver's gift lists; they arrive as intent extras.
     */
    public String keysender,keyreceiver,senderid,receiverid;
    private DatabaseReference mreceiver;
    private DatabaseReference msender;
    private DatabaseReference msenderalert;
    public ProgressBar pb;

    @Override
    protected void onDestroy() {
        // The gift and alert references stay set, since a reply that arrives after this still
        // writes through them.
        mFirebaseDatabaseReference = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_image);
        pb = findViewById(R.id.progressBardelivery);
        uid1 = getIntent().getStringExtra("uid");
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        keyreceiver = getIntent().getStringExtra("keyreceiver");
        keysender = getIntent().getStringExtra("keysender");
        senderid = getIntent().getStringExtra("senderid");
        receiverid = getIntent().getStringExtra("receiverid");
        // Gift lists and alert flags live at top-level nodes named by a user id followed by
        // "-gifts" or "-alert", the same scheme GiftSendActivity uses when it first writes the
        // gift.
        msender = mFirebaseDatabaseReference.child(senderid+"-gifts");
        mreceiver = mFirebaseDatabaseReference.child(receiverid+"-gifts");
        msenderalert = mFirebaseDatabaseReference.child(senderid+"-alert");
        StorageRef = FirebaseStorage.getInstance().getReference().child("giftimages/"+uid1+'_'+"dp"+".jpg");
        // The receiver picks the delivery photo; onActivityResult uploads it to StorageRef.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // Request code 2 is not checked in onActivityResult, so whatever result comes back is
        // handled as the photo pick.
        startActivityForResult(Intent.createChooser(pick, "SELECT_PICTURE"), 2);
    }

    /**
     * A picked photo is uploaded first; the delivery is reported only once it is stored. No photo
     * closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // A cancelled chooser gives a result other than RESULT_OK or no data, and this screen then
        // closes without writing anything.
        if (resultCode != RESULT_OK || returnedIntent == null || returnedIntent.getData() == null) {
            finish();
            return;
        }
        uri_dp = returnedIntent.getData();
        // The bar stays visible through the upload and on into the server call, which sets it
        // visible again before posting.
        pb.setVisibility(View.VISIBLE);
        StorageRef.putFile(uri_dp).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                sendacceptancetoserver();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"ERROR",Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Posts the session token and the photo's uid to the delivery endpoint, and records the
     * acceptance in the database only on a "SUCCESS" status. Every outcome starts AllGift, but
     * only the path through the try also finishes this activity.
     */
    public void sendacceptancetoserver(){
        pb.setVisibility(View.VISIBLE);
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1","");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("uid", uid1);
        JSONObject json = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.POST, "https://main.gifts.example/profile/giftdelivered/", json, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response){
                        try {
                            // getString throws JSONException when status is missing, which sends
                            // control to the catch below.
                            String action = response.getString("status");

                            if (action.equals("SUCCESS")){


                                // Both entries get the same two fields. updateChildren changes
                                // only these keys and keeps the rest of each stored gift.
                                Map<String, Object> updatestatus = new HashMap<>();
                                updatestatus.put("delivered", "1");
                                updatestatus.put("accepted", "1");
                                // Each write has its own try, so an exception on the sender's copy
                                // still lets the receiver's copy and the alert be written.
                                try{
                                    msender.child(keysender).updateChildren(updatestatus);
                                }catch (Exception e){

                                }
                                try{
                                    mreceiver.child(keyreceiver).updateChildren(updatestatus);
                                }catch (Exception e){

                                }
                                // Raises the alert flag under the sender's node, the counterpart
                                // of the flag GiftSendActivity raises for the receiver when a gift
                                // is sent.
                                msenderalert.child("alert").setValue("1");

                                Toast.makeText(getApplicationContext(),"GIFT ACCEPTED SUCCESSFULLY",Toast.LENGTH_LONG).show();
                            }
                            pb.setVisibility(View.GONE);

                            // Reached for any parsed status, so a non-SUCCESS answer also returns
                            // to AllGift, just without the database writes and the toast.
                            Intent intent = new Intent(getApplicationContext(),AllGift.class);
                            startActivity(intent);
                            finish();
                        }
                        catch (Exception e){

                            // A malformed response leaves both gift entries untouched; AllGift is
                            // started here without finish().
                            pb.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),"ERROR",Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(getApplicationContext(),AllGift.class);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error leaves both gift entries unchanged; AllGift is
                        // started but this activity is not finished.
                        pb.setVisibility(View.GONE);
                        Intent intent = new Intent(getApplicationContext(),AllGift.class);
                        Toast.makeText(getApplicationContext(),"ERROR in ", Toast.LENGTH_LONG).show();

                        startActivity(intent);
                    }
                });
        // Volley sends the request and runs the listeners above on the main thread, which is why
        // they can touch the views directly.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);

    }
}
