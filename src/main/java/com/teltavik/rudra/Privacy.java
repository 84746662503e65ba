/*
 * Shows the privacy layout under a toolbar and reads the 'key' extra of the starting intent into
 * flag; back navigation opens AboutUs and finishes this screen.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Privacy extends AppCompatActivity {


    String flag;
    int which = 1;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), AboutUs.class);
        startActivity(intent);
        finish();

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Null when the starting intent carries no 'key' extra.
        flag = getIntent().getStringExtra("key");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
