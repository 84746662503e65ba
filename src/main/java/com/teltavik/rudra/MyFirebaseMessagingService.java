/*
 * Handles Firebase Cloud Messaging data pushes and token refreshes. onMessageReceived returns at
 * once when the default preference "logout" is "1", then dispatches on the payload's title.
 * "disconnect" forwards message 9506 to CallActivity.handler_ when the call id matches, "incoming
 * call" only posts a busy or DND notice, five other titles each post a notification under a fixed
 * id, and any other title is treated as a chat message passed to getImage. getImage looks up the
 * sender's picture URL in Firebase Storage and either hands it to SendNotification or builds a
 * plain chat notification itself, and on API 26 and later each branch creates its channel lazily
 * and caches it in a field of this service instance.
 */
package com.teltavik.rudra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.Objects;
import java.util.Random;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {}
    /**
     * Reassigned from getSystemService in each branch before use; getImage uses its own local
     * variable instead.
     */
    NotificationManager notificationManager;
    /**
     * Channel fields live per service instance: on API 26 and later each one is created on first
     * use and reused after that, and a new instance starts with null fields and registers them
     * again.
     */
    public NotificationChannel notificationChannelChat;
    public NotificationChannel notificationChannelhudu;
    private NotificationChannel notificationChannelLikes;
    public NotificationChannel notificationChannelrefer;
    public NotificationChannel notificationChannelgift;
    public NotificationChannel notificationChannelWallet;
    public NotificationChannel notificationChannelBusy;
    public NotificationChannel notificationChannelDND;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asynchronous: it returns once the Storage request has started, and the notification appears
     * later from the success or failure listener. Example: id "abc" looks up images/abc_dp.jpg.
     */
    public void getImage(String id, String name, final String message) {
        final String uid=id;
        final String chatname=name;
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        try {
            String dping = "images/" + uid + "_dp.jpg";
            storageRef.child(dping).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(final Uri downloadUrl) {
                    // The URL goes to SendNotification as the execute argument, and the text, chat
                    // name and uid go to its constructor; what gets shown is decided there.
                    SendNotification s= new SendNotification(getApplicationContext(), message,chatname, uid);
                    s.execute(downloadUrl.toString());
                }

            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // no profile picture available: show the chat notification with the app icon
                    try {
                        Intent notifyIntent = new Intent(getApplicationContext(), MyChat.class);
                        notifyIntent.putExtra("U_ID", uid);
                        notifyIntent.putExtra("Chat_Name", chatname);
                        // Set to "0" because this path has no picture URL to pass to the chat
                        // screen.
                        notifyIntent.putExtra("USER_PIC", "0");
                        // NO_HISTORY keeps the opened chat out of the back stack. NEW_TASK is
                        // needed to start an activity from a non-activity context such as this
                        // service, and CLEAR_TOP removes activities above an existing MyChat in
                        // the task.
                        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);

                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        NotificationCompat.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (notificationChannelChat == null) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                notificationChannelChat = new NotificationChannel("9", "Incoming chat", importance);
                                notificationChannelChat.setDescription("Chat");
                                notificationChannelChat.enableVibration(true);
                                notificationManager.createNotificationChannel(notificationChannelChat);
                            }

                            builder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelChat.getId());
                            // A random request code gives each chat notification its own
                            // PendingIntent, so FLAG_UPDATE_CURRENT does not rewrite the extras of
                            // an earlier one.
                            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                            builder.setContentTitle("Hudu").setSmallIcon(R.drawable.hudu).setContentText(chatname + " : " + message).setTicker("Chat").setLargeIcon(bmap).setOngoing(false).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(contentIntent);

                        } else {
                            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                            // Below API 26 NotificationCompat ignores the channel id, so "admin7"
                            // has no effect here.
                            builder = new NotificationCompat.Builder(getApplicationContext(), "admin7").setContentTitle("Hudu").setTicker("Chat").setContentText(chatname + " : " + message).setLargeIcon(bmap).setSmallIcon(R.drawable.hudu).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(contentIntent).setOngoing(false);

                        }
                        // Fixed id 1700: a newer chat notification from this path replaces the
                        // earlier one instead of stacking.
                        notificationManager.notify(1700, builder.build());
                    }catch (Exception e){
                        Log.e("MyFirebaseMsgService", "chat notification failed", e);
                    }
                }
            });
        }catch (Exception e1){}

    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // title picks the branch. A push without a title reads as "", which is treated as a chat
        // message. The "disconnect" check compares null-safely.
        String title = Objects.toString(remoteMessage.getData().get("title"), "");
        String msg_ = remoteMessage.getData().get("msg");
        String call_id=remoteMessage.getData().get("call_id");

        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The default " " keeps a missing "logout" key from matching "1", so pushes are processed
        // unless "1" was stored.
        String dataFetch = prefs.getString("logout", " ");
        if (Objects.equals(dataFetch, "1")) {
            return;
        }

        if (Objects.equals(title, "disconnect")) {
            if(MyService.currentcall!=null) {
                if (CallActivity.handler_ != null) {
                    // Objects.equals also counts a push without call_id as a match when
                    // CallActivity.call_id is null too.
                    if(Objects.equals(call_id, CallActivity.call_id)){
                        // The handler receives what 9506 with the string "Normally" as the object.
                        Message msg = Message.obtain(CallActivity.handler_, 9506,"Normally");
                        if (msg != null) {
                            msg.sendToTarget();
                        }
                    }

                }
            }
        } else if (title.equals("incoming call")) {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("DND", Context.MODE_PRIVATE);
            // A missing key reads as "6"; only the exact value "1" counts as DND.
            String DND = preferences.getString("DND", "6");
            // An incoming-call push during an ongoing call only posts a low-importance notice
            // under id 2348; nothing here answers or rejects anything.
            if (MyService.currentcall != null) { //for busy
                Notification finalnotification1;
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);

                // On API 26 and later a notification needs a channel; below that the builder's
                // channel id is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (notificationChannelBusy == null) {
                        int importance = NotificationManager.IMPORTANCE_LOW;
                        notificationChannelBusy = new NotificationChannel("7", "Hudu messages", importance);
                        notificationChannelBusy.setDescription("Call to a_round.png Hudu user");
                        notificationManager.createNotificationChannel(notificationChannelBusy);
                    }


                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelBusy.getId());
                    builder.setContentTitle("Hudu")
                            .setLargeIcon(bmap)
                            .setSmallIcon(R.drawable.hudu).setContentText("Someone is trying to call you").setAutoCancel(true).setLargeIcon(bmap).setOngoing(false);
                    finalnotification1 = builder.build();
                } else {
                    finalnotification1 = new NotificationCompat.Builder(this, "admin5")
                            .setContentTitle("Hudu").setTicker("Hudu Message")
                            .setContentText("Someone is trying to call you").setLargeIcon(bmap).setSmallIcon(R.drawable.hudu).setAutoCancel(true).setOngoing(false)
                            .build();

                }
                notificationManager.notify(2348, finalnotification1);

                return;
            }
            else if(MyService.currentcall==null && DND.equals("1")){

                Notification finalnotification1;


                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (notificationChannelDND == null) {
                        int importance = NotificationManager.IMPORTANCE_LOW;
                        notificationChannelDND = new NotificationChannel("6", "Hudu messages", importance);
                        notificationChannelDND.setDescription("DND");
                        notificationManager.createNotificationChannel(notificationChannelDND);
                    }


                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelDND.getId());
                    builder.setContentTitle("Hudu").setLargeIcon(bmap)
                            .setSmallIcon(R.drawable.hudu).setContentText("You are on DND while someone is calling you").setAutoCancel(true).setLargeIcon(bmap).setOngoing(false);
                    finalnotification1 = builder.build();
                } else {
                    finalnotification1 = new NotificationCompat.Builder(this, "admin5")
                            .setContentTitle("Hudu").setTicker("DND")
                            .setContentText("You are on DND while someone is calling you").setLargeIcon(bmap).setSmallIcon(R.drawable.hudu).setAutoCancel(true).setOngoing(false).build();

                }
                // Id 1500 differs from the busy notice's 2348, so both can be shown at the same
                // time.
                notificationManager.notify(1500, finalnotification1);

                return;
            }
            else{return;}

        } else if (title.equals("refer")) {
            Notification finalnotification1;
            Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);
            // Tapping opens HuduAccount; the intent carries no extras.
            Intent notificationIntent1 = new Intent(getApplicationContext(), HuduAccount.class);
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationChannelrefer == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // The refer, Gift and HuduAccount branches all register channel id "4" with
                    // different names and descriptions. They therefore share one system channel,
                    // and a later createNotificationChannel with that id can only change its name
                    // and description.
                    notificationChannelrefer = new NotificationChannel("4", "HuduRefer", importance);
                    notificationChannelrefer.setDescription("Referred id money transfer");
                    notificationChannelrefer.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannelrefer);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelrefer.getId());
                // Fixed request code 2788 with FLAG_UPDATE_CURRENT: a repeated push reuses the
                // same PendingIntent instead of creating another.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 2788, notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                // The payload's title is the routing key, so the notification title reads "refer";
                // the body is the payload's "message" value.
                builder.setContentTitle(remoteMessage.getData().get("title")).setSmallIcon(R.drawable.hudu)
                        .setContentText(remoteMessage.getData().get("message")).setAutoCancel(true).setLargeIcon(bmap).setOngoing(false).setSound(defaultSoundUri).setContentIntent(contentIntent);

                finalnotification1 = builder.build();
            } else {
                PendingIntent contentIntent1 = PendingIntent.getActivity(getApplicationContext(), 2000, notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                 finalnotification1 = new NotificationCompat.Builder(this, "admin890").setContentTitle(remoteMessage.getData().get("title")).setTicker("HuduAccount")

                        .setContentText(remoteMessage.getData().get("message")).setLargeIcon(bmap).setSmallIcon(R.drawable.hudu).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(contentIntent1).setOngoing(false)
                        .build();

            }
            // Fixed id 2788, so a new referral notification replaces any earlier one.
            notificationManager.notify(2788, finalnotification1);
            return;
        } else if (title.equals("Gift")) {

            Notification finalnotification1;
            Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);
            Intent notificationIntent1 = new Intent(getApplicationContext(), AllGift.class);
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationChannelgift == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    notificationChannelgift = new NotificationChannel("4", "HuduGift", importance);
                    notificationChannelgift.setDescription("Gift Transaction");
                    notificationChannelgift.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannelgift);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelgift.getId());
                // Random request code: each gift notification keeps its own PendingIntent, while
                // the fixed id 27887 below still replaces the one on screen.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                builder.setContentTitle(remoteMessage.getData().get("title")).setSmallIcon(R.drawable.hudu)
                        .setContentText(remoteMessage.getData().get("message")).setAutoCancel(true).setLargeIcon(bmap).setOngoing(false).setSound(defaultSoundUri).setContentIntent(contentIntent);
                finalnotification1 = builder.build();

            } else {
                PendingIntent contentIntent1 = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                 finalnotification1 = new NotificationCompat.Builder(this, "admin987").setContentTitle(remoteMessage.getData().get("title")).setTicker("HuduGift")
                         .setContentText(remoteMessage.getData().get("message")).setLargeIcon(bmap).setSmallIcon(R.drawable.hudu).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(contentIntent1).setOngoing(false)
                         .build();
            }
            notificationManager.notify(27887, finalnotification1);
            return;
        } else if (title.equals("Hudu")) {

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent2 = new Intent(getApplicationContext(), HuduNotification.class);
            notificationIntent2.putExtra("hudu_notification", remoteMessage.getData().get("message"));
            // Stores the message under "wall" in default preferences before the notification is
            // built, so it is saved whether or not the user taps.
            SharedPreferences.Editor editor2 = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor2.putString("wall", remoteMessage.getData().get("message"));
            editor2.apply();
            PendingIntent contentIntent2 = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            Notification finalnotification2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationChannelhudu == null) {
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    // "1706" is used only if this branch runs first in this instance;
                    // notificationChannelhudu is shared with the "HuduMessage" branch, which would
                    // otherwise register it as "5".
                    notificationChannelhudu = new NotificationChannel("1706", "Hudu message", importance);
                    notificationChannelhudu.setDescription("Hudu Notification");
                    notificationManager.createNotificationChannel(notificationChannelhudu);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelhudu.getId());
                builder.setContentTitle("Hudu").setLargeIcon(bmap)
                        .setSmallIcon(R.drawable.hudu).setContentText(remoteMessage.getData().get("message")).setTicker("Hudu Message").setSound(defaultSoundUri).setAutoCancel(true).setLargeIcon(bmap).setOngoing(false).setContentIntent(contentIntent2);
                finalnotification2 = builder.build();
            } else {
                finalnotification2 = new NotificationCompat.Builder(this, "admin12")
                        .setContentTitle("Hudu")
                        .setTicker("Hudu Message")
                        .setContentText(remoteMessage.getData().get("message")).setLargeIcon(bmap).setAutoCancel(true).setSmallIcon(R.drawable.hudu).setContentIntent(contentIntent2).setSound(defaultSoundUri).setOngoing(false)
                        .build();
            }

            notificationManager.notify(85045, finalnotification2);
            return;
        } else if (title.equals("HuduMessage")) {

            Notification finalnotification2;

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent2 = new Intent(getApplicationContext(), HuduNotification.class);
            notificationIntent2.putExtra("hudu_notification", remoteMessage.getData().get("message"));
            // Fixed request code 650 with FLAG_UPDATE_CURRENT replaces the "hudu_notification"
            // extra in the existing PendingIntent, so a tap opens the newest message.
            PendingIntent contentIntent2 = PendingIntent.getActivity(getApplicationContext(), 650, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Shares notificationChannelhudu with the branch above, so id "5" applies only
                // while that field is still null in this instance.
                if (notificationChannelhudu == null) {
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    notificationChannelhudu = new NotificationChannel("5", "Hudu message", importance);
                    notificationChannelhudu.setDescription("Call to a_round.png Hudu user");
                    notificationManager.createNotificationChannel(notificationChannelhudu);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelhudu.getId());
                builder.setContentTitle("Hudu").setLargeIcon(bmap)
                        .setSmallIcon(R.drawable.hudu).setContentText(remoteMessage.getData().get("message")).setTicker("Hudu Message").setSound(defaultSoundUri).setAutoCancel(true).setLargeIcon(bmap).setOngoing(false).setContentIntent(contentIntent2);
                finalnotification2 = builder.build();
            } else {
                 // This pre-26 builder doesn't call setAutoCancel, unlike the API 26 and later
                 // path.
                 finalnotification2 = new NotificationCompat.Builder(this, "admin5")
                        .setContentTitle("Hudu")
                        .setTicker("Hudu Message")
                        .setContentText(remoteMessage.getData().get("message")).setLargeIcon(bmap).setSmallIcon(R.drawable.hudu).setContentIntent(contentIntent2).setSound(defaultSoundUri)
                        .setOngoing(false)
                        .build();
            }

            notificationManager.notify(1300, finalnotification2);
            return;
        } else if (title.equals("HuduAccount")) {
            Notification finalnotification1;
            Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.hudu);
            Intent notificationIntent = new Intent(getApplicationContext(), HuduAccount.class);

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationChannelWallet == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    notificationChannelWallet = new NotificationChannel("4", "HuduAccount", importance);
                    notificationChannelWallet.setDescription("wallet transaction");
                    notificationChannelWallet.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannelWallet);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelWallet.getId());
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 2000, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                builder.setContentTitle(remoteMessage.getData().get("title")).setSmallIcon(R.drawable.hudu)
                        .setContentText(remoteMessage.getData().get("message")).setAutoCancel(true).setLargeIcon(bmap).setOngoing(false).setSound(defaultSoundUri).setContentIntent(contentIntent);

                finalnotification1 = builder.build();
                // Unlike the other branches, notify is called inside each version branch; both use
                // id 2000.
                notificationManager.notify(2000, finalnotification1);
            } else {
                // Flags 0, so this PendingIntent carries neither FLAG_UPDATE_CURRENT nor
                // FLAG_MUTABLE.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 2000, notificationIntent, 0);
                Notification finalnotification = new NotificationCompat.Builder(this, "admin")

                        .setContentTitle(remoteMessage.getData().get("title")).setTicker("HuduAccount")
                        .setContentText(remoteMessage.getData().get("message")).setLargeIcon(bmap).setSmallIcon(R.drawable.hudu).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(contentIntent).setOngoing(false)
                        .build();
                notificationManager.notify(2000, finalnotification);

            }
            return;
        } else {
            try {
                // Any title not matched above, including the empty default, ends up here and is
                // read as a chat message.
                String uid=remoteMessage.getData().get("U_ID");
                String chatname=remoteMessage.getData().get("Chat_Name");
                String userpic=remoteMessage.getData().get("USER_PIC");
                String message_val=remoteMessage.getData().get("message");

                // While MyChat.ischatrunning is true, no notification is made; otherwise getImage
                // shows one after the Storage lookup ends.
                if (!MyChat.ischatrunning) {
                    getImage(uid, chatname, message_val);
                }

            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Two separate edits, each applied asynchronously; "refresh-token" keeps "1" until other
        // code changes it.
        String refreshedToken = s;
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.edit().putString("device-id-token", refreshedToken).apply();
        prefs.edit().putString("refresh-token", "1").apply();
    }

}
