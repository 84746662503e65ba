package com.teltavik.rudra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the network in use: "no_network" when there is no connected network, otherwise the
 * connected network's type name, such as "WIFI" or "MOBILE".
 */
public class CheckNetwork {
    private final Context context;

    public CheckNetwork(Context context) {
        this.context = context;
    }

    public String getNetworkClass() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "no_network";
        }
        return info.getTypeName();
    }
}
