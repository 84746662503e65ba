/*
 * Shows the message passed in the "hudu_notification" extra and returns to Kollmee when its button
 * is pressed, finishing itself. A missing extra yields null, which the TextView shows as empty
 * text.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HuduNotification extends androidx.appcompat.app.AppCompatActivity {
    public Button hudubutton;
    public String messg;
    public TextView hudutext;
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before findViewById, or both lookups return null.
        setContentView(R.layout.activity_hudu_notification);
        Intent intent = getIntent();
        String hudumsg = intent.getStringExtra("hudu_notification");
        this.hudubutton = findViewById(R.id.hudunotificationbutton);
        this.hudutext = findViewById(R.id.hudunotification);
        this.hudutext.setText(hudumsg);

        this.hudubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing prevents back from Kollmee returning to this message.
                Intent intent = new Intent(HuduNotification.this.getApplicationContext(), Kollmee.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
