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
        final String record = intent == null ? null : intent.getStringExtra("billing");
        if (record == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                new UDPBilling(record).run();
                stopSelf(startId);
            }
        }).start();
        // Redelivered if the process dies before the record went out.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
