/*
 * Shows the activity_card_types layout and nothing else; it holds no state and no handlers.
 */
package com.teltavik.rudra;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CardTypes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_types);
    }
}
