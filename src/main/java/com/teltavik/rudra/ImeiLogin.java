/*
 * Creates an account for this device from a sign-up form and stores the login the server returns.
 * onCreate binds the form and, if a location permission is already granted, fetches the last known
 * location in the background. The signup button runs createaccount, which requires a name and a
 * gender. It posts the device id, coordinates, CPU ABI and profile fields, and passes the reply to
 * savelogin. savelogin copies the reply into default shared preferences and opens Kollmee; if a
 * required field is missing it stores nothing and shows the server's message instead.
 */
package com.teltavik.rudra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up for a device that checknofree called "new". It sends the device fields Splash sends and
 * the profile fields, then keeps the reply the way Splash.old does and opens Kollmee.
 */
public class ImeiLogin extends AppCompatActivity {
    EditText name_et, age_et, city_et, country_et, religion_et, status_et;
    RadioGroup gender_rg;
    Button signup;
    private ProgressDialog progressDoalog;
    /**
     * Both start at 0 and change only if a last location arrives before signup is pressed, so a
     * quick tap or no permission sends 0.0, 0.0.
     */
    double latitude = 0, longitude = 0;
    /**
     * The device's first supported ABI, read once when the activity object is built; it is both
     * sent in the request and stored as Armversion.
     */
    String cpuversion = Build.SUPPORTED_ABIS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imei_login);
        name_et = findViewById(R.id.signup_name);
        age_et = findViewById(R.id.signup_age);
        city_et = findViewById(R.id.signup_city);
        country_et = findViewById(R.id.signup_country);
        religion_et = findViewById(R.id.signup_religion);
        status_et = findViewById(R.id.signup_status);
        gender_rg = findViewById(R.id.signup_gender);
        signup = findViewById(R.id.signup_button);
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("VIDEOCHAT");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The last known fix, if location is allowed; otherwise 0,0 is sent as Splash does.
        try {
            // Either permission is enough. The code only checks and never requests one, so without
            // an earlier grant the coordinates stay 0.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The result arrives asynchronously through the listener, not before this method
                // returns.
                LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // getLastLocation can succeed with null when no fix is cached; the zeros
                        // are kept in that case.
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createaccount();
            }
        });
    }

    /**
     * HardwareIds suppresses the lint warning for reading ANDROID_ID below.
     */
    @SuppressLint("HardwareIds")
    public void createaccount() {
        String name = name_et.getText().toString().trim();
        String age = age_et.getText().toString().trim();
        int gid = gender_rg.getCheckedRadioButtonId();
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            return;
        }
        // -1 is RadioGroup's value when no button is checked.
        if (gid == -1) {
            Toast.makeText(this, "Please choose your gender", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both listeners dismiss the dialog, so it covers the whole request.
        progressDoalog.show();
        // Falls back to an empty id if the secure setting cannot be read.
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        Map<String, String> params = new HashMap<>();
        params.put("android_id", android_id);
        // Concatenation yields Double's text, e.g. 12.5 becomes "12.5" and the default 0 becomes
        // "0.0".
        params.put("latitude", "" + latitude);
        params.put("longitude", "" + longitude);
        params.put("cpuversion", cpuversion);
        params.put("profile_name", name);
        // Any checked button other than the female one is sent as Male.
        params.put("gender", gid == R.id.signup_female ? "Female" : "Male");
        params.put("age", age);
        params.put("city", city_et.getText().toString().trim());
        params.put("country", country_et.getText().toString().trim());
        params.put("religion", religion_et.getText().toString().trim());
        params.put("status", status_et.getText().toString().trim());
        JSONObject paramss = new JSONObject(params);
        JsonObjectRequest submitRequest = new JsonObjectRequest(Request.Method.POST, ALL_URL.URL_IMEI_CREATE_ACC, paramss, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDoalog.dismiss();
                // Any JSON reply is passed on whatever it contains; savelogin decides whether it
                // holds a login.
                savelogin(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the form stays filled in, and the button can be tapped
                // again.
                progressDoalog.dismiss();
                Toast.makeText(getApplicationContext(), "No server response", Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(submitRequest);
    }

    /**
     * The reply has the fields of checknofree's "old" reply; they are kept under the same keys.
     */
    public void savelogin(JSONObject response) {
        // Edits are buffered until commit(), so an exception before it discards every put made so
        // far.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        try {
            // getString throws JSONException for a missing key, so any missing field except
            // country aborts the save. The id is read first because the picture address depends on
            // it.
            String id = response.getString("user_id");
            editor.putString("TOKEN_1", response.getString("token"));
            editor.putString("LOGIN_STATUS", "1");
            editor.putString("USER_ID", id);
            editor.putString("PROFILE_NAME", response.getString("profile_name"));
            editor.putString("MY_RATING", response.getString("rating"));
            editor.putString("Armversion", cpuversion);
            editor.putString("CALL_RATE", response.getString("call_rate"));
            editor.putString("MY_GENDER", response.getString("gender"));
            editor.putString("MY_STATUS", response.getString("status"));
            editor.putString("MY_CITY", response.getString("city"));
            // Country is the only optional field; a missing one is stored as "India".
            editor.putString("MY_COUNTRY", response.optString("country", "India"));
            editor.putString("MY_AGE", response.getString("age"));
            editor.putString("MY_RELIGION", response.getString("religion"));
            editor.putString("EDITCHANGE", "1");
            // The picture address is derived from the user id; for example, id 42 gives an address
            // ending in "42_dp.jpg".
            editor.putString("PROFILE_PIC", "https://dp.media.example/" + id + "_dp.jpg");
            // Synchronous, so the whole login is stored before Kollmee starts and reads it.
            editor.commit();
        } catch (JSONException e) {
            // Shows the reply's message if it has one, otherwise a generic text; the user stays on
            // the form to try again.
            Toast.makeText(getApplicationContext(), response.optString("message", "Sign up failed, try again"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a full commit.
        Intent intent = new Intent(getApplicationContext(), Kollmee.class);
        startActivity(intent);
        finish();
    }
}
