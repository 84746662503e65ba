/*
 * Lists gifts that can be sent to a chosen buddy. onCreate reads the buddy's name and id from the
 * launching intent, shows the spinner and calls downloadgifts. That method posts the stored
 * session token to the server, turns each entry of the returned Gift_List array into a catalog
 * Gift, and hands the list and the buddy details to a GiftAdapter on the RecyclerView. The spinner
 * is hidden whether the request succeeds, fails to parse or fails on the network.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.android.volley.toolbox.JsonObjectRequest;

import androidx.preference.PreferenceManager;

public class GiftActivity extends AppCompatActivity {

    Toolbar toolbargift;
    /**
     * Filled by downloadgifts and never cleared, so each call appends to the entries already here.
     */
    List<Gift> gift_list = new ArrayList<>();
    ProgressBar pb;
    /**
     * Taken from the intent extras; each is null if the launcher omits it, and both are passed to
     * the adapter unchanged.
     */
    String buddyname, buddyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);

        pb = findViewById(R.id.progressBarGift);
        toolbargift = findViewById(R.id.toolbargifts);
        // Shown at once, because the gift request starts at the end of onCreate.
        pb.setVisibility(View.VISIBLE);

        Intent intentgift = getIntent();
        buddyname = intentgift.getStringExtra("buddyname");
        buddyid = intentgift.getStringExtra("buddyid");

        setSupportActionBar(toolbargift);
        toolbargift.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the normal path and the catch path open Kollmee and close this screen.
                try {
                    Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        downloadgifts();
    }
    public void downloadgifts() {
        // Empty string when no token is stored under TOKEN_1; the request is sent anyway.
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");
        Map<String, String> param = new HashMap<String, String>();
        String postUrl = "https://main.app.example/profile/allgifts/";
        param.put("token", token);
        JSONObject jsonObject = new JSONObject(param);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, postUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing key or a value that is not an array throws JSONException
                            // and goes to the catch, which hides the spinner without setting an
                            // adapter. Gifts parsed before the failure stay in gift_list but are
                            // not shown.
                            JSONArray array = response.getJSONArray("Gift_List");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Each entry must have name, cost, virtual and code keys, because
                                // getString throws if any one is absent.
                                String giftname = object.getString("name");
                                String giftcost = object.getString("cost");
                                String giftvirtual = object.getString("virtual");
                                String giftcode = object.getString("code");

                                Gift gift = new Gift(giftname, giftcost, giftvirtual, giftcode);
                                gift_list.add(gift);
                            }
                            // The adapter is created only after the whole array has been parsed,
                            // so the list appears in one step.
                            RecyclerView recyclerView = findViewById(R.id.recycler_gift);
                            GiftAdapter adapter = new GiftAdapter(gift_list, getApplicationContext(), buddyid, buddyname);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            recyclerView.setAdapter(adapter);
                            pb.setVisibility(View.GONE);
                        } catch (final Exception e) {
                            pb.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
}
