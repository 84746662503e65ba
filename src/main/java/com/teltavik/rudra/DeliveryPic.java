/*
 * Shows a delivered gift on a window that blocks screen capture. The gift image is loaded from the
 * server's media path built from the giftname and giftcode extras, and a second image is fetched
 * from Firebase Storage for the uid extra. Back and the toolbar both return to AllGift.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class DeliveryPic extends AppCompatActivity {
    public AppCompatImageView giftedimage;
    public String giftname;
    public String giftcode;
    public String uid1;
    StorageReference StorageRef;
    public AppCompatImageView giftinaction;
    Toolbar toolbar;

    /**
     * Resolves giftimages/<uid>_dp.jpg to a download URL first, because Glide loads from that URL
     * and not from the storage reference. On failure, or if building the reference throws,
     * giftinaction is left empty.
     */
    public void dpimage(){
        try {
            StorageRef = FirebaseStorage.getInstance().getReference().child("giftimages/" + uid1 + "_dp.jpg");
            StorageRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    String photoStringLink = String.valueOf(uri);
                    // Loading through the application context ties the request to the app rather
                    // than this activity, so finishing the activity does not cancel it.
                    Glide.with(DeliveryPic.this.getApplicationContext())
                            .asDrawable()
                            .load(photoStringLink)
                            .into(giftinaction);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        }catch (Exception e){}
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed finishes this activity, and AllGift is then started explicitly so
        // that back lands there.
        super.onBackPressed();
        Intent intent = new Intent(DeliveryPic.this.getApplicationContext(), AllGift.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before the content view, so the window's contents are left out of
        // screenshots and recent-apps previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_delivery_pic);
        giftedimage = findViewById(R.id.deliveredgiftimage);
        giftinaction = findViewById(R.id.giftinaction);
        toolbar = findViewById(R.id.toolbardeliverypic);
        giftname = getIntent().getStringExtra("giftname");
        giftcode = getIntent().getStringExtra("giftcode");
        uid1 = getIntent().getStringExtra("uid");
        try{
            // The image path is giftname/giftcode.jpg under the server's media directory; for
            // example, giftname roses and giftcode 12 give roses/12.jpg. A null extra turns into
            // the text "null" in the path.
            Glide.with(getApplicationContext())
                    .asDrawable()
                    .load("https://main.app.example/media/"+giftname+"/"+giftcode+".jpg")
                    .into(giftedimage);
        }catch (Exception e){}
        dpimage();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(DeliveryPic.this.getApplicationContext(), AllGift.class);
                    startActivity(intent);
                    finish();
                }catch(Exception e){
                    Intent intent = new Intent(DeliveryPic.this.getApplicationContext(), Kollmee.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
