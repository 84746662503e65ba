/*
 * Shows the become-agent layout with its own toolbar. Both the system back action and the
 * toolbar's navigation click start Kollmee and finish this activity, so this screen does not stay
 * behind in the back stack.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BecomeAgent extends AppCompatActivity {
    public Toolbar toolbarbecomeaagent;

    /**
     * Replaces the default back behaviour, which would only finish this screen, with an explicit
     * switch to Kollmee.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Kollmee.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_agent);
        toolbarbecomeaagent = findViewById(R.id.toolbarbecomeaagent);
        setSupportActionBar(toolbarbecomeaagent);
        toolbarbecomeaagent.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                    startActivity(intent);
                    finish();
                }catch (Exception e){
                    Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }
}
