package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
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
 * Withdraws earned points. At least 100 points can be withdrawn at a time, the same floor
 * HuduAccount checks before opening this screen.
 */
public class Withdraw_points extends AppCompatActivity {
    EditText amount_et;
    TextView answer;
    Button withdraw;
    ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HuduAccount.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_points);
        Toolbar toolbar = findViewById(R.id.toolbarwithdraw);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amount_et = findViewById(R.id.withdraw_amount);
        answer = findViewById(R.id.withdraw_answer);
        withdraw = findViewById(R.id.withdraw_button);
        progressBar = findViewById(R.id.progressBarwithdraw);
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdrawpoints();
            }
        });
    }

    public void withdrawpoints() {
        String amount = amount_et.getText().toString().trim();
        try {
            if (Double.parseDouble(amount) < 100.0d) {
                Toast.makeText(this, "Minimum withdrawal is 100 points", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter the points to withdraw", Toast.LENGTH_SHORT).show();
            return;
        }
        withdraw.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TOKEN_1", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("amount", amount);
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ALL_URL.URL_WITHDRAW, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                withdraw.setEnabled(true);
                String message = response.optString("message", "Try again");
                answer.setText(message);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                // Taken: back to the wallet, which loads the new balance.
                if (response.optString("status").equals("success")) {
                    Intent intent = new Intent(getApplicationContext(), HuduAccount.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                withdraw.setEnabled(true);
                Toast.makeText(getApplicationContext(), "No server response", Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
    }
}
