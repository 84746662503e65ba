/*
 * Shows the profile of the user whose id is cached in default shared preferences, using the name,
 * status, city, religion and rating stored there, and loads the profile picture from a URL built
 * from that id. A Firebase Realtime Database listener on the user's timeline node stays attached
 * from onCreate until onDestroy. On every update it rebuilds two parallel lists, shows the time
 * and date of the last entry, and saves both lists as JSON in the "timeline" preferences file.
 * Buttons lead to the edit screen, the timeline history screen, or the picture upload screen once
 * the storage or media permission is held. Back and the toolbar arrow both go to Kollmee.
 */
package com.teltavik.rudra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;
import com.google.gson.Gson;
import androidx.preference.PreferenceManager;

/**
 * Each screen this activity opens finishes it, except the zoom dialog, so returning from edit,
 * upload or history never lands on a stale copy of this screen.
 */
public class My_Profile extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    String token, my_id, proname, s_pro_pic, age, country, religion, gender;
    String city;
    String status;
    String rating;
    Toolbar toolbar;
    TextView status_txt;
    CircleImageView pro_img;
    TextView user_name;
    TextView tv_religion;
    MaterialRatingBar rate;
    TextView city_tv;
    RelativeLayout edit;
    FloatingActionButton edit_dp;
    FirebaseDatabase database;
    /**
     * Request code for WRITE_EXTERNAL_STORAGE below API 33; READ_MEDIA_IMAGES uses 111, and
     * onRequestPermissionsResult tells the two apart by these codes.
     */
    private static final int STORAGE_PERMISSION_CODE = 101;
    StorageReference StorageRef;
    ProgressBar progressBar;
    AlertDialog dialog;
    private TextView expand;
    Gson gson;
    TextView tl_date;
    TextView tl_time;
    DatabaseReference myfirebase;
    /**
     * Filled from the "timelinelist" string set, so its order follows set iteration, not the order
     * the entries were stored in.
     */
    List<String> time_line_list;
    /**
     * Rebuilt on each timeline update; index i here belongs to the key at index i of
     * timeline_key_list.
     */
    List<All_Timeline_Upload> allTimelineUploads;
    int count;
    SharedPreferences timelinePrefs;
    SharedPreferences.Editor editor, editor_1;
    List<String> timeline_key_list = new ArrayList<>();
    /**
     * Kept together with timelineRef so onDestroy can detach exactly the listener that refreshItem
     * attached.
     */
    ValueEventListener listener;
    DatabaseReference timelineRef;
    boolean longpress = false;
    /**
     * Full line count of the status, measured after layout; restored when the user taps "more".
     */
    private int lineCount;
    private String dislike_count;
    private String like_count;
    private String postid;
    private String username;
    String video;
    private String videoDescription;
    private String videoURL;
    String vip;

    @Override
    public void onBackPressed() {
        // Back always goes to Kollmee instead of the previous screen in the task, and this
        // activity is finished so it is not returned to.
        Intent i = new Intent(
                getApplicationContext(),
                Kollmee.class);
        finish();
        startActivity(i);
    }

    @SuppressLint({"NewApi", "CommitPrefEdits", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so the views inflated from the layout pick up this theme.
        setTheme(R.style.CustomTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.VISIBLE);
        expand = findViewById(R.id.expand);

        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Timeline data gets its own private preferences file, written through editor; editor_1
        // belongs to the default preferences.
        timelinePrefs = getSharedPreferences("timeline", Context.MODE_PRIVATE);
        editor = timelinePrefs.edit();
        gson = new Gson();
        editor_1 = sharedpreferences.edit();
        time_line_list = new ArrayList<>();
        allTimelineUploads = new ArrayList<>();


        //getting data from SP
        token = sharedpreferences.getString("TOKEN_1", "");
        s_pro_pic = sharedpreferences.getString("PROFILE_PIC", "0");
        my_id = sharedpreferences.getString("USER_ID", "");
        proname = sharedpreferences.getString("PROFILE_NAME", "anonymous");
        city = sharedpreferences.getString("MY_CITY", "");
        // The stored placeholder "Anonymous" is treated as no city: it is shown blank and also
        // passed blank to Edit_Profile.
        if (city.equals("Anonymous")) {
            city = "";
        }
        // Must be a decimal string such as "4.5", because it is parsed with Float.parseFloat below
        // while onCreate is still running.
        rating = sharedpreferences.getString("MY_RATING", "0");
        gender = sharedpreferences.getString("MY_GENDER", "Male");
        status = sharedpreferences.getString("MY_STATUS", "");
        age = sharedpreferences.getString("MY_AGE", "");
        country = sharedpreferences.getString("MY_COUNTRY", "");
        religion = sharedpreferences.getString("MY_RELIGION", "");
        // getStringSet returns null when the key is absent; the list then stays empty.
        Set<String> timelineSet = sharedpreferences.getStringSet("timelinelist", null);
        if (timelineSet != null) {
            time_line_list.addAll(timelineSet);

        }
        toolbar.setTitle(proname);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        getApplicationContext(),
                        Kollmee.class);
                finish();
                startActivity(i);
            }
        });

        edit = findViewById(R.id.edit);
        status_txt = findViewById(R.id.person_status);
        pro_img = findViewById(R.id.profile_img);
        user_name = findViewById(R.id.person_name);
        tv_religion = findViewById(R.id.person_religion);
        rate = findViewById(R.id.rate_star);
        city_tv = findViewById(R.id.person_city);
        tl_date = findViewById(R.id.tl_date);
        tl_time = findViewById(R.id.tltime);
        edit_dp = findViewById(R.id.edit_dp);


        // load the profile picture from the server
        try {
            // Glide reports a failed download asynchronously, so the fallback drawable in the
            // catch is set only if building the request itself throws.
            String url = "https://dp.media.example/" + my_id + "_dp.jpg";
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(url)
                    // Dp_Upload replaces the picture under the same URL, so no cached copy is shown.
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(pro_img);


        } catch (Exception e) {
            pro_img.setImageResource(R.drawable.userprofile);
        }
        // Attaches the timeline listener; the labels tl_time and tl_date are filled later, when
        // the first snapshot arrives.
        refreshItem();
        status_txt.setText(status);
        // The line count is only known after the view has been laid out, so it is read in a posted
        // runnable. Example: a status that wraps to 3 lines gives lineCount 3, is cut to 1 line
        // and shows the expand label.
        status_txt.post(new Runnable() {
            @Override
            public void run() {
                lineCount = status_txt.getLineCount();
                if (lineCount > 1) {
                    status_txt.setMaxLines(1);
                    expand.setVisibility(View.VISIBLE);
                }
            }
        });
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between full height and one line; if the label's text is anything other
                // than exactly "more", the tap takes the else branch and collapses.
                if (expand.getText().equals("more")) {
                    status_txt.setMaxLines(lineCount);
                    expand.setText("hide");
                } else {
                    status_txt.setMaxLines(1);
                    expand.setText("more");
                }
            }
        });
        user_name.setText(proname);
        tv_religion.setText(religion);
        city_tv.setText(city);
        rate.setRating(Float.parseFloat(rating));
        // Hidden synchronously, right after refreshItem has only attached its listener, so the bar
        // is gone before any timeline data arrives; the listener never changes it.
        progressBar.setVisibility(View.GONE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen receives the cached values read above, including the blanked
                // city, not fresh values from the database.
                Intent in = new Intent(
                        getApplicationContext(),
                        Edit_Profile.class);
                in.putExtra("token", token);
                in.putExtra("name", proname);
                in.putExtra("pro_status", status);
                in.putExtra("gender", gender);
                in.putExtra("age", age);
                in.putExtra("country", country);
                in.putExtra("religion", religion);
                in.putExtra("city", city);
                in.putExtra("rating", rating);
                startActivity(in);
                finish();

            }
        });
        pro_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomdpdialog(pro_img);

            }
        });
    }

    public void Change_dp(View view) {
        // API 33 (TIRAMISU) split: older releases ask for WRITE_EXTERNAL_STORAGE with code 101,
        // newer ones ask for READ_MEDIA_IMAGES with code 111. Either way Dp_Upload opens with
        // my_id, at once if the permission is held, otherwise from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE);

        } else {
            checkp33(Manifest.permission.READ_MEDIA_IMAGES, 111);

        }




    }

    public void Change_tl(View view) {
        Intent intent = new Intent(getApplicationContext(), TL_History.class);
        intent.putExtra("MYID", my_id);
        startActivity(intent);
        finish();
    }

    /**
     * When the permission is missing, this only sends the request; the upload screen is opened
     * later by onRequestPermissionsResult if it is granted. checkp33 has the same body and differs
     * only in what callers pass.
     */
    public void checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED) {

            // Requesting the permission
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            Intent in = new Intent(
                    getApplicationContext(),
                    Dp_Upload.class);
            in.putExtra("myid", my_id);
            startActivity(in);
            finish();
        }
    }

    public void checkp33(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED) {

            // Requesting the permission
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            Intent in = new Intent(
                    getApplicationContext(),
                    Dp_Upload.class);
            in.putExtra("myid", my_id);
            startActivity(in);
            finish();
        }
    }

    /**
     * addValueEventListener delivers the current data once and then again after every change under
     * the node, each time on the main thread, which is why the callback can set views directly.
     */
    private void refreshItem() {
        // The list is still empty when this runs from onCreate, so count starts at 0 until the
        // first snapshot.
        count = allTimelineUploads.size();
        StorageRef = FirebaseStorage.getInstance().getReference();
        try {

            progressBar.setVisibility(View.VISIBLE);
            database = FirebaseDatabase.getInstance();
            myfirebase = database.getReference();
            timelineRef = myfirebase.child(my_id + "-timeline");
            listener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Both lists are cleared first, so each snapshot replaces the previous
                    // contents and the keys and uploads stay aligned index for index.
                    allTimelineUploads.clear();
                    timeline_key_list.clear();
                    StorageRef = FirebaseStorage.getInstance().getReference();

                    // Children arrive in the database's key order, so "last" below means the entry
                    // with the greatest key.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        timeline_key_list.add(snapshot.getRef().getKey());
                        All_Timeline_Upload upload = snapshot.getValue(All_Timeline_Upload.class);
                        allTimelineUploads.add(upload);

                    }
                    if (!allTimelineUploads.isEmpty()) {
                        // Example: three children give count 3, and index 2 supplies the time and
                        // date shown. If reading that entry throws, the labels keep their previous
                        // text.
                        count = allTimelineUploads.size();
                        try {
                            tl_time.setText(allTimelineUploads.get(count - 1).getTime_up());
                            tl_date.setText(allTimelineUploads.get(count - 1).getDate_up());
                        } catch (Exception ignored) {

                        }
                    }
                    // Saved even when the node is empty, so "[]" overwrites older data. Each
                    // commit writes synchronously on the main thread: the first stores ALL_TIME_UP
                    // and the second adds ALL_TIME_KEY.
                    String uploadsJson = gson.toJson(allTimelineUploads);
                    String keysJson = gson.toJson(timeline_key_list);
                    editor.putString("ALL_TIME_UP", uploadsJson).commit();
                    editor.putString("ALL_TIME_KEY", keysJson).commit();

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };
            // The node name is the user id with "-timeline" appended, e.g. id "42" reads node
            // "42-timeline".
            timelineRef.addValueEventListener(listener);


        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching stops further callbacks from writing to the views and preferences of a
        // destroyed activity.
        if (timelineRef != null && listener != null) {
            timelineRef.removeEventListener(listener);
        }
        StorageRef = null;
        super.onDestroy();
        sharedpreferences = null;


    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // The grant arrays are empty when the request is interrupted, hence the length check
        // before reading index 0.
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);

        // Codes 101 and 111 lead to the same outcome, Dp_Upload with my_id; only the denial
        // message differs.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent in = new Intent(
                        getApplicationContext(),
                        Dp_Upload.class);
                in.putExtra("myid", my_id);
                startActivity(in);
                finish();
            } else {


                Toast.makeText(getApplicationContext(), "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent in = new Intent(
                        getApplicationContext(),
                        Dp_Upload.class);
                in.putExtra("myid", my_id);
                startActivity(in);
                finish();
            } else {


                Toast.makeText(getApplicationContext(), "media access Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Glide was asked for a bitmap, so once the picture has loaded the view holds a
     * BitmapDrawable. Before that the drawable is absent or of another type, the cast or the call
     * throws, and the toast appears while the dialog stays open without a picture.
     */
    public void zoomdpdialog(ImageView imv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(My_Profile.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_detail, null, false);
        ImageView zoomdp = dialogView.findViewById(R.id.zoomdp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Sets only the height, before the dialog is shown: the screen width in pixels minus 200,
        // e.g. 1080 wide gives 880 pixels.
        zoomdp.getLayoutParams().height = width - 200;
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        try {
            zoomdp.setImageBitmap(((BitmapDrawable) imv.getDrawable()).getBitmap());
            zoomdp.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "Wait while image is loading...", Toast.LENGTH_SHORT).show();
        }
    }
}
