/*
 * Fetches a list of recommended profiles from a server with a JSON POST through Volley, adds a
 * fixed set of built-in profile entries to it, turns every entry into a Person and merges them
 * into the DatabaseHandler store. The first array entry also carries dash-separated id lists for
 * blocked, active and online users. These are saved to the default SharedPreferences, used to
 * delete blocked persons, and passed to the database's online and active updates. run() repeats
 * the request about every 50 seconds while the app-running flag stays true, and getInstance must
 * be called first so that the static context is set. After each parsed response, PROGRESSFIRST in
 * the "PROGRESS" preferences is advanced, and Downloaddnddata waits on that value.
 */
package com.teltavik.rudra;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class DownloadPersons implements Runnable {

    /**
     * Set only by the first getInstance call, so a later call with another context keeps the first
     * one. The response callback reads it through getContext.
     */
    private static Context context;
    private static DownloadPersons ourInstance;

    /**
     * Incremented once per pass of run() and reset to 0 when the loop is interrupted, when it
     * exits, and in finalize.
     */
    public static volatile int counter = 0;

    /**
     * A new list is created at the start of every downloadpersons call and filled later by the
     * asynchronous response callback, so it is empty until that response arrives.
     */
    public static List<Person> person_list;
    List<String> block_list;
    List<String> active_list;
    List<String> online_list;

    private DownloadPersons() {

    }

    static Context getContext() {

        return context;
    }

    /**
     * Only the first call creates the instance and stores its context; every later call returns
     * the same instance and ignores its argument.
     */
    public static synchronized DownloadPersons getInstance(Context context) {
        if (ourInstance == null) {
            DownloadPersons.context = context;
            ourInstance = new DownloadPersons();
        }
        return ourInstance;
    }

    /**
     * Clearing the static fields lets the next getInstance build a new instance with a new
     * context.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        counter = 0;
        ourInstance = null;
        context = null;

    }

    /**
     * Returns as soon as the request is queued; all parsing and storage happen later in the
     * listener below.
     */
    public void downloadpersons() {

        person_list = new ArrayList<>();
        block_list = new ArrayList<>();
        active_list = new ArrayList<>();
        online_list = new ArrayList<>();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty string is sent when no token has been stored.
        final String token = sharedPrefs.getString("TOKEN_1", "");

        final String url_search = "https://main.service.example/profile/recommend7/";

        final String enable_video;

        enable_video = sharedPrefs.getString("enablevideo", "");

        Map<String,String> params1 = new HashMap<String, String>();
        params1.put("token", token);
        params1.put("enablevideo", "1");

        //  setting the profile parameters in the json object
        JSONObject Json_object = new JSONObject(params1);

        // Volley sends the map as the JSON body and by default runs these listeners on the main
        // thread.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url_search, Json_object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // If "User_list" is missing or is not an array, a JSONException skips
                            // everything down to the catch at the end, and nothing is stored.
                            JSONArray jsonArray = response.getJSONArray("User_list");


                            // Built-in entries, each written as literal JSON. After they are
                            // appended they go through the same parsing and storage as the
                            // server's entries.
                            JSONObject data = new JSONObject("{\"profilename\":\"Arjun\",\"city\":\"New Delhi\",\"religion\":\"hindu\",\"age\":\"25\",\"job\":\"\",\"height\":\"\",\"country\":\"India\",\"video\":\"0\",\"armversion\":\"armeabi-v7a\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"979\",\"dnd\":\"1\",\"vip\":\"0\",\"status\":\"Love is life\",\"score\":0,\"rating\":0}");

                            JSONObject data1 = new JSONObject("{\"profilename\":\"Kabir\",\"city\":\"Jhansi\",\"religion\":\"hindu\",\"age\":\"\",\"job\":\"\",\"height\":\"\",\"country\":\"India\",\"video\":\"0\",\"armversion\":\"\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"1510\",\"dnd\":\"1\",\"vip\":\"1\",\"status\":\"Love is life\",\"score\":0,\"rating\":0}");

                            JSONObject data2 = new JSONObject("{\"profilename\":\"Tarun\",\"city\":\"Ghaziabad\",\"religion\":\"Hindu\",\"age\":\"\",\"job\":\"\",\"height\":\"\",\"country\":\"India\",\"video\":\"0\",\"armversion\":\"arm64-v8a\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"1812\",\"dnd\":\"0\",\"vip\":\"1\",\"status\":\"Love is life\",\"score\":0,\"rating\":0}");

                            JSONObject data3 = new JSONObject("{\"profilename\":\"Imran\",\"city\":\"Uttar Pradesh\",\"religion\":\"Muslim\",\"age\":\"\",\"job\":\"\",\"height\":\"\",\"country\":\"India\",\"video\":\"0\",\"armversion\":\"arm64-v8a\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"714983\",\"dnd\":\"1\",\"vip\":\"0\",\"status\":\"Love is life\",\"score\":0,\"rating\":0}");

                            JSONObject data4 = new JSONObject("{\"profilename\":\"Rohan\",\"city\":\"Uttar Pradesh\",\"religion\":\"\",\"age\":\"\",\"job\":\"\",\"height\":\"\",\"country\":\"India\",\"video\":\"0\",\"armversion\":\"arm64-v8a\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"777777\",\"dnd\":\"1\",\"vip\":\"v8a\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"1057195\",\"dnd\":\"1\",\"vip\":\"1\",\"status\":\"Love is life\",\"score\":0,\"rating\":0}");

                            JSONObject data5 = new JSONObject("{\"profilename\":\"Anonuymous\",\"city\":\"Uttar Pradesh\",\"religion\":\"\",\"age\":\"30\",\"job\":\"\",\"height\":\"\",\"country\":\"India\",\"video\":\"0\",\"armversion\":\"armeabi-v7a\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"1057195\",\"dnd\":\"1\",\"vip\":\"0\",\"status\":\"Love is life\",\"score\":0,\"rating\":0}");

                            JSONObject data6 = new JSONObject("{\"profilename\":\"Sunny\",\"city\":\"Uttar Pradesh\",\"religion\":\"Hindu\",\"age\":\"\",\"job\":\"\",\"height\":\"\",\"country\":\"India\",\"video\":\"0\",\"armversion\":\"arm64-v8a\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"1071757\",\"dnd\":\"1\",\"vip\":\"0\",\"status\":\"Love is life\",\"score\":0,\"rating\":0}");

                            JSONObject data7 = new JSONObject("{\"profilename\":\"Breeze\",\"city\":\"Uttar pradesh\",\"religion\":\"Hindu\",\"age\":\"\",\"job\":\"\",\"height\":\"\",\"country\":\"India\",\"video\":\"0\",\"armversion\":\"arm64-v8a\",\"callrate\":\"3.5\",\"uri\":\"0\",\"gender\":\"Male\",\"user_id\":\"851655\",\"dnd\":\"1\",\"vip\":\"1\",\"status\":\"Love is life\",\"score\":0,\"rating\":3}");

                            // These are added after the server's entries, so the server entries
                            // keep indices from 0 and the array always has at least these eight.
                            jsonArray.put(data);
                            jsonArray.put(data1);
                            jsonArray.put(data2);
                            jsonArray.put(data3);
                            jsonArray.put(data4);
                            jsonArray.put(data5);
                            jsonArray.put(data6);
                            jsonArray.put(data7);

                            Person person;

                            // A missing profilename, user_id, gender, video, armversion, callrate,
                            // status, rating, score, dnd or uri throws JSONException. That aborts
                            // the rest of the response, including the preference and database
                            // updates. Numeric values such as "score":0 come back from getString
                            // as the text "0".
                            for (int i = 0; i < jsonArray.length(); i++)  {
                                person = new Person();
                                JSONObject object = jsonArray.getJSONObject(i);
                                person.set_name(object.getString("profilename"));
                                // A non-numeric user_id throws NumberFormatException, which the
                                // JSONException handler at the end does not catch.
                                person.set_id(Integer.parseInt(object.getString("user_id")));
                                person.set_gender(object.getString("gender"));
                                person.set_video(object.getString("video"));
                                person.set_armversion(object.getString("armversion"));
                                person.set_callrate(object.getString("callrate"));
                                person.set_status(object.getString("status"));
                                person.set_rating(object.getString("rating"));
                                person.set_Score(object.getString("score"));
                                person.set_dnd(object.getString("dnd"));
                                String uri = object.getString("uri");
                                // "0" marks a profile without a picture. The merge loop below
                                // checks for this marker to keep a picture that is already stored.
                                if(uri.equals("0")){
                                    person.set_pic("0");
                                }
                                else {
                                    person.set_pic(uri);
                                }
                                // The remaining fields are optional: if one is missing, the person
                                // gets vip "0", an empty age, height, job, religion or city, or
                                // the country "India".
                                try{
                                    String vip = object.getString("vip");
                                    person.set_vip(vip);
                                }
                                catch(Exception ex){
                                    person.set_vip("0");
                                }
                                try{
                                    String age = object.getString("age");
                                    person.set_age(age);
                                }
                                catch(Exception ex){
                                    person.set_age("");
                                }
                                try{
                                    String height = object.getString("height");
                                    person.set_height(height);
                                }
                                catch(Exception ex){
                                    person.set_height("");
                                }
                                try{
                                    String job = object.getString("job");
                                    person.set_job(job);
                                }
                                catch(Exception ex){
                                    person.set_job("");
                                }
                                try{
                                    String religion = object.getString("religion");
                                    person.set_religion(religion);
                                }
                                catch(Exception ex){
                                    person.set_religion("");
                                }
                                try{
                                    String city = object.getString("city");
                                    person.set_city(city);
                                }
                                catch(Exception ex){
                                    person.set_city("");
                                }
                                try{
                                    String country = object.getString("country");
                                    person.set_country(country);
                                }
                                catch(Exception ex){
                                    person.set_country("India");
                                }
                                // Each downloaded person is stored as not online and not active.
                                // The server's online and active lists are applied later, through
                                // setallonline and setallactive.
                                person.search_per = "1";
                                person._onlineuser = "0";
                                person.set_timeline("0");
                                person._active = "0";
                                person_list.add(person);
                            }

                            String block  = null;
                            SharedPreferences.Editor editor;

                            // The list-wide values travel on the first array entry only. If the
                            // server sends an empty array, index 0 is the first appended entry,
                            // which has none of these keys, and all of them stay null.
                            try{
                                // The value is a dash-separated id list saved under BLOCKER, for
                                // example "12-34". It is split into block_list below.
                                block = jsonArray.getJSONObject(0).getString("block");
                                if(block != null){
                                    editor = sharedPrefs.edit();
                                    editor.putString("BLOCKER", block);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                            }
                            // Like block, active_users, online_users and phonepe stay null when
                            // missing, and the updates below still run.
                            String active_u = jsonArray.getJSONObject(0).optString("active_users", null);
                            // Index 0 always exists here because the built-in entries were
                            // appended. The value is saved under ACTIVE_U only when the key is
                            // present.
                            if(active_u != null){
                                editor = sharedPrefs.edit();
                                editor.putString("ACTIVE_U", active_u);
                                editor.apply();
                            }

                            String online_u = jsonArray.getJSONObject(0).optString("online_users", null);
                            if(online_u != null){
                                editor = sharedPrefs.edit();
                                editor.putString("ONLINE_U", online_u);
                                editor.apply();
                            }

                            String phonepe_no = jsonArray.getJSONObject(0).optString("phonepe", null);
                            if(phonepe_no != null){
                                editor = sharedPrefs.edit();
                                editor.putString("PHONEPE", phonepe_no);
                                editor.apply();
                                Log.d("meena", "phonepe variable set to " + phonepe_no);
                            }

                            // This runs before the block, online and active lists are applied. Any
                            // failure is ignored, and the remaining steps still run.
                            final DatabaseHandler db = DatabaseHandler.getInstance(DownloadPersons.getContext());
                            try {
                                db.setallactiveonline();
                            }catch(Exception ex) {}

                            try {
                                // If block is null, the NullPointerException is caught and
                                // block_list stays empty. "12-34" gives the ids "12" and "34", and
                                // an empty string gives one empty id.
                                String[] block_strings = block.split("-");
                                Collections.addAll(block_list, block_strings);
                            }
                            catch (Exception ex) {
                            }

                            // Both lists share one try block. If active_u is null, the exception
                            // also skips online_u, so online_list stays empty even when
                            // online_users was sent.
                            try {
                                String[] active_users_strings = active_u.split("-");
                                active_list.addAll(Arrays.asList(active_users_strings));

                                String[] online_users_strings = online_u.split("-");
                                online_list.addAll(Arrays.asList(online_users_strings));
                            }
                            catch (Exception ex) {
                            }


                            // Each blocked id removes the stored person with that id. These
                            // deletions happen before the merge below, so a blocked id that is
                            // also in this download is added back by addPerson.
                            try {
                                for (String st : block_list) {
                                    db.deletePerson(st);
                                }
                            }
                            catch (Exception ex) {
                            }

                            try {
                                for (Person person_rel : person_list) {
                                    Person exists_person = null;
                                    try {
                                        // If the lookup fails, exists_person stays null and the
                                        // person is stored with the downloaded picture marker.
                                        exists_person = db.getPerson(person_rel._id);
                                    } catch (Exception ex) {
                                    }
                                    // keep an already known picture when the server sends none
                                    if ((exists_person != null) && (person_rel.get_pic().equals("0")) && !(exists_person.get_pic().equals("0"))) {
                                        person_rel.set_pic(exists_person.get_pic());
                                    }
                                    try {
                                        // Failures are caught per person, so one failed insert
                                        // does not stop the others.
                                        db.addPerson(person_rel);
                                    } catch (Exception ex) {
                                    }

                                }
                            }
                            catch (Exception ex) {
                            }
                            // This runs after all persons are added, so the online and active
                            // lists are applied after this download's rows, with their "0" flags,
                            // are written.
                            try {
                                db.setallonline(online_list);
                            }
                            catch(Exception ex) {}
                            try {
                                db.setallactive(active_list);
                            }
                            catch(Exception ex) {}
                            // The count includes the built-in entries, so it is above zero
                            // whenever the loop completed. PROGRESSFIRST therefore advances after
                            // every fully parsed response.
                            int count_downloaded = person_list.size();
                            SharedPreferences progress_prog = DownloadPersons.getContext().getSharedPreferences("PROGRESS", Context.MODE_PRIVATE);
                            // Absent means "5", so the first write stores "6". "1" becomes "2" and
                            // "2" becomes "3". A non-numeric stored value makes parseInt throw
                            // outside the JSONException handler.
                            String progress_first = progress_prog.getString("PROGRESSFIRST", "5");
                            if(progress_first.equals("1")) {
                                if(count_downloaded > 0) {
                                    SharedPreferences.Editor progress_edit = progress_prog.edit();
                                    progress_edit.putString("PROGRESSFIRST", "2");
                                    progress_edit.apply();
                                }
                            }
                            else {
                                if (count_downloaded > 0) {
                                    String pro = "" + (Integer.parseInt(progress_first) + 1);
                                    SharedPreferences.Editor progress_edit = progress_prog.edit();
                                    progress_edit.putString("PROGRESSFIRST", pro);
                                    progress_edit.apply();
                                }
                            }

                        }

                        catch (JSONException e) {
                            // Only JSON errors are handled here. If one is thrown in the parsing
                            // loop, person_list keeps the persons parsed before it, and no
                            // preference or database update runs.
                            Log.d("rekha", "download persons json exception " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged; the next pass of run() sends a new
                // request.
                Log.d("rekha", "download persons error " + error);
            }
        });

        //add the request to the send queue
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void run() {
        // Each pass queues one request without waiting for its response, then sleeps 50000 ms,
        // which is 50 seconds. An interrupt resets counter, and the loop continues while the flag
        // is true.
        while(Kollmee.isAppRunning) {
            counter++;
            downloadpersons();
            try {
                Thread.sleep(50000);
            } catch (InterruptedException e) {
                counter = 0;
            }
        }
        counter = 0;
    }

}
