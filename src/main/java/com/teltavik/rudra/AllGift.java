/*
 * Lists the user's gifts stored in Firebase Realtime Database under the "<USER_ID>-gifts" node.
 * While the screen is in the foreground, it also resets the gift alert under "<USER_ID>-alert".
 * onCreate sets up the list, adapter and RecyclerView, reads USER_ID from the default shared
 * preferences and attaches two value listeners. The gift listener rebuilds allgiftlist from each
 * full snapshot and deletes entries that lack a gifttime. The alert listener writes "0" only while
 * isgiftrunning is true, and the lifecycle methods keep that flag in step. onDestroy detaches both
 * listeners.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllGift extends AppCompatActivity {

    public All_gift_adapter adapter;
    public List<Gift> allgiftlist;
    /**
     * True from onCreate/onResume until onPause or onStop. Alerts are cleared only while this is
     * true, so alerts that arrive in the background stay set.
     */
    public boolean isgiftrunning = false;
    public String myid;
    public ValueEventListener alertListener;
    public LinearLayout llnogift;
    public ValueEventListener giftListener;
    public Toolbar toolbarallgifts;
    public ProgressBar pb;
    private DatabaseReference mFirebaseDatabaseReference;
    private DatabaseReference alertRef;
    private DatabaseReference giftRef;
    public RecyclerView rvallgift;

    @Override
    public void onBackPressed() {
        // Back always opens Kollmee and finishes this activity, rather than returning to whatever
        // screen was below it.
        Intent intent=new Intent(getApplicationContext(),Kollmee.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isgiftrunning=true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_gift);
        allgiftlist=new ArrayList<>();
        llnogift=findViewById(R.id.llnogift);
        pb=findViewById(R.id.progressBarallgifts);
        pb.setVisibility(View.VISIBLE);

        toolbarallgifts=findViewById(R.id.toolbarallgifts);
        toolbarallgifts.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Intent intent=new Intent(getApplicationContext(),Kollmee.class);
                    startActivity(intent);
                    finish();

                }
                catch (Exception e)
                {
                    Intent intent=new Intent(getApplicationContext(),Kollmee.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        rvallgift=findViewById(R.id.recyler_all_gift);
        rvallgift.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter=new All_gift_adapter(allgiftlist,AllGift.this);
        rvallgift.setLayoutManager(new LinearLayoutManager(AllGift.this));
        rvallgift.setAdapter(adapter);
        SharedPreferences sharedpreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // If no id is saved, the default "0" makes the listeners watch the nodes "0-gifts" and
        // "0-alert".
        myid = sharedpreferences.getString("USER_ID", "0");
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        giftRef = mFirebaseDatabaseReference.child(myid+"-gifts");
        alertRef = mFirebaseDatabaseReference.child(myid+"-alert");
        // while this screen is open, a pending gift alert ("1") is reset to "0"
        alertListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Any child of the alert node whose string value is "1" causes the child named
                // "alert" to be set to "0". Exceptions thrown while reading one child are caught,
                // so the loop moves on to the next one.
                for(DataSnapshot d:dataSnapshot.getChildren())
                {
                    try
                    {
                        String st=d.getValue(String.class);
                        if(st==null){continue;}
                        if(st.equals("1"))
                        {
                            if(isgiftrunning){

                    // This write fires onDataChange again, and on that pass "alert" now reads "0".
                    alertRef.child("alert").setValue("0");}

                        }
                        else {continue;}

                    }
                    catch (Exception e){}
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        alertRef.addValueEventListener(alertListener);



        giftListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                pb.setVisibility(View.VISIBLE);

                // Each callback delivers the whole gifts node, not just what changed, so the list
                // is rebuilt from empty every time.
                allgiftlist.clear();
                for(DataSnapshot d:dataSnapshot.getChildren())
                {
                    try
                    {
                        Gift g=d.getValue(Gift.class);

                        // entries that are not valid gifts are removed from the database
                        if(g != null) {
                            if(g.gifttime != null) {
                                allgiftlist.add(g);
                            } else {
                                String key=d.getKey();
                                if(key==null){continue;}
                                // Deleting the entry changes the node, which fires this listener
                                // again with a snapshot that no longer contains that entry.
                                giftRef.child(key).setValue(null);
                            }
                        } else  {
                            String key=d.getKey();
                            if(key==null){continue;}
                            giftRef.child(key).setValue(null);
                        }
                    }
                    catch (Exception e){}
                }

                // Children arrive in key order, so reversing puts the last key first; keys a, b, c
                // display as c, b, a.
                Collections.reverse(allgiftlist);
                adapter.notifyDataSetChanged();

                pb.setVisibility(View.GONE);
                // The empty-state layout also appears when every entry was invalid and has just
                // been deleted.
                if (allgiftlist.size()==0)
                    {llnogift.setVisibility(View.VISIBLE);}
                else
                    {llnogift.setVisibility(View.GONE);}


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // If the read is cancelled, only the spinner is hidden; the list keeps whatever it
                // last showed.
                pb.setVisibility(View.GONE);
            }
        };
        giftRef.addValueEventListener(giftListener);







    }

    @Override
    protected void onDestroy() {
        // Clearing the flag first stops the alert listener from writing while teardown is in
        // progress. Exceptions from detaching the listeners are swallowed so that super.onDestroy
        // still runs.
        isgiftrunning=false;
        try
        {
            if(giftRef!=null) {giftRef.removeEventListener(giftListener);}
            if(alertRef!=null){alertRef.removeEventListener(alertListener);}
            mFirebaseDatabaseReference = null;
            giftRef = null;
            alertRef =null;
        } catch (Exception ignored) {}
         super.onDestroy();
    }

    @Override
    protected void onPause() {
        isgiftrunning=false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isgiftrunning=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause already clears the flag; it is set again here for the case where the activity
        // stops.
        isgiftrunning=false;
    }
}
