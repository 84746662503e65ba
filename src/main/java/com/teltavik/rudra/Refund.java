/*
 * Shows the refund page with a toolbar. Both the system Back action and the toolbar's navigation
 * button finish this screen and open AboutUs.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Refund extends AppCompatActivity {
    int which=1;
    @Override
    public void onBackPressed() {
        Intent in = new Intent(getApplicationContext(), AboutUs.class);
        finish();
        startActivity(in);
        return; }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the layout and toolbar are inflated with
        // it.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon does the same as Back: finish this screen and open AboutUs.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getApplicationContext(), AboutUs.class);
                finish();
                startActivity(in);
            }
        });

    }
    protected void onDestroy() {
        super.onDestroy();
    }
}
