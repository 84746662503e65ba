// Stand-in for Google Play Billing (com.android.billingclient.api, v4/v5 shape with SkuDetails), plain Java with no Play Store: one product of the store listing, read from its JSON as the real class does.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() { return json.optString("productId"); }

    public String getTitle() { return json.optString("title"); }

    /** Formatted price with its currency sign, for example "₹50.00". */
    public String getPrice() { return json.optString("price"); }
}
