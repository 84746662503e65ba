// Stand-in for Google Play Billing (com.android.billingclient.api, v4/v5 shape with SkuDetails), plain Java with no Play Store: one purchase, read from its JSON as the real class does.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() { return json.optString("orderId"); }

    public ArrayList<String> getSkus() { return skus(json); }

    public long getPurchaseTime() { return json.optLong("purchaseTime"); }

    /** The JSON's purchaseState 4 is pending; anything else counts as purchased. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    public String getSignature() { return signature; }

    public String getOriginalJson() { return originalJson; }

    /** "productIds" when the JSON has it, else the single "productId". */
    static ArrayList<String> skus(JSONObject json) {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }
}
