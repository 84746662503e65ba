// Stand-in for Google Play Billing (com.android.billingclient.api, v4/v5 shape with SkuDetails), plain Java with no Play Store: the store's state for this process (listing, owned purchases, history). Not part of the real library.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store side of the stand-in. The buyer never pays: every purchase flow ends USER_CANCELED, and
 * nothing is owned or in the history unless a test puts it into these package-private lists.
 */
final class PlayStore {
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();

    /** The seven point packs: product id, title as the store shows it, price in rupees. */
    private static final String[][] LISTING = {
            {"50_points", "50 Points (Hudu)", "50"},
            {"100_points", "100 Points (Hudu)", "100"},
            {"200_points", "200 Points (Hudu)", "200"},
            {"500_points", "500 points (Hudu)", "500"},
            {"1000_points", "1000 points (Hudu)", "1,000"},
            {"2000_points", "2000 Points (Hudu)", "2,000"},
            {"5000_points", "5000 Points (Hudu)", "5,000"}};

    private PlayStore() {}

    /** The listed in-app products among skus, in listing order. */
    static List<SkuDetails> listing(List<String> skus, String skuType) {
        List<SkuDetails> details = new ArrayList<>();
        if (!BillingClient.SkuType.INAPP.equals(skuType)) {
            return details;
        }
        for (String[] pack : LISTING) {
            if (!skus.contains(pack[0])) {
                continue;
            }
            try {
                details.add(new SkuDetails(new JSONObject()
                        .put("productId", pack[0]).put("type", BillingClient.SkuType.INAPP)
                        .put("title", pack[1]).put("price", "\u20b9" + pack[2] + ".00")
                        .put("price_currency_code", "INR").toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return details;
    }

    static synchronized List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    static synchronized List<PurchaseHistoryRecord> history() {
        return new ArrayList<>(history);
    }

    /** Consumes the owned purchase with this token into the history; false if none is owned. */
    static synchronized boolean consume(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                owned.remove(purchase);
                try {
                    history.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}
