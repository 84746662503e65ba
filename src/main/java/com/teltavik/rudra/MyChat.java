/*
 * Runs a one-to-one chat screen between the signed-in user (id from shared preferences) and a
 * buddy (id from the launching intent), backed by Firebase Realtime Database paths keyed by the
 * two ids. Sending writes each message to both users' chat paths and both users' "Friends" lists,
 * then posts a push notification request through Volley. Three value listeners keep the screen in
 * sync: one shows the buddy's typing signal, one marks the buddy's messages as seen, and one
 * rebuilds the message list. onCreate also fetches wallet data and converts it to allowed call
 * seconds. makeAudioCall and makeVideoCall use that balance to place SIP calls through pjsua2 and
 * open CallActivity.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.google.firebase.database.ValueEventListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;

import com.bumptech.glide.request.RequestListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class MyChat extends AppCompatActivity {
    /**
     * Set true when an outgoing call attempt passes its checks and back to false once the call
     * screen is opened; public and static, so it is shared beyond this instance.
     */
    public static boolean startmakecall;
    private ImageView sendButton;
    private EditText messageArea;

    private Person person;

    private DatabaseReference myChatRef;
    private DatabaseReference buddyChatRef;
    private DatabaseReference buddyFriendsRef;
    private DatabaseReference myFriendsRef;

    private DatabaseReference mtypingme;
    private DatabaseReference mtypingother;
    private DatabaseReference mFirebaseDatabaseReference;

    private List<Firebaseupload> uploads;
    private RecyclerView.Adapter adapter;
    RecyclerView messageRecyclerView;

    private TextView istyping;

    String my_id;
    String myname;
    String mypic;
    String chat_name;
    String user_id;
    /**
     * True from onCreate until onDestroy; it is the loop condition of the background thread that
     * hides the typing indicator, so clearing it lets that thread end after its current sleep.
     */
    static boolean ischatrunning;
    /**
     * Counts the three-second ticks of the background thread; the typing indicator may only appear
     * once this exceeds 2, that is from the third tick (about nine seconds in). Static, so it is
     * reset to 0 in onDestroy.
     */
    static int starting;

    String buddy_id;
    String buddy_uri;
    String buddy_name;
    String buddy_star;
    String call_charges;
    String user_profile_pic;

    /**
     * flagcount alternates the typing signal between "1" and "2"; typecount holds the text length
     * at the last signal.
     */
    int flagcount = 0;
    String currentDate, currentTime;
    String wallet;
    public String updt;
    public String total_v_seconds;
    String remid;
    String totalseconds;
    String remote;
    String remoteid;
    String block;
    /**
     * Taken from the "key" extra, with "2" when absent; only "1" makes the back actions return to
     * All_chat_New instead of Kollmee.
     */
    String flag = "0";
    int typecount = 0;

    /**
     * Filled by computeCallSeconds from the wallet string; the call methods compare it with 2.0
     * for audio and 17.0 for video.
     */
    public float walletInFloat;
    private int walletInt;
    /**
     * Inserted into the low-balance dialog text: empty for audio, " Video" for video.
     */
    private String vcallmsg;

    RelativeLayout buddy_layout;
    Context context;
    CheckNetwork checkNetwork;
    boolean available_net;

    /**
     * Becomes 1 when the buddy's id appears in the stored block list, which hides the send button.
     */
    int trigger = 0;
    ValueEventListener listenertyping;
    ValueEventListener listener1;
    ValueEventListener listener2;

    List<String> block_list;
    private AlertDialog.Builder builder;
    LinearLayout deletechat;
    DatabaseHandler databaseHandler;
    String vip = "0";
    FirebaseDatabase database;
    CircleImageView user_image;
    ImageView call;


    /**
     * Reports true only when a ConnectivityManager exists and its active network is present and
     * connected; no active network gives false.
     */
    private boolean isNetworkAvailable(Context cntx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) cntx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        }
        return connected;
    }

    /**
     * Builds the CallActivity intent from this activity's buddy fields, filling defaults for any
     * that are null, and adds the call-rate string of the buddy's locally stored Person record.
     */
    private void showCallActivity(String incomingcall) {
        Person user = databaseHandler.getPerson(Integer.parseInt(buddy_id));
        Intent showCallActivity = new Intent(getApplicationContext(), CallActivity.class);
        showCallActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With remoteid null, the buddy fields are sent along with the allowed call seconds;
        // otherwise only a fixed seconds value, the incoming flag and remid are sent.
        if (remoteid == null) {
            if (vip != null)
                showCallActivity.putExtra("vip", vip);
            if (buddy_uri != null)
                showCallActivity.putExtra("buddy_uri", buddy_uri);
            else
                showCallActivity.putExtra("buddy_uri", "main.callapp.example/media/profileImages/userprofile.png");
            if (buddy_star != null)
                showCallActivity.putExtra("buddy_star", buddy_star);
            if (buddy_name != null)
                showCallActivity.putExtra("buddy_name", buddy_name);
            else
                showCallActivity.putExtra("buddy_name", "Anonymous");
            if (call_charges != null)
                showCallActivity.putExtra("buddy_charges", call_charges);
            else
                showCallActivity.putExtra("buddy_charges", "2");
            if (buddy_id != null) {
                showCallActivity.putExtra("remoteid", buddy_id);
                showCallActivity.putExtra("remoteid", remid);

            }
            // For these two buddy ids the allowed time is fixed at 600 seconds and no video
            // seconds are added; all other ids get the values from computeCallSeconds.
            if (buddy_id.equals("17095") || buddy_id.equals("132752")) {
                showCallActivity.putExtra("totalseconds", "600");
            } else {
                showCallActivity.putExtra("totalseconds", totalseconds);
                showCallActivity.putExtra("total_v_seconds", total_v_seconds);

            }
            // A null argument falls back to "0" in this branch but to "1" in the other one; the
            // call methods here always pass "0".
            if (incomingcall == null)
                showCallActivity.putExtra("incomingcall", "0");
            else showCallActivity.putExtra("incomingcall", incomingcall);

        } else {
            showCallActivity.putExtra("totalseconds", "15000");
            if (incomingcall == null)
                showCallActivity.putExtra("incomingcall", "1");
            else showCallActivity.putExtra("incomingcall", incomingcall);
            showCallActivity.putExtra("remoteid", remid);
        }
        // updt is "true" for audio calls and for video calls is set from the CPU ABI check in
        // makeVideoCall.
        showCallActivity.putExtra("updt", updt);
        showCallActivity.putExtra("callrate", user.get_callrate());

        startActivity(showCallActivity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the layout inflated below uses it.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chat);
        ischatrunning = true;
        call = findViewById(R.id.allcall);
        user_image = findViewById(R.id.chat_user_image);
        buddy_layout = findViewById(R.id.buddy_layout);
        istyping = findViewById(R.id.istyping);
        checkNetwork = new CheckNetwork(getApplicationContext());
        // With no connected network, the screen goes back to Kollmee and returns early, before any
        // id or database reference is set.
        available_net = isNetworkAvailable(getApplicationContext());

        if (!available_net) {
            Toast.makeText(getApplicationContext(), "NO NETWORK", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), Kollmee.class));
            finish();
            return;
        }
        context = getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        database = FirebaseDatabase.getInstance();
        if (database != null) {

            try {
                // One buddy id from "U_ID" is copied into user_id, remote, remid and buddy_id, so
                // these fields always start equal.
                chat_name = getIntent().getStringExtra("Chat_Name");
                user_profile_pic = getIntent().getStringExtra("USER_PIC");
                buddy_uri = user_profile_pic;
                buddy_name = chat_name;
                user_id = getIntent().getStringExtra("U_ID");
                remote = user_id;
                remid = user_id;
                buddy_id = user_id;


            } catch (Exception e) {
            }
            try {
                vip = getIntent().getStringExtra("vip");

            } catch (Exception e) {
            }
            // A missing "vip" extra becomes "0" before it is passed on to the profile and call
            // screens.
            if (vip == null)
                vip = "0";
            databaseHandler = DatabaseHandler.getInstance(getApplicationContext());

            try {
                flag = getIntent().getStringExtra("key");


            } catch (Exception e) {
            }
            if (flag == null)
                flag = "2";
            // The border starts with the offline color; an online buddy gets white when dnd is "0"
            // (the call methods treat that as busy) and the online color otherwise.
            user_image.setBorderColor(ContextCompat.getColor(getApplicationContext(), R.color.offline));
            // Integer.parseInt throws on a null or non-numeric "U_ID" extra, so the launching
            // intent must carry a numeric id.
            person = databaseHandler.getPerson(Integer.parseInt(user_id));
            if (person != null) {
                if (person.get_onlineuser().equals("1"))
                    if (person.get_dnd().equals("0")) {
                        user_image.setBorderColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    } else {
                        user_image.setBorderColor(ContextCompat.getColor(getApplicationContext(), R.color.online));
                    }
            }
            String picture_url = "https://dp.videochat.example/" + user_id + "_dp.jpg";

            // Falls back to a letter avatar when the profile picture can't be loaded
            Glide.with(getApplicationContext())
                    .asBitmap().load(picture_url).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                    Setpicture.setAlphabet(buddy_name.trim(), user_image);
                    // Returning true tells Glide the failure has been handled, so the target does
                    // not get Glide's own error handling on top of the letter avatar.
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide place the loaded bitmap into user_image as usual.
                    return false;
                }
            }).into(user_image);

            TextView title = findViewById(R.id.title_toolbar);
            toolbar.setTitle("");
            try {
                title.setText(chat_name);
            } catch (Exception e) {
                title.setText("anonymous");
            }
            buddy_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile screen opens only when CheckNetwork reports a network class
                    // other than "no_network"; it reads the name, picture and video flag from the
                    // cached Person.
                    if (checkNetwork.getNetworkClass().equals("no_network")) {
                        Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Buddy_Profiles.class);
                        intent.putExtra("U_ID", user_id);
                        intent.putExtra("flag", "1");
                        intent.putExtra("vip", vip);

                        intent.putExtra("buddy_name", person.get_name());
                        intent.putExtra("buddy_uri", person.get_pic());
                        intent.putExtra("video", person.get_video());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);

                    }
                }
            });

            ImageView close = findViewById(R.id.back);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent close;
                    // Both the toolbar back icon and onBackPressed send the user to All_chat_New
                    // when flag is "1" and to Kollmee otherwise, then finish this screen.
                    if (flag.equals("1"))
                        close = new Intent(getApplicationContext(), All_chat_New.class);
                    else
                        close = new Intent(getApplicationContext(), Kollmee.class);

                    startActivity(close);
                    finish();
                }
            });
            setSupportActionBar(toolbar);


            call.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {
                    MenuPopupHelper menuHelper;

                    // A video flag of "1" shows a menu with audio and video entries, "0" shows the
                    // audio-only menu, and any other value shows no menu.
                    if (person.get_video().equals("1")) {
                        menuBuilder = new MenuBuilder(MyChat.this);
                        MenuInflater inflater = new MenuInflater(MyChat.this);
                        inflater.inflate(R.menu.popupchat, menuBuilder);
                        menuHelper = new MenuPopupHelper(MyChat.this, menuBuilder, v);
                        menuHelper.setForceShowIcon(true);
                        menuBuilder.setCallback(new MenuBuilder.Callback() {

                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                int itemID = item.getItemId();
                                if (itemID == R.id.audio) {
                                    makeAudioCall();
                                    return true;
                                } else if (itemID == R.id.video) {
                                    makeVideoCall();
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public void onMenuModeChange(MenuBuilder menu) {

                            }
                        });

                        menuHelper.show();
                    } else if (person.get_video().equals("0")) {
                        menuBuilder = new MenuBuilder(MyChat.this);
                        MenuInflater inflater = new MenuInflater(MyChat.this);
                        inflater.inflate(R.menu.popupchat1, menuBuilder);
                        menuHelper = new MenuPopupHelper(MyChat.this, menuBuilder, v);
                        menuHelper.setForceShowIcon(true);
                        menuBuilder.setCallback(new MenuBuilder.Callback() {

                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                int itemID = item.getItemId();
                                if (itemID == R.id.audio) {
                                    makeAudioCall();
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public void onMenuModeChange(MenuBuilder menu) {

                            }
                        });

                        menuHelper.show();
                    }


                }
            });

            deletechat = findViewById(R.id.delete_chat);

            // Replaces the process-wide StrictMode VM policy with a builder that enables no
            // checks.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            // These preference values identify the sender; a missing user id becomes an empty
            // string, which is then used in every database path below.
            SharedPreferences shrd = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            my_id = shrd.getString("USER_ID", "");
            myname = shrd.getString("PROFILE_NAME", "");
            mypic = shrd.getString("PROFILE_PIC", "");
            block_list = new ArrayList<>();
            block = shrd.getString("BLOCKER", "wrong");

            // BLOCKER holds ids joined by "-"; for example "12-40" becomes the list [12, 40], and
            // the default "wrong" becomes a single entry.
            block_list.addAll(Arrays.asList(block.split("-")));

            uploads = new ArrayList<>();
            mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
            // With my_id 5 and user_id 9, the paths are "5-9" and "9-5" for the chats, "9-Friends"
            // and "5-Friends" for the friend lists, and "5-9-typing" and "9-5-typing" for the
            // typing signals.
            myChatRef = mFirebaseDatabaseReference.child(my_id + '-' + user_id);
            buddyChatRef = mFirebaseDatabaseReference.child(user_id + '-' + my_id);
            buddyFriendsRef = mFirebaseDatabaseReference.child(user_id + '-' + "Friends");
            myFriendsRef = mFirebaseDatabaseReference.child(my_id + '-' + "Friends");
            mtypingme = mFirebaseDatabaseReference.child(my_id + '-' + user_id + '-' + "typing");
            mtypingother = mFirebaseDatabaseReference.child(user_id + '-' + my_id + '-' + "typing");

            messageRecyclerView = findViewById(R.id.messageRecyclerView);
            sendButton = findViewById(R.id.sendButton);
            messageRecyclerView.setHasFixedSize(true);


            messageArea = findViewById(R.id.messageArea);
            messageArea.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Signals typing to the other side after every few new characters
                    int k = s.length();
                    // A signal is written once the text has grown by four or more characters since
                    // the last one. Typing 4 characters writes "1" (typecount 4), and reaching 8
                    // writes "2" and resets flagcount, so the stored value changes with every
                    // signal.
                    if ((k - typecount) > 3) {
                        flagcount++;
                        typecount = k;

                        try {
                            if (flagcount == 2) {
                                flagcount = 0;
                                mtypingme.child("typer").setValue("2");

                            } else
                                mtypingme.child("typer").setValue("1");
                        } catch (Exception e) {

                        }
                    }
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(this);

            messageRecyclerView.setLayoutManager(manager);

            // Any match in the block list sets trigger; duplicates make no difference.
            for (String blocked_id : block_list) {

                if (user_id.equals(blocked_id)) {
                    trigger = 1;

                }

            }

            if (trigger == 1)
                sendButton.setVisibility(View.INVISIBLE);
            // The list is still empty at this point; listener2 refills uploads and installs a
            // fresh adapter when data arrives.
            adapter = new Firebase_Adapter(getApplicationContext(), uploads, user_id);
            messageRecyclerView.setAdapter(adapter);
            messageRecyclerView.scrollToPosition(adapter.getItemCount() - 1);


            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "hh" is a 12-hour clock with no AM/PM marker, so 14:05 is stored as "02:05".
                    SimpleDateFormat date_format_time = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
                    SimpleDateFormat date_format_date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    currentTime = date_format_time.format(new Date());
                    currentDate = date_format_date.format(new Date());
                    String mSent;
                    // Blank text sends nothing: mSent stays empty, so no database write and no
                    // notification happen.
                    if (!"".equals(messageArea.getText().toString()) && messageArea.getText().toString() != null) {
                        mSent = messageArea.getText().toString();
                        Firebaseupload message = new Firebaseupload(messageArea.getText().toString(), null, my_id, null, "0", currentTime, currentDate);
                        All_upload buddyFriendsEntry = new All_upload(messageArea.getText().toString(), my_id, myname, mypic, currentTime, currentDate);
                        All_upload myFriendsEntry = new All_upload(messageArea.getText().toString(), user_id, chat_name, user_profile_pic, currentTime, currentDate);
                        // push().getKey() creates a new unique child key locally; all four keys
                        // must exist before anything is written.
                        String myChatKey = myChatRef.push().getKey();
                        String buddyChatKey = buddyChatRef.push().getKey();
                        String buddyFriendsKey = buddyFriendsRef.push().getKey();
                        String myFriendsKey = myFriendsRef.push().getKey();
                        if (myChatKey == null || buddyChatKey == null || buddyFriendsKey == null || myFriendsKey == null)
                            Toast.makeText(getApplicationContext(), "TRY AGAIN", Toast.LENGTH_LONG).show();
                        else {
                            // The same message object goes into both chat paths, while each friend
                            // list gets an entry naming the other party: the buddy's list gets my
                            // id, name and picture, and mine gets the buddy's.
                            myChatRef.child(myChatKey).setValue(message);
                            buddyChatRef.child(buddyChatKey).setValue(message);
                            buddyFriendsRef.child(buddyFriendsKey).setValue(buddyFriendsEntry);
                            myFriendsRef.child(myFriendsKey).setValue(myFriendsEntry);

                        }

                        // Resetting typecount starts the typing threshold over for the next
                        // message.
                        typecount = 0;
                        messageArea.setText("");

                    } else mSent = "";
                    // The notification is requested even when the four keys were missing and
                    // nothing was written.
                    if (!mSent.equals("")) {
                        send_notification(mSent);
                    }

                }
            });

            listenertyping = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    for (DataSnapshot npsnapshot : snapshot.getChildren()) {
                        String currentid = null;
                        try {

                            currentid = npsnapshot.getValue(String.class);
                        } catch (Exception e) {
                        }

                        try {
                            if (istyping != null) {
                                // Every child under the buddy's typing path shows the indicator,
                                // whatever its value, but only once starting exceeds 2. This also
                                // ignores the immediate first callback after the listener is
                                // attached, because starting is still 0 then.
                                if (starting > 2)
                                    istyping.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }

                    }

                }

                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError error) {

                }

            };
            mtypingother.addValueEventListener(listenertyping);

            // Marks the buddy's messages as seen and removes incomplete entries
            listener1 = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    for (DataSnapshot chatSnapshot : snapshot.getChildren()) {
                        try {

                            // Entries that fail to map, or that lack username or date_t, are
                            // deleted from my chat path. Entries whose username equals the buddy's
                            // id get seen set to "1" through a partial update that leaves the
                            // other fields as they are.
                            Firebaseupload upload = chatSnapshot.getValue(Firebaseupload.class);
                            String removekey = chatSnapshot.getKey();
                            if (removekey == null)
                                continue;

                            if (upload == null || upload.username == null || upload.date_t == null) {
                                myChatRef.child(removekey).removeValue();
                                continue;
                            }
                            if (upload.getusername().equals(user_id)) {
                                Map<String, Object> mapupdate = new HashMap<String, Object>();
                                mapupdate.put("seen", "1");
                                myChatRef.child(removekey).updateChildren(mapupdate);
                            }

                        } catch (Exception e) {
                        }

                    }


                }

                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                }
            };
            myChatRef.addValueEventListener(listener1);

            listener2 = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Each change rebuilds the whole list from the buddy's chat path; entries
                    // lacking date_t, username or textMessage are deleted from that path instead
                    // of shown.
                    uploads.clear();
                    for (DataSnapshot npsnapshot : snapshot.getChildren()) {

                        if (npsnapshot == null)
                            continue;
                        Firebaseupload upload = npsnapshot.getValue(Firebaseupload.class);

                        if (upload == null) {
                            continue;
                        }

                        String removekey = npsnapshot.getKey();

                        if (removekey == null)
                            continue;

                        if (upload.date_t == null || upload.username == null || upload.textMessage == null)
                            buddyChatRef.child(removekey).removeValue();
                        else
                            uploads.add(upload);


                    }

                    // A new adapter is installed on every change, and the view scrolls to the last
                    // message.
                    adapter = new Firebase_Adapter(MyChat.this, uploads, user_id);
                    messageRecyclerView.setAdapter(adapter);
                    messageRecyclerView.scrollToPosition(adapter.getItemCount() - 1);

                }

                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                }
            };
            buddyChatRef.addValueEventListener(listener2);

            deletechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletes the whole buddy-to-me chat path, the one listener2 displays, which
                    // then reloads as an empty list.
                    buddyChatRef.removeValue();

                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "Try again later...", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), Kollmee.class));
            finish();
        }


        // Hides the typing indicator every few seconds while the chat is open
        new Thread(new Runnable() {
            public void run() {
                while (ischatrunning) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Every three seconds the indicator is hidden on the UI thread and starting is
                    // incremented, so a typing signal stays visible for at most about three
                    // seconds.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            istyping.setVisibility(View.INVISIBLE);
                            starting++;
                        }
                    });
                }
            }
        }).start();
        // The wallet reply is expected as at least three comma-separated parts, for example
        // "70,0,abc": wallet "70", warning status "0" and token "abc". A null reply sends the user
        // to Kollmee and ends this screen.
        String vals = getvalues(my_id);
        String[] parts = new String[0];

        if (vals != null)
            parts = vals.split(",");
        else {
            Intent intent0 = new Intent(getApplicationContext(), Kollmee.class);
            intent0.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent0);
            finish();
            return;
        }

        wallet = parts[0];
        String warning_status = parts[1];
        String firebase_token = parts[2];

        // A warning status of "1" replaces this screen with Warning unless the buddy is one of the
        // two exempt ids.
        if (warning_status.equals("1") && !( buddy_id.equals("17095") || remid.equals("132752"))) {
            finish();
            Intent intent = new Intent(getApplicationContext(), Warning.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            return;

        }
        // Must run after wallet is read above and after person is loaded; it fills the second
        // counts that showCallActivity passes on.
        computeCallSeconds();


    }

    /**
     * Converts the wallet balance into allowed seconds: seconds = balance / per-minute rate * 60,
     * truncated. A call-rate of "5" uses 5.0 for audio and 35 for video; any other value uses 3.5
     * and 17. For example, a balance of 70 at rate "5" gives 840 audio and 120 video seconds; at
     * the other rate, 1200 and 247.
     */
    public void computeCallSeconds() {

        try {
            walletInFloat = Float.parseFloat(wallet);
            walletInt = (int) walletInFloat;
            int audioSec;
            int videoSec;
            double audioRate;
            int videoRate;
            if (person.get_callrate().equals("5")) {
                audioRate = 5.0;
                videoRate = 35;
            } else {
                audioRate = 3.5;
                videoRate = 17;
            }
            audioSec = (int) (walletInFloat / audioRate * 60.0);
            videoSec = (int) (walletInFloat / videoRate * 60.0);
            totalseconds = audioSec + "";
            total_v_seconds = videoSec + "";

        } catch (Exception e) {
            startActivity(new Intent(this, Kollmee.class));
            finish();
        }
    }


    /**
     * Fetches the comma-separated wallet line for the given id through UDPCallLanding. Any
     * exception, including a null reply, leaves null.
     */
    public String getvalues(String user_id) {
        String wallet = null;
        try {
            // Replies longer than 20 characters are discarded with a "Slow network" toast.
            wallet = new UDPCallLanding(user_id).call();

            // A longer reply counts as none: the caller opens the home screen and finishes.
            if (wallet.length() > 20) {
                wallet = null;
                Toast.makeText(getApplicationContext(), "Slow network", Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
        }
        return wallet;
    }


    /**
     * Places an audio-only SIP call to the buddy. It refuses when another call screen is running,
     * when the balance is too low (except for the two exempt ids), or when the buddy's dnd is "0".
     * It then prepares MyService, builds the call and opens CallActivity.
     */
    public void makeAudioCall() {
        updt = "true";

        vcallmsg = "";
        if (!CallActivity.isapprunning) {
            Person person = DatabaseHandler.getInstance(getApplicationContext()).getPerson(Integer.parseInt(user_id));

            String makecall;
            // Audio needs a balance above 2.0; at 2.0 or less, the recharge dialog is shown
            // instead.
            if (!(Objects.equals(buddy_id, "17095")||Objects.equals(buddy_id,"132752"))) {
                if (walletInFloat <= 2.0f) {
                    show_popop();
                    return;
                }
            }


            if (person.get_dnd().equals("0")) {
                Toast.makeText(getApplicationContext(), person.get_name() + " IS BUSY RIGHT NOW", Toast.LENGTH_SHORT).show();
                return;
            }
            startmakecall = true;

            // The SIP account is registered through MyService when it does not exist yet, before a
            // call is built on it.
            if (MyService.acc == null)
                MyService.register();
            if (remid == null)
                return;

            // Any previously stored call reference is dropped before the new one is made.
            if (MyService.currentcall != null) {
                MyService.currentcall = null;
            }


            // ClientSend runs with the buddy id on its own thread, in parallel with the service
            // start below.
            new Thread(new ClientSend(remid)).start();

            try {
                Intent intent = new Intent(getApplicationContext(), MyService.class);
                intent.setAction("outgoing");
                // From Android O on, a service started from here must go through
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else
                    startService(intent);
                // The calling thread is blocked for two seconds after the service start and before
                // the call object is created on MyService.acc.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }

            // A pjsua2 call id of -1 creates a new call object not yet tied to an existing call;
            // CallOpParam(true) starts from default settings.
            MyCall call = new MyCall(MyService.acc, -1);
            CallOpParam prm = new CallOpParam(true);
            CallSetting opt = prm.getOpt();
            MyAccount.isVideo = false;
            opt.setVideoCount(0);
            opt.setAudioCount(1);
            try {
                // The SIP URI is built from remid and a fixed server endpoint.
                makecall = "sip:" + remid + "@203.0.113.10:5065";
                call.makeCall(makecall, prm);
            } catch (Exception e) {
                // If makeCall throws, the native call object is deleted and no call screen is
                // opened.
                call.delete();
                return;
            }
            // On success, the call is stored in MyService.currentcall before CallActivity opens.
            MyService.currentcall = call;

            showCallActivity("0");
            startmakecall = false;

        } else
            Toast.makeText(getApplicationContext(), "YOU ARE ALREADY BUSY ON ANOTHER CALL", Toast.LENGTH_LONG).show();
    }

    MenuBuilder menuBuilder;

    /**
     * Same flow as makeAudioCall, but with one video and one audio stream, a 17.0 balance
     * threshold and the video flag set on MyAccount.
     */
    public void makeVideoCall() {
        vcallmsg = " Video";


        if (!CallActivity.isapprunning) {
            String makecall;
            Person person = DatabaseHandler.getInstance(getApplicationContext()).getPerson(Integer.parseInt(user_id));
            String buddy_armversion = person.get_armversion();
            // updt becomes "false" when either the buddy's stored ABI or this device's
            // Kollmee.armversion is "armeabi-v7a", and "true" otherwise; CallActivity receives it
            // as the "updt" extra.
            if (buddy_armversion.equals("armeabi-v7a") || Kollmee.armversion.equals("armeabi-v7a")) {
                updt = "false";

            } else {
                updt = "true";
            }

            if (!(Objects.equals(buddy_id, "17095") || Objects.equals(buddy_id, "132752"))) {
                // Video needs a balance above 17.0, matching the lower video per-minute rate used
                // in computeCallSeconds.
                if (walletInFloat <= 17.0f) {
                    show_popop();
                    return;
                }
            }


            if (person.get_dnd().equals("0")) {
                Toast.makeText(getApplicationContext(), person.get_name() + " IS BUSY RIGHT NOW", Toast.LENGTH_SHORT).show();
                return;
            }

            startmakecall = true;

            if (MyService.acc == null)
                MyService.register();

            if (remid == null)
                return;

            if (MyService.currentcall != null) {
                MyService.currentcall = null;
            }
            new Thread(new ClientSend(remid)).start();
            try {
                Intent intent = new Intent(getApplicationContext(), MyService.class);
                intent.setAction("outgoing");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else
                    startService(intent);
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }

            MyCall call = new MyCall(MyService.acc, -1);
            CallOpParam prm = new CallOpParam(true);
            CallSetting opt = prm.getOpt();
            // MyAccount.isVideo is static, so it stays true for later calls until an audio call
            // sets it back to false.
            MyAccount.isVideo = true;
            opt.setVideoCount(1);
            opt.setAudioCount(1);
            try {
                makecall = "sip:" + remid + "@203.0.113.10:5065";
                call.makeCall(makecall, prm);
            } catch (Exception e) {
                call.delete();
                return;
            }

            MyService.currentcall = call;

            showCallActivity("0");
            startmakecall = false;
        } else
            Toast.makeText(getApplicationContext(), "YOU ARE ALREADY BUSY ON ANOTHER CALL", Toast.LENGTH_LONG).show();

    }


    @Override
    public void onBackPressed() {


        Intent backintent;
        if (flag.equals("1"))
            backintent = new Intent(getApplicationContext(), All_chat_New.class);
        else
            backintent = new Intent(getApplicationContext(), Kollmee.class);

        startActivity(backintent);
        finish();

    }

    @Override
    protected void onDestroy() {
        // Stops the background loop and resets the static tick count, so the next chat screen
        // again waits three ticks before showing the typing indicator.
        ischatrunning = false;
        starting = 0;
        // The three listeners are removed so no more database callbacks reach this finished
        // activity; each is guarded in case onCreate returned before it was created.
        if (listenertyping != null && mtypingother != null)
            mtypingother.removeEventListener(listenertyping);

        if (listener1 != null && myChatRef != null)
            myChatRef.removeEventListener(listener1);

        if (listener2 != null && buddyChatRef != null)
            buddyChatRef.removeEventListener(listener2);

        mFirebaseDatabaseReference = null;
        database = null;

        myChatRef = null;
        buddyChatRef = null;
        buddyFriendsRef = null;
        myFriendsRef = null;
        mtypingother = null;
        mtypingme = null;

        databaseHandler = null;
        messageRecyclerView = null;

        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();


    }

    /**
     * Posts a JSON object with the sender's id, name and picture, the buddy's id and the message
     * text to the notification endpoint. Any server error is reported only by a toast.
     */
    public void send_notification(final String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("U_ID", my_id);
        params.put("buddy_id", user_id);
        params.put("Chat_Name", myname);
        params.put("USER_PIC", mypic);
        params.put("buddy_msg", msg);
        String Url = "https://firebase.callapp.example/firebase/incoming_chat/";
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url, jsonobject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            String call_status = response.getString("status");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "Server error in sending outgoing call to fb server ", Toast.LENGTH_SHORT).show();

            }
        });
        // Each notification creates a new Volley request queue bound to this activity.
        Volley.newRequestQueue(this).add(jsonObjectRequest);
    }


    public void show_popop() {
        // vcallmsg fills the gap, giving "insufficient balance for Video call" or, for audio,
        // "insufficient balance for call".
        String mess = "You have insufficient balance for" + vcallmsg + " call. \nPlease recharge.";

        builder = new AlertDialog.Builder(MyChat.this);

        // Not cancelable, so back or an outside tap does not close it; only the two buttons do,
        // and "Recharge Now" opens Pay_options.
        builder.setMessage(mess)
                .setCancelable(false)
                .setPositiveButton("Recharge Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        startActivity(new Intent(getApplicationContext(), Pay_options.class));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setTitle("VideoChat");

        dialog.show();
    }


}
