/*
 * Places voice calls to a shuffled list of active contacts, one after another. A call that ends
 * before it is confirmed moves on to the next entry, and a confirmed call that ends opens a rating
 * screen. Call events arrive as messages on a main-looper handler that is also published through
 * the static rand_handler. handleMessage passes them to updateCallState, which updates the views
 * and either retries with the next index or finishes. After confirmation, a once-a-second task
 * feeds elapsed seconds to myRandHandler, which hangs up on timeout or silence, saves progress,
 * sends periodic records and splits the time into hours, minutes and seconds. The static index,
 * the call flags and MyService.currentcall are shared state, and onDestroy resets them.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;

import org.pjsip.PjCameraInfo2;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;
import org.pjsip.pjsua2.pjsip_status_code;

public class RandCallActivity extends AppCompatActivity implements Handler.Callback {
    /**
     * Main-looper handler whose messages reach this activity's handleMessage. It is also exposed
     * as rand_handler and used to delay each outgoing call by two seconds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Position in newlist of the contact now being tried. It is static, so every instance shares
     * it, and it goes back to 0 in onDestroy.
     */
    public static int index = 0;
    /**
     * True from onCreate, onRestart and onResume until onDestroy sets it false.
     */
    public static volatile boolean isapprunning = false;
    private TextView remotename;
    public ImageButton hangup;
    public ImageButton randmute, randmuteon,bluetooth;
    public ImageButton speaker,speakeron;
    /**
     * Set to 1 by a disconnect event. Once it is 1, the tick task stops rescheduling itself while
     * the call is not confirmed.
     */
    public int call_disconnected = 0;
    /**
     * Holds the CallInfo from the most recent CALL_STATE message, including a null one.
     */
    private static CallInfo lastCallInfo;
    private MediaPlayer myPlayer;
    /**
     * Refers to the same list object as Kollmee.KollmeeActiveList, so the shuffle in onCreate
     * reorders that shared list.
     */
    private ArrayList<KollmeeData> newlist;
    private KollmeeData k_item;
    private String buddy_id, buddy_name, buddy_uri, buddy_star, vip, user_id;
    private TextView tvState;
    /**
     * Latest invite state from call info, polled by the tick task each second.
     */
    private int callState;
    String crate;
    /**
     * callconfirmed decides what a disconnect does: go to rating if the call was confirmed,
     * otherwise try the next contact.
     */
    private boolean calldisconnected, callconfirmed;
    private Chronometer chronometer;
    /**
     * Allowed call length in seconds, parsed from Kollmee.totalseconds. The tick task enforces it
     * only when this side is the UAC.
     */
    private int totalseconds;
    private volatile boolean stopRequested = false;
    private SharedPreferences sharedpreferences, sharedPreferencesDND;
    private CircleImageView randimg;
    /**
     * Written on every tick by myRandHandler and passed to the rating screen as strings.
     */
    private String hours, minutes, seconds;
    private SensorManager mSensorManager;
    private Sensor mProximity;
    /**
     * Whether audio is routed over Bluetooth SCO. randbluetooth toggles it and randspeaker clears
     * it.
     */
    public boolean bt=false;
    private boolean spkron;
    public volatile boolean ismediaactive=false;
    private static DatabaseHandler db;
    /**
     * Exposes this activity's handler while the activity is alive; onDestroy sets it back to null.
     */
    public static Handler rand_handler;
    /**
     * Set true when makecall begins placing a call, false in onDestroy.
     */
    public static boolean randomeCall;
    private MediaPlayer mp;
    private String vibrator;
    public myRandHandler tickHandler;
    private String UID;
    /**
     * Set once call info reports this side as PJSIP_ROLE_UAC. It turns on the time limit and makes
     * gotorating send "1".
     */
    private boolean uac;
    /**
     * SIP call-id of the confirmed call, forwarded to the rating screen.
     */
    private String callid, user;
    @Override
    public void onBackPressed() {
        // Opens Kollmee without calling finish, so this activity and any call it tracks stay alive
        // behind it.
        Intent i=new Intent(getApplicationContext(),Kollmee.class);
        startActivity(i);
    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferencesDND = getApplicationContext().getSharedPreferences("DND", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("USER_ID", "");
        // The shared active list is shuffled in place, so each opening tries contacts in a fresh
        // order starting at index.
        newlist= Kollmee.KollmeeActiveList;

        Collections.shuffle(newlist);
        setContentView(R.layout.activity_rand_call);
        remotename = findViewById(R.id.randname);
        tvState =  findViewById(R.id.randstate);
        hangup =  findViewById(R.id.rand_hangup);
        bluetooth=findViewById(R.id.bluetooth);
        speaker =  findViewById(R.id.speaker);
        speakeron=findViewById(R.id.speakeron);
        randmute = findViewById(R.id.randmute);
        randmuteon = findViewById(R.id.randmuteon);
        chronometer = findViewById(R.id.randchrono);
        // parseInt throws NumberFormatException if Kollmee.totalseconds is null or not a whole
        // number, and onCreate then fails.
        totalseconds=Integer.parseInt(Kollmee.totalseconds);
        randimg=findViewById(R.id.randimg);
        // outgoing call
        startcalling();
        // The looping ring tone plays until the call is confirmed, hangup is pressed or the
        // activity is destroyed.
        myPlayer = MediaPlayer.create(this, R.raw.telephonering);
        myPlayer.setLooping(true);
        myPlayer.start();
        isapprunning = true;
        ismediaactive=true;
        rand_handler=handler;
        // The tick handler also clicks this button, on timeout and on prolonged silence, so both
        // manual and automatic hangups go through the same cleanup.
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MyService.currentcall != null) {
                        CallOpParam prm = new CallOpParam();
                        // The hangup goes out with a DECLINE status. Its exceptions are swallowed
                        // so the player cleanup and navigation below still run.
                        prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
                        try {
                            MyService.currentcall.hangup(prm);
                        } catch (Exception ignored)
                        {

                        }
                    }
                    if((getMyPlayer()!=null)){
                        // The player is released here only while playing; a stopped but still set
                        // player is released in onDestroy.
                        if(getMyPlayer().isPlaying()){
                            getMyPlayer().stop();
                            getMyPlayer().reset();
                            getMyPlayer().release();
                            setMyPlayer(RandCallActivity.this, null);
                        }
                    }
                    if (MyService.currentcall != null) {
                        // Deleting the native call and clearing the shared reference stops later
                        // code here and in makecall from using a finished call.
                        MyService.currentcall.delete();
                        MyService.currentcall = null;
                    }
                    // The rating screen is started with a cleared task before this activity
                    // finishes.
                    navigateToRating(RandCallActivity.this);
                    finish();
                } catch (Exception ignored) {

                }
            }
        });
    }
    @SuppressLint("SetTextI18n")
    private void updateCallState(CallInfo ci, int disconnect, String reason) {
        call_disconnected = disconnect;
        String statusText = reason;
        if(buddy_name!=null){remotename.setText(buddy_name);}
        if(call_disconnected==1) {
            // Clears static call links shared with MyCall so a stale activity or old events are
            // not reused by the next call.
            MyCall.callactivity=null;
            PjCameraInfo2.myfmt=3;
            MyCall.kevents.clear();
            calldisconnected = true;
            if (statusText.equals(""))
                statusText = reason;
            if (ci == null) {
                tvState.setText(statusText);
            }
            if (MyService.currentcall != null) {
                MyService.currentcall.delete();
                MyService.currentcall = null;
            }
            // Example: a contact at index 2 declines before confirmation, so index becomes 3 and
            // startcalling tries newlist.get(3). With only three entries, it shows the busy toast
            // and finishes instead.
            if(callconfirmed){
                navigateToRating(this);
                finish();
            }
            else{
                index++;
                startcalling();
            }
        }else {
            // nothing to show until call info arrives
            if (ci == null) return;
            // Stored for the tick task, which counts seconds only while this equals CONFIRMED.
            callState = ci.getState();
            if (ci.getRole() == pjsip_role_e.PJSIP_ROLE_UAC) uac = true;

            // set textview of connection state according to this state
            if (ci.getState() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED)
                statusText = ci.getStateText();
            else if (ci.getState() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                if(buddy_name!=null){remotename.setText(buddy_name);}
                statusText = ci.getStateText();
                if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                    // call established
                    callconfirmed = true;
                    // The Bluetooth button becomes visible only once the call is connected.
                    bluetooth.setVisibility(View.VISIBLE);
                    if((myPlayer!=null)){
                        if(myPlayer.isPlaying()){
                            myPlayer.stop();
                            myPlayer.reset();
                            myPlayer.release();
                            myPlayer=null;
                        }
                    }
                    chronometer.setVisibility(View.VISIBLE);
                    // The chronometer counts from the moment of confirmation.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    String sipCallId = null;
                    try {
                        // If getInfo throws, sipCallId stays null and the tick handler is built with
                        // a null call id.
                        sipCallId = MyService.currentcall.getInfo().getCallIdString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Built with a null call-id if getInfo failed. It runs on the main looper
                    // because updateCallState is reached from handleMessage.
                    tickHandler=new myRandHandler(hangup,getApplicationContext(),sipCallId,buddy_id,user_id);
                    // ticks once a second while the call is confirmed; beeps near the end of the allowed time
                    Runnable timerTask = new Runnable() {
                        // Seconds spent in the CONFIRMED state, sent to tickHandler as arg1.
                        int counter = 0;
                        // One tone generator per confirmed call, at full volume on the music
                        // stream.
                        ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC,100);
                        // Counts warning beeps; cc < 20 caps them at 19.
                        public int cc = 0;
                        public void run(){
                            if(!isStopRequested()) {
                                try {
                                    if (getCallState()==pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                                        counter += 1;
                                        Message msg = Message.obtain();
                                        msg.arg1 = counter;
                                        if(isUac()){
                                            // Example with totalseconds 300: ticks 1 to 280 are
                                            // silent, and ticks 281 to 299 beep (remaining 19 down
                                            // to 1) and repost. Tick 300 leaves 0, sends arg2=1
                                            // and does not repost, so the loop ends and the
                                            // handler hangs up.
                                            if(getTotalSeconds()-counter > 0)
                                            {
                                                if(getTotalSeconds()-counter < 20) { cc = cc + 1;
                                                    if (cc < 20) {
                                                        toneGen1.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                                                    }
                                                }
                                                // Reposting before sending keeps the one-second
                                                // cadence even if handling the message throws.
                                                tickHandler.postDelayed(this, 1000);
                                                msg.arg2=0;
                                                tickHandler.sendMessage(msg);
                                            }
                                            else
                                            {
                                                // arg2=1 tells myRandHandler to click hangup; no
                                                // repost follows.
                                                msg.arg2=1;
                                                tickHandler.sendMessage(msg);
                                            }
                                        }else {
                                            // The callee side has no time limit and keeps ticking.
                                            tickHandler.postDelayed(this, 1000);
                                            msg.arg2 = 0;
                                            tickHandler.sendMessage(msg);
                                        }
                                    } else {
                                        // While not confirmed, the task keeps polling each second
                                        // until a disconnect has been recorded, then stops.
                                        if (call_disconnected != 1) {
                                            tickHandler.postDelayed(this, 1000);
                                        }
                                    }

                                }
                                catch (Exception ignored){

                                }
                            }
                        }
                    };
                    // First tick one second after confirmation.
                    tickHandler.postDelayed(timerTask, 1000);
                    try {
                        callid = ci.getCallIdString();
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                        // DND MODE ON HERE SETTING THE DND AS 1
                        new Thread(new UDPDND(user_id, "0")).start();
                        // The local flag and both preference keys are set together, so later reads
                        // of DND and DNDCALL see the call as active.
                        MyAccount.DND = 1;
                        SharedPreferences.Editor editor = sharedPreferencesDND.edit();
                        editor.putString("DND", "1");
                        editor.putString("DNDCALL", "1");
                        editor.apply();
                    }
                    catch (Exception ignored)
                    {

                    }

                    // Communication mode is the audio mode for a two-way voice session.
                    AudioManager audioManager =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }
                    if (audioManager != null) {
                        // With no wired headset and Bluetooth not yet on, clicking the Bluetooth
                        // button runs its routing logic once right after connect.
                        if(!audioManager.isWiredHeadsetOn() && !bt) {
                            bluetooth.performClick();
                        }
                    }
                }
            } else statusText = "";
        }
        // The pjsip early state is shown to the user as ringing.
        if (statusText.equals("EARLY")) statusText = "Ringing";
        tvState.setText(statusText);
    }
    private boolean isStopRequested() { return stopRequested;}
    @Override
    public boolean handleMessage(Message m) {
        switch (m.what) {
            case MSG_TYPE.CALL_STATE:
                CallInfo info = (CallInfo) m.obj;
                lastCallInfo = info;
                if (info == null)
                    return true;

                updateCallState(info, 0, "");
                break;
            case MSG_TYPE.CALL_MEDIA_STATE:
            case 9506:
                break;
            case MSG_TYPE.CALL_DISCONNECTED:
                String reason = (String) m.obj;
                updateCallState(null, 1, reason);
                break;
            default:
                return false;
        }
        return true;
    }
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the shared statics lets the next opening start at the first contact with no
        // call tracked.
        index = 0;
        MyService.currentcall = null;
        randomeCall = false;
        isapprunning = false;
        ismediaactive = false;
        rand_handler = null;
        // The ring tone ends with the screen.
        if (myPlayer != null) {
            myPlayer.release();
            myPlayer = null;
        }
        chronometer.stop();
        chronometer = null;
        tickHandler=null;
            try {
                // The service is restarted with action "running" once this screen is gone.
                // Failures to start it are ignored.
                Intent inte=new Intent(getApplicationContext(),MyService.class);
                inte.setAction("running");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(inte);
                } else {
                    startService(inte);
                }
                }
            catch (Exception ignored) {

            }

            // Restores normal audio: speaker off, microphone unmuted and Bluetooth SCO stopped,
            // undoing any routing chosen during the call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMicrophoneMute(false);
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
            }
        }
    protected void onRestart() {
        super.onRestart();
        super.onStart();
         isapprunning = true;
        ismediaactive=true;
    }
    protected void onResume() {
        super.onResume();
        isapprunning = true;
        ismediaactive=true;
        // The name is reapplied on resume because startcalling may have changed buddy_name while
        // the screen was hidden.
        remotename.setText(buddy_name);
        if (mProximity != null) {
            mSensorManager.registerListener((SensorEventListener) this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
        remotename.setText(buddy_name);
    }
    public void randbluetooth(View view) {
        // When off and A2DP is active, it turns the speaker off and starts SCO. Without A2DP, it
        // leaves bt false and uses the earpiece, or the speaker for video. When already on, it
        // stops SCO and restores the same non-Bluetooth route.
        if(!bt) {
            AudioManager am =(AudioManager) getSystemService(AUDIO_SERVICE);
            // The speakerphone is turned off first, and its buttons are swapped back, so speaker
            // and SCO are not both claiming output.
            if (am.isBluetoothA2dpOn()) {if (spkron) { am.setSpeakerphoneOn(false);spkron=false;speakeron.setVisibility(View.GONE);speaker.setVisibility(View.VISIBLE);}
                am.setMode(AudioManager.MODE_IN_CALL);
                am.setBluetoothScoOn(true);
                am.startBluetoothSco();
                bluetooth.setBackground(getDrawable(R.drawable.roundbutton));
                bt=true;
            }
            else {
                bt=false;
                AudioManager audioManager =(AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                if(MyAccount.isVideo) {
                    speaker.performClick();
                }
                else {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMicrophoneMute(false);
                }
                bluetooth.setBackgroundColor(getResources().getColor(R.color.transp));
            }
        }
        else
        {
            AudioManager audioManager =(AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            if(MyAccount.isVideo)
                speaker.performClick();
            else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMicrophoneMute(false);
            }
            bluetooth.setBackground(getDrawable(R.drawable.roundblack));
            bt=false;
        }
    }
    /**
     * One handler serves both mute buttons and picks the action by view id. Any view other than
     * randmute unmutes.
     */
    public void randmute(View view) {
        if (view.getId()== R.id.randmute)
        {
            randmute.setVisibility(View.GONE);
            randmuteon.setVisibility(View.VISIBLE);
            AudioManager audioManager =(AudioManager) getSystemService(AUDIO_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if(audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setMicrophoneMute(true);
                }}
            return;
        }
        else {
            randmuteon.setVisibility(View.GONE);
            randmute.setVisibility(View.VISIBLE);
            AudioManager audioManager =(AudioManager)getSystemService(AUDIO_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if(audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setMicrophoneMute(false);
                }
            }
        }
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    public void randspeaker(View view) {
        if (view.getId()== R.id.speaker)
        {
            speaker.setVisibility(View.GONE);
            speakeron.setVisibility(View.VISIBLE);
            AudioManager audioManager =(AudioManager) getSystemService(AUDIO_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if(audioManager != null) {
                    try {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setSpeakerphoneOn(true);
                        spkron = true;
                    }
                    catch (Exception e)
                    {
                        spkron=false;
                    }
                }
            }
            if (bt){
                if(audioManager != null) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                    bt=false;
                    bluetooth.setBackground(getDrawable(R.drawable.roundblack));
                }
            }
        }
        else
        {
            speakeron.setVisibility(View.GONE);
            speaker.setVisibility(View.VISIBLE);
            AudioManager audioManager =(AudioManager)getSystemService(AUDIO_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if(audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                    spkron = false;
                }
            }
        }
    }

    /**
     * Ends the activity with a message once every entry has been tried. Two fixed ids are skipped.
     * If the database lookup throws, it returns without placing a call.
     */
    public void startcalling() {
        // Example: with four entries and index 4, the toast is shown and the activity finishes
        // without placing a call.
        if(newlist.size()<=index){Toast.makeText(getApplicationContext(),  " All users are busy now, please try again ", Toast.LENGTH_SHORT).show();finish();return;}
        k_item = newlist.get(index);
        buddy_id = k_item.getKollmee_id();
        if(buddy_id.equals("17095") || buddy_id.equals("132752"))
        {
            // Recursion advances past the skipped entry. makecall repeats the same check before
            // dialling.
            index++;
            startcalling();
            return;
        }
        Person k_contact;
        try {
            db = DatabaseHandler.getInstance(this);
            k_contact = db.getPerson(Integer.parseInt(buddy_id));
        } catch (Exception e) {
            return;
        }
        if (k_contact != null) {
            // Name, picture, rating and rate are loaded only when the stored contact's dnd value
            // is "1". The call is placed either way.
            if(k_contact.get_dnd().equals("1")) {
                user = k_contact.get_name() == null ? "" : k_contact.get_name().trim();
                vip = k_contact.get_vip();
                buddy_uri = "https://dp.pictures.example/" + buddy_id + "_dp.jpg";
                Glide.with(getApplicationContext()).asBitmap().load(buddy_uri).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                        Setpicture.setAlphabet(getBuddyName(RandCallActivity.this),getRandImg(RandCallActivity.this));
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded bitmap into randimg as usual.
                        return false;
                    }
                }).into(randimg);
                buddy_star = k_contact.get_rating();
                buddy_name = k_contact.get_name();
                crate = k_contact.get_callrate();
            }
        }
        makecall(buddy_id);
    }

    private void makecall(String callnumber){
        // No call is placed while the other call screen reports itself running; only a toast is
        // shown.
        if(CallActivity.isapprunning){
            Toast.makeText(getApplicationContext(),"YOU ARE ALREADY BUSY ON ANOTHER CALL",Toast.LENGTH_LONG).show();return;}
        DatabaseHandler.getInstance(this).getPerson(Integer.parseInt(callnumber));
        if(callnumber.equals("17095") || callnumber.equals("132752"))
        {
            index++;
            startcalling();
            return;
        }
        // Marks a random call as in progress before the account and service are prepared.
        randomeCall=true;
        // Registers an account first if the service has none yet. The delayed task checks again
        // and gives up if it is still missing.
        if (MyService.acc == null)
            MyService.register();

        if (callnumber == null) {
            return;
        }
        // Drops any earlier reference without hanging it up, so the call created below becomes the
        // only one tracked.
        if(MyService.currentcall!=null){
            MyService.currentcall=null;}
        // ClientSend runs on its own thread with the number, alongside the service start.
        Thread thread = new Thread(new ClientSend(callnumber));
        thread.start();
            // The service is started with action "random". From Android O a foreground start is
            // used, since background service starts are restricted there.
            Intent intent = new Intent(getApplicationContext(), MyService.class);
            intent.setAction("random");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        // Gives the service two seconds, without holding the main thread, before MyService.acc is
        // used to place the call; none is placed with no account or once the screen is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
        if (isDestroyed() || MyService.acc == null)
            return;
        // -1 is pjsua's invalid call id, so this creates a new outgoing call object instead of
        // binding to an existing one.
        MyCall call = new MyCall(MyService.acc, -1);
        // The constructor argument fills opt with default call settings, which are then limited to
        // one audio stream and no video.
        CallOpParam prm = new CallOpParam(true);
        CallSetting opt = prm.getOpt();

        MyAccount.isVideo =false;
        opt.setVideoCount(0);
        opt.setAudioCount(1);

        try {
            // The SIP URI joins the contact number with a fixed server host and port.
            call.makeCall("sip:" + callnumber + "@203.0.113.10:5065", prm);
        } catch (Exception e) {
            // On failure the native call is deleted and currentcall is left unset, so hangup and
            // disconnect handling see no call.
            call.delete();
            return;
        }
        // Stored only after makeCall succeeds. Hangup, updateCallState and onDestroy all work on
        // this shared reference.
        MyService.currentcall = call;
            }
        }, 2000);
    }
    private MediaPlayer getMyPlayer() {
        return myPlayer;
    }
    /**
     * These static helpers take the activity as an argument and reach its private fields from the
     * Glide listener, the hangup listener and myRandHandler.
     */
    static String getBuddyName(RandCallActivity randCallActivity) {
        return randCallActivity.buddy_name;
    }

    private boolean isUac() {
        return uac;
    }

    private int getTotalSeconds() {
        return totalseconds;
    }

    private int getCallState() {
        return callState;
    }

    static void setMyPlayer(RandCallActivity randCallActivity, MediaPlayer object) {
        randCallActivity.myPlayer=object;
    }

    static void setHours(RandCallActivity randCallActivity,String objectToHours) {
        randCallActivity.hours=objectToHours;
    }

    static void setMinutes(RandCallActivity randCallActivity,String value) {
        randCallActivity.minutes=value;
    }

    static void setSeconds(RandCallActivity randCallActivity,String value) {
        randCallActivity.seconds=value;
    }

    static void navigateToRating(RandCallActivity randCallActivity) {
        randCallActivity.gotorating();
    }

    static CircleImageView getRandImg(RandCallActivity randCallActivity) {
        return randCallActivity.randimg;
    }
    @SuppressWarnings("deprecation")
    class myRandHandler extends Handler {
        private ImageButton cancel;
        public String toNumber;
        public String fromNumber;
        public String callid;
        SharedPreferences spabruptPrefs,sharedpreferences_1;
        SharedPreferences.Editor editor;
        public String vc;
        /**
         * Count of consecutive ticks with no received audio level; any nonzero reading resets it.
         */
        private int nosignal=0;
        int counterab=0,counter_A=0;
        public myRandHandler(ImageButton cancel, Context applicationContext, String sipCallId, String toNumber, String fromNumber) {
            this.toNumber=toNumber;
            this.fromNumber=fromNumber;
            this.callid=sipCallId;
            this.cancel=cancel;
            spabruptPrefs = applicationContext.getSharedPreferences("spabrupt", MODE_PRIVATE);
            sharedpreferences_1 = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());

            }
        @Override
        public void handleMessage(Message msg) {
                spabruptPrefs.getString("callduration", "default value of calldu ration");
                // hang up after a long run without incoming audio
                if (!MyAccount.isVideo) {
                    try {
                        // Example: if the rx level reads 0 on 51 ticks in a row, nosignal passes
                        // 50 and hangup is clicked, roughly 51 seconds of silence. Video calls
                        // skip this check.
                        if (MyService.ep.audDevManager().getCaptureDevMedia().getRxLevel() == 0) {
                            nosignal = nosignal + 1;
                            if (nosignal > 50) {
                                cancel.performClick();
                                return;
                            }
                        } else {
                            nosignal = 0;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Time-up from the tick task ends the call through the hangup button's cleanup.
                if(msg.arg2==1)
                {
                    cancel.performClick();
                    return;
                }
                    counterab++;
                // counterab passes 10 on the 11th tick and is then reset. Elapsed seconds and a
                // video flag are saved at ticks 11, 22, 33 and so on.
                if(counterab>10)
                {
                    editor = spabruptPrefs.edit();
                    editor.putString("callduration", msg.arg1+"");
                    if(MyAccount.isVideo)
                    {
                        editor.putString("video", "1");
                    }
                    else
                    {
                        editor.putString("video", "0");
                    }
                    editor.apply();
                    counterab=0;
                    }

              counter_A++;
            // counter_A passes 60 on every 61st tick. A record is sent only when the stored gender
            // is "Female", neither side is one of the two fixed ids, and the call is not a video
            // call under 10 seconds.
            if(counter_A>60) {
                if (MyAccount.isVideo) {
                    vc = "1";
                } else {
                    vc = "0";
                }
                if (sharedpreferences_1.getString("MY_GENDER", "gender").equals("Female")) {
                    int elapsed = msg.arg1;
                    if (toNumber.equals("17095") || fromNumber.equals("17095") || toNumber.equals("132752") || fromNumber.equals("132752")) {
                            return;
                    }
                    // Fields are joined with "*". Example: at 122 seconds on audio the record is
                    // from*to*callid*122*0*rate.
                    String record = fromNumber + "*" + toNumber + "*" + callid + "*" + elapsed + "*" + vc+"*"+crate;
                    if (vc.equals("1") && elapsed < 10)
                    {
                        return;
                    }
                    new Thread(new UDPBilling(record)).start();
                }
                counter_A=0;
            }

                    // Example: arg1 90 gives diff 0.025, so hours is 0. Then 0.025 × 60 = 1.5, so
                    // minutes is 1. Finally 0.5 × 60 = 30, so seconds is 30. Each part is
                    // truncated, not rounded.
                    double counter = msg.arg1;
                    double diff = counter / 3600;
                    int inthours = (int) diff;
                    double diff1 = diff - inthours;
                    diff1 = diff1 * 60;
                    int intminutes = (int) diff1;
                    double diff2 = diff1 - intminutes;
                    diff2 *= 60;
                    setHours(RandCallActivity.this,inthours+"");
                    setMinutes(RandCallActivity.this,intminutes+"");
                    setSeconds(RandCallActivity.this,(int)diff2+"");
            }

    }
    private void gotorating() {
        Intent inte = new Intent(getApplicationContext(),
                Rating.class);

        // NEW_TASK with CLEAR_TASK replaces the whole task, so Back from the rating screen cannot
        // return to this activity.
        inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (uac) {
        inte.putExtra("uac", "1");
        }
        if (!uac) {
            inte.putExtra("uac", "0");
        }
        inte.putExtra("remote", buddy_id);
        inte.putExtra("buddy_name", buddy_name);
        inte.putExtra("buddy_uri", buddy_uri);
        inte.putExtra("buddy_star", buddy_star);
        // These stay null if no tick reached myRandHandler, for example when the call ended within
        // its first second.
        inte.putExtra("hours", hours);
        inte.putExtra("seconds", seconds);
        inte.putExtra("minutes", minutes);
        // A fixed charge string is sent for every call, whatever crate holds.
        inte.putExtra("buddy_callcharges", "3.5");
        if (MyAccount.isVideo) {
            inte.putExtra("video", "1");
        } else {
            inte.putExtra("video", "0");
        }
        inte.putExtra("callid", callid);
        inte.putExtra("vip", vip);
        inte.putExtra("U_ID",user_id);
        try {
            startActivity(inte);
        } catch (Exception ignored) {

        }
    }

}
