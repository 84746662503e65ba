package com.teltavik.rudra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.pjsip.PjCameraInfo2;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.MediaSize;
import org.pjsip.pjsua2.VideoWindowHandle;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * The in-call screen of every voice and video call except random calls. It drives
 * MyService.currentcall: the caller has placed an outgoing call, or MyService has rung an incoming
 * one with 180. MyService forwards the call's events to handler_ with RandCallActivity's protocol
 * (2 CallInfo, 5 media, 6 disconnect reason); 9506 is a hang-up push. Once confirmed it counts the
 * call, cuts it when the allowance runs out, and keeps the "spabrupt" record that Kollmee and
 * SplashScreenActivity settle if the call ends abruptly. A confirmed call ends in Rating.
 */
public class CallActivity extends AppCompatActivity implements Handler.Callback {
    public static Handler handler_;
    public static volatile boolean isapprunning = false;
    /** The current call's SIP Call-ID; a disconnect push is matched against it. */
    public static String call_id;
    /** MyCall notifies it when the call's audio goes on hold. */
    public static Object holdLock = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private TextView remotename, tvState;
    private ImageButton answer, bluetooth, speaker, speakeron, mute, muteon;
    private Chronometer chronometer;
    private SurfaceView videoview;
    private MediaPlayer myPlayer;
    private ToneGenerator toneGen;
    private SharedPreferences spabrupt;
    private String buddy_id, buddy_name, buddy_uri, buddy_star, buddy_charges, vip, crate, user_id;
    private String hours, minutes, seconds;
    private int totalseconds, counter;
    private boolean uac, callconfirmed, calldisconnected, bt, spkron;

    /** Back opens Kollmee and leaves the call running, as in RandCallActivity. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Kollmee.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        remotename = findViewById(R.id.callname);
        tvState = findViewById(R.id.callstate);
        answer = findViewById(R.id.callanswer);
        bluetooth = findViewById(R.id.bluetooth);
        speaker = findViewById(R.id.speaker);
        speakeron = findViewById(R.id.speakeron);
        mute = findViewById(R.id.callmute);
        muteon = findViewById(R.id.callmuteon);
        chronometer = findViewById(R.id.callchrono);
        videoview = findViewById(R.id.callvideo);
        spabrupt = getApplicationContext().getSharedPreferences("spabrupt", MODE_PRIVATE);
        user_id = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("USER_ID", "");

        Intent i = getIntent();
        buddy_id = i.getStringExtra("remoteid");
        buddy_name = i.getStringExtra("buddy_name");
        buddy_uri = i.getStringExtra("buddy_uri");
        buddy_star = i.getStringExtra("buddy_star");
        buddy_charges = i.getStringExtra("buddy_charges");
        vip = i.getStringExtra("vip");
        crate = i.getStringExtra("callrate");
        String allowance = null;
        if (MyAccount.isVideo) {
            allowance = i.getStringExtra("total_v_seconds");
        }
        if (allowance == null) {
            allowance = i.getStringExtra("totalseconds");
        }
        try {
            totalseconds = Integer.parseInt(allowance);
        } catch (Exception e) {
            totalseconds = 15000;
        }
        // An incoming call brings only the caller's id; the rest comes from the stored person.
        if (buddy_name == null && buddy_id != null) {
            try {
                Person p = DatabaseHandler.getInstance(this).getPerson(Integer.parseInt(buddy_id));
                buddy_name = p.get_name();
                buddy_uri = p.get_pic();
                buddy_star = p.get_rating();
                vip = p.get_vip();
                crate = p.get_callrate();
            } catch (Exception ignored) {
            }
        }
        // Rating reads the charge as the call rate; RandCallActivity sends this same value.
        if (buddy_charges == null) {
            buddy_charges = "3.5";
        }
        if (buddy_name != null) {
            remotename.setText(buddy_name);
        } else {
            remotename.setText(buddy_id);
        }
        // The letter picture stays when the photo can't be had.
        CircleImageView callimg = findViewById(R.id.callimg);
        Setpicture.setAlphabet(buddy_name, callimg);
        Glide.with(getApplicationContext()).load(buddy_uri).placeholder(callimg.getDrawable())
                .error(callimg.getDrawable()).into(callimg);
        if (MyAccount.isVideo) {
            videoview.setVisibility(View.VISIBLE);
            videoview.getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    findvideoheight2();
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                           int height) {
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        }

        isapprunning = true;
        handler_ = handler;
        MyCall.callactivity = this;
        CallInfo ci = null;
        try {
            ci = MyService.currentcall.getInfo();
        } catch (Exception ignored) {
        }
        if (ci == null || ci.getState() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            // create() gives null when the tone can't be played.
            myPlayer = MediaPlayer.create(this, R.raw.telephonering);
            if (myPlayer != null) {
                myPlayer.setLooping(true);
                myPlayer.start();
            }
        }
        // Events sent before this screen was up were dropped, so it starts from the call's present
        // state.
        if (ci != null) {
            updateCallState(ci);
        }
    }

    private void updateCallState(CallInfo ci) {
        uac = ci.getRole() == pjsip_role_e.PJSIP_ROLE_UAC;
        call_id = ci.getCallIdString();
        String statusText = ci.getStateText();
        if (statusText.equals("EARLY")) {
            statusText = "Ringing";
        }
        tvState.setText(statusText);
        if (!uac && ci.getState() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            answer.setVisibility(View.VISIBLE);
        } else {
            answer.setVisibility(View.GONE);
        }
        if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED && !callconfirmed) {
            callconfirmed = true;
            stopring();
            bluetooth.setVisibility(View.VISIBLE);
            chronometer.setVisibility(View.VISIBLE);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            SharedPreferences.Editor editor = spabrupt.edit();
            editor.putString("ccallid", call_id);
            editor.putString("remote", buddy_id);
            editor.putString("uac", uac ? "1" : "0");
            editor.putString("buddyuri", buddy_uri);
            editor.putString("buddyname", buddy_name);
            editor.putString("vip", vip);
            editor.putString("crate", crate);
            editor.putString("callduration", "0");
            editor.putString("video", MyAccount.isVideo ? "1" : "0");
            editor.apply();
            // Busy while in a call, as RandCallActivity; Rating sets it back.
            new Thread(new UDPDND(user_id, "0")).start();
            MyAccount.DND = 1;
            SharedPreferences.Editor dnd = getApplicationContext()
                    .getSharedPreferences("DND", Context.MODE_PRIVATE).edit();
            dnd.putString("DND", "1");
            dnd.putString("DNDCALL", "1");
            dnd.apply();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (!audioManager.isWiredHeadsetOn() && !bt) {
                bluetooth.performClick();
            }
            handler.postDelayed(tick, 1000);
        }
    }

    /**
     * Counts the confirmed call each second, beeps in its last 19 s and hangs up when the allowance
     * is spent.
     */
    private final Runnable tick = new Runnable() {
        public void run() {
            counter++;
            hours = counter / 3600 + "";
            minutes = counter % 3600 / 60 + "";
            seconds = counter % 60 + "";
            spabrupt.edit().putString("callduration", counter + "").apply();
            if (totalseconds - counter <= 0) {
                callhangup(null);
                return;
            }
            if (totalseconds - counter < 20) {
                if (toneGen == null) {
                    toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                }
                toneGen.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public boolean handleMessage(Message m) {
        switch (m.what) {
            case MSG_TYPE.CALL_STATE:
                if (m.obj != null && !calldisconnected) {
                    updateCallState((CallInfo) m.obj);
                }
                break;
            case MSG_TYPE.CALL_MEDIA_STATE:
                break;
            case MSG_TYPE.CALL_DISCONNECTED:
                ended((String) m.obj);
                break;
            case 9506:
                endcall((String) m.obj);
                break;
            default:
                return false;
        }
        return true;
    }

    public void callanswer(View view) {
        answer.setVisibility(View.GONE);
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
        try {
            MyService.currentcall.answer(prm);
        } catch (Exception ignored) {
        }
    }

    /** Declines an incoming call that rings, or ends the call. */
    public void callhangup(View view) {
        endcall("");
    }

    private void endcall(String reason) {
        if (MyService.currentcall != null) {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
            try {
                MyService.currentcall.hangup(prm);
            } catch (Exception ignored) {
            }
        }
        ended(reason);
    }

    /**
     * Runs once per call: a confirmed call is settled by Rating, so its abrupt-end record is
     * cleared.
     */
    private void ended(String reason) {
        if (calldisconnected) {
            return;
        }
        calldisconnected = true;
        tvState.setText(reason);
        handler.removeCallbacks(tick);
        chronometer.stop();
        stopring();
        MyCall.callactivity = null;
        PjCameraInfo2.myfmt = 3;
        MyCall.kevents.clear();
        if (MyService.currentcall != null) {
            MyService.currentcall.delete();
            MyService.currentcall = null;
        }
        if (callconfirmed) {
            spabrupt.edit().clear().apply();
            gotorating();
        }
        finish();
    }

    private void stopring() {
        if (myPlayer != null) {
            myPlayer.stop();
            myPlayer.release();
            myPlayer = null;
        }
    }

    private void gotorating() {
        Intent inte = new Intent(getApplicationContext(), Rating.class);
        inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        inte.putExtra("uac", uac ? "1" : "0");
        inte.putExtra("remote", buddy_id);
        inte.putExtra("buddy_name", buddy_name);
        inte.putExtra("buddy_uri", buddy_uri);
        inte.putExtra("buddy_star", buddy_star);
        inte.putExtra("hours", hours);
        inte.putExtra("seconds", seconds);
        inte.putExtra("minutes", minutes);
        inte.putExtra("buddy_callcharges", buddy_charges);
        inte.putExtra("video", MyAccount.isVideo ? "1" : "0");
        inte.putExtra("callid", call_id);
        inte.putExtra("vip", vip);
        inte.putExtra("U_ID", user_id);
        startActivity(inte);
    }

    /**
     * Called by MyCall when the far end holds the video: Rating's codec settings, which use only
     * statics.
     */
    void changebandwidth() {
        new Rating().changebandwidth();
    }

    /**
     * Called by MyCall when the incoming video starts: shows it in the video view, sized to its
     * aspect ratio.
     */
    void findvideoheight2() {
        MyCall call = MyService.currentcall;
        Surface surface = videoview.getHolder().getSurface();
        if (call == null || call.vidWin == null || surface == null || !surface.isValid()) {
            return;
        }
        try {
            VideoWindowHandle wh = new VideoWindowHandle();
            wh.getHandle().setWindow(surface);
            call.vidWin.setWindow(wh);
            MediaSize size = call.vidWin.getInfo().getSize();
            if (videoview.getWidth() > 0) {
                videoview.getLayoutParams().height =
                        (int) (videoview.getWidth() * size.getH() / size.getW());
                videoview.requestLayout();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tick);
        stopring();
        if (toneGen != null) {
            toneGen.release();
        }
        isapprunning = false;
        if (handler_ == handler) {
            handler_ = null;
        }
        if (MyCall.callactivity == this) {
            MyCall.callactivity = null;
        }
        try {
            Intent inte = new Intent(getApplicationContext(), MyService.class);
            inte.setAction("running");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(inte);
            } else {
                startService(inte);
            }
        } catch (Exception ignored) {
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMicrophoneMute(false);
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
    }

    /** The two mute buttons swap; the clicked one's id says whether to mute. */
    public void callmute(View view) {
        boolean on = view.getId() == R.id.callmute;
        if (on) {
            mute.setVisibility(View.GONE);
            muteon.setVisibility(View.VISIBLE);
        } else {
            mute.setVisibility(View.VISIBLE);
            muteon.setVisibility(View.GONE);
        }
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(on);
    }

    /** The two speaker buttons swap; turning the speaker on stops Bluetooth. */
    public void callspeaker(View view) {
        spkron = view.getId() == R.id.speaker;
        if (spkron) {
            speaker.setVisibility(View.GONE);
            speakeron.setVisibility(View.VISIBLE);
        } else {
            speaker.setVisibility(View.VISIBLE);
            speakeron.setVisibility(View.GONE);
        }
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(spkron);
        if (spkron && bt) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            bt = false;
            bluetooth.setBackground(getDrawable(R.drawable.roundblack));
        }
    }

    /**
     * Toggles Bluetooth. On needs A2DP and turns the speaker off; without it the audio goes to the
     * earpiece, or to the speaker for video calls. Off stops SCO and routes the same way.
     */
    public void callbluetooth(View view) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (!bt && am.isBluetoothA2dpOn()) {
            if (spkron) {
                speakeron.performClick();
            }
            am.setBluetoothScoOn(true);
            am.startBluetoothSco();
            bluetooth.setBackground(getDrawable(R.drawable.roundbutton));
            bt = true;
            return;
        }
        if (bt) {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
            bluetooth.setBackground(getDrawable(R.drawable.roundblack));
            bt = false;
        } else {
            bluetooth.setBackgroundColor(getResources().getColor(R.color.transp));
        }
        if (MyAccount.isVideo) {
            speaker.performClick();
        } else {
            am.setSpeakerphoneOn(false);
        }
    }
}
