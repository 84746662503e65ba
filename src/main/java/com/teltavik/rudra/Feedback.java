/*
 * Collects a five-level rating and free-text feedback and posts them, along with a stored token,
 * as JSON through the Volley queue held by MySingleton. The five rating rows act as a
 * single-choice selector: a click stores its label in rate and dims the other four to half
 * opacity. On submit, feedback() shows a Play Store prompt for "good" or "great" ratings. It then
 * sends the request only if a connected network exists and reports the result with a toast. Back
 * and toolbar navigation lead to Kollmee.
 */
package com.teltavik.rudra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends AppCompatActivity {

    private EditText feedback;
    private Button submit;
    /**
     * Holds one of "terrible", "bad", "okay", "good" or "great"; it stays null until a rating row
     * is tapped.
     */
    String rate;
    int which = 1;
    SharedPreferences prefs;
    public String token;
    private TextView complaint;


    /**
     * Shows the dialog and sends the request in the same call: the dialog does not block, so the
     * network request is queued while it is still on screen.
     */
    private void feedback() {


        if (rate != null) {
            if (rate.equals("good") || rate.equals("great")){
                final CharSequence[] items = {"Give SampleApp 5 star on play store", "ok"};
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Feedback.this);
                builder.setTitle("Help the app you Love");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Both dialog items open the same store listing for this app's package
                        // name.
                        if (items[item].equals("Give SampleApp 5 star on play store")) {
                            String app_url = getPackageName();
                            try {
                                // setPackage limits the intent to the Play Store app; if that app
                                // is missing, startActivity throws ActivityNotFoundException and
                                // the catch opens the web listing instead.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_url));
                                intent.setPackage("com.android.vending");
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                        + app_url)));
                            }
                        } else if (items[item].equals("ok")) {
                            String app_url = getPackageName();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_url));
                                intent.setPackage("com.android.vending");
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                        + app_url)));
                            }
                        } else {
                            return;
                        }
                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }

        }

        // Text and rating are read when submit is pressed, so the most recent tap and edit are
        // what gets sent.
        String feed = feedback.getText().toString();
        String answer = rate;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The token is re-read from preferences on every submit; it is "" if "TOKEN_1" was never
        // stored.
        token = prefs.getString("TOKEN_1", "");
        Map<String, String> data = new HashMap<>();
        data.put("feedback", feed);
        data.put("rating", answer);
        data.put("token", token);
        Boolean isOnline = isNetworkAvailable();
        JSONObject feedback_o = new JSONObject(data);
        // The JSON body is built before the connectivity check, but nothing is sent when offline;
        // the user only sees the toast.
        if (isOnline) {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://main.api.example/createacc/feedback/", feedback_o,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                String res = response.getString("message");
                                // Only a "saved" message produces the thank-you toast; any other
                                // value is silent. A response without "message" throws
                                // JSONException, which is only logged.
                                if (res.equals("saved")) {
                                    Toast.makeText(getApplicationContext(), "Thank you for your feedback", Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, whether a timeout, no connection or an HTTP error
                    // status, ends up here with the same generic toast.
                    Toast.makeText(getApplicationContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            });
            // The queue is built from the application context, so the request is not tied to this
            // activity's lifetime.
            MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);

        } else {
            Toast.makeText(getApplicationContext(), "You don't have internet connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Kollmee.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // picks it up.
        this.setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        final LinearLayout terrible = findViewById(R.id.terrible);
        final LinearLayout bad = findViewById(R.id.bad);
        final LinearLayout okay = findViewById(R.id.okay);
        final LinearLayout good = findViewById(R.id.good);
        final LinearLayout great = findViewById(R.id.great);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(getApplicationContext(), Kollmee.class);
                // finish() only marks the activity to close once this click handler returns, so
                // calling startActivity after it still works.
                finish();

                startActivity(myintent);

            }
        });
        feedback = findViewById(R.id.feedback);
        complaint = findViewById(R.id.complaint);
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Buddy_Profiles with a fixed U_ID and flag extras, then closes this screen.
                Intent intent = new Intent(getApplicationContext(), Buddy_Profiles.class);
                intent.putExtra("U_ID","17095");
                intent.putExtra("flag","vid");
                startActivity(intent);
                finish();
            }
        });



        // Each rating row sets rate and the alpha of all five rows, so exactly one row is at full
        // opacity after any tap.
        terrible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate = "terrible";
                terrible.setAlpha(1f);
                bad.setAlpha(.5f);
                okay.setAlpha(.5f);
                good.setAlpha(.5f);
                great.setAlpha(.5f);

            }
        });

        bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate = "bad";
                bad.setAlpha(1f);
                terrible.setAlpha(.5f);
                okay.setAlpha(.5f);
                good.setAlpha(.5f);
                great.setAlpha(.5f);

            }
        });

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate = "okay";
                okay.setAlpha(1f);
                bad.setAlpha(.5f);
                terrible.setAlpha(.5f);
                good.setAlpha(.5f);
                great.setAlpha(.5f);

            }
        });

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate = "good";
                good.setAlpha(1f);
                bad.setAlpha(.5f);
                terrible.setAlpha(.5f);
                okay.setAlpha(.5f);
                great.setAlpha(.5f);

            }
        });

        great.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate = "great";
                great.setAlpha(1f);
                bad.setAlpha(.5f);
                terrible.setAlpha(.5f);
                okay.setAlpha(.5f);
                good.setAlpha(.5f);

            }
        });

        submit = findViewById(R.id.btn_feedback);
        // Each tap calls feedback() again and queues a new request; repeated taps send duplicates.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               feedback();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
