/*
 * Shows the signed-in user's earnings for several periods as a single row in a list. onCreate sets
 * up the RecyclerView and the spinner, then calls downloadgirldata. That method posts the stored
 * token, builds one GirlIncome from the reply plus the locally stored name and id, and hands a
 * one-item list to AgentAdapter. A reply missing any period, or a network error, leaves the list
 * empty and shows a toast. Back and the toolbar arrow both open HuduAccount and finish.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user's own income by period from URL_GIRL, shown as one row of Agent's list.
 */
public class GirlAnalysis extends AppCompatActivity {
    RecyclerView girlrecycler;
    ProgressBar pbgirl;

    /**
     * Opens HuduAccount and finishes, so back never returns to this screen.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(getApplicationContext(), HuduAccount.class);
        startActivity(in);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_analysis);
        Toolbar toolbar = findViewById(R.id.toolbargirl);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        girlrecycler = findViewById(R.id.girlrecycler);
        girlrecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        pbgirl = findViewById(R.id.progressBargirl);
        // Shown before the request is queued; both the success and the error listener hide it.
        pbgirl.setVisibility(View.VISIBLE);
        downloadgirldata();
    }

    public void downloadgirldata() {
        // Name and id come from local preferences, not from the reply; each is an empty string if
        // it was never stored.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String myname = sp.getString("PROFILE_NAME", "");
        final String myid = sp.getString("USER_ID", "");
        Map<String, String> params = new HashMap<>();
        // The token saved at sign-in; an empty string is sent when none is stored.
        params.put("token", sp.getString("TOKEN_1", ""));
        JSONObject jsn = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ALL_URL.URL_GIRL, jsn, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pbgirl.setVisibility(View.GONE);
                try {
                    List<GirlIncome> income_list = new ArrayList<>();
                    // getString throws if any of the six period keys is missing, so a partial
                    // reply shows no row at all rather than one with blanks; numeric values come
                    // back as text, e.g. 120 becomes "120".
                    income_list.add(new GirlIncome(myname, myid, response.getString("today"), response.getString("yesterday"),
                            response.getString("last7days"), response.getString("last15days"), response.getString("last30days"),
                            response.getString("total")));
                    // The list always holds exactly one item, which the shared AgentAdapter
                    // renders.
                    girlrecycler.setAdapter(new AgentAdapter(income_list, getApplicationContext()));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "No income data", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure only the spinner is hidden; the list stays empty.
                pbgirl.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No server response", Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }
}
