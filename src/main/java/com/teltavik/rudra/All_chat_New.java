/*
 * Shows the signed-in user's list of chat conversations, read live from the Firebase Realtime
 * Database node "<USER_ID>-Friends", sorted by date_t and limited to the last `show` entries. The
 * user id, name, block list and online list come from default SharedPreferences; the block and
 * online lists are stored there as dash-separated strings. Every data change rebuilds `uploads`
 * and `keys` as parallel lists, deletes incomplete entries from the database, puts the newest
 * entries first, drops repeated peer ids and installs a fresh adapter. Scrolling to the bottom
 * raises the limit by 50 and registers the listener again. Leaving the screen removes the listener
 * and finishes the activity.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class All_chat_New extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView nametitle;
    SharedPreferences sharedpreferences;
    public boolean isLoading=false;
    public ImageButton dallchat;
    /**
     * `block` and `onlineusers` hold the raw dash-separated preference strings; `block_list` and
     * `onlinelist` hold their split entries, so "a-b" becomes [a, b].
     */
    String versionnumber,my_id,mypic,myname,block,onlineusers;
    List<String> block_list= new ArrayList<>();
    List<String> onlinelist= new ArrayList<>();
    /**
     * Rows from the latest snapshot, kept index-aligned with `keys`. The adapter receives these
     * same list objects, so a delete in the adapter also changes them here.
     */
    private List<All_upload> uploads;


    private     DatabaseReference mFirebaseDatabaseReference;
    FirebaseDatabase database;
    private     DatabaseReference friendsRef;
    /**
     * Item count read from the layout manager on the last scroll event; it is set to 100000 if
     * that read throws.
     */
    int totalItemCount;
     boolean available_net;
    public int aversion =0;
    public PackageInfo pInfo;

    CheckNetwork checkNetwork;
    private RecyclerView.Adapter adapter;
    /**
     * Database child keys of the rows in `uploads`, used to delete the matching entry under the
     * Friends node.
     */
    private List<String> keys=new ArrayList<>();

    /**
     * Current limitToLast size. It starts at 50 and grows by 50 per page; after a reload it also
     * gives the scroll position.
     */
    int show =50;
    int which =1;
    ProgressBar progressBar;
    CircleImageView our_img;
    ValueEventListener listener;



    @SuppressLint({"NewApi", "ResourceType", "SimpleDateFormat"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(R.style.CustomTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_chat_new);

        // finish() does not return from onCreate, so the setup below still runs after the redirect
        // to Kollmee.
        available_net=isNetworkAvailable(getApplicationContext());

        if(!available_net){
            Toast.makeText(getApplicationContext(),"NO NETWORK",Toast.LENGTH_LONG).show();
            Intent intent22 = new Intent(getApplicationContext(), Kollmee.class);
            startActivity(intent22);
            finish();
        }

        // The version code is saved as "vno" on first run; if the package lookup fails, `aversion`
        // stays 0.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            aversion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }




         Toolbar toolbarnew = findViewById(R.id.toolbar_all_msg);
        LinearLayout back_lay = findViewById(R.id.back_lay);
        progressBar = findViewById(R.id.progressBar27);
        our_img = findViewById(R.id.our_img);
        recyclerView = findViewById(R.id.allmessageRecyclerView);
        nametitle = findViewById(R.id.myname_toolbar);
        dallchat=findViewById(R.id.deleteall_btn);

        toolbarnew.setTitle("");
        setSupportActionBar(toolbarnew);

        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent22 = new Intent(getApplicationContext(), Kollmee.class);
                startActivity(intent22);
                finish();

            }
        });


        checkNetwork = new CheckNetwork(getApplicationContext());
        database=FirebaseDatabase.getInstance();
        if(database!=null)
        {



            uploads = new ArrayList<>();
            sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = sharedpreferences.edit();

                versionnumber = sharedpreferences.getString("vno", "");


            my_id = sharedpreferences.getString("USER_ID", "");
            myname = sharedpreferences.getString("PROFILE_NAME", "");
            mypic = sharedpreferences.getString("PROFILE_PIC", "");
            // When a key is missing, the default "wrong" leaves each list holding the single entry
            // "wrong".
            block = sharedpreferences.getString("BLOCKER", "wrong");
            onlineusers = sharedpreferences.getString("ONLINE_U", "wrong");
            onlinelist.addAll(Arrays.asList(onlineusers.split("-")));
            block_list.addAll(Arrays.asList(block.split("-")));

            nametitle.setText(myname);
            String image = "https://dp.photos.example/" + my_id + "_dp.jpg";
            Glide.with(getApplicationContext()).asBitmap().load(image).into(our_img);

             LinearLayoutManager linearmanage = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearmanage);

           mFirebaseDatabaseReference = database.getReference();

            if(mFirebaseDatabaseReference!=null) {
                // A user id "u1" gives the node "u1-Friends"; an empty id gives "-Friends".
                friendsRef = mFirebaseDatabaseReference.child(my_id + "-Friends");

                // No stored "vno" marks a first run: it fires the delete-all button, clears
                // "favourite" and stores the version code, so this branch does not run again while
                // "vno" stays set.
                if (versionnumber.equals("")) {
                    try {

                        dallchat.performClick();
                        editor.putString("favourite", "");

                        editor.putString("vno", "" + aversion);
                        editor.apply();
                    } catch (Exception c) {
                    }

                }
                // An empty adapter is installed so the list has one before the first snapshot
                // arrives.
                ArrayList<All_upload> upload11 = new ArrayList<>();


                progressBar.setVisibility(View.VISIBLE);

                adapter = new All_chat_new_Adapter(getApplicationContext(), upload11, block_list, onlinelist, keys);
                recyclerView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);


                try {

                    // Each callback rebuilds the whole list from the full snapshot instead of
                    // applying changes.
                    listener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                           progressBar.setVisibility(View.VISIBLE);
                            // While true, the scroll listener will not ask for another page.
                            isLoading = true;
                            try {
                                uploads.clear();
                                keys.clear();

                            } catch (Exception c) {
                                progressBar.setVisibility(View.GONE);
                                return;
                            }
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                try {
                                    All_upload upload1 = postSnapshot.getValue(All_upload.class);
                                    if (upload1 == null)
                                        continue;
                                    String key = postSnapshot.getKey();
                                    if (key == null)
                                        continue;
                                    // An entry missing date_t, time_t or id is deleted from the
                                    // database and skipped; that removal makes the listener fire
                                    // again.
                                    if ((upload1.date_t == null) || (upload1.time_t == null) || (upload1.id == null)) {
                                        friendsRef.child(key).removeValue();
                                        continue;
                                    }
                                    uploads.add(upload1);
                                    keys.add(key);

                                } catch (Exception e) {
                                   // An exception on one child only hides the progress bar; the
                                   // loop goes on with the next child.
                                   progressBar.setVisibility(View.GONE);
                                }
                            }

                            // uploads and keys are reversed together so that index i in one
                            // always matches index i in the other. The adapter depends on this
                            // pairing for deletes.
                            if (uploads != null && keys != null) {
                                Collections.reverse(uploads);
                                Collections.reverse(keys);

                                // Runs after the reverse, so for each peer id the newest entry is
                                // kept and older copies are deleted.
                                removeduplicate();

                                // The online list is refreshed from preferences on every update;
                                // the same list object goes to the new adapter.
                                onlinelist.clear();
                                onlineusers = sharedpreferences.getString("ONLINE_U", "wrong");
                                onlinelist.addAll(Arrays.asList(onlineusers.split("-")));


                                // A new adapter resets the scroll position, which is why the list
                                // is scrolled again below.
                                adapter = new All_chat_new_Adapter(getApplicationContext(), uploads, block_list, onlinelist, keys);
                                recyclerView.setAdapter(adapter);
                                progressBar.setVisibility(View.GONE);
                                try {
                                    // With show = 100 the list scrolls to position 50, the first
                                    // of the older entries appended by the last page load.
                                    if (show != 50)
                                        recyclerView.getLayoutManager().scrollToPosition(show - 50);
                                } catch (Exception g) {

                                }
                                isLoading = false;

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Some error occur", Toast.LENGTH_SHORT).show();
                        }
                    };

                    // The query keeps only the last `show` children by date_t and stays registered
                    // until onStop or the next page load removes it.
                    friendsRef.orderByChild("date_t").limitToLast(show).addValueEventListener(listener);
                } catch (Exception c) {
                    progressBar.setVisibility(View.GONE);
                }

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Try again later...", Toast.LENGTH_SHORT).show();
                Intent intent22 = new Intent(getApplicationContext(), Kollmee.class);
                startActivity(intent22);
                finish();
            }

        }else
        {
            Toast.makeText(getApplicationContext(), "Try again later...", Toast.LENGTH_SHORT).show();
            Intent intent22 = new Intent(getApplicationContext(), Kollmee.class);
            startActivity(intent22);
            finish();



        }
            // Set up even when the database branch above redirected to Kollmee.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        totalItemCount = linearLayoutManager.getItemCount();

                    } catch (Exception h) {
                        totalItemCount = 100000;
                    }
                    int lastvisibleitemposition = linearLayoutManager.findLastVisibleItemPosition();
                    // at the end of the list, listen again with 50 more entries
                    if (!isLoading && (totalItemCount <= lastvisibleitemposition + 1 && show <= totalItemCount)) {
                        isLoading = true;
                        show += 50;
                        // The listener is removed first, so only the larger query stays
                        // registered.
                        friendsRef.removeEventListener(listener);
                        friendsRef.orderByChild("date_t").limitToLast(show).addValueEventListener(listener);

                    }

                }
            });


    }
    /**
     * Returns true only when there is an active network that reports itself as connected.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }
    /**
     * The View parameter lets a layout onClick attribute call this method. It removes the whole
     * Friends node; the value listener then receives an empty snapshot and rebuilds the list.
     */
    public void deleteallchat(View view) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            friendsRef.getRef().removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    progressBar.setVisibility(View.GONE);

                }
            });
            // Runs right after the request is queued, before onSuccess or onFailure is called.
            progressBar.setVisibility(View.GONE);

        } catch (Exception c) {
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Back always opens Kollmee and closes this screen.
     */
    @Override
    public void onBackPressed(){
            startActivity(new Intent(getApplicationContext(), Kollmee.class));
            finish();


    }
    @Override
    protected void onDestroy() {

        friendsRef=null;
        database=null;
        uploads=null;
        mFirebaseDatabaseReference=null;
        super.onDestroy();


    }
    /**
     * Removing the listener here stops updates once the screen is hidden; finish() then ends the
     * activity, so returning to it creates a new instance.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if(friendsRef!=null && listener!=null)
            friendsRef.removeEventListener(listener);
        finish();
    }
    /**
     * Compares every pair of ids and removes each later match from both lists, deleting its
     * database key. Any removal triggers a new full pass, so [A, B, A] loses index 2 and a second
     * pass finds nothing. An exception ends the pass silently.
     */
    public void removeduplicate()
    {

        String unique="";boolean remove = false;

        try {

            int i=0,j=0;

            for ( i = 0; i < uploads.size() - 1; i++) {
                unique=uploads.get(i).id;
                for ( j = i + 1; j < uploads.size(); j++) {
                    // If any duplicate found
                    if (uploads.get(j).id.equals(unique)) {
                        // Removing the same index from `uploads` and `keys` keeps the two lists
                        // paired.
                        uploads.remove(j);
                        String k=keys.remove(j);
                        // go to friends and delete id
                        friendsRef.child(k).removeValue();
                        remove = true;
                    }
                }
            }


            // Removals shift the indices during a pass, so the scan repeats until a pass removes
            // nothing.
            if (remove) {
                removeduplicate();
            }
        }
        catch (Exception k)
        {

        }
    }
}
