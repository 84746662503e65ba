/*
 * Lets the user report another user with a written reason. The reported id arrives as the U_ID
 * extra, and the send button runs sendreport. sendreport requires a non-empty reason, disables the
 * button, and posts the token, id and reason to the server. Any JSON reply counts as delivered:
 * its message, or "Report sent", is shown and Kollmee opens. On a network error the button is
 * enabled again so the user can retry.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the user U_ID with a reason the user writes, and shows the server's answer.
 */
public class Report_abuse extends AppCompatActivity {
    /**
     * Id of the reported user from the U_ID extra; null if the extra is absent.
     */
    String buddy_id;
    EditText reason_et;
    Button send;
    ProgressBar progressBar;

    /**
     * Back and the toolbar arrow both open Kollmee and finish, dropping any unsent reason.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Kollmee.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_abuse);
        buddy_id = getIntent().getStringExtra("U_ID");
        Toolbar toolbar = findViewById(R.id.toolbarreport);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        reason_et = findViewById(R.id.report_reason);
        send = findViewById(R.id.report_send);
        progressBar = findViewById(R.id.progressBarreport);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendreport();
            }
        });
    }

    public void sendreport() {
        String reason = reason_et.getText().toString().trim();
        // A reason made only of spaces is trimmed to empty and rejected here, before anything is
        // sent.
        if (reason.isEmpty()) {
            Toast.makeText(this, "Please write the reason for the report", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before queuing so repeated taps cannot send duplicate reports while the request
        // is in flight.
        send.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // Token stored at sign-in; an empty string is sent when none is saved.
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("buddy_id", buddy_id);
        params.put("reason", reason);
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ALL_URL.URL_REPORT, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // The reply's content is not checked beyond its message: any JSON reply closes the
                // screen.
                Toast.makeText(getApplicationContext(), response.optString("message", "Report sent"), Toast.LENGTH_LONG).show();
                Intent i = new Intent(getApplicationContext(), Kollmee.class);
                startActivity(i);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Only the error path re-enables the button, because success leaves the screen.
                send.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Report not sent try again", Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
    }
}
