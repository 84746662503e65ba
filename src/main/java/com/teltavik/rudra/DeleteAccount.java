/*
 * Shows a confirmation screen for deleting the account. The accept button posts the stored login
 * token to the server's delete endpoint through the shared Volley queue, and the outcome appears
 * only as a toast while this screen stays open. Cancelling, or pressing back, opens Kollmee and
 * finishes this activity.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

import androidx.appcompat.app.AppCompatActivity;

public class DeleteAccount extends AppCompatActivity {
    Button accept, cancel;

    private void deleteaccount() {
        // The token is read under TOKEN_1 with an empty default, so if no token is stored an empty
        // string is sent instead of the call being skipped.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String token = prefs.getString("TOKEN_1", "");
        Map<String, String> request = new HashMap<>();
        request.put("token", token);
        JSONObject parameters = new JSONObject(request);
        JsonObjectRequest jsonrequest = new JsonObjectRequest(Request.Method.POST, "https://main.app.example/createacc/deleteacc/", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a status of exactly "success" gives feedback; any other status
                            // value shows nothing. A reply without a status field makes getString
                            // throw JSONException, which shows the retry toast.
                            if (response.getString("status").equals("success")) {
                                Toast.makeText(getApplicationContext(), "We will delete your account in 60 days", Toast.LENGTH_SHORT).show();

                            }
                        } catch(JSONException e){
                            Toast.makeText(getApplicationContext(), "try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously, and each tap on accept queues another request.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonrequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        accept = findViewById(R.id.daaccept);
        cancel = findViewById(R.id.dadeny);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteaccount();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeleteAccount.this.getApplicationContext(), Kollmee.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed(){
        // super is not called, so back does not simply pop this screen; it replaces it with
        // Kollmee.
        Intent intent = new Intent(DeleteAccount.this.getApplicationContext(), Kollmee.class);
        startActivity(intent);
        finish();
    }
}
