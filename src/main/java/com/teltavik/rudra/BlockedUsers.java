/*
 * Shows the user's blocked users in a RecyclerView and fills in their profile pictures. Each press
 * of the refresh button posts the stored token to the block endpoint, and one press is made on
 * creation. The reply's blocklist array becomes a fresh list and adapter that replace the old
 * ones, with every picture set to "0". A background thread then starts a chain of Firebase Storage
 * lookups that writes each picture URL into that list and notifies the adapter after the last
 * lookup. The blockList field is the shared state: chains compare their list against it and stop
 * once a newer fetch has replaced it.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockedUsers extends AppCompatActivity {
    private Toolbar tbblock;
    private ImageButton refreshblocklist;
    /**
     * Reassigned, not cleared, on each successful fetch, which is how a stale picture chain sees
     * that its list is out of date.
     */
    private List<BlockedUser> blockList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Rebuilt right after each assignment to blockList, so the adapter holds the current list.
     */
    private BlockAdapter mAdapter;
    private SharedPreferences sharedpreferences;
    private ProgressBar progressBar;
    // Looks up each blocked user's picture URL one after another and refreshes the list after the last one.
    private void prepareBlockedUsersData(final List<BlockedUser> list, final int currentIndex, final int blockCount){
        // Each chain carries its own list and position and calls back in with the next one, so
        // only one lookup of a chain is pending at a time and pictures are filled in list order.
        // A chain whose list a newer fetch has replaced, or an unblock has shortened past its
        // position, ends at its next callback.

        StorageReference storage = FirebaseStorage.getInstance().getReference();
        // With an empty list, list.get(0) throws here and the catch below swallows it, so
        // prepareBlockedUsersData(list, 0, 0) starts no lookup.
        try {
            // The picture is looked up at images/<Bid>_dp.jpg in the default storage bucket.
            storage.child("images/"+list.get(currentIndex).Bid+"_dp.jpg").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    if (list != blockList || currentIndex >= list.size()) return;
                    list.get(currentIndex).Bpic = String.valueOf(uri);
                    // The adapter is notified once, after the last entry. With three users, that
                    // happens when currentIndex + 1 reaches 3.
                    if(currentIndex + 1 == blockCount)
                        mAdapter.notifyDataSetChanged();
                    else if(currentIndex + 1 < blockCount)
                        prepareBlockedUsersData(list, currentIndex + 1, blockCount);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    if (list != blockList || currentIndex >= list.size()) return;
                    // On failure the picture becomes an empty string instead of the "0"
                    // placeholder, and the chain still moves on, so one missing picture does not
                    // stop the rest.
                    if(currentIndex < blockCount){
                        list.get(currentIndex).Bpic = "";
                        if(currentIndex + 1 == blockCount)
                            mAdapter.notifyDataSetChanged();
                        else
                            prepareBlockedUsersData(list, currentIndex + 1, blockCount);
                    }
                }
            });
        }catch (Exception ignored){}
    }

    @Override
    public void onBackPressed() {
        // Back opens Kollmee, and because super is not called, the press does not finish this
        // activity.
        startActivity(new Intent(BlockedUsers.this, Kollmee.class));
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_users);
        recyclerView = findViewById(R.id.recycler_view_block);
        tbblock = findViewById(R.id.toolbarblock);
        progressBar = findViewById(R.id.progressBarblock);
        refreshblocklist = findViewById(R.id.refresh_blocklist);
        // The default preferences supply the TOKEN_1 value sent with each fetch.
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts on the empty list. Each fetch replaces it.
        mAdapter = new BlockAdapter(blockList, getApplicationContext(), progressBar);
        recyclerView.setAdapter(mAdapter);

        // Each click sends a new request, and whichever reply is handled last sets blockList.
        refreshblocklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is hidden again on success, on a parse error and on a network error.
                progressBar.setVisibility(View.VISIBLE);
                Map<String, String> postparams = new HashMap<>();
                // If no token is stored, an empty string is sent.
                postparams.put("token", sharedpreferences.getString("TOKEN_1",""));
                JSONObject jsonobject = new JSONObject(postparams);
                JsonObjectRequest jsonobjectrequest=new JsonObjectRequest(Request.Method.POST,
                        "https://main.service.example/profile/block/", jsonobject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try
                                {


                                    JSONArray contacts = response.getJSONArray("blocklist");
                                    // On an empty result the toast is shown, and an empty list and
                                    // adapter replace the previous ones.
                                    if(contacts.length()==0){
                                        Toast.makeText(BlockedUsers.this,"You have not blocked anyone",Toast.LENGTH_LONG).show();
                                        blockList = new ArrayList<>();
                                        mAdapter = new BlockAdapter(blockList, getApplicationContext(), progressBar);
                                        recyclerView.setAdapter(mAdapter);
                                    }
                                    if(contacts.length() > 0) {
                                        List<BlockedUser> blist = new ArrayList<>();
                                        for (int i=0; i<contacts.length(); i++) {
                                            // A missing id or name throws JSONException before
                                            // blockList is replaced, so the earlier list stays on
                                            // screen.
                                            JSONObject c = contacts.getJSONObject(i);
                                            BlockedUser b = new BlockedUser();
                                            b.Bid = c.getString("id");
                                            b.Bname = c.getString("name");
                                            // "0" marks a picture not yet looked up; the chain
                                            // replaces it with the URL, or with an empty string on
                                            // failure.
                                            b.Bpic = "0";
                                            blist.add(b);
                                         }
                                        // A new list and adapter replace the old ones.
                                        blockList = blist;
                                        mAdapter = new BlockAdapter(blockList, getApplicationContext(), progressBar);
                                        recyclerView.setAdapter(mAdapter);
                                    }
                                    progressBar.setVisibility(View.GONE);

                                    // update the recyclerView
                                    final List<BlockedUser> list = blockList;
                                    // The list is captured before the thread starts, so the chain
                                    // keeps this reply's list even if a later reply replaces
                                    // blockList.
                                    Thread thread = new Thread(new Runnable() {
                                        public void run() {
                                            prepareBlockedUsersData(list, 0, list.size());
                                        }
                                    });
                                    thread.start();
                                }
                                catch (JSONException e){
                                    // A parse failure keeps the previous list and adapter.
                                    progressBar.setVisibility(View.GONE);
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"block list not retrieved try again later",Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error also leaves the previous list and adapter in place.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),"Block list not updated on server try again",Toast.LENGTH_LONG).show();
                    }
                });
                MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonobjectrequest);
            }
        });
        setSupportActionBar(tbblock);
        tbblock.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar navigation opens Kollmee and, unlike the back button, finishes this
                // activity.
                Intent i = new Intent(getApplicationContext(), Kollmee.class);
                startActivity(i);
                finish();
            }
        });
        // Runs the first fetch on creation. It must come after setOnClickListener above, or the
        // click would do nothing.
        refreshblocklist.performClick();
    }
}
