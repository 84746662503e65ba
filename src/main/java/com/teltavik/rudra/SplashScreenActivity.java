/*
 * Routes each launch. When default preferences hold LOGIN_STATUS "1", it runs three startup tasks
 * and, once all three report done, opens Kollmee after a 4-second pause; otherwise it clears the
 * stored favourite and hands over to Splash. The tasks are firebaseauth, refreshToken and
 * transactionandhistory. They may finish in any order and on different callbacks, and each ends by
 * adding one to the shared welcome counter and calling next(), which proceeds only at 3.
 * start_service and an in-app update check also run for logged-in users but do not touch the
 * counter.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Default preferences, kept in a field because refreshToken reads and writes them after
     * onCreate.
     */
    SharedPreferences sharedpreferences;
    String user_id,login;
    /**
     * Number of finished startup tasks. It is set to 0 in onCreate and again after navigation
     * starts.
     */
    int welcome;
    private FirebaseAuth mAuth;
    /**
     * Request code passed to the immediate update flow.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Device token and refresh flag, loaded by refreshToken.
     */
    private String register_token,register_token_refresh;
    /**
     * Stored USER_ID. It must be set before the tasks run, because refreshToken and
     * transactionandhistory read it.
     */
    public String UID;

    /**
     * Sends no request when a Firebase user is already signed in or no user id is stored; either
     * case counts as done immediately.
     */
    public void firebaseauth()
    {
        mAuth = FirebaseAuth.getInstance();
        if(mAuth.getCurrentUser() == null) {
            String UID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("USER_ID", "");
            if (UID.equals("")) {
                welcome++;
                next();
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("user_id", UID);
            JSONObject paramss = new JSONObject(params);
            // POSTs the stored user id; the reply's new_firebase_token is handed to FBaccount.
            JsonObjectRequest submitRequest = new JsonObjectRequest(Request.Method.POST, "https://firebase.service.example/firebase/firebase_auth_token/", paramss, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String token = response.getString("new_firebase_token");
                        if (token != null) {
                            // FBaccount runs on its own thread and is not awaited, so the counter
                            // advances and navigation may happen before it finishes.
                            new Thread(new FBaccount(token, SplashScreenActivity.this)).start();
                        }
                    } catch (JSONException e) {
                        // A reply without the token is logged and still counted as done.
                        e.printStackTrace();
                    }
                    welcome++;
                    next();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is also counted, so a network error does not stall the
                    // launch.
                    welcome++;
                    next();
                    Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_LONG).show();
                }
            });
            // A new request queue is created for this request.
            Volley.newRequestQueue(SplashScreenActivity.this).add(submitRequest);
        } else{
            welcome++;
            next();
        }
    }
    /**
     * Only the call that brings welcome to exactly 3 starts the thread. Example: refreshToken has
     * nothing to send (1), there is no pending call record (2), the Firebase reply arrives (3),
     * and navigation begins.
     */
    public void next(){
        if(welcome == 3)
        {
            new Thread() {
                @Override
                public void run() {
                    try {
                        super.run();
                        // The 4000 ms sleep runs off the main thread. finally still navigates if
                        // the sleep is interrupted.
                        sleep(4000);
                    } catch (Exception e) {

                    } finally {
                        startActivity(new Intent(SplashScreenActivity.this, Kollmee.class));
                        welcome = 0;
                        finish();
                    }
                }
            }.start();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Reset before any task runs, since refreshToken and transactionandhistory can increment
        // it synchronously inside onCreate.
        welcome=0;
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        login = sharedpreferences.getString("LOGIN_STATUS","");
        if(login.equals("1")) {
            // UID and user_id both get the stored id before firebaseauth and the other tasks
            // start.
            UID = user_id = sharedpreferences.getString("USER_ID", "");
            firebaseauth();
            start_service();
            transactionandhistory();
            refreshToken();
            // The update check runs independently of the counter. When an update is available and
            // IMMEDIATE is allowed, it starts the blocking update flow.
            AppUpdateManager appUpdateManager= AppUpdateManagerFactory.create(this);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result ->
            {
                if(result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                {
                    if(result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                    {
                        try {
                            appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, this, REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        else{
            SharedPreferences sharedpreferences1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String favourite_change = sharedpreferences1.getString("favourite", "");
            // Clears the favourite only when one is stored, skipping a needless write.
            if (!favourite_change.equals("")) {
                SharedPreferences.Editor editor = sharedpreferences1.edit();
                editor.putString("favourite", "");
                editor.apply();
            }
            Intent intent = new Intent(getApplicationContext(), Splash.class);
            // Splash gets NO_HISTORY and this activity finishes, so back does not return to
            // either.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Skips the request when the flag is "0" or no token is stored. Example: flag "1" with a token
     * stored posts the id and token; a "success" status sets the flag to "0" so later launches
     * skip; a failure leaves it set for a retry on the next launch.
     */
    public void refreshToken() {
        register_token = sharedpreferences.getString("device-id-token","notoken");
        register_token_refresh = sharedpreferences.getString("refresh-token","0");
        if(register_token_refresh.equals("0")||register_token.equals("notoken")){
            welcome++;
            next();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", UID);
            params.put("token", register_token);
            JSONObject paramss = new JSONObject(params);
            JsonObjectRequest submitRequest = new JsonObjectRequest(Request.Method.POST, "https://firebase.service.example/firebase/register_device_id/", paramss, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String res = response.getString("status");
                        if (res.equals("success")) {
                            sharedpreferences.edit().putString("refresh-token", "0").apply();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    welcome++;
                    next();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    welcome++;
                    next();
                }
            });
            Volley.newRequestQueue(this).add(submitRequest);
        }
    }
    /**
     * Starts MyService only when its static isservicerunning flag is false.
     */
    public void start_service() {
        if(!MyService.isservicerunning)
        {
            Intent intent = new Intent(getApplicationContext(), MyService.class);
            intent.setAction("running");
            // From Android O on, background starts must use startForegroundService, and the
            // platform then expects the service to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else
                startService(intent);
        }
    }

    /**
     * Turns a call record left in the "spabrupt" preferences into charges, a billing message and a
     * history row. A non-empty ccallid marks a pending record.
     */
    public void transactionandhistory()
    {
        SharedPreferences spabrupt = this.getApplicationContext().getSharedPreferences("spabrupt", MODE_PRIVATE);
        String call_id = spabrupt.getString("ccallid","");
        String receiverCharge = "0";
        if(!call_id.equals(""))
        {
            // Any value other than "0" takes the video rates below, including the " " default for
            // a missing key; videoFlag, however, becomes "1" only for "1".
            String video = spabrupt.getString("video"," ");
            String remote = spabrupt.getString("remote","");
            String remote_name = "NA";
            String uac = spabrupt.getString("uac","");
            String duration = "0";
            String my_resolved_uri = "0";
            String vip = "0";
            String crate = "0";
            duration = spabrupt.getString("callduration","0");
            my_resolved_uri = spabrupt.getString("buddyuri","0");
            remote_name = spabrupt.getString("buddyname","NA");
            vip = spabrupt.getString("vip","0");
            crate = spabrupt.getString("crate","");


            java.util.Date date= new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM hh:mm", Locale.ENGLISH);
            String c_date=simpleDateFormat.format(date);
            // Only positive durations are processed. With a duration of "0", the record is neither
            // stored nor cleared.
            if(Integer.parseInt(duration)>0) {
                try {
                    double sec = Double.parseDouble(duration);
                    // Seconds become fractional minutes; for example, 120 s gives 2.0 and 30 s
                    // gives 0.5.
                    double min = sec / 60;
                    double received_fee=0.0;
                    String caller, callee;
                    String callerCharge, my_rate;
                    // uac "1" marks this user as the caller and "0" as the receiver. Any other
                    // value leaves caller and callee empty and both charges at "0".
                    if(uac.equals("1")) {
                        //////caller rate
                        caller = UID;
                        DecimalFormat df = new DecimalFormat("#.00");
                        if (video.equals("0")) {
                            // The caller pays 3.5 per minute for voice and 17 for video: 120 s
                            // gives "7.00" or "34.00". The "#.00" pattern drops a leading zero, so
                            // 6 s of voice (0.35) gives ".35".
                            callerCharge = df.format(min * 3.5);
                        } else {
                            callerCharge = df.format(min * 17);
                        }
                        callee = remote;
                    } else {
                        callee = "";
                        caller = "";
                        callerCharge = "0";
                    }

                    if (uac.equals("0")) {
                        //////reciever rate
                        callee = UID;
                        DecimalFormat df = new DecimalFormat("#.00");
                        if (video.equals("0")) {
                            if (vip.equals("0")) {
                                // The receiver earns 0.75 per minute for voice only when vip is
                                // "0", and 5 per minute for video. For 120 s this gives "1.50" or
                                // "10.00"; voice with any other vip value gives ".00".
                                received_fee = min * .75;
                            }
                        } else {
                            received_fee = min * 5.0;
                        }
                        my_rate = df.format(received_fee);
                        caller = remote;
                    } else {
                        my_rate = "0";
                    }
                    if(duration.equals(""))
                    {
                    }
                    else {
                        String videoFlag="0";
                        if (video.equals("1")) {
                            videoFlag = "1";
                        }
                        // these accounts and video calls under 10 seconds are not billed
                        if((!remote.equals("17095") && !UID.equals("17095"))&&(!remote.equals("132752") && !UID.equals("132752")))
                        {
                            // The fields are joined with "*". For example, caller "7", callee "9",
                            // call id "c1", 120 s of video and an empty crate give
                            // "7*9*c1*120*1*".
                            String toserver = caller + "*" + callee + "*" + call_id + "*" + duration + "*" + videoFlag + "*" + crate;
                            if(videoFlag.equals("1")) {
                                if(Integer.parseInt(duration)>=10) {
                                    (new Thread(new UDPBilling(toserver))).start();
                                }
                            }
                            else {
                                (new Thread(new UDPBilling(toserver))).start();
                            }
                        }
                    }
                    // The receiver charge is taken only when neither side is 17095; otherwise the
                    // caller charge is zeroed and receiverCharge keeps "0".
                    if(!remote.equals("17095") && !UID.equals("17095"))
                    {
                        receiverCharge = my_rate;
                    }
                    else {
                        callerCharge = "0";
                    }
                    // The row is stored, and then the record is cleared so a later launch does not
                    // process it again. An exception anywhere in the try skips the clearing,
                    // leaving the record for the next launch.
                    History history = new History(remote_name, my_resolved_uri, uac, "0","0","0",remote,""+receiverCharge,""+callerCharge,c_date,call_id );
                    DatabaseHandler db = DatabaseHandler.getInstance(this.getApplicationContext());
                    db.addHistory(history);
                    spabrupt = this.getApplicationContext().getSharedPreferences("spabrupt", MODE_PRIVATE);
                    SharedPreferences.Editor editor = spabrupt.edit();
                    editor.clear();
                    editor.apply();
                } catch (Exception e) { }
            }
        }
        // Counted after record handling; with no pending record, the task counts as done at once.
        welcome++;
        next();
    }
}
