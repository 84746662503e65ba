/*
 * Sells seven fixed in-app point packs through the Google Play Billing library and reports
 * completed purchases to a backend over Volley. onCreate builds the BillingClient with a purchase
 * listener and starts the connection. Once setup succeeds, QueryPurchaseHudu consumes any owned
 * purchases (or, if there are none, reports purchase history), and getProductDetails fills the
 * seven price buttons. A tapped button launches a billing flow whose result comes back to the
 * listener; handlePurchase then consumes the purchase and verifyPurchase posts it to the server,
 * whose reply opens the success or failure screen. The client, the token read from preferences and
 * the ordered product list are fields shared across these callbacks.
 */
package com.teltavik.rudra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.android.volley.toolbox.JsonObjectRequest;

import androidx.preference.PreferenceManager;

public class GPBilling extends AppCompatActivity {
    /**
     * Built in onCreate before the connection starts. Every query, consume and billing flow in
     * this activity goes through this one client.
     */
    public BillingClient billingClient;

    TextView itemNametv1,itemNametv2,itemNametv3,itemNametv4,itemNametv5,itemNametv6,itemNametv7;
    /**
     * Button n uses layout id itemprice(n+1) and slot n-1 of the ordered product list. The buttons
     * get their text and click handlers only after product details arrive, so until then tapping
     * them does nothing.
     */
    Button itempricebutton1,itempricebutton2,itempricebutton3,itempricebutton4,itempricebutton5,itempricebutton6,itempricebutton7;
    Toolbar toolbargpbilling;
    /**
     * Shown while a purchase is being consumed and verified, and hidden only by the verification
     * request's callbacks.
     */
    ProgressBar pb;
    SharedPreferences sharedpreferences;
    /**
     * Session token read from default preferences under TOKEN_1 in onCreate and sent as apptoken
     * with both server requests; it is empty when no token is stored.
     */
    String apptoken;
    /**
     * Filled by getlistinorder, so index 0 holds the 50-point pack and index 6 the 5000-point
     * pack.
     */
    List<SkuDetails> list1;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Pay_options.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpbilling);
        pb = findViewById(R.id.progressBarGoogle);
        toolbargpbilling = findViewById(R.id.gpbillingtoolbar);
        setSupportActionBar(toolbargpbilling);
        // The toolbar navigation icon does the same as back, but without calling the default back
        // handler.
        toolbargpbilling.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Pay_options.class);
                startActivity(intent);
                finish();
            }
        });
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        itemNametv1 = findViewById(R.id.itemname2);
        itempricebutton1 = findViewById(R.id.itemprice2);
        itemNametv2 = findViewById(R.id.itemname3);
        itempricebutton2 = findViewById(R.id.itemprice3);
        itemNametv3 = findViewById(R.id.itemname4);
        itempricebutton3 = findViewById(R.id.itemprice4);
        itemNametv4 = findViewById(R.id.itemname5);
        itempricebutton4 = findViewById(R.id.itemprice5);
        itemNametv5 = findViewById(R.id.itemname6);
        itempricebutton5 = findViewById(R.id.itemprice6);
        itemNametv6 = findViewById(R.id.itemname7);
        itempricebutton6 = findViewById(R.id.itemprice7);
        itemNametv7 = findViewById(R.id.itemname8);
        itempricebutton7 = findViewById(R.id.itemprice8);

        apptoken = sharedpreferences.getString("TOKEN_1", "");

        // build() requires pending purchases to be enabled in this library. The listener receives
        // the outcome of every billing flow launched from the price buttons.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // The list can be null, for example when the user cancels the flow; in that case
                // nothing is done.
                if(list!=null) {
                    for (Purchase purchase : list) {
                        // Handle the response
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The spinner is shown before consuming, so it stays visible through
                            // both the consume call and the server round trip.
                            pb.setVisibility(View.VISIBLE);
                            handlePurchase(purchase);
                        }
                    }
                }

            }
        }).build();

        // The connection is asynchronous, so product and purchase queries wait for
        // onBillingSetupFinished instead of running here.
        connectToGooglePlayBilling();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Starts the billing connection. On success it handles owned purchases and loads prices; on
     * any non-OK setup result it does nothing more, which leaves the buttons without handlers.
     */
    private void connectToGooglePlayBilling(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    // Both queries are asynchronous, so their callbacks may finish in either
                    // order.
                    QueryPurchaseHudu();
                    loadProductDetails(GPBilling.this);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects at once, with no delay or attempt limit, so every disconnect starts a
                // new connection attempt.
                reconnectToGooglePlayBilling(GPBilling.this);
            }
        });
    }
    /**
     * Forwards to the private instance method on the given activity; the anonymous listener passes
     * GPBilling.this.
     */
    static void reconnectToGooglePlayBilling(GPBilling google) {
        google.connectToGooglePlayBilling();
    }
    static void loadProductDetails(GPBilling google) {
        google.getProductDetails();
    }
    /**
     * Requests details for the seven INAPP product ids. On an OK result with a non-null list, it
     * orders the products and binds each one to its price button.
     */
    private void getProductDetails(){
        List<String> skuList = new ArrayList<>();
        // Kept for launchBillingFlow, which needs the activity that hosts the purchase screen.
        final Activity activity = this;

        skuList.add("50_points");
        skuList.add("100_points");
        skuList.add("200_points");
        skuList.add("500_points");
        skuList.add("1000_points");
        skuList.add("2000_points");
        skuList.add("5000_points");

        // The code does not rely on the order of the returned list; getlistinorder rearranges it
        // by title.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null){
                    // Products are placed by title rather than id. A product whose title matches
                    // none of the seven strings leaves its slot null.
                    list1 = getlistinorder(skuDetailsList);

                    final SkuDetails iteminfo1 = list1.get(0);
                    String price1 = iteminfo1.getPrice();
                    itempricebutton1.setText(price1);
                    // The outcome of each launched flow arrives in the PurchasesUpdatedListener set
                    // in onCreate, not here.
                    itempricebutton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BillingFlowParams billingFlowParams1 =
                                    BillingFlowParams.newBuilder().setSkuDetails(iteminfo1).setIsOfferPersonalized(true).build();
                            billingClient.launchBillingFlow(activity, billingFlowParams1);
                        }
                    });

                    final SkuDetails iteminfo2 = list1.get(1);
                    String price2 = iteminfo2.getPrice();
                    itempricebutton2.setText(price2);
                    itempricebutton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BillingFlowParams billingFlowParams2 =
                            BillingFlowParams.newBuilder().setSkuDetails(iteminfo2).build();
                            billingClient.launchBillingFlow(activity, billingFlowParams2);
                        }
                    });

                    final SkuDetails iteminfo3 = list1.get(2);
                    String price3 = iteminfo3.getPrice();
                    itempricebutton3.setText(price3);
                    itempricebutton3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BillingFlowParams billingFlowParams3 =
                                    BillingFlowParams.newBuilder().setSkuDetails(iteminfo3).build();
                            billingClient.launchBillingFlow(activity, billingFlowParams3);
                        }
                    });

                    final SkuDetails iteminfo4 = list1.get(3);
                    String price4 = iteminfo4.getPrice();
                    itempricebutton4.setText(price4);
                    itempricebutton4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BillingFlowParams billingFlowParams4 =
                                    BillingFlowParams.newBuilder().setSkuDetails(iteminfo4).build();
                            billingClient.launchBillingFlow(activity, billingFlowParams4);
                        }
                    });
                    final SkuDetails iteminfo5 = list1.get(4);
                    String price5 = iteminfo5.getPrice();
                    itempricebutton5.setText(price5);
                    itempricebutton5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BillingFlowParams billingFlowParams5 =
                                    BillingFlowParams.newBuilder().setSkuDetails(iteminfo5).build();
                            billingClient.launchBillingFlow(activity, billingFlowParams5);
                        }
                    });

                    final SkuDetails iteminfo6 = list1.get(5);
                    String price6 = iteminfo6.getPrice();
                    itempricebutton6.setText(price6);
                    itempricebutton6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BillingFlowParams billingFlowParams6 =
                                    BillingFlowParams.newBuilder().setSkuDetails(iteminfo6).build();
                            billingClient.launchBillingFlow(activity, billingFlowParams6);
                        }
                    });

                    // Slot 6 is the 5000-point pack, the last of the seven.
                    final SkuDetails iteminfo7 = list1.get(6);
                    String price7 = iteminfo7.getPrice();
                    itempricebutton7.setText(price7);
                    itempricebutton7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BillingFlowParams billingFlowParams7 =
                                    BillingFlowParams.newBuilder().setSkuDetails(iteminfo7).build();
                            billingClient.launchBillingFlow(activity, billingFlowParams7);
                        }
                    });
                }
            }
        });
    }
    /**
     * Collects every INAPP purchase record, including consumed ones, into one string and posts it
     * to the server. Each record adds "*" + token + "$" + amount. For example, a 50_points record
     * with token A and a 200_points record with token B give "*A$50*B$200".
     */
    public void QueryHistoryPurchaseHudu(){
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                  List<PurchaseHistoryRecord> purchaseHistoryRecordList) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A null list means there are no records, so the server is not contacted.
                    if (purchaseHistoryRecordList == null) {return;}
                    else{
                        String historylist="";
                        for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {

                            String purchase_token = purchase.getPurchaseToken();
                            // Only the first product id of each record is used, so a record
                            // holding several products reports just the first.
                            String product_id = purchase.getSkus().get(0);
                            // Ids outside the seven packs keep "0", so they still appear in the
                            // string as "$0".
                            String product_amount = "0";
                            if (product_id.equals("50_points")){
                                product_amount = "50";
                            }
                            if (product_id.equals("100_points")){
                                product_amount = "100";
                            }
                            if (product_id.equals("200_points")){
                                product_amount = "200";
                            }
                            if (product_id.equals("500_points")){
                                product_amount = "500";
                            }
                            if (product_id.equals("1000_points")){
                                product_amount = "1000";
                            }if (product_id.equals("2000_points")){
                                product_amount = "2000";
                            }if (product_id.equals("5000_points")){
                                product_amount = "5000";
                            }
                            historylist += "*"+purchase_token+"$"+product_amount;
                        }
                        // An empty string means the list had no records, so no request is sent.
                        if (historylist.equals("")){return;}
                        else{verifyPurchaseHistory(historylist);}
                   }
                }
            }
        });
    }
    /**
     * Queries purchases that are owned and not yet consumed. Each one in PURCHASED state is
     * consumed and verified; pending ones are skipped. If none were PURCHASED, it reports the
     * purchase history instead. Example: one pending and one purchased gives a count of 1, so
     * there is one handlePurchase call and no history query.
     */
    public void QueryPurchaseHudu(){
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    int unacknowledged = 0;

                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                            // Counts purchases sent to handlePurchase; any nonzero count skips the
                            // history report.
                            unacknowledged += 1;
                            pb.setVisibility(View.VISIBLE);
                            GPBilling.this.handlePurchase(purchase);
                        }
                    }
                    if (unacknowledged==0) {
                        QueryHistoryPurchaseHudu();
                    }
                }
            }
        });
    }

    /**
     * Returns a seven-slot list in which each product is placed at a fixed index by an exact,
     * case-sensitive title match. The 500 and 1000 titles use lowercase "points" while the others
     * use "Points", and the returned titles must match exactly. If two products share a title, the
     * later one overwrites the earlier.
     */
    public List<SkuDetails> getlistinorder(List<SkuDetails> skuDetailsList1) {
        List<SkuDetails> list1 = new ArrayList<>();
        // Seven nulls are added first because ArrayList.set needs an existing index; set on an
        // empty list throws IndexOutOfBoundsException.
        list1.add(0,null);list1.add(1,null);list1.add(2,null);list1.add(3,null);list1.add(4,null);list1.add(5,null);list1.add(6,null);

        for (SkuDetails skuitem: skuDetailsList1){

            if (skuitem.getTitle().equals("50 Points (Hudu)")){
                list1.set(0,skuitem);
            }
            if (skuitem.getTitle().equals("100 Points (Hudu)")){
                list1.set(1,skuitem);
            }
            if (skuitem.getTitle().equals("200 Points (Hudu)")){
                list1.set(2,skuitem);
            }
            if (skuitem.getTitle().equals("500 points (Hudu)")){
                list1.set(3,skuitem);
            }
            if (skuitem.getTitle().equals("1000 points (Hudu)")){
                list1.set(4,skuitem);
            }
            if (skuitem.getTitle().equals("2000 Points (Hudu)")){
                list1.set(5,skuitem);
            }
            if (skuitem.getTitle().equals("5000 Points (Hudu)")){
                list1.set(6,skuitem);
            }
        }

        return list1;
    }

    /**
     * Builds the verification request and adds it to the app-wide Volley queue; the response
     * handler decides which screen follows.
     */
    public void verifyPurchase(Purchase purchase) {
        final Purchase purchase1 = purchase;
        JsonObjectRequest request = getJsonObjectRequestBilling(purchase1);
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    /**
     * Posts the concatenated history string through the same queue; the reply only shows a toast.
     */
    public void verifyPurchaseHistory(String hlist) {
        final String hlist1 = hlist;
        JsonObjectRequest request1 = getJsonObjectRequestBilling1(hlist1);
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request1);
    }
    /**
     * Consumes the purchase so the same pack can be bought again, and asks the server to verify
     * and credit it only after Play confirms the consume. Consumed purchases no longer appear in
     * queryPurchasesAsync but stay in purchase history, which QueryHistoryPurchaseHudu reports. A
     * non-OK consume result stops here with the spinner still visible.
     */
    void handlePurchase(final Purchase purchase) {

        ConsumeParams acknowledgeParams =
                ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener acknowledgeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    verifyPurchase(purchase);
                }
            }
        };
        billingClient.consumeAsync(acknowledgeParams, acknowledgeListener);
    }
    /**
     * Maps the product id to its point amount and builds a POST whose JSON body carries the app
     * token, purchase token, order id, purchase time, signature and amount. It returns null for
     * any id outside the seven packs, detected by the amount staying "0". Example: 500_points
     * gives pamount "500".
     */
    public JsonObjectRequest getJsonObjectRequestBilling(Purchase purchase) {
        String product_amount = "0";
        String product_id = purchase.getSkus().get(0);
        if (product_id.equals("50_points")){
            product_amount = "50";
        }
        if (product_id.equals("100_points")){
            product_amount = "100";
        }
        if (product_id.equals("200_points")){
            product_amount = "200";
        }
        if (product_id.equals("500_points")){
            product_amount = "500";
        }
        if (product_id.equals("1000_points")){
            product_amount = "1000";
        }if (product_id.equals("2000_points")){
            product_amount = "2000";
        }if (product_id.equals("5000_points")){
            product_amount = "5000";
        }
        if (product_amount.equals("0")){
            return null;
        }

        Map<String, String> param = new HashMap<String, String>();
        String postUrl = "https://cashfree.app.example/cashfree/verifygoogle/";
        param.put("apptoken",apptoken);
        param.put("ptoken", purchase.getPurchaseToken());
        param.put("poid", purchase.getOrderId());
        // Purchase time is in milliseconds since the epoch and is sent as a decimal string.
        param.put("ptime", purchase.getPurchaseTime()+"");
        param.put("psign", purchase.getSignature());
        param.put("pamount", product_amount);

        JSONObject jsonObject = new JSONObject(param);

        // method 1 is POST
        JsonObjectRequest request = new JsonObjectRequest(1, postUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only status "success" moves on. Any other status returns without
                            // hiding the spinner or leaving the screen, while a missing status key
                            // throws and goes to the failure branch.
                            if (response.get("status").equals("success")){
                                pb.setVisibility(View.GONE);
                                Intent intent = new Intent(GPBilling.this,PaymentSuccess.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            pb.setVisibility(View.GONE);
                            Intent intent = new Intent(GPBilling.this,PaymentFailed.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                Intent intent = new Intent(GPBilling.this,PaymentFailed.class);
                startActivity(intent);
                finish();
            }
        });
        return request;
    }
    /**
     * Wraps the history string under alltokens together with the app token. Success shows a toast;
     * parse errors and network failures are ignored.
     */
    public JsonObjectRequest getJsonObjectRequestBilling1(String hlist) {
        Map<String, String> param = new HashMap<String, String>();
        String postUrl = "https://cashfree.app.example/cashfree/historygoogle/";
        param.put("apptoken",apptoken);
        param.put("alltokens", hlist);

        JSONObject jsonObject = new JSONObject(param);

        // method 1 is POST
        JsonObjectRequest request = new JsonObjectRequest(1, postUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.get("status").equals("success")){
                                Toast.makeText(GPBilling.this, "All payments up-to-date", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        return request;
    }
}
