/*
 * Shows the terms and conditions screen with its toolbar set as the action bar, and reads the
 * "key" extra into flag. Back starts AboutUs as a new activity and finishes this one, instead of
 * popping the back stack.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Terms_Condition extends AppCompatActivity {
	String flag;
	int which=1;

	@Override
	public void onBackPressed() {
		Intent back=new Intent(getApplicationContext(),AboutUs.class);
		startActivity(back);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms__condition);
		Toolbar toolbar= findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		flag=getIntent().getStringExtra("key");
	}


	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
