/*
 * Lets the user change their profile fields and save them to the server. onCreate fills the form
 * from the intent extras, and the save button runs saveprofile. saveprofile checks the name and
 * posts every field with the token. Only when the reply's message is "success" does it write the
 * same values into default shared preferences and return to My_Profile. On any other message or a
 * network error the form stays open with its edits, so the user can try again, and back and the
 * toolbar arrow both reopen My_Profile and finish this screen.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Edits the own profile. The form starts with the values My_Profile passes; a saved edit is sent
 * to the server and, once it answers "success", kept in the default prefs My_Profile reads.
 */
public class Edit_Profile extends AppCompatActivity {
    /**
     * Values from the launching intent: token is sent with the save, rating is only shown, and the
     * rest seed the form. An absent extra is null and leaves its field empty.
     */
    String token, name, status, gender, age, country, religion, city, rating;
    EditText name_et, age_et, city_et, country_et, religion_et, status_et;
    RadioGroup gender_rg;
    ProgressBar progressBar;

    /**
     * Opens My_Profile and finishes, so this screen is not left behind on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), My_Profile.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = findViewById(R.id.toolbareditprofile);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent in = getIntent();
        token = in.getStringExtra("token");
        name = in.getStringExtra("name");
        status = in.getStringExtra("pro_status");
        gender = in.getStringExtra("gender");
        age = in.getStringExtra("age");
        country = in.getStringExtra("country");
        religion = in.getStringExtra("religion");
        city = in.getStringExtra("city");
        rating = in.getStringExtra("rating");

        name_et = findViewById(R.id.edit_name);
        age_et = findViewById(R.id.edit_age);
        city_et = findViewById(R.id.edit_city);
        country_et = findViewById(R.id.edit_country);
        religion_et = findViewById(R.id.edit_religion);
        status_et = findViewById(R.id.edit_status);
        gender_rg = findViewById(R.id.edit_gender);
        progressBar = findViewById(R.id.progressBareditprofile);
        TextView rating_tv = findViewById(R.id.edit_rating);

        name_et.setText(name);
        age_et.setText(age);
        city_et.setText(city);
        country_et.setText(country);
        religion_et.setText(religion);
        status_et.setText(status);
        // Only the exact string "Female" selects the female button; null, "female" or any other
        // value selects male.
        gender_rg.check("Female".equals(gender) ? R.id.edit_female : R.id.edit_male);
        // Rating is display-only and is not part of the save request; a null extra shows as
        // "Rating : null".
        rating_tv.setText("Rating : " + rating);

        Button save = findViewById(R.id.edit_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveprofile();
            }
        });
    }

    /**
     * Reads the trimmed form values into finals so the response listener can store exactly what
     * was sent, then queues one POST on the app-wide Volley queue.
     */
    public void saveprofile() {
        final String newname = name_et.getText().toString().trim();
        final String newage = age_et.getText().toString().trim();
        // Only the name is required; an empty age or other field is sent as an empty string.
        if (newname.isEmpty()) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Anything but the female button, including no button checked (-1), is sent as Male.
        final String newgender = gender_rg.getCheckedRadioButtonId() == R.id.edit_female ? "Female" : "Male";
        final String newcity = city_et.getText().toString().trim();
        final String newcountry = country_et.getText().toString().trim();
        final String newreligion = religion_et.getText().toString().trim();
        final String newstatus = status_et.getText().toString().trim();
        // The bar stays visible until one of the two listeners hides it.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("profile_name", newname);
        params.put("gender", newgender);
        params.put("age", newage);
        params.put("city", newcity);
        params.put("country", newcountry);
        params.put("religion", newreligion);
        params.put("status", newstatus);
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ALL_URL.URL_EDIT_PROFILE_IMEI, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // optString returns "" when message is absent, so a missing message counts as a
                // failure too, and the stored copy is left untouched.
                if (!response.optString("message").equals("success")) {
                    Toast.makeText(getApplicationContext(), "Profile not updated try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These keys match the ones sign-up stores, so screens reading them see the edited
                // values.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("PROFILE_NAME", newname);
                editor.putString("MY_GENDER", newgender);
                editor.putString("MY_AGE", newage);
                editor.putString("MY_CITY", newcity);
                editor.putString("MY_COUNTRY", newcountry);
                editor.putString("MY_RELIGION", newreligion);
                editor.putString("MY_STATUS", newstatus);
                // commit() writes synchronously, so the new values are stored before My_Profile
                // starts and reads them.
                editor.commit();
                Toast.makeText(getApplicationContext(), "Profile updated", Toast.LENGTH_SHORT).show();
                // Same exit as back: a fresh My_Profile, and this screen is finished.
                Intent i = new Intent(getApplicationContext(), My_Profile.class);
                startActivity(i);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: nothing is stored, and the form keeps the user's edits
                // for another try.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No server response", Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
    }
}
