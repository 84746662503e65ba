/*
 * Shows the passbook. On creation it posts the token stored under TOKEN_1 to the passbook endpoint
 * and turns each user_list element into a HuduActivity_List. It reverses that list, then either
 * shows the no-transaction view or binds a HuduActivity_Adpt over the same list to the
 * RecyclerView. A Volley error or a parsing failure only shows a toast. Back and the toolbar
 * return to HuduAccount and finish this activity.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class HuduActivity extends AppCompatActivity {
    ProgressBar progressBar;
    String token;
    Toolbar toolbar;
    /**
     * Filled by the response handler and handed by reference to the adapter, so it must be
     * complete before the adapter is created.
     */
    List<HuduActivity_List> passbook_lists;
    private RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    LinearLayout notran;
    int which;

    public HuduActivity() {
        this.which = 1;
        this.passbook_lists = new ArrayList();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Static accessors let the anonymous response listener read and write the private adapter
     * field.
     */
    static RecyclerView.Adapter getAdapter(HuduActivity passbook) {
        return passbook.adapter;
    }

    static void setAdapter(HuduActivity huduActivity, RecyclerView.Adapter adapter) {
        huduActivity.adapter = adapter;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),HuduAccount.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setTheme(R.style.CustomTheme);
        super.onCreate(bundle);
        setContentView(R.layout.activity_activities);

        this.recyclerView = findViewById(R.id.passbookRecyclerView);
        this.progressBar = findViewById(R.id.progressBar2);
        this.toolbar = findViewById(R.id.toolbar);
        this.notran = findViewById(R.id.notransaction);

        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HuduActivity.this.getApplicationContext(), HuduAccount.class);
                HuduActivity.this.startActivity(intent);
                HuduActivity.this.finish();
            }
        });
        // No connectivity check runs before this request; when offline, Volley reports the failure
        // to the error listener, which shows the toast.
        this.token = PreferenceManager.getDefaultSharedPreferences(this).getString("TOKEN_1", "");
        Map hashMap = new HashMap();
        hashMap.put("token", this.token);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://main.service.example/createacc/passbook/",
                new JSONObject(hashMap), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each entry needs string values for amount, status, date, time and type. A
                    // missing key throws to the catch below, which leaves both the list and the
                    // empty view unchanged and shows a toast.
                    JSONArray user_list = response.getJSONArray("user_list");
                    for (int i = 0; i < user_list.length(); i++) {
                        HuduActivity_List entry = new HuduActivity_List();
                        JSONObject jsonObject = user_list.getJSONObject(i);

                        String money_amount = jsonObject.getString("amount");
                        entry.setMoney(money_amount);

                        String payment_status = jsonObject.getString("status");
                        entry.setPayment_status(payment_status);

                        String date_m = jsonObject.getString("date");
                        entry.setDate_m(date_m);

                        String time_m = jsonObject.getString("time");
                        entry.setTime_m(time_m);

                        String moneystatus = jsonObject.getString("type");
                        entry.setMoneystatus(moneystatus);


                        HuduActivity.this.passbook_lists.add(entry);
                    }
                    // Reverses the server order, so a reply of [A, B, C] is displayed C, B, A.
                    Collections.reverse(HuduActivity.this.passbook_lists);
                    // An empty user_list shows the notran view, and no adapter or layout manager
                    // is attached.
                    if(HuduActivity.this.passbook_lists.isEmpty()){
                        HuduActivity.this.notran.setVisibility(View.VISIBLE);
                    }
                    else{
                        HuduActivity.this.notran.setVisibility(View.GONE);
                        HuduActivity.setAdapter(HuduActivity.this,new HuduActivity_Adpt(HuduActivity.this.getApplicationContext(),passbook_lists));
                        // The layout manager is set before the adapter so the RecyclerView can lay
                        // out rows as soon as it has data.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(HuduActivity.this);
                        HuduActivity.this.recyclerView.setLayoutManager(layoutManager);
                        HuduActivity.this.recyclerView.setAdapter(HuduActivity.getAdapter(HuduActivity.this));}
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "No server response", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No server response", Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
