/*
 * Shows a non-cancelable terms dialog at launch while it asks for location permission and tries to
 * get one high-accuracy fix, then posts the device's ANDROID_ID, coordinates and primary ABI to an
 * account-check endpoint once the user presses Agree. The fix arrives asynchronously, through
 * either the permission callback or the settings-resolution result, and both write the shared
 * latitude, longitude and gotLocation fields that sendimeitoserver reads. The server's message
 * picks the next screen: "new" opens ImeiLogin, while "old" stores the returned profile in default
 * shared preferences, sets LOGIN_STATUS to "1" and opens Kollmee. SplashScreenActivity reads
 * LOGIN_STATUS and USER_ID from the same preferences on a later launch.
 */
package com.teltavik.rudra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {
    /**
     * Default shared preferences; assigned only in old(), where the returned profile is written.
     */
    SharedPreferences sharedpreferences_1;
    /**
     * Counts calls to sendimeitoserver; together with click it decides when to stop waiting for a
     * location fix.
     */
    int entry = 0;
    /**
     * Stays 0 until a location callback receives a non-null fix, then becomes 1; it is never
     * reset.
     */
    int gotLocation = 0;
    /**
     * Counts Agree presses. A first press while fine permission is missing only re-requests
     * permission and sends nothing.
     */
    private int click = 0;
    /**
     * These stay 0 until a fix arrives and are sent as text, so an unset value goes out as "0.0".
     */
    double latitude = 0,longitude = 0;
    private Dialog dialog;
    private TextView tos;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Preference key for the server token; public so other classes can read the value with the
     * same key.
     */
    public static final String TOKEN_1 = "TOKEN_1";
    /**
     * Preference key whose value "1" marks the user as logged in; SplashScreenActivity checks it.
     */
    String LOGIN_STATUS = "LOGIN_STATUS";
    /**
     * Request code given to startResolutionForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 3333;
    /**
     * Time in ms of the last back press. Static, so it persists across instances in the same
     * process; it starts at 0, so a first press only warns.
     */
    private static long back_pressed;
    StorageReference StorageRef;
    /**
     * Spinner shown while the account-check request is in flight; the response and error listeners
     * both dismiss it.
     */
    private ProgressDialog progressDoalog;
    /**
     * First entry of Build.SUPPORTED_ABIS, the device's preferred ABI. It is sent as "cpuversion"
     * and stored as "Armversion".
     */
    String cpuversion = Build.SUPPORTED_ABIS[0];

    /**
     * Exits only on a second press within 2000 ms of the previous one. For example, presses at t=0
     * and t=1500 leave, while presses at t=0 and t=2500 just show the toast again and restart the
     * window.
     */
    @Override
    public void onBackPressed()
    {
        if (back_pressed + 2000 > System.currentTimeMillis()){ //checks the interval between 2 consecutive back pressed
            Intent j = new Intent(Intent.ACTION_MAIN); // opens the HOME screen
            j.addCategory(Intent.CATEGORY_HOME);
            j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(j);
            finish();
            System.exit(0);
        }
        else {
            Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();
            // Recording this time opens the 2-second window that the next press is checked
            // against.
            back_pressed = System.currentTimeMillis();

        }
    }

    /**
     * Location work starts before the terms dialog is shown, so a fix may already be in hand when
     * Agree is pressed.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for it to apply to the
        // inflated layout.
        setTheme(R.style.CustomTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        requestLocation();
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("VIDEOCHAT");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        showpolicy();
    }

    /**
     * Builds the terms dialog. Its two links open separate activities on top of it, and only the
     * Agree and Disagree buttons act on the flow.
     */
    private void showpolicy() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.privacy_policy);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.back_round_w);
        // Non-cancelable, so neither back nor an outside touch dismisses it; the user must choose
        // a button.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationtc;
        tos = dialog.findViewById(R.id.welcometext);
        // Lets the long terms text scroll inside its TextView.
        tos.setMovementMethod(new ScrollingMovementMethod());
        Button nextButton = dialog.findViewById(R.id.splashnext);
        Button disagreeButton = dialog.findViewById(R.id.disagreebtn);

        TextView pp = dialog.findViewById(R.id.privacypolicytv);
        TextView tosp = dialog.findViewById(R.id.termsofservicetv);
        tosp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tc();
            }
        });
        pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pp();
            }
        });
        // Agree handler trace with permission missing: press 1 re-requests and returns; press 2
        // re-requests again and then calls sendimeitoserver, which waits for a fix; press 3 sends
        // whatever coordinates are held.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click++;
                    try {
                        // If the permission check throws, the press ends without sending anything.
                        int hasLocationPermission = ContextCompat.checkSelfPermission(Splash.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
                        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED )
                        {
                            requestLocation();
                            if(click==1)
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }

                // Reached when permission is granted, or on the second and later presses without
                // it.
                sendimeitoserver();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Disagree closes both the dialog and the activity, so the app stops at this point.
            dialog.dismiss();
            finish();
                Toast.makeText(Splash.this,"Please click Agree and Continue to use the app",Toast.LENGTH_SHORT).show();

            }
        });
        dialog.show();
    }

    /**
     * Handles only request code 1231. requestLocation also calls this directly with a made-up
     * grant when permission already exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1231) {
            // If the permission is granted, check the location settings
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Rechecks the real fine permission, because a direct call from requestLocation
                // reports a grant even when only coarse is held. In that case nothing further
                // happens.
                int hasLocationPermission = ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "coarse location permission granted", Toast.LENGTH_LONG).show();
                    // This 10000 ms / 5000 ms high-accuracy request is used only to ask whether
                    // device settings can satisfy it; the fix itself comes from
                    // getCurrentLocation.
                    LocationRequest locationRequest = LocationRequest.create();
                    locationRequest.setInterval(10000);
                    locationRequest.setFastestInterval(5000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    SettingsClient settingsClient = LocationServices.getSettingsClient(Splash.this);
                    // The settings check is asynchronous. On success it fetches a fix; on failure
                    // it may show the system dialog to change settings.
                    Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
                    task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            int hasLocationPermission = ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_FINE_LOCATION);
                            int hasCoarsePermission = ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                            // Both fine and coarse must be granted. Otherwise no fetch happens and
                            // gotLocation stays 0, so sendimeitoserver eventually sends 0
                            // coordinates.
                            if (hasLocationPermission == PackageManager.PERMISSION_GRANTED && hasCoarsePermission == PackageManager.PERMISSION_GRANTED) {
                                // This token never reports cancellation, so the fetch runs until
                                // it yields a result.
                                mFusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, new CancellationToken() {
                                    @Override
                                    public boolean isCancellationRequested() {
                                        return false;
                                    }

                                    @Override
                                    public CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
                                        return null;
                                    }
                                }).addOnSuccessListener(new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        // A null location means no fix was obtained, and the
                                        // fields keep their previous values.
                                        if (location != null) {
                                            gotLocation = 1;
                                            latitude = location.getLatitude();
                                            longitude = location.getLongitude();
                                        }
                                    }
                                });
                            }
                        }
                    });

                    // A ResolvableApiException lets the user turn on location settings through a
                    // system dialog. Its outcome returns to onActivityResult with
                    // REQUEST_CHECK_SETTINGS. Other failures leave the app with no fix.
                    task.addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (e instanceof ResolvableApiException) {
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                try {
                                    resolvable.startResolutionForResult(Splash.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException e1) {
                                }
                            }
                        }
                    });
                }
            } else {
                // This also runs when results are empty, as with a cancelled request. Agree
                // presses can still reach sendimeitoserver, as traced in the Agree handler.
                Toast.makeText(this, "Please give location permission", Toast.LENGTH_SHORT).show();
            }
        }

    }


        /**
         * Called from onCreate and from Agree. Below API 23, permissions are granted at install,
         * so it goes straight to the settings check and fetch.
         */
        public void requestLocation() {
        // Request the location permission if neither location permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermission = ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarsePermission = ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_COARSE_LOCATION);



            if(hasLocationPermission != PackageManager.PERMISSION_GRANTED && hasCoarsePermission != PackageManager.PERMISSION_GRANTED){
                // Requests only FINE; code 1231 routes the reply to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION}, 1231);
                return;
            }
        }
        // Granted earlier: fetch the location as a fresh grant does.
        onRequestPermissionsResult(1231, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{ PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Opens the Privacy activity above the still-visible terms dialog; tc does the same with
     * Terms_Condition.
     */
    public void pp() {
        Intent intent = new Intent(getApplicationContext(), Privacy.class);
        startActivity(intent);
    }
    public void tc() {
        Intent intent = new Intent(getApplicationContext(), Terms_Condition.class);
        startActivity(intent);
    }

    /**
     * Decides whether to keep waiting for a fix, then posts the device data. Example with no fix:
     * a call with click 1 or 2 shows the wait toast and returns; a call with click 3 or more sends
     * with latitude and longitude set to 0.
     */
    @SuppressLint("HardwareIds")
    public void sendimeitoserver() {
        // Counted before any early return, so waiting calls also advance it.
        entry++;
        if(click<3) {
            if (entry < 5) {
                if (gotLocation == 0) {
                    Toast.makeText(this, "please wait for 3 seconds", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                if (gotLocation == 0) {
                    latitude = 0;
                    longitude = 0;
                }
            }
        } else {
            if (gotLocation == 0) {
                latitude = 0;
                longitude = 0;
            }
        }
        // Shown before the request is queued; both listeners dismiss it.
        progressDoalog.show();
        Map<String, String> params = new HashMap<>();
        String android_id = "";
        try{
            // If the lookup throws, android_id stays an empty string and is still sent.
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){
        }
        params.put("hiddentoken","");
        params.put("android_id",android_id);
        // String concatenation of a double gives text such as "0.0" for an unset coordinate.
        params.put("latitude",""+latitude);
        params.put("longitude",""+longitude);
        params.put("cpuversion",cpuversion);
        JSONObject paramss = new JSONObject(params);
        // POSTs the params as a JSON body; Volley delivers the reply to the listener on the main
        // thread.
        JsonObjectRequest submitRequest = new JsonObjectRequest(Request.Method.POST, "https://main.service.example/createacc/checknofree/", paramss, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String res = response.getString("message");
                    // Any message other than "new" or "old" only dismisses the spinner, leaving
                    // the terms dialog up so Agree can be pressed again.
                    if (res.equals("new")) {
                        Intent i = new Intent(getApplicationContext(), ImeiLogin.class);
                        // NO_HISTORY drops ImeiLogin from the back stack once the user leaves it;
                        // this activity is not finished here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(i);
                    }
                    if (res.equals("old")) {
                        old(response);
                    }
                } catch (JSONException e) {
                    // A reply without "message" is logged here, and the spinner is still dismissed
                    // below.
                    e.printStackTrace();
                }
                progressDoalog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            // On a network or server error, only the spinner is dismissed; the user can press
            // Agree to retry.
            progressDoalog.dismiss();
            }
        });
        // Queued through MySingleton using the application context.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(submitRequest);
    }
    /**
     * Requires token, user_id, profile_name, rating, gender, status, city and call_rate. If any is
     * missing, getString throws, the toast below shows, and nothing is stored or opened.
     */
    public void old(JSONObject response)
    {
        sharedpreferences_1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedpreferences_1.edit();
        try {
            String token = response.getString("token");
            String id = response.getString("user_id");
            String name = response.getString("profile_name");
            String rating = response.getString("rating");
            String gender = response.getString("gender");
            String status = response.getString("status");
            String city = response.getString("city");
            String call_rate = response.getString("call_rate");
            String country,religion,age;
            try {
                // A missing country falls back to "India" instead of aborting the login.
                country = response.getString("country");
            }catch (Exception e){
                country="India";
            }
            try {
                // optString returns an empty string for a missing key, so religion and age never
                // abort the login.
                religion = response.optString("religion");
                age = response.optString("age");
                // commit() writes synchronously, so the token, login flag and id are on disk
                // before navigation. The apply() calls that follow write asynchronously.
                editor.putString(TOKEN_1, token).commit();
                editor.putString(LOGIN_STATUS, "1").commit();
                editor.putString("USER_ID", id).commit();
                editor.putString("PROFILE_NAME", name).apply();
                editor.putString("MY_RATING", rating).apply();
                editor.putString("Armversion", cpuversion).apply();
                editor.putString("CALL_RATE", call_rate).apply();
                editor.putString("MY_GENDER", gender).apply();
                editor.putString("MY_STATUS", status).apply();
                editor.putString("MY_CITY", city).apply();
                editor.putString("MY_COUNTRY", country).apply();
                editor.putString("MY_AGE", age).apply();
                editor.putString("MY_RELIGION", religion).apply();
                editor.putString("EDITCHANGE", "1").apply();
                try {
                    // The picture URL is a fixed base plus the user id plus "_dp.jpg"; for
                    // example, id "42" gives a URL ending in "42_dp.jpg".
                    editor.putString("PROFILE_PIC","https://dp.media.example/" + id + "_dp.jpg").apply();
                }catch (Exception e){
                }
                Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                intent.putExtra("logincount","2");
                startActivity(intent);
                // The dialog is dismissed before finish so it is not left attached to a finishing
                // activity.
                dialog.dismiss();
                finish();
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Receives the result of the location-settings dialog. Only RESULT_OK triggers a fetch; a
     * cancelled dialog leaves gotLocation at 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case REQUEST_CHECK_SETTINGS:
                    switch (resultCode){
                        case RESULT_OK : {
                            int hasLocationPermission = ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_FINE_LOCATION);
                            int hasCoarsePermission = ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                            // The same both-permissions rule applies as in the permission
                            // callback.
                            if(hasLocationPermission == PackageManager.PERMISSION_GRANTED && hasCoarsePermission == PackageManager.PERMISSION_GRANTED) {

                                mFusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, new CancellationToken() {
                                    @Override
                                    public boolean isCancellationRequested() {
                                        return false;
                                    }

                                    @Override
                                    public CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
                                        return null;
                                    }
                                }).addOnSuccessListener(new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        if (location != null) {
                                            gotLocation=1;
                                            latitude=location.getLatitude();
                                            longitude=location.getLongitude();
                                        }
                                    }
                                });
                            }
                        }break;
                    }
            }
        } catch (Exception e)
        {
            // Any exception while handling the result is shown as a toast rather than propagated.
            Toast.makeText(this,e.toString(),Toast.LENGTH_SHORT).show();
        }

    }

}
