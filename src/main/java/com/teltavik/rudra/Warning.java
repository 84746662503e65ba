package com.teltavik.rudra;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Notice shown when the server's UDP reply flags this account (field 1 is "1"). Callers start it
 * with NO_HISTORY and no extras. OK and back just close it.
 */
public class Warning extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
    }

    /**
     * android:onClick of the OK button.
     */
    public void closewarning(View v) {
        finish();
    }
}
