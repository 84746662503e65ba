package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Static help page opened from the drawer's Help item. Back and the toolbar arrow both lead to
 * Kollmee, which finished when it opened this screen.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        Intent in = new Intent(getApplicationContext(), Kollmee.class);
        startActivity(in);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = findViewById(R.id.helptoolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), Kollmee.class);
                startActivity(in);
                finish();
            }
        });
    }
}
