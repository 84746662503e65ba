// Stand-in for Google Play Billing (com.android.billingclient.api, v4/v5 shape with SkuDetails), plain Java with no Play Store: the result code of a call.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() { return responseCode; }
}
