/*
 * Builds the list of favourite contacts. onCreate wires up the toolbar and a vertical RecyclerView
 * whose adapter shares friendsList, then prepareFriendsData fills that list. It reads an id string
 * from the default shared preferences, looks up each id through DatabaseHandler and turns each
 * record it finds into a Friend. System back and toolbar navigation both open Kollmee and finish
 * this screen.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class Favourite extends AppCompatActivity {
    private RecyclerView recyclerView;
    private FriendsAdapter mAdapter;
    /**
     * The adapter keeps this same list instance, so adding to it and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<Friend> friendsList = new ArrayList<>();
    private Toolbar tbfav;
    /**
     * Nothing in this class adds to this list, so the adapter always gets it empty from here.
     */
    private List<String>block_list=new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: Kollmee is started explicitly and this activity is
        // finished so it is not left on the stack.
        Intent intent = new Intent(this, Kollmee.class);
        this.startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        recyclerView = findViewById(R.id.recycler_view_fav);
        tbfav = this.findViewById(R.id.toolbarfav);
        setSupportActionBar(tbfav);
        tbfav.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                startActivity(intent);
                finish();
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter is attached while the list is still empty; prepareFriendsData must run
        // afterwards, and it does on the next line.
        mAdapter = new FriendsAdapter(friendsList,this,block_list);
        recyclerView.setAdapter(mAdapter);
        prepareFriendsData();

    }

    private void prepareFriendsData() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String favourite = preferences.getString("favourite", "");
        // Favourite ids are stored as one string separated by "-"
        String[] fav_listing = favourite.split("-");
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        // A non-numeric id makes parseInt throw, and an id missing from the database leaves person
        // null. The catch below then skips that id only.
        for (String fav : fav_listing) {
            try {
                Person person;
                Friend friend = new Friend();
                // An empty entry returns from the whole method, not just this iteration. The
                // default "" splits to [""], so with no stored favourites the method returns
                // before notifyDataSetChanged, leaving the list empty.
                if (fav == null) {
                    return;
                } else if (fav.equals("")) {
                    return;
                } else {
                    person = databaseHandler.getPerson(Integer.parseInt(fav));
                }
                // Every favourite gets the same fixed call rate "2"; only id, picture, rating and
                // name come from the stored record.
                friend.setFcallrate("2");
                friend.setFid(fav);
                friend.setFpic(person.get_pic());
                friend.setFstar(person.get_rating());
                friend.setFname(person.get_name());
                friendsList.add(friend);
            } catch (Exception e) {
            }
        }

        // Reached only when no entry is empty, and then it redraws all the rows added above in one
        // pass.
        mAdapter.notifyDataSetChanged();
    }

}
