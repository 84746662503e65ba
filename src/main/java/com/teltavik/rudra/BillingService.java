package com.teltavik.rudra;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands a call's billing record ("caller*callee*callid*seconds*video*rate", extra "billing") to
 * the billing server the way UDPBilling does, on a thread of its own, then stops itself.
 */
public class BillingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String record = intent.getStringExtra("billing");
        new Thread(new Runnable() {
            @Override
            public void run() {
                new UDPBilling(record).run();
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
