/*
 * Runs the main screen shown after login, or sends the user to Splash when LOGIN_STATUS is not
 * "1". It loads person ids from DatabaseHandler, puts those whose dnd flag is "1" ahead of the
 * rest, shows them in a RecyclerView, and filters them as search text is typed. It keeps a busy
 * switch in step with the "DND" preference and MyAccount.DND, and starts a UDPDND thread for each
 * change. On every resume it settles the last call record held in "spabrupt" (billing through
 * UDPBilling and a History row), retries one pending wallet top-up, starts download runnables and
 * fetches the wallet balance on a worker thread. Preference changes made elsewhere reach
 * onSharedPreferenceChanged, which rebuilds the list, redraws the online indicator and updates the
 * scrolling notice.
 */
package com.teltavik.rudra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.PjCameraInfo2;

/**
 * One onSharedPreferenceChanged handler serves three preference files: the default file
 * (registered in onCreate), "DND" and "PROGRESS". It branches only on the key name, so a key
 * arriving from any of these files takes the same path. The static fields are written here and
 * read from other classes, and they outlive each instance of this activity.
 */
public class Kollmee extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * start_service also passes the literal 1 when it asks for POST_NOTIFICATIONS, so that result
     * reaches the same branch of onRequestPermissionsResult as the audio and camera request.
     */
    private static final int REQUEST_AUDIO_PERMISSION = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 2;
    /**
     * Taken from USER_ID in onCreate with the default "-1", and passed to getvalues for the wallet
     * request.
     */
    public static String id;
    /**
     * Whole part of the wallet, set by computeCallSeconds and 0 until the first wallet reply is
     * parsed; the random-call button needs at least 2.
     */
    public static int walletInInt;
    /**
     * Last busy state applied, "0" or "1". It is static, so a new instance of this activity skips
     * resending UDPDND in onCreate while the stored DND value still matches.
     */
    public static String dndset = "0";
    /**
     * Static staging list: it is refilled with the dnd "1" persons followed by the busy ones, then
     * copied into KollmeeDataList, the list the adapter shows.
     */
    public static ArrayList<KollmeeData> KollmeeActiveList = new ArrayList<>();
    /**
     * Set true in onResume and dndonresume, false in onStop and onDestroy; volatile so that reads
     * on other threads see the latest write.
     */
    public static volatile boolean isAppRunning;
    /**
     * Call time the wallet covers, in whole seconds as a string, at 5 units per minute for audio
     * and 15 for video (see computeCallSeconds).
     */
    public static String totalseconds;
    public static String v_totalseconds;
    /**
     * First comma-separated field of the wallet reply; computeCallSeconds parses it.
     */
    public static String wallet;
    /**
     * Text of the "wall" preference, shown in the scrolling mtv view and refreshed when that key
     * changes.
     */
    public static String hudunoti;
    public static String armversion;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; static, so it is 0
     * before the first press.
     */
    private static long back_pressed;
    public RecyclerView rvkollmee;
    public KollmeeAdapter adapter;
    public DatabaseHandler db;
    public EditText searchText;
    /**
     * Indicator pair: onoffserver is shown when offline and onserver blinks when online; the code
     * always shows exactly one of them.
     */
    public ImageButton onoffserver, onserver;
    public Person person;
    /**
     * values is written by the worker thread in dndonresume and read in the runOnUiThread block
     * that follows.
     */
    public String values, token4, vc;
    private String items;
    String UID;
    public List<String> kollmee_items, allname;
    List<String> block_list;
    public ArrayList<KollmeeData> KollmeeDataList = new ArrayList<>();
    public ArrayList<KollmeeData> KollmeeBusyList = new ArrayList<>();
    public ConstraintLayout rl;
    public String myid, mygender;
    /**
     * Replaced in onCreate by a 500 ms fade from opaque to clear that reverses and repeats
     * forever, which gives a one-second blink. The same instance drives both onserver and
     * galertiv.
     */
    public Animation animation = new AlphaAnimation(1, 0);
    public int REQUEST_OVERLAY_PERMISSION = 7729;
    public TextView cbt, mtv;
    public ImageView galertiv;

    AlertDialog.Builder builder;
    FloatingActionButton btn;
    ProgressBar progressBar;
    /**
     * sp and sharedpreferences both point to the default preferences file; sharedPreferenceDND
     * holds "DND" and "DNDCALL", and sharedPreferenceProgress holds "PROGRESSFIRST".
     */
    SharedPreferences sharedPreferenceDND, sharedPreferenceProgress, sharedPreferences1, sp, sharedpreferences;
    ValueEventListener listenergift;
    SwitchCompat aSwitch;
    ImageView menu_image;
    CircleImageView ppic;
    FrameLayout messageContainer;
    NavigationView navigationView;
    private FirebaseAuth mAuth;
    private BottomNavigationView bottomNavigation;
    private DatabaseReference mgift, mFirebaseDatabaseReference;
    private SharedPreferences preferences;
    private String myname;

    /**
     * True while the search field is visible; the search button reads it to decide whether to open
     * or close the field.
     */
    private boolean tvopen = false;
    private float walletInFloat;


    /**
     * Math.random() lies in [0,1), so the result runs from 1 to maximum for a positive maximum;
     * with maximum 6, a draw of 0.999 gives 5.994 + 1, which truncates to 6. With maximum 0 the
     * result is 1.
     */
    public static int getRandomInteger(int maximum) {
        return (int) ((Math.random() * maximum) + 1);
    }

    /**
     * Posts a top-up to the wallet endpoint. whichtransaction and whichorderid are the preference
     * key names that hold this pending amount and order id. The keys are removed only when the
     * reply's status is "ok", so any other outcome leaves them in place and onResume tries again
     * on the next resume.
     */
    public void addmoneytoourserverwallet(String amount, String orderid, String whichtransaction, String whichorderid) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // TOKEN_1 falls back to "" when absent, and the request is still sent with it.
        String token = sharedpreferences.getString("TOKEN_1", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("amount", amount);
        params.put("orderid", orderid);

        JSONObject json = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.callserver.example/createacc/addtowallet/", json, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                String status;
                try {
                    status = response.getString("status");

                    // A reply without "status" makes getString throw JSONException, which is only
                    // logged, so the pending keys stay.
                    if (status.equals("ok")) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The pending amount and order id keys are dropped together, so onResume
                        // no longer sees this slot as pending.
                        editor.remove(whichorderid);
                        editor.remove(whichtransaction);
                        editor.apply();

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; because the keys are left untouched, the top-up is sent
            // again on the next onResume.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
    }

    /**
     * Deletes the app cache directory and all its contents before the logout dialog. Any
     * exception, including one thrown inside deleteDir, is logged and the method returns.
     */
    private void clearcache() {
        try {

            File dir = getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first and stops at the first child that can't be deleted, returning false and
     * leaving the remaining entries. It returns false for null or for a path that is neither a
     * file nor a directory.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // File.list() returns null on an I/O error, and iterating it then throws; clearcache's
            // catch absorbs that.
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }

            // Deleted last, because File.delete on a directory succeeds only once the directory is
            // empty.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Runs from onResume to reapply the stored busy state and ensure the service is started, then
     * fetches the wallet off the main thread. aSwitch.setChecked calls the listener set in
     * onCreate only when the checked state actually changes; in that case the listener also writes
     * "DND" and starts its own UDPDND thread.
     */
    public void dndonresume() {
        isAppRunning = true;
        sharedPreferenceDND = getApplicationContext().getSharedPreferences("DND", MODE_PRIVATE);
        // "6" and "9" are the values returned when the keys are absent; a DND of "6" is treated
        // the same as "0", not busy.
        String dnd = sharedPreferenceDND.getString("DND", "6");
        String callnow = sharedPreferenceDND.getString("DNDCALL", "9");
        start_service();

        // DNDCALL "1" forces the not-busy state and resets both keys to "0", so this branch runs
        // only once for each time DNDCALL is set to "1".
        if (callnow.equals("1")) {
            SharedPreferences.Editor editor = sharedPreferenceDND.edit();
            editor.putString("DND", "0");
            editor.putString("DNDCALL", "0");
            editor.apply();
            MyAccount.DND = 0;
            aSwitch.setChecked(true);
            if (isNetworkAvailable()) {
                new Thread(new UDPDND(UID, "1")).start();
            }
        } else if (dnd.equals("0") || dnd.equals("6")) {
            // Not busy means the switch is checked, MyAccount.DND is 0 and UDPDND receives "1";
            // the busy branch below uses the reverse values.
            aSwitch.setChecked(true);
            MyAccount.DND = 0;

            if (isNetworkAvailable()) {
                new Thread(new UDPDND(UID, "1")).start();
            }
        } else {
            // Any other stored value, such as "1", counts as busy.
            MyAccount.DND = 1;
            aSwitch.setChecked(false);

            if (isNetworkAvailable()) {
                new Thread(new UDPDND(UID, "0")).start();
            }

        }
        // The wallet is asked for off the main thread; its reply is handled on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
        try {
            // getvalues blocks on UDPCallLanding, which is why it runs here on a worker thread; if
            // it throws, values becomes null and the UI block below does nothing.
            values = getvalues(id);

        } catch (Exception e) {
            values = null;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        if ((values != null) && !values.equals("")) {
            try {
                // A reply longer than 20 characters counts as a slow network, and the activity
                // restarts. A short reply such as "50,1,0" (6 characters) is parsed instead.
                if (values.length() > 20) {
                    Toast.makeText(getApplicationContext(), "slow network", Toast.LENGTH_LONG).show();
                    finish();
                    startActivity(new Intent(getApplicationContext(), Kollmee.class));
                } else {
                    String[] all_values = values.split(",");

                    // Published through the static wallet field so that computeCallSeconds and
                    // other classes can read it.
                    wallet = all_values[0];
                    // fewer than three values is treated as an error
                    String items1 = all_values[1];
                    String items2 = all_values[2];
                    // computeCallSeconds restarts the activity itself if the wallet text isn't a
                    // number.
                    computeCallSeconds();
                    // Shows the parsed float, so a wallet of "50" appears as "50.0".
                    cbt.setText(String.valueOf(walletInFloat));

                }
            } catch (Exception ex) {
                // A reply with fewer than three fields, or any other failure, closes the screen
                // without restarting it.
                Toast.makeText(getApplicationContext(), "try again...low network", Toast.LENGTH_LONG).show();
                finish();
            }
        }
            }
        });
            }
        }).start();
    }

    /**
     * Reports whether an active network is connected; a null network or any exception while
     * querying counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean isConnected;
        try {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();

        } catch (Exception e) {
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Posts the remote user id and call id to the disconnect endpoint through a new Volley queue;
     * both the response and any error are ignored. Nothing is sent when callId is null.
     */
    public void CallDisconnection(final String callId, final String remote) {
        if (callId != null) {
            RequestQueue queue = Volley.newRequestQueue(this);
            Map<String, String> params = new HashMap<>();
            params.put("userid", remote);
            params.put("call_id", callId);
            JSONObject json = new JSONObject(params);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "http://push.callserver.example/firebase/disconnect/", json, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

            });
            queue.add(jsObjRequest);
        }
    }

    /**
     * Derives call time from the wallet at 5 units per audio minute and 15 per video minute. For
     * example, wallet "50" gives walletInInt 50, audio 10 minutes (600 s) and video about 3.33
     * minutes (200 s). A null or non-numeric wallet throws, and the activity restarts.
     */
    public void computeCallSeconds() {
        try {
            float walletFloat = Float.parseFloat(wallet);
            walletInFloat = walletFloat;
            walletInInt = (int) walletFloat;
            double audioMinutes = (walletFloat / 5.0);
            double videoMinutes = (walletFloat / 15.0);


            // The cast to int truncates toward zero, so partial seconds are dropped.
            totalseconds = String.valueOf((int) (audioMinutes * 60));
            v_totalseconds = String.valueOf((int) (videoMinutes * 60));
        } catch (Exception e) {
            startActivity(new Intent(this, Kollmee.class));
            finish();
        }

    }

    /**
     * Settles the last call recorded in the "spabrupt" preferences. When a call id is stored and
     * the duration is positive, it works out this user's charge or earning, sends a billing string
     * through UDPBilling, adds a History row and clears the record. Clearing and the history write
     * happen only while CallActivity.isapprunning is false, so the record stays in place during a
     * live call.
     */
    public void transactionandhistory() {

        SharedPreferences spabrupt1 = getApplicationContext().getSharedPreferences("spabrupt", MODE_PRIVATE);
        // An empty call id means there is no pending record, and the method does nothing.
        String callId = spabrupt1.getString("ccallid", "");

        if (!callId.equals("")) {
            String video1 = spabrupt1.getString("video", "");
            String remote = spabrupt1.getString("remote", "");
            String uac = spabrupt1.getString("uac", "");
            String duration = spabrupt1.getString("callduration", "0");
            String buddyuri = spabrupt1.getString("buddyuri", "0");
            String buddyname = spabrupt1.getString("buddyname", "NA");
            String vip = spabrupt1.getString("vip", "0");
            String callRate = spabrupt1.getString("crate", "");
            Date currentTime = new Date();
            SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyy HH:mm", Locale.ENGLISH);
            String datee = df.format(currentTime);
            // A disconnect is sent only when the call screen is not running.
            if (!CallActivity.isapprunning) {
                CallDisconnection(callId, remote);
            }
            // Parsed outside the try, so a non-numeric duration throws to onResume's catch. A
            // duration of "0" skips everything and leaves the record uncleared.
            if (Integer.parseInt(duration) > 0) {

                try {
                    // Duration is in seconds; for example, "90" gives 1.5 minutes.
                    double minutes = (Double.parseDouble(duration) / 60);


                    String callchargeduser = "0";
                    String callcharge4earthman = "0";
                    String caller = "0";
                    String callee;

                    // uac "1" makes this user the caller: the charge is 5 per minute for audio and
                    // 15 for video, so 90 seconds of audio gives 7.50. With the "#.00" pattern, a
                    // value below 1 has no leading zero, so 0.5 prints as ".50".
                    if (uac.equals("1")) {
                        callee = remote;
                        caller = UID;
                        DecimalFormat df1 = new DecimalFormat("#.00");
                        if (video1.equals("0")) {
                            callchargeduser = df1.format((5) * minutes);
                        } else {
                            callchargeduser = df1.format(15 * minutes);
                        }
                    } else {
                        callee = "";
                        caller = "";
                    }

                    // uac "0" makes this user the callee: the earning is 2 per minute for audio
                    // when vip is "0", otherwise zero, which the "#.00" pattern prints as ".00".
                    // Video earns 5 per minute.
                    if (uac.equals("0")) {
                        callee = UID;
                        caller = remote;
                        DecimalFormat df1 = new DecimalFormat("#.00");

                        if (video1.equals("0")) {
                            if (vip.equals("0")) {
                                callcharge4earthman = df1.format((2) * minutes);
                            } else
                                callcharge4earthman = df1.format(0);
                        } else {
                            callcharge4earthman = df1.format((5) * minutes);
                        }


                    }

                    if (!duration.equals("")) {
                        String video;
                        // Normalised so that any value other than "1" is billed as audio.
                        if (video1.equals("1")) {
                            video = "1";
                        } else {
                            video = "0";
                        }

                        // calls with these accounts are neither billed nor stored in the history
                        if (remote.equals("17095") || UID.equals("17095") || remote.equals("132752") || UID.equals("132752")) {
                            if (!CallActivity.isapprunning) spabrupt1.edit().clear().apply();
                            return;
                        }
                        // Fields are joined with "*" in the order caller, callee, call id,
                        // seconds, video flag, rate. When uac is neither "0" nor "1", caller and
                        // callee stay "".
                        String callstring = caller + "*" + callee + "*" + callId + "*" + duration + "*" + video + "*" + callRate;
                        // Video calls shorter than 10 seconds are neither billed nor recorded;
                        // their record is cleared unless the call screen is running.
                        if (video.equals("1") && (Integer.parseInt(duration) < 10)) {
                            if (!CallActivity.isapprunning) spabrupt1.edit().clear().apply();
                            return;
                        }
                        new Thread(new UDPBilling(callstring)).start();
                    }

                    if (remote.equals("17095") || UID.equals("17095") && remote.equals("132752") || UID.equals("132752")) {
                        callchargeduser = "0";
                        callcharge4earthman = "0";
                    }


                    if (!CallActivity.isapprunning) {
                        // The earning and the charge are stored as strings, with a timestamp
                        // formatted as day, English month abbreviation, year and 24-hour time.
                        History history = new History(buddyname, buddyuri, uac, "0", "0", "0", remote, callcharge4earthman + "", callchargeduser + "", datee, callId);
                        DatabaseHandler.getInstance(getApplicationContext()).addHistory(history);
                        final SharedPreferences.Editor editor = spabrupt1.edit();
                        editor.clear();
                        editor.apply();
                    }
                } catch (Exception ignored) {


                }

            }
        }
    }

    /**
     * Takes a View so that it can act as a click handler. It opens the AllGift screen and closes
     * this one.
     */
    public void giftnotice(View view) {
        startActivity(new Intent(getApplicationContext(), AllGift.class));
        finish();
    }

    /**
     * On API 23 and later, when overlay permission is absent, shows a custom dialog whose only
     * button opens the system overlay settings for this package. Any exception is swallowed, so no
     * dialog appears.
     */
    private void huduoverlaypermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

                View dialogView = LayoutInflater.from(this).inflate(R.layout.overlay_permission, null);
                TextView dialogTitle = dialogView.findViewById(R.id.dialogTitle);
                TextView dialogMessage = dialogView.findViewById(R.id.dialogMessage);
                Button btnAllow = dialogView.findViewById(R.id.allowButton);

                dialogTitle.setText("Permission Required");
                dialogMessage.setText("To receive and make calls, Vocalo requires overlay permission to appear over other apps.");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);
                // The dialog can't be cancelled, so the Allow button is the only way to close it.
                builder.setCancelable(false);

                final AlertDialog alertDialog = builder.create();

                btnAllow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Starts MyService with the "running" action once notification permission is granted, and asks
     * for the permission otherwise. Android 8 and later require startForegroundService for this
     * start.
     */
    public void start_service() {

        if (ContextCompat.checkSelfPermission(Kollmee.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Kollmee.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        } else {
            // isservicerunning is MyService's own static flag, read here to avoid a second start.
            if (!MyService.isservicerunning) {

                Intent startIntent = new Intent(getApplicationContext(), MyService.class);
                startIntent.setAction("running");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(startIntent);
                } else {
                    startService(startIntent);

                }
            } else {
                // Even when the service reports it is running, the service is started again if
                // this app has no active notification, which restores the notification.
                // getActiveNotifications needs API 23.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                    if (activeNotifications.length == 0) {
                        Intent startIntent = new Intent(getApplicationContext(), MyService.class);
                        startIntent.setAction("running");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(startIntent);
                        } else {
                            startService(startIntent);

                        }

                    }
                }
            }
        }

    }

    /**
     * Requests RECORD_AUDIO and CAMERA together under REQUEST_AUDIO_PERMISSION. It does this only
     * on API 23 and later, where these permissions are granted at runtime; it returns nothing.
     */
    public void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(Kollmee.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, REQUEST_AUDIO_PERMISSION);
        }
    }

    /**
     * Asks for confirmation through the shared builder. On "Yes" it calls MyService.deinit, sends
     * the "stop" action to the service, closes the screen and writes logout "1", which onCreate
     * resets to "0" on the next launch.
     */
    public void logout() {
        builder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title1);
        builder.setMessage("You will not recieve calls if logged out.                  Do you still want to logout?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                MyService.deinit();
                Intent startIntent = new Intent(getApplicationContext(), MyService.class);
                startIntent.setAction("stop");
                // The stop action is delivered with a service start, so on Android 8 and later it
                // also goes through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(startIntent);
                } else {
                    startService(startIntent);
                }
                finish();
                Toast.makeText(getApplicationContext(), "you will not recieve any calls", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("logout", "1");
                editor.apply();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("VOCALO");
        alert.show();
    }

    /**
     * The first back press closes the drawer if it is open. Otherwise a second press within 2000
     * ms of the toast closes the screen: a press at 1500 ms finishes it, while one at 2500 ms
     * shows the toast again and resets the time.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (back_pressed + 2000 > System.currentTimeMillis())
                finish();
            else {
                Toast.makeText(getBaseContext(),
                        "Press once again to exit", Toast.LENGTH_SHORT)
                        .show();
                back_pressed = System.currentTimeMillis();
            }

        }
    }


    /**
     * Window flags and the blink animation are set before super.onCreate. The activity then reads
     * identity values from the default preferences, and either builds the full screen when
     * LOGIN_STATUS is "1" or hands off to Splash.
     */
    @SuppressLint("NewApi")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // These flags let the screen appear over the lock screen and wake the display.
        setTheme(R.style.CustomTheme);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        super.onCreate(savedInstanceState);


        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // id and myid read the same USER_ID key, with the defaults "-1" and "" respectively.
        id = preferences.getString("USER_ID", "-1");
        hudunoti = preferences.getString("wall", " ");

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mygender = sharedpreferences.getString("MY_GENDER", "Male");
        String registered = sharedpreferences.getString("LOGIN_STATUS", "");
        myid = sharedpreferences.getString("USER_ID", "");
        myname = sharedpreferences.getString("PROFILE_NAME", "anonymous");
        // From this point on, changes to the default preferences, such as "wall", reach
        // onSharedPreferenceChanged.
        sharedpreferences.registerOnSharedPreferenceChangeListener(this);
        token4 = sp.getString("TOKEN_1", "");
        armversion = preferences.getString("Armversion", "");

        // Passes the platform camera service to PjCameraInfo2.
        PjCameraInfo2.SetCameraManager((CameraManager) getSystemService(Context.CAMERA_SERVICE));

        // Every launch clears the logout flag written by logout().
        SharedPreferences.Editor editor2 = sharedpreferences.edit();
        editor2.putString("logout", "0");
        editor2.apply();


        if (registered.equals("1")) {

            sharedPreferences1 = getSharedPreferences("counterprefs", MODE_PRIVATE);
            // counter runs from 5 (absent) to 1 here on the first launch, and onResume then moves
            // it from 1 to 2.
            int firstTime = sharedPreferences1.getInt("counter", 5);
            if (firstTime == 5) {
                SharedPreferences.Editor editorsaveTime = sharedPreferences1.edit();
                editorsaveTime.putInt("counter", 1);
                editorsaveTime.apply();
            }
            // Lifts StrictMode checks for the main thread, so network or disk work done on it is
            // no longer flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            setContentView(R.layout.activity_kollmee);
            onserver = findViewById(R.id.onserver);
            builder = new AlertDialog.Builder(this);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            sharedPreferenceDND = getApplicationContext().getSharedPreferences("DND", MODE_PRIVATE);
            String dnd = sharedPreferenceDND.getString("DND", "6");
            String callnow = sharedPreferenceDND.getString("DNDCALL", "9");

            UID = sharedpreferences.getString("USER_ID", "");
            String deviceToken = sharedpreferences.getString("device-id-token", "notoken");
            String refreshToken = sharedpreferences.getString("refresh-token", "0");

            // The device token is registered only while a refresh is pending (refresh-token not
            // "0") and a token exists. A "success" reply writes "0", so the token is sent once for
            // each refresh.
            if ((!refreshToken.equals("0")) && !(deviceToken.equals("notoken"))) {
                Map<String, String> params = new HashMap<>();
                params.put("id", UID);
                params.put("token", deviceToken);


                JSONObject json = new JSONObject(params);

                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "http://push.callserver.example/firebase/register_device_id/", json, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        String status;
                        try {
                            status = response.getString("status");

                            if (status.equals("success")) {
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("refresh-token", "0");
                                editor.apply();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // Uses a fresh Volley queue for this one request rather than MySingleton.
                RequestQueue que = Volley.newRequestQueue(Kollmee.this);
                que.add(jsObjRequest);
            }
            aSwitch = findViewById(R.id.switch10);
            galertiv = findViewById(R.id.giftnotice);

            // setChecked runs before the listener is attached below, so none of these calls to it
            // fire the toast or the preference write.
            if ((callnow.equals("1"))) {
                MyAccount.DND = 0;
                dndset = "0";

                SharedPreferences.Editor editor = sharedPreferenceDND.edit();
                editor.putString("DND", "0");
                editor.putString("DNDCALL", "0");
                editor.apply();
                aSwitch.setChecked(true);

                if (isNetworkAvailable()) {
                    new Thread(new UDPDND(UID, "1")).start();
                }
            } else if (!dndset.equals(dnd)) {
                // Reached only when the stored DND differs from the static dndset. For example, a
                // fresh install stores "6", which differs from "0", so UDPDND receives "1" once
                // and dndset becomes "0". Later instances skip this step until the value changes.
                if (dnd.equals("0") || dnd.equals("6")) {
                    MyAccount.DND = 0;
                    dndset = "0";
                    aSwitch.setChecked(true);

                    if (isNetworkAvailable()) {
                        new Thread(new UDPDND(UID, "1")).start();
                    }
                } else {
                    MyAccount.DND = 1;
                    dndset = "1";
                    aSwitch.setChecked(false);

                    if (isNetworkAvailable()) {
                        new Thread(new UDPDND(UID, "0")).start();
                    }

                }
            }


            // User toggles: checked means available (DND "0", UDPDND "1") and unchecked means busy
            // (DND "1", UDPDND "0"). The write to "DND" also reaches onSharedPreferenceChanged,
            // which sets MyAccount.DND to the same value again. The toasts show only when a
            // network is available.
            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences.Editor editor2 = sharedPreferenceDND.edit();
                    if (isChecked) {
                        MyAccount.DND = 0;
                        dndset = "0";
                        editor2.putString("DND", "0");
                        editor2.apply();

                        if (isNetworkAvailable()) {
                            new Thread(new UDPDND(UID, "1")).start();
                            Toast.makeText(getApplicationContext(), "Busy Deactivate(You will get calls now)", Toast.LENGTH_SHORT).show();

                        }

                    } else {

                        editor2.putString("DND", "1");
                        editor2.apply();
                        MyAccount.DND = 1;
                        dndset = "1";
                        if (isNetworkAvailable()) {
                            new Thread(new UDPDND(UID, "0")).start();
                            Toast.makeText(getApplicationContext(), "Busy Activate(You will not get calls now)", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });
            db = DatabaseHandler.getInstance(getApplicationContext());
            sharedPreferenceDND.registerOnSharedPreferenceChangeListener(this);

            rl = findViewById(R.id.rl);
            bottomNavigation = findViewById(R.id.kollmeeNavigationView);
            // Returning false leaves the tapped item unselected in the bottom bar.
            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    int id = item.getItemId();

                    if (id == R.id.btn_short) {

                        Intent intent = new Intent(getApplicationContext(), Favourite.class);
                        startActivity(intent);
                        finish();


                    } else if (id == R.id.ran_call) {
                        // walletInInt comes from the most recent wallet reply; it is 0 before any
                        // reply, so the recharge prompt shows until one has been parsed.
                        if (walletInInt < 2) {

                            show_popop();


                        } else {
                            Intent intent = new Intent(getApplicationContext(), RandCallActivity.class);
                            startActivity(intent);

                        }
                    }
                    return false;
                }
            });


            // Shows the blinking online indicator at once, calls MyService.deinit, then starts the
            // service with "running" after about one second. The wait happens on a worker thread
            // so that the UI stays responsive, and the start is posted back to the UI thread.
            onoffserver = findViewById(R.id.onoffserver);
            onoffserver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onoffserver.setVisibility(View.GONE);
                    onserver.setVisibility(View.VISIBLE);
                    onserver.startAnimation(animation);

                    try {
                        MyService.deinit();
                    } catch (Exception ignored) {
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Intent startIntent = new Intent(getApplicationContext(), MyService.class);
                                    startIntent.setAction("running");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(startIntent);
                                    } else {
                                        startService(startIntent);

                                    }
                                }
                            });
                        }
                    }).start();
                }
            });

            // The initial indicator follows MyApplication.onoff; later "ONLINE_U_IN" changes
            // update it.
            if (MyApplication.onoff.equals("1")) {
                onserver.setVisibility(View.VISIBLE);
                onserver.startAnimation(animation);
                onoffserver.setVisibility(View.GONE);
            } else {
                onoffserver.setVisibility(View.VISIBLE);
                onserver.setVisibility(View.GONE);
                onserver.clearAnimation();
            }

            progressBar = findViewById(R.id.progressBarkollmee);
            sharedPreferenceProgress = getSharedPreferences("PROGRESS", MODE_PRIVATE);
            String progressFirst = sharedPreferenceProgress.getString("PROGRESSFIRST", "-1");

            // "-1" means this is the first run: PROGRESSFIRST becomes "1" and the progress bar
            // shows until a later PROGRESSFIRST change rebuilds the list.
            if (progressFirst.equals("-1")) {

                SharedPreferences.Editor editor = sharedPreferenceProgress.edit();
                editor.putString("PROGRESSFIRST", "1");
                editor.apply();
                // onResume registers this listener again on every resume, whether or not this is
                // the first run.
                sharedPreferenceProgress.registerOnSharedPreferenceChangeListener(this);
                progressBar.setVisibility(View.VISIBLE);
            }

            db = DatabaseHandler.getInstance(getApplicationContext());
            int personsCount = db.getPersonsCount();


            // When the audio permission is absent, audio and camera are requested; a grant then
            // leads to the overlay check in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                isStoragePermissionGranted();

            }


            rvkollmee = findViewById(R.id.recycler_view_kollmee);
            rvkollmee.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            // With an empty database, no adapter is set here; one is created later in
            // onSharedPreferenceChanged for PROGRESSDND or PROGRESSFIRST.
            if (personsCount != 0) {

                KollmeeActiveList.clear();
                kollmee_items = db.getallpersons();

                int n = kollmee_items.size();
                for (int i = 0; i < n; i++) {

                    // Person ids are stored as strings and parsed as ints, so a non-numeric id
                    // would throw here.
                    Person person = db.getPerson(Integer.parseInt(kollmee_items.get(i)));

                    // Persons with dnd "1" fill the active list and all others the busy list; the
                    // active list is shown first.
                    if (person.get_dnd().equals("1")) {
                        KollmeeActiveList.add(new KollmeeData(kollmee_items.get(i)));
                    } else {
                        KollmeeBusyList.add(new KollmeeData(kollmee_items.get(i)));

                    }

                }

                // The busy persons are appended to the static active list and the result is copied
                // into the adapter's list, so both lists hold the same entries afterwards.
                KollmeeActiveList.addAll(KollmeeBusyList);
                KollmeeDataList.addAll(KollmeeActiveList);


                adapter = new KollmeeAdapter(KollmeeDataList, Kollmee.this);

                rvkollmee.setLayoutManager(new LinearLayoutManager(this));
                rvkollmee.setAdapter(adapter);
            }

            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            View hView = navigationView.getHeaderView(0);
            menu_image = hView.findViewById(R.id.menu_header);

            // PROFILE_PIC "0" means no uploaded picture, so the default drawable is used instead
            // of loading the URL built from UID.
            String profilepic = sharedpreferences.getString("PROFILE_PIC", "0");
            String url = "https://dp.mediahost.example/" + UID + "_dp.jpg";
            if (!profilepic.equals("0")) {
                Glide.with(getApplicationContext()).asBitmap().load(url).into(menu_image);
            } else {
                menu_image.setImageResource(R.drawable.userprofile);
            }


            navigationView.setNavigationItemSelectedListener(Kollmee.this);

            mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

            // Listens at the "<myid>-alert" child in the Firebase Realtime Database; onDestroy
            // removes the listener.
            mgift = mFirebaseDatabaseReference.child(myid + "-" + "alert");

            // Each child value updates the gift icon in turn, so the last child decides the
            // result: children "0","1" leave it visible and blinking, while "1","0" leave it
            // hidden.
            listenergift = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot keym : dataSnapshot.getChildren()) {
                        try {

                            String giftNotice = keym.getValue(String.class);
                            // Null values are skipped; a value that can't be read as a String
                            // throws, and the empty catch ignores it.
                            if (giftNotice == null) continue;
                            if (giftNotice.equals("1")) {
                                galertiv.setVisibility(View.VISIBLE);
                                galertiv.startAnimation(animation);
                            } else {
                                galertiv.clearAnimation();
                                galertiv.setVisibility(View.INVISIBLE);
                                galertiv.animate().cancel();
                            }
                        } catch (Exception ignored) {
                        }

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }

            };
            mgift.addValueEventListener(listenergift);


            searchText = findViewById(R.id.search234);
            btn = findViewById(R.id.searchicon);
            mtv = findViewById(R.id.mtv);
            ppic = findViewById(R.id.ppic);
            cbt = findViewById(R.id.cbt);
            mtv.setSelected(true);
            mtv.setText(hudunoti);

            try {
                String url2 = "https://dp.mediahost.example/" + myid + "_dp.jpg";
                // Loads this user's picture into ppic. On failure, Setpicture.setAlphabet draws
                // from myname instead.
                Glide.with(Kollmee.this.getApplicationContext()).asBitmap().load(url2).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // Returning true tells Glide the failure is handled, so Glide does not put
                        // its own error result into ppic.
                        Setpicture.setAlphabet(myname, ppic);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded bitmap into ppic.
                        return false;
                    }
                }).into(ppic);
            } catch (Exception ex) {
                Setpicture.setAlphabet(myname, ppic);

            }
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Rebuilds the shown list from the database on every edit. Matching is a
                    // case-insensitive prefix test on name, then city, then country; the keywords
                    // "inter" (country not India), "paid" (vip "1") and "unpaid" (vip "0") are
                    // checked only for persons whose prefixes did not match.
                    btn.setImageResource(R.drawable.ic_baseline_close_24);
                    String text = searchText.getText().toString().toLowerCase();
                    // The person list is read anew on each keystroke, so results reflect the
                    // current database.
                    allname = db.getallpersons();
                    KollmeeDataList.clear();

                    for (String newpersonid : allname) {
                        Person person = DatabaseHandler.getInstance(Kollmee.this).getPerson(Integer.parseInt(newpersonid));
                        String name = person._name;
                        String city = person._city;
                        String country = person._country;
                        String vip = person._vip;

                        // Empty text is tested inside the loop, so the full list is restored on
                        // the first person and the method returns. With no persons at all the loop
                        // never runs, and the list stays cleared.
                        if (text.isEmpty()) {
                            db = DatabaseHandler.getInstance(getApplicationContext());
                            KollmeeDataList.clear();

                            kollmee_items = db.getallpersons();

                            // The full list is shuffled only for the "Male" gender; otherwise it
                            // keeps database order, without the active-first grouping that
                            // onCreate applies.
                            if (mygender.equals("Male")) {
                                Collections.shuffle(kollmee_items);
                            }

                            for (String s1 : kollmee_items) {
                                KollmeeDataList.add(new KollmeeData(s1));
                            }

                            adapter = new KollmeeAdapter(KollmeeDataList, Kollmee.this);
                            rvkollmee.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            rvkollmee.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                            return;
                        } else if (name.toLowerCase().startsWith(text)) {
                            // Each person is added at most once, because the else-if chain stops
                            // at the first test that matches.
                            KollmeeDataList.add(new KollmeeData(newpersonid));
                        } else if (city.toLowerCase().startsWith(text)) {
                            KollmeeDataList.add(new KollmeeData(newpersonid));
                        } else if (country.toLowerCase().startsWith(text)) {
                            KollmeeDataList.add(new KollmeeData(newpersonid));
                        } else if (text.equalsIgnoreCase("inter")) {
                            // Because prefix matching comes first, typing "inter" also lists
                            // anyone whose name, city or country starts with "inter", whatever
                            // their country.
                            if (!country.equalsIgnoreCase("India")) {
                                KollmeeDataList.add(new KollmeeData(newpersonid));

                            }
                        } else if (text.equalsIgnoreCase("paid")) {
                            if (vip.equals("1")) {
                                KollmeeDataList.add(new KollmeeData(newpersonid));
                            }
                        } else if (text.equalsIgnoreCase("unpaid")) {
                            if (vip.equals("0")) {
                                KollmeeDataList.add(new KollmeeData(newpersonid));
                            }
                        }

                        // The adapter is notified after each person is checked, not once at the
                        // end.
                        adapter.notifyDataSetChanged();

                    }
                }


            });


            // Toggles the search field. Closing it clears the text, which runs afterTextChanged
            // with empty text and restores the full list, and then hides the soft keyboard.
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (!isTvOpen()) {
                        searchText.setVisibility(View.VISIBLE);
                        btn.setImageResource(R.drawable.ic_baseline_close_24);
                        setTvOpen(true);

                    } else {
                        searchText.setText("");
                        searchText.setVisibility(View.GONE);
                        btn.setImageResource(R.drawable.ic_baseline_search_24);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                        setTvOpen(false);
                    }
                }
            });
        } else {
            // Not registered: clears any saved "favourite" value, then opens Splash without
            // keeping it in history and closes this screen.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String favouritechecker = pref.getString("favourite", "");
            if (!favouritechecker.equals("")) {
                SharedPreferences.Editor editorFav = pref.edit();
                editorFav.putString("favourite", "");
                editorFav.apply();
            }

            Intent intent = new Intent(getApplicationContext(), Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            startActivity(intent);
            finish();

        }

    }

    private boolean isTvOpen() {
        return tvopen;
    }

    private void setTvOpen(boolean tvopen) {
        this.tvopen = tvopen;
    }

    /**
     * Returns true without inflating anything, so the options menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Clears the lists, detaches the switch and drawer listeners, unregisters the DND and PROGRESS
     * preference listeners and removes the Firebase gift listener, so callbacks stop reaching this
     * instance.
     */
    @Override
    protected void onDestroy() {

        if (KollmeeDataList != null) {
            KollmeeDataList.clear();
        }

        if (kollmee_items != null) {
            kollmee_items.clear();
        }

        if ((adapter != null)) {
            adapter = null;
        }


        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(null);
        }
        if (aSwitch != null) {
            aSwitch.setOnCheckedChangeListener(null);
        }
        aSwitch = null;
        mAuth = null;
        // Cleared here as well as in onStop.
        isAppRunning = false;
        db = null;
        rl = null;

        if (sharedPreferenceProgress != null) {
            sharedPreferenceProgress.unregisterOnSharedPreferenceChangeListener(this);
        }

        if (sharedPreferenceDND != null) {
            sharedPreferenceDND.unregisterOnSharedPreferenceChangeListener(this);
        }
        sharedPreferenceDND = null;
        sharedPreferenceProgress = null;
        sharedPreferences1 = null;


        try {
            if (mgift != null) {
                // listenergift is removed only if mgift was set, which happens only on the
                // registered path of onCreate.
                mgift.removeEventListener(listenergift);
            }
            mFirebaseDatabaseReference = null;
        } catch (Exception ignored) {
        }


        super.onDestroy();
    }

    /**
     * Blocks until UDPCallLanding answers, so callers must run it off the main thread, as
     * dndonresume does. An exception is swallowed, and the method then returns the field's
     * previous value: the last successful reply, or null.
     */
    public String getvalues(String id) {
        try {
            items = new UDPCallLanding(id).call();
        } catch (Exception ignored) {
        }
        return this.items;
    }

    /**
     * Most drawer items open their screen and close this one; a few do so with NO_HISTORY set.
     * Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_block) {
            startActivity(new Intent(getApplicationContext(), BlockedUsers.class));
            finish();
        } else if (id == R.id.nav_gift) {
            startActivity(new Intent(getApplicationContext(), AllGift.class));
            finish();
        } else if (id == R.id.nav_fav) {

            Intent intent = new Intent(getApplicationContext(), Favourite.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_profile) {
            Intent intent = new Intent(getApplicationContext(), My_Profile.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_status) {
            startActivity(new Intent(getApplicationContext(), Person_Status.class));
            finish();
        } else if (id == R.id.nav_chat) {
            startActivity(new Intent(getApplicationContext(), All_chat_New.class));
            finish();
        } else if (id == R.id.nav_out) {
            // The cache is deleted before the confirmation dialog appears, so choosing "No" does
            // not restore it.
            clearcache();
            logout();
        } else if (id == R.id.nav_call) {

            startActivity(new Intent(getApplicationContext(), All_call.class));
            finish();
        } else if (id == R.id.nav_wallet) {
            Intent intent = new Intent(getApplicationContext(), HuduAccount.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_logout) {
            // The nav_logout item opens AboutUs; actual logging out is under nav_out.
            startActivity(new Intent(getApplicationContext(), AboutUs.class));
            finish();
        } else if (id == R.id.nav_feed) {
            startActivity(new Intent(getApplicationContext(), Feedback.class));
            finish();

        } else if (id == R.id.nav_agent) {
            startActivity(new Intent(getApplicationContext(), Agent.class));
            finish();
        } else if (id == R.id.nav_help) {

            startActivity(new Intent(getApplicationContext(), HelpActivity.class));
            finish();
        } else if (id == R.id.nav_del) {

            startActivity(new Intent(getApplicationContext(), DeleteAccount.class));
            finish();
        } else {
            // Ids not listed above only close the drawer.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Resets the search icon only; the field's visibility and tvopen are left as they are.
     */
    @Override
    protected void onPause() {
        btn.setImageResource(R.drawable.ic_baseline_search_24);

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, which is RECORD_AUDIO for the audio request; a grant
        // leads to the overlay permission check.
        if (requestCode == REQUEST_AUDIO_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                huduoverlaypermission();
            }
        }


    }

    /**
     * The service is started again after super.onRestart, and onResume then calls start_service
     * once more.
     */
    @Override
    protected void onRestart() {
        btn.setImageResource(R.drawable.ic_baseline_search_24);


        super.onRestart();
        start_service();

    }

    /**
     * Runs in this order: settle the pending call record, reregister the preference listeners,
     * advance the first-run counter, retry a pending top-up, start the downloads, reapply the busy
     * state and fetch the wallet. An exception in the middle block skips everything after it
     * within that block.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Kept in its own try so that a failure here doesn't stop the rest of the resume work.
            transactionandhistory();
        } catch (Exception ignored) {
        }

        try {
            navigationView.setNavigationItemSelectedListener(Kollmee.this);
            String name = "counterprefs";
            sharedPreferenceDND = getApplicationContext().getSharedPreferences("DND", MODE_PRIVATE);
            sharedPreferenceProgress = getApplicationContext().getSharedPreferences("PROGRESS", MODE_PRIVATE);
            sharedPreferenceDND.registerOnSharedPreferenceChangeListener(this);
            sharedPreferenceProgress.registerOnSharedPreferenceChangeListener(this);
            isAppRunning = true;

            SharedPreferences sharedpreferences1 = getSharedPreferences(name, MODE_PRIVATE);
            final SharedPreferences.Editor editorsaveTime = sharedpreferences1.edit();
            // The default 10 leaves the counter alone; only 1, written by the first onCreate,
            // moves to 2.
            int firstTime = sharedpreferences1.getInt("counter", 10);

            if (firstTime == 1) {
                editorsaveTime.putInt("counter", 2);
                editorsaveTime.apply();
            }


            // Up to three pending top-ups are stored under numbered keys, with "-5" and "-2"
            // meaning absent. Only the first slot holding an amount is tried on each resume: if
            // slot 1 has an amount but no order id, slots 2 and 3 are not tried.
            String money = sp.getString("MONEYNOTADDED1", "-5");
            if (!money.equals("-5")) {

                String orderid = sp.getString("ORDERID1", "-2");
                if (!orderid.equals("-2")) {

                    addmoneytoourserverwallet(money, orderid, "MONEYNOTADDED1", "ORDERID1");
                }
            } else {
                String money2 = sp.getString("MONEYNOTADDED2", "-5");
                if (!money2.equals("-5")) {
                    String orderid = sp.getString("ORDERID2", "-2");
                    if (!orderid.equals("-2")) {

                        addmoneytoourserverwallet(money2, orderid, "MONEYNOTADDED2", "ORDERID2");
                    }
                } else {
                    String money3 = sp.getString("MONEYNOTADDED3", "-5");
                    if (!money3.equals("-5")) {
                        String orderid = sp.getString("ORDERID3", "-2");
                        if (!orderid.equals("-2")) {

                            addmoneytoourserverwallet(money3, orderid, "MONEYNOTADDED3", "ORDERID3");
                        }

                    }
                }
            }


            // for downloading the persons on starting kollmee

            DownloadPersons downloadPersons = DownloadPersons.getInstance(Kollmee.this.getApplicationContext());
            // Each download runnable starts only while its static counter is 0.
            if (DownloadPersons.counter == 0) {
                new Thread(downloadPersons).start();
            }

            // for downloading the dnd status of the persons by male

            if (mygender.equals("Male")) {

                // The DND download runs only for the "Male" gender.
                Downloaddnddata downloaddnddata = Downloaddnddata.getInstance(Kollmee.this.getApplicationContext());
                if (Downloaddnddata.counter == 0) {
                    new Thread(downloaddnddata).start();
                }
            }


            dndonresume();


        } catch (Exception ignored) {
        }

        // Shows the wallet from the previous reply; the fetch started in dndonresume updates cbt
        // once it returns.
        cbt.setText(String.valueOf(walletInFloat));

        start_service();
    }

    /**
     * Handles keys written elsewhere in the app, in any of the registered preference files. Each
     * key is tested separately, so one call acts on at most one key.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("DND")) {


            String dnd = sharedPreferences.getString("DND", "3");
            // Only "0" and "1" change MyAccount.DND; "6" and other values are ignored.
            if (dnd.equals("1") || dnd.equals("0")) {
                MyAccount.DND = Integer.parseInt(dnd);
            }
        }

        if (key.equals("wall")) {
            // Reads from the default preferences rather than the file passed in, so it shows the
            // stored "wall" text.
            hudunoti = preferences.getString("wall", " ");
            mtv.setSelected(true);
            mtv.setText(hudunoti);
        }


        // Any change to this key shows the toast, whatever the new value.
        if (key.equals("INTERNET")) {
            Toast.makeText(getApplicationContext(), "NO INTERNET", Toast.LENGTH_LONG).show();
        }

        if (key.equals("PROGRESSDND")) {

            // Before any list exists, an adapter is created over the current KollmeeDataList;
            // otherwise the existing adapter redraws.
            if (adapter == null) {

                adapter = new KollmeeAdapter(KollmeeDataList, Kollmee.this);
                rvkollmee = findViewById(R.id.recycler_view_kollmee);

                if (rvkollmee != null) {
                    rvkollmee.setLayoutManager(new LinearLayoutManager(this));
                }
                if (adapter != null && rvkollmee != null) {
                    rvkollmee.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        if (key.equals("ONLINE_U_IN")) {
            // Ids are separated by "-". For example, "12-34-56" with myid "34" counts as online,
            // which sets MyApplication.onoff to "1" and starts the blinking indicator.
            String onlineusers = sharedPreferences.getString("ONLINE_U_IN", "17095-");
            String[] onlineIds = onlineusers.split("-");

            boolean online = false;
            for (String s : onlineIds) {
                if ((s.equals(myid))) {
                    online = true;
                    break;
                }
            }
            if (online) {
                MyApplication.onoff = "1";
                if (MyApplication.onoff.equals("1")) {
                    onserver.setVisibility(View.VISIBLE);
                    onserver.startAnimation(animation);
                    onoffserver.setVisibility(View.GONE);
                } else {
                    onoffserver.setVisibility(View.VISIBLE);
                    onserver.setVisibility(View.GONE);
                    onserver.clearAnimation();
                }
            }


            // Offline sets MyApplication.onoff to "0" and shows the static indicator, but only if
            // onoffserver was set up in onCreate.
            if (!online) {
                if (onoffserver != null) {
                    MyApplication.onoff = "0";
                    onoffserver.setVisibility(View.VISIBLE);
                    onserver.setVisibility(View.GONE);
                    onserver.clearAnimation();
                }
            }
        }

        if (key.equals("PROGRESSFIRST")) {

            String progressFirst = sharedPreferences.getString("PROGRESSFIRST", "10");
            // BLOCKER is read from the default preferences and holds "-"-separated ids; each one
            // is deleted from the database before the list is rebuilt, so blocked persons are not
            // shown.
            String blocked = sharedpreferences.getString("BLOCKER", " ");

            block_list = new ArrayList<>();
            try {
                String[] ids = blocked.split("-");
                Collections.addAll(block_list, ids);
            } catch (Exception ignored) {
            }

            try {
                for (String s : block_list) {
                    db.deletePerson(s);
                }
            } catch (Exception ignored) {
            }

            // "2" marks the end of the first download: the list is rebuilt with a new adapter and
            // the progress bar is hidden. Any other value rebuilds the list but keeps an existing
            // adapter and leaves the bar as it is.
            if (progressFirst.equals("2")) {

                DatabaseHandler.getInstance(getApplicationContext());
                db = DatabaseHandler.getInstance(getApplicationContext());

                // All three lists are cleared first, because they are refilled by appending.
                KollmeeDataList.clear();
                KollmeeActiveList.clear();
                KollmeeBusyList.clear();

                kollmee_items = db.getallpersons();

                int n = kollmee_items.size();
                for (int i = 0; i < n; i++) {

                    Person person = db.getPerson(Integer.parseInt(kollmee_items.get(i)));

                    if (person.get_dnd().equals("1")) {
                        KollmeeActiveList.add(new KollmeeData(kollmee_items.get(i)));
                    } else {
                        KollmeeBusyList.add(new KollmeeData(kollmee_items.get(i)));

                    }

                }

                KollmeeActiveList.addAll(KollmeeBusyList);
                KollmeeDataList.addAll(KollmeeActiveList);
                // A new adapter is created even when one already exists; it replaces the old one
                // on the RecyclerView.
                adapter = new KollmeeAdapter(KollmeeDataList, Kollmee.this);
                rvkollmee.setLayoutManager(new LinearLayoutManager(this));
                rvkollmee.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.INVISIBLE);
            } else {

                db = DatabaseHandler.getInstance(getApplicationContext());


                KollmeeDataList.clear();
                KollmeeActiveList.clear();
                KollmeeBusyList.clear();

                kollmee_items = db.getallpersons();

                int n = kollmee_items.size();
                for (int i = 0; i < n; i++) {

                    Person person = db.getPerson(Integer.parseInt(kollmee_items.get(i)));

                    if (person.get_dnd().equals("1")) {
                        KollmeeActiveList.add(new KollmeeData(kollmee_items.get(i)));
                    } else {
                        KollmeeBusyList.add(new KollmeeData(kollmee_items.get(i)));

                    }

                }

                KollmeeActiveList.addAll(KollmeeBusyList);
                KollmeeDataList.addAll(KollmeeActiveList);
                // This branch keeps the existing adapter when there is one and only notifies it of
                // the changes.
                if (adapter == null) {
                    adapter = new KollmeeAdapter(KollmeeDataList, Kollmee.this);

                    rvkollmee.setLayoutManager(new LinearLayoutManager(this));
                    rvkollmee.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * When no Firebase user is signed in and a USER_ID is stored, asks the server for a new
     * Firebase token for that id and hands the token to FBaccount on a new thread.
     */
    @Override
    public void onStart() {
        super.onStart();

        mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() == null) {
            SharedPreferences pp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String owner = pp.getString("USER_ID", "");
            // Without a stored user id, no token request is made.
            if (owner.equals(""))
                return;
            Map<String, String> params = new HashMap<>();
            params.put("user_id", owner);
            JSONObject parameters = new JSONObject(params);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://push.callserver.example/firebase/firebase_auth_token/", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String token = response.getString("new_firebase_token");
                        if (token != null) {
                            // JSONObject.getString throws instead of returning null, so an absent
                            // token ends in the catch below.
                            new Thread(new FBaccount(token, Kollmee.this)).start();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Shows the Volley error text in a toast.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                }
            });

            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(jsObjRequest);
        }
    }

    /**
     * Clears isAppRunning so that other code sees this screen is no longer in the foreground.
     */
    @Override
    protected void onStop() {
        btn.setImageResource(R.drawable.ic_baseline_search_24);
        isAppRunning = false;
        super.onStop();

    }

    /**
     * Reuses the shared builder and sets its message and both buttons, so settings left over from
     * the logout dialog are replaced. "Recharge Now" opens Pay_options without closing this
     * screen.
     */
    public void show_popop() {
        builder.setMessage("You have insufficient balance for call. \nPlease recharge.").setCancelable(false).setPositiveButton("Recharge Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getApplicationContext(), Pay_options.class);
                startActivity(intent);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.setTitle("VOCALO");
        alert.show();

    }
}
