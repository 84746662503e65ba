/*
 * Shown after a call ends, this activity reads the call details from its launching intent and
 * tells the push server the call is over. It then shows the duration and either the charges or the
 * earnings, saves a history row and, for billable calls, sends a billing record over UDP and to
 * BillingService. From here the user can rate or block the other party, which sendrating submits
 * before returning to Kollmee. The user can also toggle the party in a dash-separated favourites
 * preference, open their profile, message them or call back. Call-back runs computeCallSeconds
 * first, then makeAudioCall or makeVideoCall starts MyService and, three seconds later, places a
 * SIP call and opens CallActivity through showCallActivity. The other methods read fields that
 * onCreate fills in (remid, buddy_id, wallet, p, uac, tm).
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.preference.PreferenceManager;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;
import org.pjsip.PjCameraInfo2;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.CodecFmtpVector;
import org.pjsip.pjsua2.MediaFormatVideo;
import org.pjsip.pjsua2.VidCodecParam;

/**
 * Post-call screen whose public fields carry intent extras and values derived in onCreate to the
 * click handlers and call helpers.
 */
public class Rating extends AppCompatActivity {

    AlertDialog.Builder builder;
    /**
     * Call length in minutes, set in onCreate as secs/60 + hrs*60 + mins. For example, 1 h 2 min
     * 30 s gives 62.5. It drives both the shown charges or earnings and the automatic rating in
     * sendrating.
     */
    public double tm;
    public String seconds;
    public String minutes;
    public String hours;
    public String buddy_uri;
    public String buddy_callcharges;
    public String buddy_star;
    public String remote;
    public String buddy_id;
    public Button block;
    public ImageView favourite_image, ratingverified;
    public RatingBar ratingBar;
    public Button sendrating;
    public LinearLayout cb;
    public LinearLayout chargesll, cldetail;
    public LinearLayout earnedll;
    public CircleImageView profile_image;
    public TextView hourstextview, secondstextview, minutestextview;
    public TextView charges;
    public TextView earned;
    public TextView hrs1;
    public TextView min1;
    public TextView sec1;
    public LinearLayout maf;
    public TextView maftextview, rname;
    public boolean favselected = false;
    public String callid;
    public String remoteid;
    public String updt;
    public String remid;
    /**
     * Audio seconds the wallet can pay for, written by computeCallSeconds and passed to
     * CallActivity as "totalseconds".
     */
    public String totalseconds;
    /**
     * Call-role flag that onCreate replaces with the "uac" extra. "1" shows charges and makes the
     * local user the caller in the billing record. "0" shows earnings and makes the remote party
     * the caller.
     */
    public String uac = "5";
    private int walletInInt;
    private String v_totalseconds, vcallmsg;
    public String wallet;
    public String buddy_name;
    public String user_id, token;
    private String gender;
    public String call_charges;
    public String vc;
    public double time;
    public float walletInFloat;
    /**
     * Set from the "vip" extra and forced to "0" when the extra is missing. A value of "1" shows
     * the verified badge and switches sendrating to the duration-based rating.
     */
    public String vip = "0";
    private String video;
    /**
     * Static flag set once a call attempt passes the balance check. It is cleared only after the
     * delayed makeCall succeeds.
     */
    public static boolean startmakecall = false;
    AlertDialog dialog;
    SharedPreferences sharedPreferenceDND;
    /**
     * The buddy's Person record loaded from DatabaseHandler in onCreate. It supplies the call
     * rate, video capability and ARM version used when calling back.
     */
    public Person p;

    /**
     * Acquired in onCreate with a 2000 ms timeout, so it releases itself without an explicit
     * release call.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Clears the app's cache directory through deleteDir. Any exception is swallowed so that
     * onCreate carries on.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It returns
     * false at the first child that cannot be deleted, leaving the remaining entries in place. It
     * also returns false for null or a path that is neither a file nor a directory, such as a
     * missing one.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * True only when an active network reports itself connected. An exception from the lookup
     * counts as offline, and dndonresume then skips sending its UDP update.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return false;
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds the CallActivity intent. With FLAG_ACTIVITY_CLEAR_TOP, an existing CallActivity on
     * the back stack is reused and the activities above it are cleared. The remoteid == null
     * branch fills the outgoing-call extras. The other branch sends a fixed 15000-second allowance
     * and makes incomingcall default to "1" instead of "0".
     */
    private void showCallActivity(String incomingcall) {
        Intent intent = new Intent(getApplicationContext(), CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (remoteid == null) {
            if (vip != null) {
                intent.putExtra("vip", vip);
            }
            // Fallbacks make sure CallActivity always receives a picture, a name ("Anonymous") and
            // a charge ("2") even when the extras that fed these fields were absent.
            intent.putExtra("buddy_uri", buddy_uri == null ? "api.service.example/media/profileImages/userprofile.png" : buddy_uri);
            if (buddy_star != null) {
                intent.putExtra("buddy_star", buddy_star);
            }
            intent.putExtra("buddy_name", buddy_name == null ? "Anonymous" : buddy_name);
            intent.putExtra("buddy_charges", call_charges == null ? "2" : call_charges);

            if (this.buddy_id != null) {
                intent.putExtra("remoteid", buddy_id);
                intent.putExtra("remoteid", remid);
            }
            // These two buddy ids get a fixed 600-second allowance. Every other buddy gets the
            // audio and video seconds computed by computeCallSeconds.
            if (buddy_id.equals("17095") || buddy_id.equals("132752")) {
                intent.putExtra("totalseconds", "600");
            } else {
                intent.putExtra("totalseconds", this.totalseconds);
                intent.putExtra("total_v_seconds", v_totalseconds);
            }
            if (incomingcall == null) incomingcall = "0";
            intent.putExtra("incomingcall", incomingcall);

        } else {
            intent.putExtra("totalseconds", "15000");
            if (incomingcall == null) incomingcall = "1";
            intent.putExtra("incomingcall", incomingcall);
            intent.putExtra("remoteid", remid);
        }
        // updt is "true" for audio. For video, makeVideoCall derives it from the ARM versions.
        intent.putExtra("updt", updt);
        intent.putExtra("callrate", p.get_callrate());
        startActivity(intent);

    }

    /**
     * Lets this screen appear over the keyguard, turn the screen on and keep it on. From Android
     * 8.1 the Activity methods replace the deprecated window flags. onCreate wraps the call in
     * try/catch, so a failure here only loses the lock-screen behaviour.
     */
    private void toBeShownOnLockScreen() {
        Window win = this.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.setTurnScreenOn(true);
            this.setShowWhenLocked(true);
        } else {

            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams
                            .FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * Fire-and-forget POST to the push server's disconnect endpoint carrying remid and the call
     * id. Both the response and any error are ignored. Without a call id nothing is sent. Each
     * call creates its own Volley request queue.
     */
    public void CallDisconnection() {
        if (this.callid == null || this.callid == null) {
            return;
        }
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("userid", remid);
        jsonParams.put("call_id", callid);
        JSONObject payload = new JSONObject(jsonParams);
        String url = "http://push.service.example/firebase/disconnect/";
        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest
                (Request.Method.POST, url, payload,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
                );
        requestQueue.add(jsonObjectRequest1);
    }

    /**
     * Click handler that uses the block button's label as the block state, which sendrating later
     * reads. Confirming the dialog sets the label to "Blocked" and submits at once. Pressing the
     * button while it reads "Blocked" reverts the label without asking.
     */
    public void blockuser(View view) {

        builder = new AlertDialog.Builder(this);

        if (block.getText().equals("Block User")) {

            builder.setMessage("Are you sure you want to Block this user?").setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            block.setText("Blocked");
                            // Fires the send-rating button's click, so the block flag goes out
                            // with the rating and the screen closes without a second tap.
                            sendrating.performClick();

                        }
                    })

                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //  Action for 'NO' Button
                            block.setText("Block User");
                            dialog.cancel();

                        }
                    });
            //Creating dialog box
            AlertDialog alert = builder.create();
            //Setting the title manually
            alert.setTitle("Block this user");
            alert.show();

        } else if (block.getText().equals("Blocked")) {
            block.setText("Block User");
        }

    }

    /**
     * Sets the H264/97 encoder and decoder formats to the camera size in PjCameraInfo2.sfinal, 30
     * fps and 256000 bps for both average and maximum. It also sets every "profile-level-id" fmtp
     * entry in both directions to "42e01e". Each changed object is passed back through its setter
     * before setVideoCodecParam applies the set to MyService.ep. Any exception, for example from a
     * missing endpoint or camera size, is swallowed and nothing is applied.
     */
    public void changebandwidth() {

        try {
            VidCodecParam param = MyService.ep.getVideoCodecParam("H264/97");
            CodecFmtpVector decFmtp = param.getDecFmtp();
            MediaFormatVideo encFmt = param.getEncFmt();
            encFmt.setWidth(PjCameraInfo2.sfinal.getWidth());
            encFmt.setHeight(PjCameraInfo2.sfinal.getHeight());
            encFmt.setFpsNum(30);
            encFmt.setAvgBps(256000);
            encFmt.setMaxBps(256000);
            param.setEncFmt(encFmt);
            for (int i = 0; i < decFmtp.size(); i++) {

                if ("profile-level-id".equals(decFmtp.get(i).getName())) {
                    decFmtp.get(i).setVal("42e01e");

                }
            }
            CodecFmtpVector encFmtp = param.getEncFmtp();
            MediaFormatVideo decFmt = param.getDecFmt();
            decFmt.setWidth(PjCameraInfo2.sfinal.getWidth());
            decFmt.setHeight(PjCameraInfo2.sfinal.getHeight());
            decFmt.setFpsNum(30);
            decFmt.setAvgBps(256000);
            decFmt.setMaxBps(256000);
            param.setDecFmt(decFmt);
            for (int i = 0; i < encFmtp.size(); i++) {

                if ("profile-level-id".equals(encFmtp.get(i).getName())) {
                    encFmtp.get(i).setVal("42e01e");
                }
            }
            param.setDecFmtp(decFmtp);
            param.setEncFmtp(encFmtp);
            MyService.ep.setVideoCodecParam("H264/97", param);

        } catch (Exception e) {
        }

    }

    /**
     * Opens MyChat for the buddy with NO_HISTORY, then finishes this screen. A missing picture URI
     * is replaced by the bundled userprofile drawable. If anything throws, a "Please Wait!!!"
     * dialog is built from the shared builder field instead.
     */
    public void chat() {

        try {

            String Uid = "" + buddy_id;

            Intent in3 = new Intent(getApplicationContext(), MyChat.class);

            in3.putExtra("Chat_Name", buddy_name);

            in3.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            in3.putExtra("U_ID", Uid);

            if (buddy_uri == null)
                buddy_uri = "android.resource://com.teltavik.rudra/" + R.drawable.userprofile;

            in3.putExtra("USER_PIC", buddy_uri);

            in3.putExtra("vip", vip);

            startActivity(in3);

            finish();

        } catch (Exception e) {

            LayoutInflater factory = getLayoutInflater();

            View view = factory.inflate(R.layout.dialog_warning, null);

            TextView heading = view.findViewById(R.id.heading);

            TextView warning = view.findViewById(R.id.warning);

            heading.setVisibility(View.GONE);

            warning.setText("Please Wait!!!");

            builder.setView(view);

            dialog = builder.create();

            dialog.show();

        }

    }

    /**
     * Syncs the do-not-disturb state stored in the "DND" preferences file to MyAccount.DND and to
     * the server through a UDPDND thread. The value sent over UDP is always the opposite of the
     * local flag: DND on sends "0", off sends "1".
     */
    public void dndonresume() {

        sharedPreferenceDND = getApplicationContext().getSharedPreferences("DND", MODE_PRIVATE);

        String tempDND = sharedPreferenceDND.getString("DND", "6");

        String tempDNDCALL = sharedPreferenceDND.getString("DNDCALL", "9");

        // A pending DNDCALL of "1" resets both keys to "0" and turns DND off. Otherwise, DND is on
        // only when the stored value is neither "0" nor the missing-key default "6".
        if (tempDNDCALL.equals("1")) {

            SharedPreferences.Editor edit = sharedPreferenceDND.edit();

            edit.putString("DND", "0");

            edit.putString("DNDCALL", "0");

            edit.apply();

            MyAccount.DND = 0;

            // When offline, the local state is still updated but no UDP message is sent.
            if (!isNetworkAvailable())
                return;

            Thread t = new Thread(new UDPDND(user_id, "1"));

            t.start();

        } else if (!tempDND.equals("0") && !tempDND.equals("6")) {

            MyAccount.DND = 1;

            if (!isNetworkAvailable())
                return;

            Thread t = new Thread(new UDPDND(user_id, "0"));

            t.start();

        } else {

            MyAccount.DND = 0;

            if (!isNetworkAvailable())
                return;

            Thread t = new Thread(new UDPDND(user_id, "1"));

            t.start();

        }

    }

    /**
     * Only builds the POST; the caller must queue it. Stars, remote id, the TOKEN_1 token (empty
     * if absent) and the block flag (0 or 1) all go as strings. The listeners ignore both success
     * and failure.
     */
    public JsonObjectRequest getJsonObjectRequestRating(String remote, int stars, int block) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String token = prefs.getString("TOKEN_1", "");

        String url = "https://api.service.example/createacc/saverating/";

        Map<String, String> params = new HashMap<>();
        params.put("stars", stars + "");
        params.put("remote", remote);
        params.put("token", token);
        params.put("block", block + "");
        JSONObject jsonObject = new JSONObject(params);

        return new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });

    }


    /**
     * Converts the wallet into affordable seconds as wallet / per-minute rate * 60, truncated to
     * int. Audio costs 5 per minute. Video costs 22 when the buddy's call rate is "5", otherwise
     * 15. For example, a wallet of 110 gives 1320 audio seconds and 300 video seconds at 22, or
     * 440 at 15.
     */
    public void computeCallSeconds() {

        try {

            walletInFloat = Float.parseFloat(wallet);

            walletInInt = (int) walletInFloat;

            int buddyCallCharges = 15;

            if (p.get_callrate().equals("5"))
                buddyCallCharges = 22;

            int audioSeconds = (int) ((walletInFloat / 5.0) * 60.0);

            int videoSeconds = (int) ((walletInFloat / (double) buddyCallCharges) * 60.0);

            totalseconds = audioSeconds + "";

            v_totalseconds = videoSeconds + "";

        } catch (Exception e) {

            startActivity(new Intent(this, Kollmee.class));
            finish();
        }

    }

    /**
     * Blocking UDP request made through UDPCallLanding on the calling thread, which is the main
     * thread from onCreate. onCreate splits the reply as "wallet,blocked,channel". A reply longer
     * than 20 characters is treated as a slow network: Kollmee opens and a toast shows, but the
     * reply is still returned. An exception leaves the result null.
     */
    public String getvalues(String id) {

        String reply = null;
        try {
            reply = new UDPCallLanding(id).call();
            if (reply.length() > 20) {
                Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Slow network", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }

        return reply;

    }

    /**
     * Places an audio call. It stops early if CallActivity is already running, if the balance is
     * too low or if remid is missing. It then notifies the remote party through ClientSend, starts
     * MyService for an outgoing call, and builds the SIP call three seconds later.
     */
    public void makeAudioCall() {
        vcallmsg = "";
        updt = "true";
        if (CallActivity.isapprunning)
            return;

        // Every buddy except these two ids needs more than 2 in the wallet. walletInFloat is only
        // current if computeCallSeconds ran first, which the call-back click does.
        if (!Objects.equals(buddy_id, "17095") && !Objects.equals(buddy_id, "132752")) {
            if (walletInFloat <= 2) {
                show_popop();
                return;
            }
        }

        startmakecall = true;

        // Registers the SIP account if MyService has none yet, so that the delayed block has an
        // account to call from.
        if (MyService.acc == null)
            MyService.register();

        if (remid == null)
            return;


        if (MyService.currentcall != null) {
            MyService.currentcall = null;
        }

        Thread t = new Thread(new ClientSend(remid));
        t.start();

        Intent j = new Intent(getApplicationContext(), MyService.class);
        j.setAction("outgoing");
        // From Android 8.0, a service started from here must be started with
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(j);
        } else {
            startService(j);
        }

        // The call is built three seconds after the service start, without holding the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Call id -1 asks for a new call with one audio stream and no video. MyAccount.isVideo
            // is also read by the next rating screen's onCreate to choose the video or audio rate.
            MyCall c = new MyCall(MyService.acc, -1);
            CallOpParam prm = new CallOpParam(true);
            CallSetting opt = prm.getOpt();
            MyAccount.isVideo = false;
            opt.setVideoCount(0);
            opt.setAudioCount(1);

            try {
                // The SIP URI is the remote id at a fixed server host and port. If makeCall
                // throws, the native call object is deleted and neither MyService nor CallActivity
                // hears of it.
                c.makeCall("sip:" + remid + "@203.0.113.10:5065", prm);
            } catch (Exception e) {
                c.delete();
                return;
            }

            // The call is published to MyService before CallActivity opens, so the activity can
            // find it.
            MyService.currentcall = c;
            showCallActivity("0");
            startmakecall = false;
        }, 3000);

    }

    /**
     * Works like makeAudioCall, with three differences. It needs more than 17 in the wallet. It
     * asks for one video and one audio stream. It sets MyAccount.isVideo to true.
     */
    public void makeVideoCall() {
        vcallmsg = " Video";
        // updt becomes "false" when either the buddy's record or this device reports armeabi-v7a,
        // and "true" otherwise.
        updt = !p.get_armversion().equals("armeabi-v7a") && !Kollmee.armversion.equals("armeabi-v7a") ? "true" : "false";
        if (CallActivity.isapprunning)
            return;

        if (!Objects.equals(buddy_id, "17095") && !Objects.equals(buddy_id, "132752")) {
            if (walletInFloat <= 17) {
                show_popop();
                return;
            }
        }

        startmakecall = true;

        if (MyService.acc == null)
            MyService.register();

        if (remid == null)
            return;


        if (MyService.currentcall != null) {
            MyService.currentcall = null;
        }

        Thread t = new Thread(new ClientSend(remid));
        t.start();

        Intent j = new Intent(getApplicationContext(), MyService.class);
        j.setAction("outgoing");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(j);
        } else {
            startService(j);
        }

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            MyCall c = new MyCall(MyService.acc, -1);
            CallOpParam prm = new CallOpParam(true);
            CallSetting opt = prm.getOpt();
            MyAccount.isVideo = true;
            opt.setVideoCount(1);
            opt.setAudioCount(1);

            try {
                c.makeCall("sip:" + remid + "@203.0.113.10:5065", prm);
            } catch (Exception e) {
                c.delete();
                return;
            }

            MyService.currentcall = c;
            showCallActivity("0");
            startmakecall = false;
        }, 3000);
    }

    /**
     * Back always returns to Kollmee rather than to whatever screen came before this one.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(getApplicationContext(), Kollmee.class));
        finish();
        super.onBackPressed();

    }

    /**
     * The popup menu built by the call-back click handler.
     */
    MenuBuilder menuBuilder;

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The codec settings, DND sync, cache clearing, wake lock and lock-screen flags all run
        // before super.onCreate.
        changebandwidth();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        token = prefs2.getString("TOKEN_1", "");

        user_id = prefs2.getString("USER_ID", "");
        gender = prefs2.getString("MY_GENDER", "");

        dndonresume();
        deleteCache(this);
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The 2000 ms
            // timeout releases it automatically.
            wakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "wake:ratinglock");
            wakeLock.acquire(2000);
        } catch (Exception ignored) {

        }
        try {
            toBeShownOnLockScreen();
        } catch (Exception ignored) {

        }
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        // The theme is set before super.onCreate and setContentView so that it applies to this
        // layout.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        // The "remote" extra is required. It becomes remote, buddy_id and remid. Without it the
        // screen goes back to Kollmee at once.
        Intent i = getIntent();
        uac = i.getStringExtra("uac");
        remote = i.getStringExtra("remote");
        buddy_id = remote;
        remid = remote;
        if (remote == null) {
            startActivity(new Intent(getApplicationContext(), Kollmee.class));
            finish();
            return;
        }
        video = i.getStringExtra("video");
        callid = i.getStringExtra("callid");
        hours = i.getStringExtra("hours");
        minutes = i.getStringExtra("minutes");
        buddy_star = i.getStringExtra("buddy_star");
        seconds = i.getStringExtra("seconds");
        buddy_uri = i.getStringExtra("buddy_uri");
        buddy_callcharges = i.getStringExtra("buddy_callcharges");
        buddy_name = i.getStringExtra("buddy_name");
        try {
            vip = i.getStringExtra("vip");
        } catch (Exception ignored) {
        }

        if (vip == null)
            vip = "0";

        // Reports the disconnect right away, using the call id from the intent.
        CallDisconnection();

        cldetail = findViewById(R.id.cl_detail);

        chargesll = findViewById(R.id.chargesll);
        earnedll = findViewById(R.id.earnedll);

        hourstextview = findViewById(R.id.hrsstatic);
        minutestextview = findViewById(R.id.minstatic);
        secondstextview = findViewById(R.id.secstatic);

        profile_image = findViewById(R.id.buddyuri);
        favourite_image = findViewById(R.id.favourite);
        maftextview = findViewById(R.id.maftext);
        rname = findViewById(R.id.rating_buddyname);
        ratingverified = findViewById(R.id.ratingverified);

        if (vip.equals("1"))
            ratingverified.setVisibility(View.VISIBLE);

        if (buddy_name != null)
            rname.setText(buddy_name);

        if (buddy_name != null) {

            final String name = buddy_name.trim();

            // With no picture URI, a letter avatar is drawn from the name. Otherwise the image is
            // loaded by remid, and a failed load falls back to the letter avatar. Returning true
            // from onLoadFailed stops Glide from also handling the failure on the target.
            if (buddy_uri == null) {

                Setpicture.setAlphabet(name, profile_image);

            } else {

                String url = "https://images.media.example/" + remid + "_dp.jpg";

                Glide.with(getApplicationContext()).asBitmap().load
                        (url).
                        listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                                Setpicture.setAlphabet(name, profile_image);

                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(profile_image);

            }

        }


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Favourites are stored as ids joined by "-", for example "12-345-6789". Membership is
        // tested by splitting on "-" and comparing whole ids, so "34" does not match "345".
        String favourite = prefs.getString("favourite", "");

        if (Arrays.asList(favourite.split("-")).contains(remote.trim())) {

            favselected = true;

            maftextview.setText("     Unfriend");

            favourite_image.setVisibility(View.VISIBLE);
        }

        hrs1 = findViewById(R.id.hrs1);
        min1 = findViewById(R.id.min1);
        sec1 = findViewById(R.id.sec1);
        earned = findViewById(R.id.earned);

        charges = findViewById(R.id.charges);

        ratingBar = findViewById(R.id.rating);
        block = findViewById(R.id.block);
        sendrating = findViewById(R.id.sendrating);

        maf = findViewById(R.id.markasfavourite);

        // Toggles this party in the favourites string. Adding writes the first id without a
        // leading dash. Removing rebuilds the string from the remaining ids in order, so removing
        // "345" from "12-345-6789" leaves "12-6789".
        maf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                String favourite = prefs.getString("favourite", "");

                SharedPreferences.Editor editor = prefs.edit();

                if (remote == null)
                    return;

                String s = remote.trim();

                if (!favselected) {

                    favourite_image.setVisibility(View.VISIBLE);

                    maftextview.setText("     Unfriend");

                    if (Arrays.asList(favourite.split("-")).contains(s))
                        return;

                    if (favourite.equals("")) {

                        favourite = favourite + s;

                    } else {

                        favourite = favourite + "-" + s;

                    }
                    editor.putString("favourite", favourite);

                    editor.apply();

                    favselected = true;

                } else {

                    favourite_image.setVisibility(View.GONE);

                    maftextview.setText("Mark as friend");

                    favselected = false;

                    if (favourite.equals(""))
                        return;

                    String[] arr = favourite.split("-");

                    String new_favourite = "";

                    for (String temp : arr) {
                        if (!temp.equals(s)) {
                            if (new_favourite.equals(""))
                                new_favourite += temp;
                            else
                                new_favourite += "-" + temp;
                        }
                    }

                    editor.putString("favourite", new_favourite);

                    editor.apply();

                }

            }
        });


        // This final local copy is what the profile click listener captures. this.p is loaded
        // separately by the same lookup for the call-back menu.
        final Person p = DatabaseHandler.getInstance(getApplicationContext()).getPerson(Integer.valueOf(buddy_id));

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Buddy_Profiles.class);
                intent.putExtra("U_ID", "" + p.get_id());
                intent.putExtra("flag", "1");
                intent.putExtra("buddy_name", p.get_name());
                intent.putExtra("buddy_uri", p.get_pic());
                intent.putExtra("video", p.get_video());
                intent.putExtra("vip", p.get_vip());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        });

        this.p = DatabaseHandler.getInstance(getApplicationContext()).getPerson(Integer.valueOf(buddy_id));


        cb = findViewById(R.id.callback);

        // A null reply, or one with fewer than three comma-separated fields, makes the split or
        // indexing throw, which sends the user to Kollmee and finishes.
        String values = getvalues(user_id);

        String blocked = "";

        try {

            String[] separated = values.split(",");

            wallet = separated[0];

            blocked = separated[1];

            String channel_name = separated[2];

        } catch (Exception e) {
            startActivity(new Intent(getApplicationContext(), Kollmee.class));
            finish();

        }

        // A blocked account closes this screen and shows Warning, unless the remote party is one
        // of the two exempt ids.
        if (blocked.equals("1")) {

            if (!remid.equals("17095") && !remid.equals("132752")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), Warning.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                return;
            }

        }

        // The click handler runs computeCallSeconds first, so the balance checks in the call
        // methods use the current wallet. A video flag of "1" offers audio, message and video. "0"
        // offers audio and message. Any other value shows no menu.
        cb.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                computeCallSeconds();
                if (Rating.this.p.get_video().equals("1")) {
                    menuBuilder = new MenuBuilder(Rating.this);
                    MenuInflater inflater = new MenuInflater(Rating.this);
                    inflater.inflate(R.menu.popupcall, menuBuilder);
                    MenuPopupHelper optionsMenu = new MenuPopupHelper(Rating.this, menuBuilder, v);

                    optionsMenu.setForceShowIcon(true);
                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                            int itemId = item.getItemId();
                            if (itemId == R.id.audio) {
                                makeAudioCall();
                                return true;
                            } else if (itemId == R.id.message) {
                                chat();
                                return true;
                            } else if (itemId == R.id.video) {
                                makeVideoCall();
                                return true;
                            }
                            return false;

                        }

                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {
                        }
                    });
                    optionsMenu.show();
                } else if (Rating.this.p.get_video().equals("0")) {
                    menuBuilder = new MenuBuilder(Rating.this);
                    MenuInflater inflater = new MenuInflater(Rating.this);
                    inflater.inflate(R.menu.popupcall1, menuBuilder);
                    MenuPopupHelper optionsMenu = new MenuPopupHelper(Rating.this, menuBuilder, v);

                    optionsMenu.setForceShowIcon(true);
                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                            int itemId = item.getItemId();
                            if (itemId == R.id.audio) {
                                makeAudioCall();
                                return true;
                            } else if (itemId == R.id.message) {
                                chat();
                                return true;
                            }
                            return false;

                        }

                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {
                        }
                    });
                    optionsMenu.show();
                }

            }
        });

        // Each duration part falls back to 0 when its extra is missing or not a number.
        int hrs = 0, mins = 0, secs = 0;

        try {
            hrs = Integer.parseInt(hours);
        } catch (Exception ignored) {
        }

        try {
            mins = Integer.parseInt(minutes);
        } catch (Exception ignored) {
        }

        try {
            secs = Integer.parseInt(seconds);
        } catch (Exception ignored) {
        }


        // Zero hours or minutes are hidden. Seconds are always shown, even when they are 0.
        if (hrs == 0) {

            hrs1.setVisibility(View.GONE);

            hourstextview.setVisibility(View.GONE);

        } else {

            hrs1.setText("" + hrs);

            hrs1.setVisibility(View.VISIBLE);

            hourstextview.setVisibility(View.VISIBLE);

        }

        if (mins == 0) {

            min1.setVisibility(View.GONE);

            minutestextview.setVisibility(View.GONE);

        } else {

            min1.setText("" + mins);

            min1.setVisibility(View.VISIBLE);

            minutestextview.setVisibility(View.VISIBLE);

        }


        sec1.setText(secs + "");

        sec1.setVisibility(View.VISIBLE);

        secondstextview.setVisibility(View.VISIBLE);

        tm = (secs / 60.00) + (hrs * 60.00) + mins;

        // For the caller, the charge is tm times the rate. Video costs 22 when buddy_callcharges
        // is "5", otherwise 15, and audio costs 5. For example, 3.75 minutes of audio costs 18.75.
        // "#.##" keeps at most two decimals and drops trailing zeros, so 3.75 * 22 = 82.5 shows as
        // "82.5".
        if (uac.equals("1")) {

            earnedll.setVisibility(View.GONE);

            chargesll.setVisibility(View.VISIBLE);

            double newcharges;

            if (MyAccount.isVideo) {

                if (buddy_callcharges.equals("5")) {

                    newcharges = 22 * tm;

                } else {

                    newcharges = 15 * tm;

                }

            } else {

                newcharges = 5 * tm;

            }

            DecimalFormat f = new DecimalFormat("#.##");

            String ch = f.format(newcharges);

            // Calls with either exempt id on either side always show a charge of "0".
            if (remote.equals("17095") || user_id.equals("17095") || remote.equals("132752") || user_id.equals("132752")) {
                ch = "0";
            }

            charges.setText(ch + "");

        } else {

            // When uac is not "1", only female users have the earnings row shown.
            if (gender.equals("Female")) {

                earnedll.setVisibility(View.VISIBLE);

                chargesll.setVisibility(View.GONE);
            }

        }

        // For the receiver, earnings come from the intent's video extra rather than
        // MyAccount.isVideo. Video pays 10 per minute when buddy_callcharges is "5", otherwise 5.
        // Audio pays 2. For example, 3.75 minutes of audio earns 7.5.
        if (uac.equals("0")) {

            double newcharges = 0;

            if (video.equals("1")) {

                if (!buddy_callcharges.equals("5")) {

                    newcharges = 5 * tm;

                } else {

                    newcharges = 10 * tm;

                }

            } else {

                newcharges = 2 * tm;

            }

            chargesll.setVisibility(View.GONE);

            DecimalFormat f = new DecimalFormat("#.##");

            String earnings = f.format(newcharges);

            if (remote.equals("17095") || user_id.equals("17095") || remote.equals("132752") || user_id.equals("132752")) {
                earnings = "0";
            }

            earned.setText(earnings + "");

        }

        // History and billing are recorded only for a call with positive duration.
        if (tm > 0.00) {

            if (MyAccount.isVideo)
                vc = "1";
            else
                vc = "0";
            // Whole seconds for billing. For example, 0 h 3 min 45 s gives 225.
            int call_seconds = hrs * 3600 + mins * 60 + secs;

            String caller = null, receiver;

            // The caller and receiver order follows uac, so the billing record always names the
            // paying side first.
            if (uac.equals("1")) {
                caller = user_id;
                receiver = remote;
            } else {
                caller = remote;
                receiver = user_id;
            }

            Date date = new Date();

            // Day, full month name and 12-hour time with AM/PM, in the device's default locale.
            String strDateFormat = "dd MMMM hh:mm a";
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);

            String formattedDate = sdf.format(date);
            // Earnings and charges are read back from the views filled in above, so they match
            // what the user saw.
            double earnings = Double.parseDouble("" + earned.getText());
            String receiverCharges = "" + charges.getText();

            if (remote.equals("17095") || user_id.equals("17095") || remote.equals("132752") || user_id.equals("132752")) {
                earnings = 0;
                receiverCharges = "0";
            }

            if (remote != null) {
                // Saves a history row. A failed insert is ignored and does not stop billing.
                History history_ = new History(buddy_name, buddy_uri, uac, hours, minutes, seconds, remote, "" + earnings, receiverCharges, formattedDate, callid);
                DatabaseHandler db_ = DatabaseHandler.getInstance(getApplicationContext());
                try {
                    db_.addHistory(history_);
                } catch (Exception ignored) {
                }
            }

            // The billing record is "caller*receiver*callid*seconds*vc*rate", for example
            // "A*B*C*225*0*5". It goes both to a UDPBilling thread and to BillingService. Video
            // calls shorter than 10 seconds are not billed.
            if (!remote.equals("17095") && !user_id.equals("17095") && !remote.equals("132752") && !user_id.equals("132752")) {

                String udp_billing_first = caller + "*" + receiver + "*" + callid + "*" + call_seconds + "*" + vc + "*" + buddy_callcharges;

                if (vc.equals("1") && call_seconds < 10) {
                    return;
                }
                Thread udp = new Thread(new UDPBilling(udp_billing_first));
                udp.start();

                Intent billing_first = new Intent(getApplicationContext(), BillingService.class);
                billing_first.putExtra("billing", udp_billing_first);
                startService(billing_first);

            }

        }

    }

    /**
     * These lifecycle overrides add nothing beyond the superclass behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the rating and the block flag, then returns to Kollmee. The bar's value is truncated
     * to a whole number of stars. For a female caller with vip "1", the bar is ignored and stars
     * come from tm: up to 0 gives 0, under 8 gives 1, under 15 gives 2, under 21 gives 3, under 30
     * gives 4, and 30 or more gives 5. For example, 12.5 minutes gives 2.
     */
    public void sendrating(View view) {

        int rate = 0;

        try {

            rate = (int) ratingBar.getRating();

            if (gender.equals("Female") && uac.equals("1") && vip.equals("1")) {
                if (tm <= 0.00) {
                    rate = 0;
                } else if (tm > 0.00 && tm < 8.00) {
                    rate = 1;
                } else if (tm >= 8.00 && tm < 15.00) {
                    rate = 2;
                } else if (tm >= 15.00 && tm < 21.00) {
                    rate = 3;
                } else if (tm >= 21.00 && tm < 30.00) {
                    rate = 4;
                } else if (tm >= 30.00) {
                    rate = 5;
                }
            }
        } catch (Exception ignore) {

        }

        int block = 0;

        // The button label is the only block state. "Blocked" sends block=1 and records the remote
        // id in MyAccount.blockeduser.
        if (this.block.getText().toString().equals("Blocked"))
            block = 1;

        if (block == 1) {
            try {
                if (remote != null) {
                    MyAccount.blockeduser = remote;
                }
            } catch (Exception ignored) {
            }
        }

        if (remote != null) {
            JsonObjectRequest json = getJsonObjectRequestRating(remote, rate, block);
            MySingleton.getInstance(getApplicationContext()).addToRequestQueue(json);
        }

        startActivity(new Intent(getApplicationContext(), Kollmee.class));

        finish();

    }

    /**
     * Non-cancelable dialog shown when the balance is too low for the requested call. vcallmsg
     * inserts " Video" for video calls and nothing for audio. "Recharge Now" opens Pay_options,
     * and "Cancel" only closes the dialog.
     */
    public void show_popop() {

        builder = new AlertDialog.Builder(this);

        builder.setMessage("You have insufficient balance for" + vcallmsg + " call. \nPlease recharge...").setCancelable(false)

                .setPositiveButton("Recharge Now", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent(getApplicationContext(), Pay_options.class);
                        startActivity(intent);
                    }
                })


                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        //Setting the title manually
        alert.setTitle("Talkbox");
        alert.show();
    }

}
