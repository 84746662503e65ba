package com.teltavik.rudra;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Chat notification with the sender's picture. execute(pictureUrl) downloads the picture off the
 * main thread, then posts the same notification MyFirebaseMessagingService posts without a
 * picture (channel "9", id 1700, "chatname : message"), with the picture as its large icon. If the
 * download fails the app icon is used instead.
 */
public class SendNotification extends AsyncTask<String, Void, Bitmap> {
    private final Context ctx;
    private final String message;
    private final String chatname;
    private final String uid;
    private String picurl;

    public SendNotification(Context ctx, String message, String chatname, String uid) {
        this.ctx = ctx;
        this.message = message;
        this.chatname = chatname;
        this.uid = uid;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        picurl = params[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(picurl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bmap) {
        if (bmap == null) {
            bmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.hudu);
        }
        Intent notifyIntent = new Intent(ctx, MyChat.class);
        notifyIntent.putExtra("U_ID", uid);
        notifyIntent.putExtra("Chat_Name", chatname);
        notifyIntent.putExtra("USER_PIC", picurl);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same channel as the service's chat notifications; creating an existing one is a no-op.
            NotificationChannel channel = new NotificationChannel("9", "Incoming chat", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Chat");
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "9")
                .setContentTitle("Hudu").setSmallIcon(R.drawable.hudu).setContentText(chatname + " : " + message)
                .setTicker("Chat").setLargeIcon(bmap).setOngoing(false).setAutoCancel(true)
                .setSound(defaultSoundUri).setContentIntent(contentIntent);
        // Fixed id 1700, as in the service: a new chat notification replaces the previous one.
        notificationManager.notify(1700, builder.build());
    }
}
