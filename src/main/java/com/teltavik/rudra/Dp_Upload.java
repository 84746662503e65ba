/*
 * Lets the user replace their profile picture with a camera shot or a gallery image and uploads it
 * to Firebase Storage. onCreate fixes the storage reference from the "myid" extra and wires the
 * two buttons. The camera path first creates an empty file and shares it through a FileProvider,
 * so the camera app writes into it and its Uri waits in photoURI. onActivityResult then picks that
 * Uri or the gallery's returned Uri by request code, uploads it, and goes back to My_Profile on
 * success.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Changes the profile picture. A picture taken with the camera or picked from the gallery is
 * uploaded to "images/<myid>_dp.jpg", the path the picture hosts and BlockedUsers read.
 */
public class Dp_Upload extends AppCompatActivity {
    String my_id;
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * writes into this file rather than handing a Uri back.
     */
    Uri photoURI;
    ProgressBar progressBar;
    StorageReference StorageRef;
    /**
     * The two request codes tell the camera and gallery results apart in onActivityResult.
     */
    static final int SELECT_PICTURE = 2;
    static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    public void onBackPressed() {
        Intent back = new Intent(getApplicationContext(), My_Profile.class);
        startActivity(back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_upload);
        my_id = getIntent().getStringExtra("myid");
        progressBar = findViewById(R.id.progressBardpupload);
        Toolbar toolbar = findViewById(R.id.toolbardpupload);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Built once per screen, so every upload writes to the same object and replaces the
        // previous picture.
        StorageRef = FirebaseStorage.getInstance().getReference().child("images/" + my_id + "_dp.jpg");
        Button open_camera = findViewById(R.id.dp_camera);
        Button open_gallery = findViewById(R.id.dp_gallery);
        open_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent();
            }
        });
        open_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryopen();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        Uri uri = null;
        // A cancelled capture fails the RESULT_OK check, so a photoURI from an earlier launch is
        // not uploaded.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            uri = photoURI;
        } else if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK && returnedIntent != null) {
            uri = returnedIntent.getData();
        }
        if (uri == null) {
            Toast.makeText(getApplicationContext(), "No picture selected", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The upload runs asynchronously, and both listeners hide the progress bar. Only success
        // leaves this screen; a failure keeps it open so the user can try again.
        StorageRef.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();
                Intent back = new Intent(getApplicationContext(), My_Profile.class);
                startActivity(back);
                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Upload failed try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle the capture intent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) { }
            if (photoFile != null) {
                // The authority must match a FileProvider registered for the app, or getUriForFile
                // throws.
                photoURI = FileProvider.getUriForFile(this,
                        "com.teltavik.rudra",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        } else {
            Toast.makeText(getApplicationContext(), "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    private void galleryopen() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "SELECT_PICTURE"), SELECT_PICTURE);
    }

    private File createImageFile() throws IOException {
        // The timestamp goes into the name's prefix, and createTempFile appends its own unique
        // digits before ".jpg".
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // App-specific pictures directory, which other apps reach only through the FileProvider
        // Uri.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }
}
