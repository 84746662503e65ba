/*
 * Shows a wallet screen. On creation it posts the token stored under TOKEN_1 to the wallet
 * endpoint and fills four point text views from the reply, where the shown total is offered plus
 * added points. The progress bar shown at start is hidden on success, on a JSONException, on a
 * Volley error and when there is no network. The passbook, withdraw and add-money buttons each
 * check connectivity before opening their screen, and withdraw also reads the earned-points text
 * filled by the wallet reply. Every navigation away, including back and the toolbar, starts the
 * target explicitly and finishes this activity.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class HuduAccount extends AppCompatActivity {
    private LinearLayoutCompat addmoney;
    /**
     * Counts taps on the buttns layout, cycling 0, 1, 2 and wrapping to 0 on the third tap.
     */
    int guptcounter;
    public RelativeLayout f2;
    private LinearLayout withdrawmoney,passbook;
    public LinearLayout buttns;
    TextView point_earn;
    TextView point_offer;
    TextView point_total;
    TextView point_added;
    ProgressBar progressBar;
    public AppCompatButton girlanalysisbutton;


    /**
     * The single View parameter matches the signature a layout onClick attribute requires.
     * Finishing means back from GirlAnalysis does not return here.
     */
    public void girlanalysisfunc(View v){
        Intent intent = new Intent(getApplicationContext(),GirlAnalysis.class);
        startActivity(intent);
        finish();
    }

    //Network connectivity
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.
                getSystemService(CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // must come before isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return((activeNetworkInfo != null) && (activeNetworkInfo.isConnected()));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: Kollmee is launched explicitly and this activity
        // finished, instead of popping the back stack.
        Intent intent = new Intent(getApplicationContext(),Kollmee.class);
        startActivity(intent);
        finish();
    }

    public HuduAccount() {
        this.guptcounter = 0;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle bundle) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(R.style.CustomTheme);
        super.onCreate(bundle);
        setContentView(R.layout.activity_account);
        this.f2 = findViewById(R.id.f2);
        this.withdrawmoney = findViewById(R.id.bttn2);
        this.addmoney = findViewById(R.id.bttn);
        this.buttns = findViewById(R.id.buttns);
        this.point_earn = findViewById(R.id.point_earn_txt);
        this.point_offer = findViewById(R.id.point_offer_txt);
        this.point_total = findViewById(R.id.point_total_txt);
        this.point_added = findViewById(R.id.point_added);
        this.progressBar = findViewById(R.id.progressBar3);
        passbook = findViewById(R.id.passbook);
        girlanalysisbutton = findViewById(R.id.analysisbutton);

        passbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isAccountOnline(HuduAccount.this)) {
                    Intent intent = new Intent(getApplicationContext(), HuduActivity.class);
                    startActivity(intent);
                    finish();
                }
                else Toast.makeText(getApplicationContext(),"No Internet Connction",Toast.LENGTH_SHORT).show();

            }
        });
        this.withdrawmoney.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(isAccountOnline(HuduAccount.this)) {
                    // Withdrawal opens only when the displayed earned points are at least 100. For
                    // example, 99.99 is refused and 100 passes, and so is a blank left by a failed
                    // wallet request.
                    String earned = HuduAccount.this.point_earn.getText().toString();
                    if (!earned.isEmpty() && Double.parseDouble(earned) >= 100.0d) {
                        Intent intent = new Intent(HuduAccount.this.getApplicationContext(), Withdraw_points.class);
                        HuduAccount.this.startActivity(intent);
                        HuduAccount.this.finish();
                        return;
                    }
                    Toast.makeText(HuduAccount.this.getApplicationContext(), "Insufficient balance in your earned money account", Toast.LENGTH_SHORT).show();
                }
                else Toast.makeText(HuduAccount.this.getApplicationContext(), "No Internet Connction", Toast.LENGTH_SHORT).show();
            }
        });
        // The bar stays visible until one of the four outcomes below hides it.
        this.progressBar.setVisibility(View.VISIBLE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HuduAccount.this.getApplicationContext(), Kollmee.class);
                HuduAccount.this.startActivity(intent);
                HuduAccount.this.finish();
            }
        });
        // With no saved token the default empty string is still sent, so the server decides how to
        // answer.
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");
        // The map becomes the JSON body {"token": <token>}.
        Map hashMap = new HashMap();
        hashMap.put("token", token);

        // Connectivity is checked once, at creation; there is no retry if the network comes up
        // later.
        if (isNetworkAvailable()) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://main.service.example/createacc/wallet/",
                    new JSONObject(hashMap), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Clearing first means a JSONException on any key leaves all four fields
                        // blank, and a blank earned field makes the withdraw button refuse.
                        HuduAccount.this.point_earn.setText("");
                        HuduAccount.this.point_offer.setText("");
                        HuduAccount.this.point_total.setText("");
                        HuduAccount.this.point_added.setText("");

                        String pe = response.getString("points_earned");
                        String po = response.getString("points_offered");
                        String pa = response.getString("points_added");
                        // Earned points are not part of the total. For example, offered "10" and
                        // added "2.5" give 12.5, shown as "12.5"; "#.##" drops trailing zeros, so
                        // 12.0 is shown as "12".
                        double total = Double.parseDouble(po) + Double.parseDouble(pa);
                        HuduAccount.this.point_earn.setText(pe);
                        HuduAccount.this.point_offer.setText(po);
                        DecimalFormat precision = new DecimalFormat("#.##");
                        String amount = precision.format(total);
                        HuduAccount.this.point_total.setText(amount);
                        HuduAccount.this.point_added.setText(pa);
                        HuduAccount.this.progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        HuduAccount.this.progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    HuduAccount.this.progressBar.setVisibility(View.GONE);
                    Toast.makeText(HuduAccount.this.getApplicationContext(), "No server response", Toast.LENGTH_SHORT).show();
                }
            });
            // The request goes on the queue shared through MySingleton, and Volley delivers both
            // listeners on the main thread, so they may touch the views directly.
            MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        }
        else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

        this.addmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAccountOnline(HuduAccount.this)){
                    Intent intent = new Intent(getApplicationContext(), Pay_options.class);
                    startActivity(intent);
                    finish();
                }
                else Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();


            }
        });
        this.buttns.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Third tap: 2 becomes 3 and is reset to 0, so the counter never reads 3
                // afterwards.
                HuduAccount.this.guptcounter++;
                if (HuduAccount.this.guptcounter == 3) {
                    HuduAccount.this.guptcounter = 0;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Lets the anonymous listeners run the private connectivity check through the activity
     * instance passed in.
     */
    static boolean isAccountOnline(HuduAccount huduAccount) {
        return huduAccount.isNetworkAvailable();
    }
}
