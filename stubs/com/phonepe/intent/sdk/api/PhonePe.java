// Stand-in for PhonePe's Android PG SDK 2.x (com.phonepe.intent.sdk.api), plain Java that talks to no PhonePe server: set-up and the intent that hands a request to the PhonePe app. That app is not installed here, so the payment never happens.
package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

import java.security.MessageDigest;

public final class PhonePe {
    /** Package of the PhonePe app, the default target of the payment intent. */
    private static final String PHONEPE_APP = "com.phonepe.app";

    private static Context appContext;

    private PhonePe() {}

    public static void init(Context context, PhonePeEnvironment environment, String merchantId, String appId) {
        appContext = context.getApplicationContext();
    }

    /** The signature the app is signed with, as PhonePe wants it for the app id; "" when the package shows none. */
    public static String getPackageSignature() throws PhonePeInitException {
        checkInit();
        try {
            Signature[] signatures = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An intent for the UPI app named by packageName, or for the PhonePe app when it is empty,
     * carrying the request's data, checksum and url as extras. Start it for a result.
     */
    public static Intent getImplicitIntent(Context context, B2BPGRequest request, String packageName) throws PhonePeInitException {
        checkInit();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(packageName == null || packageName.isEmpty() ? PHONEPE_APP : packageName);
        intent.putExtra("data", request.data);
        intent.putExtra("checksum", request.checksum);
        intent.putExtra("url", request.url);
        return intent;
    }

    private static void checkInit() throws PhonePeInitException {
        if (appContext == null) {
            throw new PhonePeInitException("PhonePe SDK is not initialized. Call PhonePe.init first.");
        }
    }
}
