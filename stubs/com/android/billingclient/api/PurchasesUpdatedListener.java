// Stand-in for Google Play Billing (com.android.billingclient.api, v4/v5 shape with SkuDetails), plain Java with no Play Store: told the outcome of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
