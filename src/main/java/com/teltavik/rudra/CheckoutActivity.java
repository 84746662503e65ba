/*
 * Runs a card payment through Stripe's PaymentSheet for an amount the user types. Sending the
 * amount posts it with the stored token to a payment endpoint. The reply gives the customer,
 * ephemeral key, client secret and publishable key, which are stored, used to configure the SDK
 * and then passed to the sheet. The sheet's outcome opens a failure screen with a code in the
 * "canceled" extra, or a success screen. presentPaymentSheet reads paymentIntentClientSecret and
 * customerConfig, so it works only after a reply has set them.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity {
    /**
     * Set from the reply's clientSecret, and null until a reply arrives.
     */
    String paymentIntentClientSecret;
    PaymentSheet paymentSheet;
    PaymentSheet.CustomerConfiguration customerConfig;
    LinearLayout cashLayout, cashLayout1;
    String custid, usertoken;
    EditText editText;
    /**
     * Starts as "0", but onCreate overwrites it with the "empty" extra.
     */
    String empty = "0";

    /**
     * Opens HuduAccount and finishes this activity; the View argument is not read.
     */
    public void finishstripetransaction(View v){
        Intent i = new Intent(getApplicationContext(), HuduAccount.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens Pay_options, finishes this activity, then runs the default back handling.
        Intent i = new Intent(getApplicationContext(), Pay_options.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        Intent intent = getIntent();
        editText = findViewById(R.id.et1);
        cashLayout = findViewById(R.id.cashll);
        cashLayout1 = findViewById(R.id.cashll1);
        // The sheet is built in onCreate because its constructor registers an activity result
        // callback, which AndroidX allows only before the activity is started.
        paymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String uid = sharedPreferences.getString("USER_ID", "-1");
        usertoken = sharedPreferences.getString("TOKEN_1", "");
        // custid stays null when USER_ID is absent, since the default is "-1".
        if (!uid.equals("-1"))
            custid = uid;
        paymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);

        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String uid1 = sharedPreference.getString("USER_ID", "-1");
        usertoken = sharedPreference.getString("TOKEN_1", "");
        if (!uid1.equals("-1"))
            custid = uid1;

        try {
            // When the extra is absent, getStringExtra returns null, so empty becomes null rather
            // than keeping "0".
            empty = intent.getStringExtra("empty");
        }
        catch (Exception ignored){}
        cashLayout.setVisibility(View.VISIBLE);
    }

    void onPaymentSheetResult(
            final PaymentSheetResult paymentSheetResult) {
        // Canceled and Failed both open PaymentFailed, with different codes, and leave this
        // activity open. Only Completed finishes it.
        if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
            Intent i = new Intent(getApplicationContext(), PaymentFailed.class);
            i.putExtra("canceled", "111");
            startActivity(i);
        } else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            Intent i = new Intent(getApplicationContext(), PaymentFailed.class);
            i.putExtra("canceled", "123");
            startActivity(i);
        } else if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            Intent i = new Intent(getApplicationContext(), PaymentSuccess.class);
            startActivity(i);
            finish();
        }
    }

    public void presentPaymentSheet() {
        // The merchant name on the sheet is fixed. customerConfig comes from the latest successful
        // reply.
        final PaymentSheet.Configuration configuration
                = new PaymentSheet.Configuration.Builder("Example Corp")
                .customer(customerConfig)
                .build();
        paymentSheet
                .presentWithPaymentIntent(paymentIntentClientSecret,
                        configuration);
    }

    public void sendAmmount(View v) {
        // The amount is sent exactly as typed, as a string, with no check here, so an empty field
        // sends an empty string.
        String amount = editText.getText().toString();
        ProgressBar simpleProgressBar = findViewById(R.id.progressBar);

        simpleProgressBar.setVisibility(View.VISIBLE);

        Map<String, String> postparams = new HashMap<>();
        postparams.put("Amount", amount);
        postparams.put("token", usertoken);
        JSONObject jsonobject = new JSONObject(postparams);
        JsonObjectRequest jsonobjectrequest=new JsonObjectRequest(Request.Method.POST,
                "https://cashfree.service.example/cashfree/stripe/", jsonobject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden first, so it disappears whether or not parsing
                        // succeeds.
                        simpleProgressBar.setVisibility(View.GONE);
                        String customer = null;
                        String ephemeralKey = null;
                        String publishableKey = null;
                        // All four keys are required. If any is missing, the sheet is never shown,
                        // the spinner is already hidden, and the user is told.
                        try {
                            customer = response.getString("customer");
                            ephemeralKey = response.getString("ephemeralKey");
                            paymentIntentClientSecret = response.getString("clientSecret");
                            publishableKey = response.getString("publishableKey");
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Unable to start the payment, try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        customerConfig = new PaymentSheet.CustomerConfiguration(
                                customer,
                                ephemeralKey
                        );

                        // The publishable key is set before the sheet is presented, and it is set
                        // again on every reply.
                        PaymentConfiguration.init(
                                getApplicationContext(),
                                publishableKey
                        );
                        presentPaymentSheet();
                    }
                }, error -> {
                    // On a network error no sheet is shown, and the fields keep any values from an
                    // earlier reply.
                    simpleProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to start the payment, try again later", Toast.LENGTH_SHORT).show();
                });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonobjectrequest);
    }


}
