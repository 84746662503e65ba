/*
 * Lets the user edit a profile status line. The saved text is loaded from default shared
 * preferences into a text box. The OK button lowercases and trims the text and rejects it through
 * checkifmobile and then checkvulgar; otherwise it stores the text locally and posts it with the
 * saved token through the shared Volley queue. Saving, opening My_Profile and finishing all happen
 * before the server replies, so the callbacks only show toasts. Back navigation, from the key or
 * the toolbar, reopens Kollmee and finishes this screen.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Person_Status extends AppCompatActivity {


    Toolbar toolbar;
    int which = 1;
    Button ok;
    EditText status_ans;
    SharedPreferences sharedpreferences;
    String status;
    String token;


    /**
     * Checks whether an active network connection exists
     **/
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Returns true when any space-separated word contains a run of 10 to 14 digits, or when more
     * than three list entries are found in total. The count is kept across all words, and one word
     * can add several hits, so 'call 12 34' gives 4 hits from its digits and is flagged, while
     * 'room 5' gives 1 and passes.
     */
    public boolean checkifmobile(String message) {
        boolean flag = false;
        String number[] = {"one", "kutta", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety", "hundred", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        String[] words = message.split(" ");

        int count = 0;
        for (String s : words) {
            // The bound equals the 39 entries of number, so adding an entry also needs this bound
            // raised.
            for (int i = 0; i < 39; i++) {
                // Matches the entry anywhere inside the word, so 'nineteen' counts twice, once for
                // 'nine' and once for 'nineteen'.
                if (Pattern.matches(".*" + number[i] + ".*", s)) {
                    count = count + 1;
                }
                if (count > 3) {
                    flag = true;
                }
                System.out.println("count ===" + count);
                if (Pattern.matches(".*\\d{10,14}.*", s)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Returns true if any space-separated word holds a listed word entry as a whole word, so "do"
     * flags "do" and "do," but not "doing". The list also holds the ten digits, which match
     * anywhere, so any digit in the message flags it.
     */
    public boolean checkvulgar(String message) {
        boolean flag = false;
        String[] words = message.split(" ");


        String[] vulgarword = {"gandu", "gaand", "kutta", "phuddi", "faad", "fad", "do", "meri", "chut", "land", "landchati", "lauda", "cock", "madarchod", "behenchod",
                "madarchod", "madar", "behen", "fuck", "penis", "cunt", "pussy", "gand", "bhabhi", "housewife", "playboy", "sex", "bhosda", "bur", "lavda", "lora", "lawda", "laura", "bur",
                "cunt", "chod", "maar", "chud", "devar", "marvana", "chuchi", "mamma", "hoth", "choosna", "guda", "hasthmaithun", "masturbate", "incest", "bdsk", "auntfucker",
                "brotherfucker", "cousinfucker", "daughterfucker", "fatherfucker", "nephewfucker", "niecefucker", "backchodi mat kro", "condom", "harami", "sibling fucker",
                "sisterfucker", "sonfucker", "unclefucker", "betichod", "burchati", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

        for (String s : words) {
            // The bound equals the 75 entries of vulgarword; an entry added to the array is
            // skipped unless this bound is raised.
            for (int i = 0; i < 75; i++) {
                String entry = Character.isDigit(vulgarword[i].charAt(0)) ? vulgarword[i] : "\\b" + vulgarword[i] + "\\b";
                if (Pattern.matches(".*" + entry + ".*", s)) {
                    flag = true;
                }

            }

        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Kollmee.class);
        finish();
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Applied before super.onCreate and setContentView so the layout inflated below uses this
        // theme.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_person__status);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                finish();
                startActivity(intent);

            }
        });
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An empty string, not null, when no token is stored, and it is then sent as is.
        token = sharedpreferences.getString("TOKEN_1", "");
        status = sharedpreferences.getString("MY_STATUS", "");

        status_ans = findViewById(R.id.status_text);
        ok = findViewById(R.id.btn_status);

        // Prefills the box with the status last saved by the OK handler, or leaves it empty on
        // first use.
        status_ans.setText(status);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowercasing here is what lets both checks match their lowercase lists, so 'ONE
                // TWO THREE FOUR' is flagged the same as 'one two three four'.
                status = status_ans.getText().toString().toLowerCase().trim();

                if (checkifmobile(status)) {
                    Toast.makeText(getApplicationContext(), "Phone no. and address is not allowed in status", Toast.LENGTH_LONG).show();
                    return;
                }

                // Runs only after the phone check passes; since this check flags any digit, 'room
                // 5' gets the vulgarity message, while 'call 12 34' is already stopped above with
                // the phone message.
                if (checkvulgar(status)) {
                    Toast.makeText(getApplicationContext(), "Vulgarity is not allowed ", Toast.LENGTH_LONG).show();
                    return;
                }
                final Map params = new HashMap();
                params.put("token", token);
                params.put("status", status.trim());
                // Saved locally before the network check, so the new status is kept even when
                // offline or when the request fails.
                sharedpreferences.edit().putString("MY_STATUS", status.trim()).apply();

                boolean online = isNetworkAvailable();

                // My_Profile is started before the request is queued and does not wait for its
                // reply.
                Intent mIntent1 = new Intent(getApplicationContext(), My_Profile.class);
                startActivity(mIntent1);

                if (online) {
                    JSONObject parameters = new JSONObject(params);
                    // Posts a JSON body holding the token and status keys built above.
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://main.service.example/createacc/imeistatus/", parameters, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                String message = response.getString("message");

                            } catch (JSONException e) {
                                // A reply without a message field lands here and shows the generic
                                // error.
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // These toasts use the application context because this activity has
                            // already finished by the time a reply or an error arrives.
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    });

                    MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
                } else {

                    Toast.makeText(getApplicationContext(), "You don't have internet connection", Toast.LENGTH_SHORT).show();

                }


                // Finishes on every path past the two checks, online or not; a rejected status
                // returns earlier and leaves the screen open for editing.
                finish();
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedpreferences = null;
    }


}
