/*
 * Shows the about screen and routes its buttons: each handler opens Privacy, Refund or
 * Terms_Condition, and back or the toolbar arrow returns to Kollmee. Every exit calls finish, so
 * this screen never stays on the back stack behind the screen it opens.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutUs extends AppCompatActivity {
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Intent in = new Intent(getApplicationContext(), Kollmee.class);

        startActivity(in);

        finish();

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate so it is in effect when the layout inflates.
        setTheme(R.style.CustomTheme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        // attaching the toolbar

        Toolbar t = findViewById(R.id.toolbar);

        setSupportActionBar(t);

        t.setNavigationOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent in = new Intent(getApplicationContext(), Kollmee.class);

                startActivity(in);

                finish();

            }

        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Public with a single View argument, the signature a layout onClick attribute needs.
     */
    public void privacy(View view) {

        Intent in = new Intent(getApplicationContext(), Privacy.class);

        // Privacy and Terms_Condition both get key "1"; Refund gets no extra.
        in.putExtra("key", "1");

        startActivity(in);

        finish();

    }

    public void refund(View view) {

        Intent in = new Intent(getApplicationContext(), Refund.class);

        startActivity(in);

        finish();

    }

    public void tam(View view) {

        Intent in = new Intent(getApplicationContext(), Terms_Condition.class);

        in.putExtra("key", "1");

        startActivity(in);

        finish();

    }
}
