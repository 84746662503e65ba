/*
 * Takes a whole-number amount, asks the app's server to prepare a payment for it, and hands the
 * returned payload to the PhonePe SDK's payment screen. The SDK is set up in onCreate. The pay
 * button validates the amount, and startPayment then calls makeVolleyRequest, whose reply builds a
 * B2BPGRequest that is launched with B2B_PG_REQUEST_CODE. onActivityResult matches that code,
 * shows a toast for an OK result and passes the extras of a cancelled one to
 * handleTransactionResult. Cancel and back both return to Kollmee.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.phonepe.intent.sdk.api.B2BPGRequest;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.PhonePeInitException;
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonepeActivity extends AppCompatActivity {

    /**
     * Ties the payment screen launched in makeVolleyRequest to its result in onActivityResult;
     * both must use this same value.
     */
    private static final int B2B_PG_REQUEST_CODE = 777;
    Button payButton;
    Button cancelpp;
    EditText amountField;
    ProgressBar progressBar;
    public String merchantId = "YOUR_MERCHANT_ID";   // production merchant id here
    /**
     * Passed as the URL path of every B2BPGRequest; the body and checksum themselves come from the
     * server.
     */
    public String apiEndPoint = "/pg/v1/pay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonepe);

        amountField = findViewById(R.id.etphonepe);
        payButton = findViewById(R.id.paycashphonepe);
        cancelpp=findViewById(R.id.finishphonetransaction);
        progressBar = findViewById(R.id.progressBarphonepe);
        PhonePe.init(this, PhonePeEnvironment.RELEASE, merchantId, null);
        try {
            String signature=	PhonePe.getPackageSignature();
        } catch (PhonePeInitException e) {
            // A PhonePeInitException from getPackageSignature is rethrown unchecked, so onCreate
            // stops here.
            throw new RuntimeException(e);
        }

        payButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Integer.parseInt accepts only an optionally signed whole number with no spaces,
                // so '12.5', ' 50' or an empty box go to the catch below.
                String amount = amountField.getText().toString();
                int amountdata=0;
                try {
                     amountdata=Integer.parseInt(amount);
                    // Inclusive range 1 to 5000: '5000' passes, while '5001' and '0' are rejected.
                    if(amountdata>5000 || amountdata<1) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PhonepeActivity.this,"Amount should not be more than 5000 or less than 1",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PhonepeActivity.this,"Amount should be valid",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sends the text as typed rather than the parsed int, so '+50' or '0050' reaches
                // the server unchanged.
                startPayment(PhonepeActivity.this, amount);
            }
        });
        cancelpp.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(PhonepeActivity.this, Kollmee.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Posts the stored token and the amount to the server. On a success status it builds the
     * B2BPGRequest from the reply's base64body and checksum and opens the payment screen. A
     * non-success status, a missing body field or a request error only hides the progress bar,
     * with no message.
     */
    private void makeVolleyRequest(String amount) {
        ComponentActivity activity = PhonepeActivity.this;
        final SharedPreferences    sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String token = sharedpreferences.getString("TOKEN_1", "");
        Map params = new HashMap();
        params.put("token",token);
        params.put("amount", amount);
        JSONObject parameters = new JSONObject(params);
        String baseUrl = "https://pay.service.example/cashfree/phonepay/";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST,baseUrl , parameters, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String status = null;
                        try {
                            status = response.getString("status");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                        // Only the exact lowercase text 'success' goes on; any other status hides
                        // the progress bar in the else branch.
                        if (status.equals("success")) {
                            try {
                                String base64body = response.getString("base64body");
                                String checksum = response.getString("checksum");

                                // Create B2BPGRequest here
                                B2BPGRequest b2BPGRequest = new B2BPGRequestBuilder()
                                        .setData(base64body)
                                        .setChecksum(checksum)
                                        .setUrl(apiEndPoint)
                                        .build();

                                progressBar.setVisibility(View.GONE);
                                try {
                                    // The empty third argument is passed to getImplicitIntent as
                                    // is; if building or starting the intent throws, the method
                                    // returns with no message.
                                    startActivityForResult(PhonePe.getImplicitIntent(activity, b2BPGRequest, ""), B2B_PG_REQUEST_CODE);
                                } catch (Exception e) {
                                    return;
                                }
                            } catch (JSONException e) {
                                progressBar.setVisibility(View.GONE);
                            }

                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
    }

    /**
     * Static entry point used by the click listener; it only forwards the amount to the given
     * activity's makeVolleyRequest.
     */
    static void startPayment(PhonepeActivity phonepeActivity, String amount) {
        phonepeActivity.makeVolleyRequest(amount);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == B2B_PG_REQUEST_CODE) {
            // The toast appears for an OK result only.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
            }
            StringBuilder sb = new StringBuilder();
            // Only a cancelled result reaches handleTransactionResult; a result with any other
            // code, OK included, stops here.
            if (resultCode == RESULT_CANCELED) {


                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.keySet().size() > 0) {
                        for (String key : bundle.keySet()) {


                            // Each extra becomes one line of the form key = value, so extras a=1
                            // and b=x give two lines; with no extras the text stays empty.
                            sb.append(key).append(" = ").append(bundle.get(key)).append("\n");
                        }
                    }
                }


                handleTransactionResult(sb.toString());
            }
        }
    }

    /**
     * Parses the text as a JSON object and reads its success flag, which defaults to false when
     * absent; text that does not begin with '{', such as the key = value lines from
     * onActivityResult or an empty string, throws a JSONException that is caught.
     */
    private void handleTransactionResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success", false);

        } catch (JSONException e) {
            // Result is not JSON; nothing to do
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the progress bar, then opens Kollmee and finishes, the same as the cancel button.
        progressBar.setVisibility(View.GONE);
        startActivity(new Intent(this, Kollmee.class));
        finish();
    }
}
