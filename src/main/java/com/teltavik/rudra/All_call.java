/*
 * Shows the locally stored call history with the newest call first and offers a delete-all action.
 * onCreate reads the blocked entries from the "BLOCKER" preference and splits them into
 * block_list. It then loads the history through getHistory and passes both lists to
 * All_call_adapt. deleteallcall empties the database table and then the in-memory list so that the
 * screen matches. Back and toolbar navigation both open Kollmee and finish this activity.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class All_call extends AppCompatActivity {
    RecyclerView recyclerView;
    All_call_adapt callAdapter;
    List<History> historyList;
    String block;
    List<String> block_list=new ArrayList<>();
    SharedPreferences sharedpreferences;
   int which=1;
    /**
     * Deletes the stored calls first, then clears historyList, the list handed to the adapter in
     * onCreate, and tells the adapter to redraw.
     */
    public  void  deleteallcall(View view){

        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        db.deleteallcall();
        historyList.clear();
        callAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(getApplicationContext(),Kollmee.class);
        startActivity(intent);
        finish();
    }

    // newest calls first
    public  List<History> getHistory(){
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        // Replaces the historyList field with a fresh list from the database and reverses it in
        // place. Rows stored last therefore come first.
        historyList = db.getAllHistory();
        Collections.reverse(historyList);
        return historyList;

    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_call);



        recyclerView =findViewById(R.id.historyrecyclerview);
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Toolbar toolbar2 = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar2);
        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Kollmee.class);
                startActivity(intent);
                finish();
            }
        });

        // blocked entries are stored as one "-"-separated string
        block= sharedpreferences.getString("BLOCKER", "wrong");
        String[] part = block.split("-");
        for (String part1 : part) {
            block_list.add(part1);
        }


        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // getHistory both assigns the field and returns it, so the adapter and deleteallcall work
        // on the same list object.
        historyList=getHistory();
        callAdapter=new All_call_adapt(historyList,All_call.this,block_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(callAdapter);

    }

    @Override
    public void onDestroy() {
        // Drops the activity's references to its views and preferences before the base class tears
        // the activity down.
        recyclerView = null;
        block_list=null;
        block=null;
        sharedpreferences=null;
        super.onDestroy();
    }
}
