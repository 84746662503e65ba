package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown with no extras after the server has confirmed a payment; the success twin of
 * PaymentFailed. Its button and back both open the wallet (HuduAccount).
 */
public class PaymentSuccess extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
    }

    /**
     * android:onClick of the "Go to wallet" button.
     */
    public void gotowallet(View v) {
        Intent intent = new Intent(getApplicationContext(), HuduAccount.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        gotowallet(null);
    }
}
