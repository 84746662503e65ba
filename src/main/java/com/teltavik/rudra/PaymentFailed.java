/*
 * Shows one of two payment messages picked by the launching intent's "canceled" extra. When it is
 * exactly "111" the failed text is hidden, and for any other value or a missing extra the canceled
 * text is hidden.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentFailed extends AppCompatActivity {
    private TextView failedText;
    private TextView canceledText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed);
        failedText=findViewById(R.id.faild);
        canceledText=findViewById(R.id.canceldpay);
        Intent intent=getIntent();


        String canceleMsg=intent.getStringExtra("canceled");
        // The constant comes first, so a missing extra (null) simply compares false instead of
        // throwing.
        if ("111".equals(canceleMsg)){
            failedText.setVisibility(View.GONE);
        }
        else {
            canceledText.setVisibility(View.GONE);
        }
    }
}
