/*
 * Shows another user's profile and lets this user start a voice or video call, chat, send gifts,
 * or report or block that user. onCreate reads the "U_ID" extra and looks up that person in
 * DatabaseHandler. It fetches this user's balance reply through getvalues and turns the wallet
 * into call-time budgets with computeCallSeconds. myprofile then fills the views from a Volley
 * POST, and its success sets setpage, which chatting waits for. makeCall and makeVideoCall check
 * busy state, DND and balance, start MyService, and 3 seconds later dial a pjsua2 call through the
 * static MyService.acc before showCallActivity opens CallActivity. The back key, the toolbar,
 * blocking and several failure paths return to Kollmee and finish this screen.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;

import androidx.preference.PreferenceManager;

public class Buddy_Profiles extends AppCompatActivity {

    /**
     * Guard for sendidtoserver. It is 0 until the first send and 1 afterwards, so later taps do
     * nothing for the life of this activity.
     */
    int repeat=0;
    /**
     * Counts taps on lldetails. The hidden id appears on the 4th tap and then on every 3rd tap
     * after that, because the counter is reset to 0 and incremented on the same tap.
     */
    int guptcounter=0;
    /**
     * Set to 1 once myprofile's reply is being parsed. It goes back to 0 when that parse or
     * request fails, and chatting opens the chat only while it is 1.
     */
    int setpage=0;
    int count=0;
    /**
     * Set in onCreate from the same "U_ID" extra as buddy_id. Video calls dial it, and
     * showCallActivity passes it as "remoteid".
     */
    String remid;
    /**
     * Text spliced into the low-balance popup: empty for voice and " Video" for video, so the
     * message reads "...for Video call".
     */
    private String vcallmsg;
    /**
     * Call budgets in seconds, as decimal strings, filled by computeCallSeconds. updt is forwarded
     * to CallActivity; makeCall sets it to "true" and makeVideoCall sets it from the ABI check.
     */
    public String total_v_seconds,updt;
    public String totalseconds;
    /**
     * The wallet parsed from the first field of the balance reply. It stays 0 until
     * computeCallSeconds runs, and at 0 both balance checks fail and show the recharge popup.
     */
    public float walletInFloat;
    /**
     * Voice time always divides the wallet by 5, so a wallet of 50 gives 50/5*60 = 600 seconds.
     * Video divides by 22 when the buddy's rate is "5" (50/22*60 = 136.36, truncated to 136) and
     * by 15 otherwise (200). An unparseable wallet, or a null p, lands in the catch, which opens
     * Kollmee and closes this screen.
     */
    public void computeCallSeconds() {
        try {
            walletInFloat = Float.parseFloat(wallet);

            int videoDivisor;
            if(p.get_callrate().equals("5"))
                videoDivisor = 22;
            else
                videoDivisor = 15;

            // The int cast truncates toward zero, so any fraction of a second is dropped.
            int result = (int) (walletInFloat / 5.0 * 60.0);
            totalseconds = "" + result;

            result = (int) (walletInFloat / videoDivisor * 60.0);
            total_v_seconds = "" + result;

        } catch (Exception e) {
            startActivity(new Intent(this, Kollmee.class));
            finish();
        }
    }
    /**
     * Static, so it is shared by every instance. It is set true when a call starts being placed
     * and back to false once the delayed task has opened CallActivity.
     */
    public static boolean startmakecall=false;

    /**
     * Returns true only when an active network exists and reports itself connected. onCreate
     * stores the result in available_net.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Rebuilds the shared builder field each time it is called. Because the dialog is not
     * cancelable, only its buttons close it: "Recharge Now" opens Pay_options, and "Cancel" just
     * dismisses it.
     */
    public void show_popop(){
        builder=new AlertDialog.Builder(Buddy_Profiles.this);
        builder.setMessage("You have insufficient balance for" + vcallmsg + " call. \nPlease recharge.")
                .setCancelable(false)
                .setPositiveButton("Recharge Now", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id)
                    {
                        Intent myIntent = new Intent(getApplicationContext(), Pay_options.class);
                        startActivity(myIntent);
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                    }
                })

        ;
        AlertDialog alert = builder.create();
        alert.setTitle("CALLAPP");
        alert.show();
    }
    /**
     * Opens the in-call screen with the buddy's details and the time budget from computeCallSeconds.
     * CLEAR_TOP drops any activities above an existing CallActivity in the task.
     */
    private void showCallActivity() {
        Intent myIntent = new Intent(getApplicationContext(), CallActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Missing values are replaced by defaults, so CallActivity always receives buddy_uri,
        // buddy_name and buddy_charges. vip and buddy_star are sent only when they are set.
        if (vip != null)
            myIntent.putExtra("vip",vip);

        if (buddy_uri != null)
            myIntent.putExtra("buddy_uri",buddy_uri);
        else
            myIntent.putExtra("buddy_uri","main.appserver.example/media/profileImages/userprofile.png");

        if (buddy_star != null)
            myIntent.putExtra("buddy_star",buddy_star);

        if (buddy_name != null)
            myIntent.putExtra("buddy_name",buddy_name);
        else
            myIntent.putExtra("buddy_name","Anonymous");

        if (call_charges != null)
            myIntent.putExtra("buddy_charges",call_charges);
        else
            myIntent.putExtra("buddy_charges","5");

        if (buddy_id != null) {
            myIntent.putExtra("remoteid", buddy_id);
            myIntent.putExtra("remoteid", remid);
        }
        // For the two listed ids the budget is a fixed 600 seconds and total_v_seconds is not
        // sent. Every other id gets both values that computeCallSeconds derived from the wallet.
        if ((buddy_id.equals("17095")) || (buddy_id.equals("132752")) )
            myIntent.putExtra("totalseconds", "600");

        else {
            myIntent.putExtra("total_v_seconds", total_v_seconds);
            myIntent.putExtra("totalseconds", totalseconds);
        }
        myIntent.putExtra("incomingcall","0");
        myIntent.putExtra("updt",updt);
        // CallActivity receives the buddy's rate from the field p, the same value
        // computeCallSeconds used to choose the video divisor.
        myIntent.putExtra("callrate",p.get_callrate());

        startActivity(myIntent);
    }
    public String wallet;

    /**
     * Runs UDPCallLanding synchronously on the calling thread, which is the UI thread when called
     * from onCreate. Any exception is swallowed, including the one a null reply causes at
     * length(), and the method then returns whatever response holds, null if call() threw. A reply
     * longer than 20 characters starts Kollmee with a "Slow network" toast but is still returned
     * to the caller.
     */
    public String getvalues(String userId){
        String response = null;
        try {
            response = new UDPCallLanding(userId).call();

            if (response.length() > 20) {
                startActivity(new Intent(getApplicationContext(), Kollmee.class));

                Toast.makeText(getApplicationContext(), "Slow network", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){

        }
        return response;
    }

    /**
     * Set once in onCreate from isNetworkAvailable.
     */
    Boolean available_net;

    /**
     * Voice-call flow. It refuses while CallActivity.isapprunning is set. It then checks the
     * balance, whether the buddy has a database row, and the buddy's DND flag before placing the
     * call.
     */
    public void makeCall(View view) {
        vcallmsg="";
        updt="true";

        if (CallActivity.isapprunning == false) {

            DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
            // This local p shadows the field of the same name and is looked up again on every tap.
            // Integer.parseInt requires user_id to be numeric.
            Person p = db.getPerson(Integer.parseInt(user_id));

            // The two listed ids skip the balance check, and everyone else needs more than 2 in
            // the wallet, which computeCallSeconds read in onCreate.
            if(((Objects.equals(buddy_id, "17095")) || (Objects.equals(buddy_id, "132752")) )|| !(walletInFloat <= 2)) {

                // A missing row shows the not-available toast and a get_dnd() of "0" shows the
                // busy toast. Any other value lets the call proceed.
                if (p == null) {
                    Toast.makeText(getApplicationContext(), "USER IS NOT AVALIBLE TO TAKE CALLS", Toast.LENGTH_SHORT).show();
                }
                else if (p.get_dnd().equals("0"))
                    Toast.makeText(getApplicationContext(), p.get_name() + " IS BUSY RIGHT NOW", Toast.LENGTH_SHORT).show();
                else {
                    startmakecall=true;

                    // The SIP account is registered only when MyService has none yet. The delayed
                    // task below reads MyService.acc after 3 seconds.
                    if(MyService.acc==null)
                        MyService.register();

                    if (buddy_id == null)
                        return;
                    // Clears any earlier call reference. It is set again only after the new call
                    // has been dialled successfully.
                    if (MyService.currentcall!= null)
                        MyService.currentcall=null;

                    // ClientSend runs on its own thread with the buddy id, so this network work
                    // does not hold the UI thread.
                    new Thread(new ClientSend(buddy_id)).start();


                    Intent cintent = new Intent(getApplicationContext(), MyService.class);
                    cintent.setAction("outgoing");

                    // On API 26 and up the service is started with startForegroundService, and on
                    // older versions with plain startService. Both are sent the "outgoing" action.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        startForegroundService(cintent);
                    } else
                        startService(cintent);

                    // MyService.acc is read 3 seconds later, without holding the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // Passing -1 as the call id is how pjsua2 creates a new call.
                        // CallOpParam(true) starts from default settings, which are then narrowed
                        // to one audio stream and no video. The static isVideo flag is cleared for
                        // the voice path.
                        MyCall call = new MyCall(MyService.acc, -1);
                        CallOpParam prm = new CallOpParam(true);
                        CallSetting opt = prm.getOpt();

                        MyAccount.isVideo = false;
                        opt.setVideoCount(0);
                        opt.setAudioCount(1);

                        try {
                            // The SIP URI is built from buddy_id plus a fixed server host and
                            // port. If makeCall throws, the native call object is deleted and the
                            // call screen is not opened.
                            call.makeCall("sip:" + buddy_id + "@203.0.113.10:5065", prm);
                        } catch (Exception e) {
                            call.delete();
                            return;
                        }

                        // The call is stored in MyService.currentcall before CallActivity opens,
                        // and startmakecall is cleared afterwards.
                        MyService.currentcall = call;
                        showCallActivity();
                        startmakecall=false;
                    }, 3000);
                }

            }
            else
                show_popop();

        } else {
            Toast.makeText(getApplicationContext(), "YOU ARE ALREADY BUSY ON ANOTHER CALL", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Follows makeCall, but it dials remid, asks for one video stream and sets updt from an ABI
     * check. A missing row is reported before any balance check, and DND is checked only after the
     * balance check passes.
     */
    public void makeVideoCall(View view) {

        vcallmsg=" Video";
        if (CallActivity.isapprunning == false) {

            DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
            Person p = db.getPerson(Integer.parseInt(user_id));

            // When the row exists, updt becomes "true" only if neither the buddy's
            // get_armversion() nor Kollmee.armversion is "armeabi-v7a". For example, "arm64-v8a"
            // on both sides gives "true", while "armeabi-v7a" on either side gives "false".
            if (p == null)
                Toast.makeText(getApplicationContext(), "USER IS NOT AVALIBLE TO TAKE CALLS", Toast.LENGTH_SHORT).show();
            else {  if(!(p.get_armversion().equals("armeabi-v7a")) && (!Kollmee.armversion.equals("armeabi-v7a")))
                updt="true";
            else
                updt="false";

                // This is the same gate as for voice calls, with the ids "17095" and "132752" exempt
                // and a threshold of 17 instead of 2.
                if( (Objects.equals(buddy_id, "17095")) || (Objects.equals(buddy_id, "132752")) || !(walletInFloat <= 17) ) {
                    // A DND value of "0" shows the busy toast and stops here.
                    if (p.get_dnd().equals("0"))
                        Toast.makeText(getApplicationContext(), p.get_name() + " IS BUSY RIGHT NOW", Toast.LENGTH_SHORT).show();
                    else {

                        startmakecall=true;

                        if(MyService.acc==null)
                        MyService.register();

                        // A null remid returns here, before the ClientSend thread starts and
                        // before the service is started.
                        if (remid == null)
                            return;

                        if (MyService.currentcall!= null)
                            MyService.currentcall=null;

                        // The video path hands remid rather than buddy_id to ClientSend, but both
                        // hold the same "U_ID" value.
                        new Thread(new ClientSend(remid)).start();

                        Intent cintent = new Intent(getApplicationContext(), MyService.class);
                        cintent.setAction("outgoing");

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            startForegroundService(cintent);
                        } else
                            startService(cintent);

                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            MyCall call = new MyCall(MyService.acc, -1);
                            CallOpParam prm = new CallOpParam(true);
                            CallSetting opt = prm.getOpt();
                            // Sets the static isVideo flag and asks for one audio and one video
                            // stream before dialling.
                            MyAccount.isVideo = true;
                            opt.setVideoCount(1);
                            opt.setAudioCount(1);
                            try {
                                // Dials the same host and port as voice calls, with remid as the
                                // user part of the SIP URI. On failure the call is deleted and no
                                // call screen opens.
                                call.makeCall("sip:" + remid + "@203.0.113.10:5065", prm);
                            } catch (Exception e) {
                                call.delete();
                                return;
                            }

                            // Stored in MyService.currentcall before CallActivity is shown, and
                            // startmakecall is then cleared.
                            MyService.currentcall = call;
                            showCallActivity();
                            startmakecall=false;
                        }, 3000);
                    }

                }
                else
                        show_popop();

            }

        } else {
            Toast.makeText(getApplicationContext(), "YOU ARE ALREADY BUSY ON ANOTHER CALL", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Taken from the "U_ID" extra. It must parse as an int, because onCreate, the call methods and
     * dpimage all convert it.
     */
    String user_id;
    SharedPreferences sharedpreferences;

    AlertDialog.Builder builder;
    AlertDialog dialog;

    TextView city_tv;
    Toolbar toolbar;
    CircleImageView pro_img;
    TextView user_name;
     ImageView call_karo;
    /**
     * This user's "TOKEN_1" preference, read in onCreate and sent by myprofile.
     */
    String mytoken;
    TextView gender_tv;
     MaterialRatingBar rate;
     ProgressBar progressBar,pbid;
    TextView status_txt;
    TextView DND;


    public String id;
    /**
     * A vip value of "1" shows the verified badge. vip is also forwarded to CallActivity and
     * MyChat.
     */
    String vip="0",vcall="0";

    public LinearLayout lldetails;
    /**
     * Hidden until the tap count on lldetails reveals it. Tapping it asks for confirmation before
     * calling sendidtoserver.
     */
    public AppCompatTextView guptid;

    String my_id;
    String status, religion,proname, rating;
    String country;
    String gender;
    String city,age;

    String s_pro_pic;
    ImageView buddyverified;

    /**
     * Values forwarded to CallActivity. onCreate fills them from the database row when one exists,
     * and showCallActivity substitutes defaults for any that are null.
     */
    public String buddy_name, buddy_star, buddy_uri;
    public String call_charges;
    /**
     * Equal to user_id. The two special ids "17095" and "132752" are compared against it.
     */
    public String buddy_id;

    public Context context;


    DatabaseReference myfirebase;
    DatabaseReference timelineRef;

    java.util.List<All_Timeline_Upload> atu_list;
    java.util.List<String> like_number_list;
    java.util.List<String> my_likekey_list;

    java.util.List<String> tmline_key_list;
    java.util.List<String> my_timeline_key_list;

    java.util.List<String> buddy_id_list;
    java.util.List<String> buddy_uri_list;
    FirebaseDatabase database;
    StorageReference StorageRef;

    java.util.List<String> timeLine_list;
    /**
     * The row for user_id, looked up in onCreate. It is null when the id has no row, and
     * computeCallSeconds, the video-button setup and the preference listener each cope with that
     * in their own way.
     */
    private Person p = null;

    ImageView chat_karo,report;

    /**
     * Does not call super. Back always opens Kollmee and finishes this screen.
     */
    @Override
    public void onBackPressed() {

            startActivity(new Intent(getApplicationContext(), Kollmee.class));
            finish();

    }
    TextView date_tl,time_tl;

    /**
     * Called from the block menu item. It stores buddy_id in MyAccount.blockeduser, posts a
     * request with 0 stars and block 1, and returns to Kollmee without waiting for the reply.
     */
    public void sendrating(){
        int stars=0;
        try{
            if(buddy_id!=null)
            MyAccount.blockeduser = buddy_id;
        } catch(Exception e){}

        if(buddy_id!=null) {
            JsonObjectRequest jObjReq = getJsonObjectRequestRating(buddy_id, stars, 1);
            MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jObjReq);
        }

        startActivity(new Intent(getApplicationContext(), Kollmee.class));
        finish();
    }


    /**
     * Runs in this order: the theme is set before super.onCreate so the layout inflates with it;
     * then intent extras, the database row, dialogs and views; then the blocking balance query,
     * the warning check, call budgets, and the picture and profile loads. Volley delivers
     * myprofile's reply on the main thread, so it cannot run before onCreate returns and the views
     * are bound.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buddy__profiles);

        timeLine_list=new ArrayList<>();
        atu_list=new ArrayList<>();
        tmline_key_list=new ArrayList<>();
        like_number_list=new ArrayList<>();
        my_likekey_list=new ArrayList<>();
        buddy_id_list=new ArrayList<>();
        buddy_uri_list=new ArrayList<>();
        my_timeline_key_list=new ArrayList<>();

        // Created before the id checks so it exists early. Its message and buttons are set further
        // down, and guptid's click listener builds a new dialog from it on each tap.
        buildergupt=new AlertDialog.Builder(this);

        Intent intent = getIntent();
        user_id=intent.getStringExtra("U_ID");
        // remid and buddy_id both take this value, so later checks against either field compare
        // the same string.
        remid=user_id;
        buddy_id=user_id;

        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mytoken = sharedpreferences.getString("TOKEN_1", "");

        String flag = intent.getStringExtra("flag");

        // The id "17095" and a flag of "vid" both take buddy_name and vip from the intent and
        // request the profile early. The "flag" extra must be present, since equals is called on
        // it.
        if(user_id.equals("17095")) {
            user_id = intent.getStringExtra("U_ID");
            proname = intent.getStringExtra("buddy_name");
            buddy_name = proname;
            vip=intent.getStringExtra("vip");

            myprofile();
        }

        if(flag.equals("vid")) {
            user_id = intent.getStringExtra("U_ID");
            proname = intent.getStringExtra("buddy_name");
            buddy_name = proname;
            vip=intent.getStringExtra("vip");

            myprofile();
        }

        // vip is read again on every path. A missing extra gives null, which is turned into "0"
        // further down.
        try{
                vip = intent.getStringExtra("vip");
           } catch (Exception e){
                vip="0";
        }


        DatabaseHandler db=DatabaseHandler.getInstance(getApplicationContext());
        p = db.getPerson(Integer.parseInt(user_id));


        buildergupt.setMessage(
                "Do you want to send this ID to server ?")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                sendidtoserver();
                                dialog.cancel();
                                Toast.makeText(
                                        getApplicationContext(),
                                        "ID sent to server",
                                        Toast.LENGTH_SHORT).show();

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                Toast.makeText(
                                        getApplicationContext(),
                                        "you choose no action for alertbox",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

        toolbar = findViewById(R.id.toolbar);
        progressBar=findViewById(R.id.progressBarbuddyprofile);
        pbid=findViewById(R.id.progressBarsendid);
        buddyverified=findViewById(R.id.buddyverified);

        progressBar.setVisibility(View.VISIBLE);
        guptid=findViewById(R.id.budddyguptid);
        lldetails = findViewById(R.id.profiledetails);

        vbtn=findViewById(R.id.videocallkaro);
        call_karo = findViewById(R.id.callkaro);

        // Trace of the tap counter: taps 1 to 3 raise it to 3, tap 4 shows the id and leaves the
        // counter at 1, and tap 7 shows it again.
        lldetails.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             if(guptcounter==3) {
                                                 guptcounter=0;
                                                 guptid.setText(user_id);
                                                 guptid.setVisibility(View.VISIBLE);
                                             }
                                             guptcounter++;
                                         }
                                     });
        // Each tap creates a fresh dialog from buildergupt. "Yes" calls sendidtoserver, which
        // sends at most once per screen, and shows its toast at once rather than waiting for the
        // reply.
        guptid.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             alertgupt=buildergupt.create();
                                             // Setting Dialog Title
                                             alertgupt.setTitle("SEND ID");
                                             // Showing Alert Message
                                             alertgupt.show();
                                         }
          });

        // This user's "USER_ID" preference, which getvalues sends for the balance query.
        my_id = sharedpreferences.getString("USER_ID", "");
        String favourite = sharedpreferences.getString("favourite", "");

        gender=sharedpreferences.getString("MY_GENDER", "");
        java.util.List<String> myfavlist = Arrays.asList(favourite.split("-"));

        // The video button is shown only when the row's get_video() is "1". If there is no row,
        // the button keeps the visibility set in the layout.
        if(p!=null) {
            if(!p.get_video().equals("1"))
                vbtn.setVisibility(View.GONE);
            else
                vbtn.setVisibility(View.VISIBLE);
        }
        else{
            p = db.getPerson(Integer.parseInt(user_id));
            if(p!=null) {
                if (!p.get_video().equals("1"))
                    vbtn.setVisibility(View.GONE);
                else
                    vbtn.setVisibility(View.VISIBLE);
            }
        }

        available_net = isNetworkAvailable();

        if(vip == null)
            vip="0";

        // The verified badge appears only for "1". Any other value leaves the layout default.
        if(vip.equals("1"))
            buddyverified.setVisibility( View.VISIBLE);

        database=FirebaseDatabase.getInstance();
        StorageRef = FirebaseStorage.getInstance().getReference();

        // Points at the child named user_id followed by "-timeline".
        if(database!=null){
            myfirebase=database.getReference();
            timelineRef = myfirebase.child(user_id+"-timeline");
        }

        // If p is null, the exception is swallowed and these fields keep their earlier values,
        // possibly null. showCallActivity then fills in defaults.
        try {
            buddy_uri = p.get_pic();
            buddy_name = p.get_name();
            call_charges = p.get_callrate();
        }
        catch(Exception e){
        }

        setSupportActionBar(toolbar);

        // Opens Kollmee with NEW_TASK and finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent myIntent = new Intent(getApplicationContext(), Kollmee.class);
               myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(myIntent);
               finish();
            }

        });

        chat_karo = findViewById(R.id.chatkaro);
        report=findViewById(R.id.report);

        status_txt = findViewById(R.id.person_status);
        pro_img = findViewById(R.id.profile_img);
        user_name = findViewById(R.id.person_name);
        gender_tv = findViewById(R.id.person_gender);
        rate = findViewById(R.id.rate_star);
        city_tv = findViewById(R.id.person_city);

        date_tl = findViewById(R.id.tl_date);
        time_tl = findViewById(R.id.tltime);

        DND = findViewById(R.id.DND);

        builder = new AlertDialog.Builder(Buddy_Profiles.this);

        // MenuBuilder and MenuPopupHelper are AppCompat-internal classes, which is why
        // RestrictedApi is suppressed. They are used so that setForceShowIcon can show icons in
        // the popup.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(View view) {
                MenuBuilder popupMenu = new MenuBuilder(Buddy_Profiles.this);
                new MenuInflater(Buddy_Profiles.this).inflate(R.menu.reportbuddy, popupMenu);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(Buddy_Profiles.this, popupMenu, view);
                optionsMenu.setForceShowIcon(true);

                popupMenu.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        int id = item.getItemId();
                        // Report opens Report_abuse for user_id and closes this screen, while
                        // block goes through sendrating. Returning true marks the item as handled,
                        // and any other id returns false.
                        if (id == R.id.preport) {
                            Intent intent1 = new Intent(getApplicationContext(), Report_abuse.class);
                            intent1.putExtra("U_ID", user_id);
                            startActivity(intent1);
                            finish();
                            //report implimentation here
                            return true;
                            } else if (id == R.id.pblock) {
                           //block implimentation here

                            sendrating();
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

            }) ;

        chat_karo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatting();
            }
        });

        // Opens the zoom dialog with whatever bitmap pro_img is currently showing.
        pro_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomdpdialog(pro_img);

            }
        });

        // Without a reply the balance is unknown, so the screen says so and closes, as computeCallSeconds
        // does for a wallet it can't read, rather than offering calls against a balance of 0.
        String values = getvalues(my_id);
        if (values == null) {
            Toast.makeText(getApplicationContext(), "Unable to fetch data!! please restart the app", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), Kollmee.class));
            finish();
            return;
        }

        // comma separated reply: wallet balance, warning flag, third field
        String[] parts = values.split(",");
        // The reply must hold at least three comma-separated fields, because parts[1] and parts[2]
        // are read unconditionally. For example, "42.5,0,x" gives a wallet of "42.5" and a warning
        // flag of "0".
        wallet = parts[0];
        String warningFlag = parts[1];
        String thirdField = parts[2];

        // A warning flag of "1" sends everyone except the two listed ids to Warning. NO_HISTORY
        // keeps Warning out of the back stack.
        if (warningFlag.equals("1") && !buddy_id.equals("17095") && !remid.equals("132752")) {
            finish();
            Intent warningIntent = new Intent(getApplicationContext(), Warning.class);
            warningIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(warningIntent);
            return;
        }

        // This call must come after wallet is assigned, because computeCallSeconds parses it.
        computeCallSeconds();
        dpimage();

        // refresh the call buttons whenever the shared settings change
        MyService.sharedpreferences.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                Arrays.asList(sharedpreferences.getString("favourite", "").split("-"));
                // Both buttons are made visible first, and vbtn is then hidden again only when the
                // stored row says video is not "1".
                call_karo.setVisibility(View.VISIBLE);
                vbtn.setVisibility(View.VISIBLE);
                // The field p is null when the user has no database row; video then stays shown.
                if (p == null || p.get_video().equals("1"))
                    vbtn.setVisibility(View.VISIBLE);
                else
                    vbtn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

    }

    /**
     * Builds the request but does not enqueue it; callers add it to MySingleton's queue. Every
     * value is sent as a string, so sendrating's call posts stars "0", the remote id, the token
     * and block "1". The server's "message" is shown as a toast, a reply without it is rethrown as
     * a RuntimeException, and network errors are ignored.
     */
    public JsonObjectRequest getJsonObjectRequestRating(String buddyid,int stars,int block) {
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("stars", "" + stars);
        params.put("remote", buddyid);
        params.put("token", token);
        params.put("block", "" + block);
        JSONObject jsonObject = new JSONObject(params);

        return new JsonObjectRequest(Request.Method.POST, "https://main.appserver.example/createacc/saverating/", jsonObject,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            String message = response.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            return;

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        return;

                    }
                }
        );

    }

    /**
     * Sets repeat before building the request, so a send that fails is not tried again from this
     * screen. The pbid spinner stays visible until the success or error callback. The body carries
     * the token and user_id as "referid".
     */
    public void sendidtoserver() {
        if(repeat==1)
            return ;
        repeat=1;

        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");
        pbid.setVisibility(View.VISIBLE);

            Map<String, String> params = new HashMap<String, String>();

            params.put("token", token);
            params.put("referid", user_id);

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://main.appserver.example/profile/referid/", jsonObject,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            Toast.makeText(
                                    getApplicationContext(),
                                    "SENT ID TO SERVER...SUCCESS",
                                    Toast.LENGTH_LONG).show();
                            pbid.setVisibility(View.GONE);

                            return;
                        }

                        catch (Exception e) {

                            pbid.setVisibility(View.GONE);
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbid.setVisibility(View.GONE);

                    }
                }
        );

            MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    AlertDialog alertgupt;
    AlertDialog.Builder buildergupt;
    ImageView vbtn;

    /**
     * Until myprofile's reply has set setpage to 1, or after that request fails, it shows a
     * "Please Wait!!!" dialog instead. Once loaded, it opens MyChat with the name, id, picture and
     * vip, uses NO_HISTORY, and finishes this screen. The catch shows the same wait dialog on any
     * exception.
     */
    public void chatting() {
       try {
            if(setpage==1) {
                if (user_id != null) {
                    Intent myIntent = new Intent(getApplicationContext(), MyChat.class);
                    myIntent.putExtra("Chat_Name", proname);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    myIntent.putExtra("U_ID", user_id);

                    // The fallback picture is the bundled userprofile drawable, passed as an
                    // android.resource URI.
                    if (s_pro_pic == null)
                        s_pro_pic = "android.resource://com.teltavik.rudra/" + R.drawable.userprofile;

                    myIntent.putExtra("USER_PIC", s_pro_pic);
                    myIntent.putExtra("vip", vip);
                    startActivity(myIntent);
                    finish();
                }
            } else {
                View view = getLayoutInflater().inflate(R.layout.dialog_warning, null);
                TextView heading = view.findViewById(R.id.heading);
                TextView warning = view.findViewById(R.id.warning);
                heading.setVisibility(View.GONE);
                warning.setText("Please Wait!!!");
                builder.setView(view);
                dialog=builder.create();
                dialog.show();
            }
        } catch(Exception e){
            View view = getLayoutInflater().inflate(R.layout.dialog_warning, null);
            TextView heading = view.findViewById(R.id.heading);
            TextView warning = view.findViewById(R.id.warning);
            heading.setVisibility(View.GONE);
            warning.setText("Please Wait!!!");
            builder.setView(view);
            dialog=builder.create();
            dialog.show();
        }
    }

    /**
     * Starts an asynchronous Glide load of the picture from a URL built from user_id. It then
     * colours the border from the database row and requests the profile through myprofile.
     */
    public void dpimage() {
        try {
            String dpUrl = "https://dp.media.example/" + user_id + "_dp.jpg";

            // fall back to a letter avatar when the picture can't be loaded
            Glide.with(getApplicationContext()).asBitmap().load(dpUrl).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    Setpicture.setAlphabet(buddy_name, pro_img);
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide place the bitmap into pro_img as usual.
                    return false;
                }
            }).into(pro_img);

            DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
            try {
                // border colour shows whether the buddy is online, busy or offline
                Person person = db.getPerson(Integer.valueOf(user_id));
                // Online "1" with DND "0" gives a white border, online with any other DND value
                // gives the online colour, and any other status gives the offline colour. A
                // missing row throws, and the border is left unchanged.
                if (person.get_onlineuser().equals("1")) {
                    if (person.get_dnd().equals("0"))
                        pro_img.setBorderColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    else
                        pro_img.setBorderColor(ContextCompat.getColor(getApplicationContext(), R.color.online));
                } else
                    pro_img.setBorderColor(ContextCompat.getColor(getApplicationContext(), R.color.offline));
            } catch (Exception e) {
            }
            myprofile();
        } catch (Exception e) {
            myprofile();
        }
        myprofile();
    }

    /**
     * Sets the zoomed image's height to the screen width minus 200 pixels, so a 1080 px screen
     * gives 880 px. The dialog is shown first and then filled with pro_img's current bitmap. If
     * the drawable is not a BitmapDrawable, or is still missing, a wait toast appears and the
     * dialog stays empty.
     */
    public void zoomdpdialog(ImageView profile_img) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.dailog_detail, null);

        ImageView zoompro = dialogView.findViewById(R.id.zoomdp);
        DisplayMetrics dm = new DisplayMetrics();

        try {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        } catch (Exception e) {
        }
        int width = dm.widthPixels;

        zoompro.getLayoutParams().height = width - 200;

        alertDialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        try{
            Bitmap bitmap = ((BitmapDrawable) profile_img.getDrawable()).getBitmap();
            zoompro.setImageBitmap(bitmap);
            zoompro.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        catch(Exception e){
            Toast.makeText(getApplicationContext(),"Wait while image is loading...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * POSTs the token and user_id, then fills the toolbar, name, status, religion, city and rating
     * from the reply. setpage becomes 1 before parsing and returns to 0 on a JSONException or a
     * network error, so a missing field leaves chatting on its wait dialog. Both outcomes hide the
     * spinner.
     */
    public void myprofile() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mytoken);
        params.put("buddy_id", user_id);

        JSONObject jsonObject = new JSONObject(params);

        // making json object request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://main.appserver.example/profile/buddy1/", jsonObject,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        try {

                            setpage=1;
                            count=1;

                            city = response.getString("city");
                            proname = response.getString("profilename");

                            rating = response.getString("rating");
                            gender=response.getString("gender");
                            status = response.getString("status");
                            age=response.getString("age");
                            religion=response.getString("religion");

                            toolbar.setTitle(proname);
                            status_txt.setText(status);

                            user_name.setText(proname);
                            // gender_tv shows the religion field, and an empty religion shows the
                            // fixed text "hindu" instead.
                            if(!religion.equals(""))
                                gender_tv.setText(religion);
                            else
                                gender_tv.setText("hindu");

                            city_tv.setText(city);

                            // The rating string must be numeric, because parseFloat converts it
                            // for the star bar.
                            rate.setRating(Float.parseFloat(rating));
                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                           progressBar.setVisibility(View.GONE);
                            setpage=0;

                        }

                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       progressBar.setVisibility(View.GONE);
                        setpage=0;

                    }
                }
        );

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq);
    }

    /**
     * Opens GiftActivity for this buddy with NO_HISTORY and finishes this screen. proname stays
     * null until myprofile's reply or the intent has set it.
     */
    public void showallgifts(View view) {
        Intent intent = new Intent(this, GiftActivity.class );
        intent.putExtra("buddyid", user_id);
        intent.putExtra("buddyname", proname);
        intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }


}
