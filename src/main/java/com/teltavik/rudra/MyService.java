package com.teltavik.rudra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import androidx.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.MediaConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsip_transport_type_e;

public class MyService extends Service implements Handler.Callback {
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    public NotificationChannel notificationChannelrandom;
    public NotificationChannel notificationChanneloutgoing;
    public NotificationChannel notificationChannelincoming;
    private NotificationChannel notificationChannelRunning;
    public NotificationManager notificationManager;
    private NotificationChannel notificationChannelmsg;
    private NotificationChannel notificationChannelAccept;
    private static final int LOG_LEVEL = 0;

    public static String sipid = null;
    public static String password = null;
    public static volatile EpConfig epConfig;
    public static volatile TransportConfig sipTpConfig;
    public static volatile AccountConfig accCfg;
    public static volatile AuthCredInfo cred;
    public static volatile MyAccount acc;
    public static Context sercon;
    public static LogConfig log_cfg;
    public static volatile Endpoint ep = null;
    public static MediaConfig media_cfg;
    public static volatile MyCall currentcall = null;
    public static volatile MyCall tempcall = null;
    public static volatile int answer = 0;
    public static boolean isservicerunning = false;
    public static int flag = 0;
    public static boolean accepting;
    public static UaConfig ua_cfg;
    public static MyLogWriter logWriter;
    private int msgcount = 0;
    private SharedPreferences genderPrefs;
    private final static int SIP_PORT = 5065;
    public static Handler handler_s = null;

    private String remid;

    private void acceptfriend()
    {
        Thread aFriend;
        final SharedPreferences.Editor editor;
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedpreferences.edit();

        accepting = true;

        aFriend = new Thread()
        {
            public void run()
            {

                super.run();
                while (accepting) {

                    Random rand = new Random();
                    //random number for time gap b/w 10 and 30 seconds
                    long sleeptime = rand.nextInt(30000);
                    if (sleeptime < 10000L)
                        sleeptime = 10000L;


                    try {
                        sleep(sleeptime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //now add a friend to favourites
                    String sid, requestedid, favourite, requestedidupdated;
                    String[] requestedids;


                    synchronized (MyService.class) {
                    requestedid = sharedpreferences.getString("requested", "");
                    requestedids = requestedid.split("-");

                    int totalrequests = requestedids.length;

                    if (!requestedids[0].isEmpty()) {

                        int i = rand.nextInt(totalrequests);
                        if (i == totalrequests)
                            i--;
                        sid = requestedids[i];

                        requestedidupdated = "";

                        for (int j = 0; j < requestedids.length; j++) {
                            if (requestedids[j] != sid) {
                                if (requestedidupdated.length() == 0)
                                    requestedidupdated += requestedids[j];
                                else
                                    requestedidupdated += "-" + requestedids[j];
                            }
                        }
                        //----requested id updated now put in shared Prefrences
                        editor.putString("requested", requestedidupdated);
                        editor.apply();

                        //add this id to favourites now this is favourite id delete this from requsted id add to favourite id

                        favourite = sharedpreferences.getString("favourite", "");
                        if (favourite.isEmpty())
                            favourite += sid;
                        else
                            favourite += "-" + sid;

                        //--now store in shared preferences
                        editor.putString("favourite", favourite);
                        editor.apply();

                        //-------------------notify user
                        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
                        Person personn = db.getPerson(Integer.parseInt(sid));
                        String nameaccepted = null;
                        if (personn != null) {
                            //one person to be extracted

                            nameaccepted = personn.get_name();
                            showNotificationAcceptance(nameaccepted);
                        }


                    }
                    }
                    if (sharedpreferences.getString("requested", "").split("-")[0].isEmpty())
                        accepting = false;
                    else
                        accepting = true;

                }
            }
        };
        aFriend.start();

    }

    public static MyAccount addAcc(AccountConfig acfg)
    {
        MyAccount account = new MyAccount(acfg,sercon);
        try {
            account.create(acfg);
        } catch (Exception e) {
            return null;
        }
        return account;
    }

    public static void deinit() {
        if (acc != null) {
            try {
                acc.delete();
                acc = null;
            } catch (Exception ex) {
            }
        }
        try {
            ep.libDestroy();
        } catch (Exception ex) {
        }
        try {
            ep.delete();
        } catch (Exception ex) {
        }
        ep = null;

        Runtime.getRuntime().gc();

    }

    SharedPreferences userPrefs;
    private void genratemsg() {

        if(sipid.equals("17095") || sipid.equals("132752") || msgcount >= 10)
            return;

        final DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        String requested, favourite;

        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        requested = sharedpreferences.getString("requested", "");
        favourite = sharedpreferences.getString("favourite", "");
        List<String> contacts = db.getallpersons();

        Collections.shuffle(contacts);

        for (final String personid : contacts) {

            if (personid.equals("17095") || personid.equals("132752") || Arrays.asList(requested.split("-")).contains(personid) || Arrays.asList(favourite.split("-")).contains(personid))
                continue;
            else {

                Random rand = new Random();
                // delay of 45 to 60 minutes
                final long slp = rand.nextInt((60-45)+1)+45;

                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(slp * 60000 );
                        } catch (Exception e) {
                        }
                        Person newperson = db.getPerson(Integer.parseInt(personid));
                        sendmsgtouser(newperson);
                        msgcount++;
                    }
                });
                thread.start();
                break;
            }

        }

    }

    public static void register() {
        // Create, initialize, and register the account

        if (acc != null)
            return;

        if(sercon == null)
            return;

        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(sercon);
        sipid = sharedpreferences.getString("USER_ID", "0");
        password = "<SIP_PASSWORD>";
        // Create endpoint
        ep = new Endpoint();
        try {
            // Create library/endpoint
            ep.libCreate();
        } catch (Exception ex) {
            return;
        }
        // Initialize endpoint
        epConfig = new EpConfig();
        epConfig.getLogConfig().setLevel(LOG_LEVEL);
        epConfig.getLogConfig().setConsoleLevel(LOG_LEVEL);
        log_cfg = epConfig.getLogConfig();
        logWriter = new MyLogWriter();
        log_cfg.setWriter(logWriter);


        ua_cfg = epConfig.getUaConfig();
        ua_cfg.setUserAgent("");

        try {
            ep.libInit(epConfig);
        } catch (Exception ex) {
            return;
        }

        // Create SIP transports
        sipTpConfig = new TransportConfig();
        sipTpConfig.setPort(SIP_PORT);
        try {
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, sipTpConfig);
        } catch (Exception ex){
            System.out.println(ex);
        }
        try {
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, sipTpConfig);
        } catch (Exception ex){
            System.out.println(ex);
        }
        // Configure media settings
        media_cfg = epConfig.getMedConfig();
        media_cfg.setEcOptions(2);
        media_cfg.setEcTailLen(0);
        media_cfg.setVidPreviewEnableNative(true);

        // Configure account settings
        accCfg = new AccountConfig();
        accCfg.getNatConfig().setIceEnabled(true);
        accCfg.getNatConfig().setIceTrickle(1);
        accCfg.getNatConfig().setTurnEnabled(true);
        accCfg.getNatConfig().setTurnPassword("<TURN_PASSWORD>");
        accCfg.getNatConfig().setTurnUserName("<TURN_USERNAME>");
        accCfg.getNatConfig().setTurnServer("203.0.113.10:3478");
        accCfg.getNatConfig().setTurnPasswordType(0);
        accCfg.getVideoConfig().setAutoShowIncoming(true);
        accCfg.getVideoConfig().setAutoTransmitOutgoing(true);
        accCfg.getMediaConfig().getRtcpFbConfig().setDontUseAvpf(false);

        try {
            String sip_user = "sip:" + sipid + "@203.0.113.20" + ":" + SIP_PORT;

            accCfg.setIdUri(sip_user);
        } catch (Exception e) {
            String sip_user = "sip:" + sipid + "@203.0.113.20" + ":" + SIP_PORT;
            accCfg.setIdUri(sip_user);
        }

        accCfg.getRegConfig().setTimeoutSec(120);


        try {
            accCfg.getRegConfig().setRegistrarUri("sip:203.0.113.20:5065");
        } catch (Exception e) {
            accCfg.getRegConfig().setRegistrarUri("sip:203.0.113.20:5065");
        }
        cred = new AuthCredInfo("digest", "*", sipid, 0, password);
        accCfg.getSipConfig().getAuthCreds().add(cred);
        acc = addAcc(accCfg);
        if (acc == null)
            return;

        try {
            ep.videoCodecSetPriority("H264/97", (short) 254);
        } catch (Exception ex) {
        }

        try {

            ep.codecSetPriority("opus/48000", (short) 131);
            ep.libStart();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void delAcc(MyAccount acc) {
        acc.delete();

    }

    @Override
    protected void finalize() throws Throwable {

    }

    @Override
    public boolean handleMessage(Message msg) {
        Handler handlerTemp = null;
        remid = msg.arg1+"";

        if (msg.what == 0) {
            deinit();
            Runtime.getRuntime().gc();
            android.os.Process.killProcess(android.os.Process.myPid());


        } else if (msg.what == MSG_TYPE.CALL_STATE) {

            // forward to the active call screen
            if (RandCallActivity.randomeCall) {
                handlerTemp = RandCallActivity.rand_handler;
                if (handlerTemp == null) {
                    return true;
                }
            } else {
                handlerTemp = CallActivity.handler_;
                if (handlerTemp == null) {
                    return true;
                }
            }

            {
                Message.obtain(handlerTemp, MSG_TYPE.CALL_STATE, msg.obj).sendToTarget();
            }

        } else if (msg.what == MSG_TYPE.CALL_MEDIA_STATE) {

            if (RandCallActivity.randomeCall) {
                handlerTemp = RandCallActivity.rand_handler;
                if (handlerTemp == null) {
                    return true;
                }
            } else {
                handlerTemp = CallActivity.handler_;
                if (handlerTemp == null) {
                    return true;
                }
            }

            Message.obtain(handlerTemp, MSG_TYPE.CALL_MEDIA_STATE, null).sendToTarget();

        } else if (msg.what == MSG_TYPE.CALL_DISCONNECTED) {
            if (RandCallActivity.randomeCall) {
                handlerTemp = RandCallActivity.rand_handler;
                if (handlerTemp == null) {
                    return true;
                }
            } else {
                handlerTemp = CallActivity.handler_;
                if (handlerTemp == null) {
                    return true;
                }
            }

            {
                Message.obtain(handlerTemp, MSG_TYPE.CALL_DISCONNECTED, msg.obj).sendToTarget();
            }
        } else if (msg.what == MSG_TYPE.REG_STATE) {
            return true;
        } else if (msg.what == MSG_TYPE.INCOMING_CALL) {
            if (answer == 0) {
                MyCall call = (MyCall) msg.obj;
                CallOpParam prm = new CallOpParam();
                prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);

                try {
                    Intent notificationIntent = new Intent(getApplicationContext(), MyService.class);
                    notificationIntent.setAction("incoming");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(notificationIntent);
                    } else {
                        startService(notificationIntent);
                    }

                    currentcall = call;

                    call.answer(prm);

                } catch (Exception e) {
                    return false;

                }
            }
            answer = 0;
            showCallActivity("1");
        } else {
            return false;
        }
        return true;
    }

    private void showCallActivity(String incoming) {

        if (incoming == null)
            incoming = "1";
        Intent myIntent;
        myIntent = new Intent(getApplicationContext(), CallActivity.class);

        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        myIntent.putExtra("totalseconds", "15000");
        myIntent.putExtra("incomingcall", incoming);
        myIntent.putExtra("remoteid", remid);

        startActivity(myIntent);

    }

    public static SharedPreferences sharedpreferences;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MyApplication.service = this;
        isservicerunning = true;
        sercon = getApplicationContext();
        flag = 1;
        MyService.handler_s = this.handler;
        userPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        sipid = userPrefs.getString("USER_ID", "0");
        password = "<SIP_PASSWORD>";


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler_s = null;
        isservicerunning = false;
        MyApplication.service = null;
        Runtime.getRuntime().gc();
    }

    @Override
    public int onStartCommand(Intent aintent, int flags, int startId) {

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isInteractive();
        if (!isScreenOn) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MH24_SCREENLOCK");
            wl.acquire(10 * 60 * 1000L /*10 minutes*/);

            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
            wl_cpu.acquire(10 * 60 * 1000L /*10 minutes*/);
        }

        genderPrefs = PreferenceManager.getDefaultSharedPreferences(sercon);
        if(genderPrefs.getString("MY_GENDER", "").equals("Male"))
            genratemsg();

        if(aintent != null && aintent.getAction() != null) {

            if (aintent.getAction().equals("incoming")) {
                showNotificationincoming();
            }
            if (aintent.getAction().equals("outgoing")) {
                showNotificationOutgoing();
            }
            if (aintent.getAction().equals("running")) {
                runningService();

            }
            if (aintent.getAction().equals("random")) {
                showNotificationRandom();

            }
            if (aintent.getAction().equals("accept")) {
                acceptfriend();

            }
            if (aintent.getAction().equals("DND")) {
            }
            if (aintent.getAction().equals("busy")) {
            }

            if (aintent.getAction().equals("stop")) {

                stopForeground(true);

                if (notificationManager == null)
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                try {
                    stopForeground(true);
                    notificationManager.cancel(1337);
                } catch (Exception e) {
                }

                try {
                    stopForeground(true);
                    notificationManager.cancel(1338);

                } catch (Exception e) {
                }


            }

        }

        if(acc == null)
        register();

        return START_STICKY;
    }

    private void showNotificationAcceptance(String name) {

        Intent aintent;
        Bitmap bitmap;
        PendingIntent pendingIntent;
        Notification notification;

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);

        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "2";
            aintent = new Intent(getApplicationContext(), Favourite.class);

            if(notificationChannelAccept == null) {
                notificationChannelAccept = new NotificationChannel(channelId, "Accepted request", NotificationManager.IMPORTANCE_HIGH);
                notificationChannelAccept.setDescription("friend accepted");
                notificationChannelAccept.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannelAccept);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelAccept.getId());


            pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 1225, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            builder
                    .setContentTitle("Hudu")
                    .setSmallIcon(R.drawable.hudu)
                    .setContentText(name + " Accepted your Friend Request")
                    .setSound(alarmSound)
                    .setLargeIcon(bitmap)
                    .setContentIntent(pendingIntent);

            notification = builder.build();
        } else {
            String channelId = "admin1";
            aintent = new Intent(getApplicationContext(), CallActivity.class);
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1225, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle("Hudu").setTicker("Outgoing Call")
                    .setContentText(name + " Accepted your Friend Request").setLargeIcon(bitmap)
                    .setSound(alarmSound).setVibrate(null)
                    .setSmallIcon(R.drawable.hudu)
                    .setContentIntent(pendingIntent).build();

        }
        notificationManager.notify(1342, notification);
    }

    private void showNotificationRandom() {

        Intent aintent;
        Bitmap bitmap;
        PendingIntent pendingIntent;
        Notification notification;

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);

        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);



        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "1";
            aintent = new Intent(getApplicationContext(), RandCallActivity.class);

            if(notificationChannelrandom == null) {
                notificationChannelrandom = new NotificationChannel(channelId, "outgoing  call", NotificationManager.IMPORTANCE_MIN);
                notificationChannelrandom.setDescription("Call to a_round.png Hudu user");
                notificationManager.createNotificationChannel(notificationChannelrandom);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelrandom.getId());


            pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 1252, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            builder
                    .setContentTitle("Hudu")
                    .setSmallIcon(R.drawable.hudu)
                    .setContentText("outgoing call")
                    .setSound(null)
                    .setVibrate(null)
                    .setDefaults(64)
                    .setLargeIcon(bitmap)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);

            notification = builder.build();
        } else {
            String channelId = "admin1";
            aintent = new Intent(getApplicationContext(), CallActivity.class);
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1252, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle("Hudu").setTicker("Outgoing Call")
                    .setContentText("Outgoing  Call").setLargeIcon(bitmap)
                    .setSound(null).setVibrate(null).setDefaults(64)
                    .setSmallIcon(R.drawable.hudu)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();

        }
        startForeground(1339, notification);
    }

    private void showNotificationincoming() {

        Intent aintent;
        Bitmap bitmap;
        PendingIntent pendingIntent;
        Notification notification;

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);

        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "0";
            aintent = new Intent(getApplicationContext(), CallActivity.class);
            if(notificationChannelincoming == null) {
                notificationChannelincoming = new NotificationChannel(channelId, "Incoming call", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannelincoming.setDescription("Call from Hudu user");
                notificationManager.createNotificationChannel(notificationChannelincoming);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelincoming.getId());


            pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 4000, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            builder
                    .setContentTitle("Hudu")
                    .setSmallIcon(R.drawable.hudu)
                    .setContentText("Click once to go to call")
                    .setLargeIcon(bitmap)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory("call");

            notification = builder.build();
        } else {
            String channelId = "admin";
            aintent = new Intent(getApplicationContext(), CallActivity.class);
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 4000, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle("Hudu").setTicker("Incoming Call")
                    .setContentText("Click once to go to call")
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.hudu)
                    .setPriority(NotificationCompat.PRIORITY_HIGH).setCategory("call").setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();

        }
        startForeground(1337, notification);
    }

    private void showNotificationOutgoing() {
        Notification notification;
        PendingIntent pendingIntent;
        Bitmap bitmap;
        Intent aintent;

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);

        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "1";
            aintent = new Intent(getApplicationContext(), CallActivity.class);

            if(notificationChanneloutgoing == null) {
                notificationChanneloutgoing = new NotificationChannel(channelId, "outgoing  call", NotificationManager.IMPORTANCE_MIN);
                notificationChanneloutgoing.setDescription("Call to a_round.png Hudu user");
                notificationManager.createNotificationChannel(notificationChanneloutgoing);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChanneloutgoing.getId());


            pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 1252, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            builder
                    .setContentTitle("Hudu")
                    .setSmallIcon(R.drawable.hudu)
                    .setContentText("outgoing call")
                    .setSound(null)
                    .setVibrate(null)
                    .setDefaults(64)
                    .setLargeIcon(bitmap)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);

            notification = builder.build();
        } else {
            String channelId = "admin1";
            aintent = new Intent(getApplicationContext(), CallActivity.class);
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1252, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle("Hudu").setTicker("Outgoing Call")
                    .setContentText("Outgoing  Call").setLargeIcon(bitmap)
                    .setSound(null).setVibrate(null).setDefaults(64)
                    .setSmallIcon(R.drawable.hudu)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();

        }
        startForeground(1338, notification);

    }


    public void runningService() {

        Notification notification;
        PendingIntent pendingIntent;
        Bitmap bitmap;
        Intent aintent;

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);

        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "0000";
            aintent = new Intent(getApplicationContext(), Kollmee.class);
            if(notificationChannelRunning == null) {
                notificationChannelRunning = new NotificationChannel(channelId, "HUDU", NotificationManager.IMPORTANCE_LOW);
                notificationChannelRunning.setDescription("APP IS RUNNING");
                notificationManager.createNotificationChannel(notificationChannelRunning);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelRunning.getId());


            pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 4001, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder
                    .setContentTitle("Hudu")
                    .setSmallIcon(R.drawable.hudu)
                    .setContentText("APP IS RUNNING")
                    .setLargeIcon(bitmap)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).setSound(null)
                    .setVibrate(null)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(64)
                    .setCategory("call");

            notification = builder.build();
        } else {
            String channelId = "admin";
            aintent = new Intent(getApplicationContext(), Kollmee.class);
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 4000, aintent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle("HUDU")
                    .setTicker("APP IS RUNNING")
                    .setContentText("APP IS RUNNING")
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.hudu).setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory("call").setDefaults(64).setSound(null).setVibrate(null)
                    .setOngoing(true)
                    .setContentIntent( pendingIntent).build();

        }
        startForeground(123456, notification);


    }

    public void sendmsgtouser(Person nperson) {


        Intent intent = new Intent(getApplicationContext(), Buddy_Profiles.class);
        intent.putExtra("U_ID",String.valueOf(nperson.get_id()));
        intent.putExtra("flag","vid");
        intent.putExtra("vip",nperson.get_vip());
        intent.putExtra("video",nperson.get_video());
        intent.putExtra("buddy_name",nperson.get_name());
        intent.putExtra("buddy_uri",nperson.get_pic());


        String msgt = "";
        Random rand = new Random();
        switch (rand.nextInt(10) + 1) {

            case 1:
                msgt = "Can you please add me as a friend and give me a call later?";
                break;
            case 2:
                msgt = "If you want, mujhe apna friend bana lo and kabhi phone kar lena";
                break;
            case 3:
                msgt = "please mujhe add friend kar kro aur phir mujhe call karo";
                break;
            case 4:
                msgt = "call me please";
                break;
            case 5:
                msgt = "please call me";
                break;
            case 6:
                msgt = "baat krni hai to call kro";
                break;
            case 7:
                msgt = "please call";
                break;
            case 8:
                msgt = "kya aap mujhse baat karenge";
                break;
            case 9:
                msgt = "kya aap mujhse friendship karenge ?";
                break;
            case 10:
                msgt = "If you want, call me";
                break;
            default:
                msgt = "";
                System.out.println("call me");
                break;
        }


        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.hudu);

        String notiftitle = nperson.get_name();
        String notiftext = msgt;

        Notification notification;

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "9";

            notificationChannelmsg = null;
            notificationChannelmsg = new NotificationChannel(channelId, "add friend chat", NotificationManager.IMPORTANCE_HIGH);
            notificationChannelmsg.setDescription("friend");
            notificationChannelmsg.enableVibration(true);

            notificationManager.createNotificationChannel(notificationChannelmsg);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelmsg.getId());

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            builder
                    .setContentTitle(notiftitle)
                    .setSmallIcon(R.drawable.hudu)
                    .setContentText(notiftext)
                    .setLargeIcon(bitmap)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            notification = builder.build();
        } else {
            String channelId = "admin7";


            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            notification = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(notiftitle)
                    .setTicker("Chat")
                    .setContentText(notiftext)
                    .setSound(alarmSound)
                    .setSmallIcon(R.drawable.hudu)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent).setOngoing(false).build();
        }
        notificationManager.notify(190, notification);

        // schedule the next chat message
        genratemsg();
    }

}
