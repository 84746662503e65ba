/*
 * Sets up process-wide state when the app starts: it resets MyApplication.onoff, keeps the
 * application context for getAppContext, gives the camera service to PjCameraInfo2 and restores
 * MyAccount.DND from the "DND" preferences file. It then starts a background loop. The loop wakes
 * every 200 seconds and, while no call screen is open, starts MyService with action "running" for
 * each active notification whose id is 1337 or 1338.
 */
package com.teltavik.rudra;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import org.pjsip.PjCameraInfo2;

public class MyApplication extends Application {

  public static MyService service;
  private static Context context;

  public static String onoff="0";



  public static Context getAppContext() {
    return MyApplication.context;
  }


   @Override
  public void onCreate() {
    super.onCreate();
     onoff = "0";
     context = getApplicationContext();

       CameraManager cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
      PjCameraInfo2.SetCameraManager(cameraManager);

    SharedPreferences dndPrefs = getApplicationContext().getSharedPreferences("DND", Context.MODE_PRIVATE);
    String dnd = dndPrefs.getString("DND", "6");
    // Only "1" turns DND on; the default "6" or any other value leaves the field at its Java
    // default of 0.
    if (dnd.equals("1")) {
      MyAccount.DND = 1;
    }

    Notificationstatus notiStatus = new Notificationstatus();
    Thread thread;
    thread = new Thread(notiStatus);
    thread.start();

  }


   class Notificationstatus implements Runnable {

     @Override
     public void run() {

       // Loops for the life of the process; an interrupt only cuts the current sleep short.
       while (true) {
         try {
           Thread.sleep(200000);
         } catch (InterruptedException exception) {
         }

         if (CallActivity.isapprunning) {
           continue;
         }

         NotificationManager notimng = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         try {
           // getActiveNotifications needs Android M, so on older devices this loop never starts
           // the service.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               StatusBarNotification[] activeNotifs =  notimng.getActiveNotifications();
               for (StatusBarNotification noti : activeNotifs) {
                 int noticeid = noti.getId();
                 // Each matching notification sends its own start intent, so two matches send two
                 // intents in one pass.
                 if (noticeid == 1337 || noticeid == 1338) {

                   Intent intent = new Intent(getApplicationContext(), MyService.class);
                   intent.setAction("running");

                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     startForegroundService(intent);

                   } else {
                     startService(intent);
                   }


                 }
               }


           }
         }catch (Exception e){

         }

       }

     }
   }

}
