package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows exactly one of two messages.
 */
public class PaymentFailed extends AppCompatActivity {
    private TextView tv1;
    private TextView tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed);
        tv1=findViewById(R.id.faild);
        tv2=findViewById(R.id.canceldpay);
        Intent intent=getIntent();


        String canceleMsg=intent.getStringExtra("canceled");
        // A "canceled" extra of "111" shows the cancel text. A missing or other value shows the
        // failure text.
        if ("111".equals(canceleMsg)){
            tv1.setVisibility(View.GONE);
        }
        else {
            tv2.setVisibility(View.GONE);
        }
    }
}
