/*
 * Shows income figures for each entry an agent has. onCreate sets up the toolbar, the divider and
 * the spinner, then downloadagentdata posts the saved token to URL_AGENT. The reply's agentdata
 * array becomes one GirlIncome row per element, bound to the recycler through AgentAdapter. A
 * parse failure or request error hides the spinner and replaces this screen with BecomeAgent,
 * while back and the toolbar arrow go to Kollmee.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Agent extends AppCompatActivity {
    public RecyclerView agentrecycler;
    public ProgressBar pbagent;
    public Toolbar toolbaragent;
    /**
     * Filled by downloadagentdata and handed to AgentAdapter; it is never cleared here, so each
     * call appends to the rows already in it.
     */
    List<GirlIncome> income_list = new ArrayList<>();

    public void downloadagentdata() {

        // TOKEN_1 from the default shared preferences, sent as an empty string when absent.
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", token);

        JSONObject jsn = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ALL_URL.URL_AGENT, jsn, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                JSONArray agentdata;

                try {

                    // A reply without an agentdata array throws here and sends the user to
                    // BecomeAgent.
                    agentdata = response.getJSONArray("agentdata");

                    // Every element must have all eight string fields; one missing key throws and
                    // abandons the whole list, not just that row.
                    for (int i = 0; i < agentdata.length(); i++) {

                        JSONObject item = agentdata.getJSONObject(i);

                        String name = item.getString("girlname");

                        String id = item.getString("girlid");

                        String today = item.getString("today");

                        String yesterday = item.getString("yesterday");

                        String last7days = item.getString("last7days");

                        String last15days = item.getString("last15days");

                        String last30days = item.getString("last30days");

                        String total = item.getString("total");

                        // Argument order is name, id, then the figures from today through
                        // yesterday and the 7, 15 and 30 day totals to the overall total.
                        GirlIncome income = new GirlIncome(name, id, today, yesterday, last7days, last15days, last30days, total);

                        income_list.add(income);

                    }

                    // Same view id as agentrecycler, so the divider added in onCreate applies to
                    // this list.
                    RecyclerView recyclerView = findViewById(R.id.agentrecycler);

                    AgentAdapter adapter = new AgentAdapter(income_list, getApplicationContext());

                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                    recyclerView.setLayoutManager(layoutManager);

                    // The adapter is set once after the loop; an empty array gives an empty list
                    // with the spinner hidden and no redirect.
                    recyclerView.setAdapter(adapter);

                    pbagent.setVisibility(View.GONE);

                } catch (Exception r) {

                    // Any JSON error ends here, treated the same as a failed request.
                    pbagent.setVisibility(View.GONE);

                    Intent in = new Intent(getApplicationContext(), BecomeAgent.class);

                    startActivity(in);

                    finish();

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or HTTP failure the screen is replaced by BecomeAgent without any
                // message.
                pbagent.setVisibility(View.GONE);

                Intent in = new Intent(getApplicationContext(), BecomeAgent.class);

                startActivity(in);

                finish();

            }

        });

        // Queued on the shared MySingleton queue; callbacks arrive on the main thread, so they
        // update views directly.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void onBackPressed() {

        Intent in = new Intent(getApplicationContext(), Kollmee.class);

        startActivity(in);

        finish();

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agent);

        toolbaragent = findViewById(R.id.toolbaragent);

        agentrecycler = findViewById(R.id.agentrecycler);

        // The divider is added once here, before any data arrives, so the rows set later pick it
        // up.
        agentrecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        pbagent = findViewById(R.id.progressBaragent);

        // Stays visible until one of the request callbacks hides it.
        pbagent.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbaragent);

        toolbaragent.setNavigationOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                try {

                    Intent in = new Intent(getApplicationContext(), Kollmee.class);

                    startActivity(in);

                    finish();

                } catch (Exception ee) {

                    Intent in = new Intent(getApplicationContext(), Kollmee.class);

                    startActivity(in);

                    finish();

                }

            }

        });

        // Runs after every view is bound, because the callbacks use pbagent and look up the
        // recycler.
        downloadagentdata();

    }

}
