/*
 * Backs a RecyclerView of call-history rows and lets the user call back or message the person on a
 * row. Binding fills each row with duration, money and direction icons, an avatar and a presence
 * border, and attaches the click handlers. Tapping the phone icon fetches the wallet and block
 * state with UDPCallLanding, turns the wallet into affordable seconds, and opens a popup menu
 * whose items start an audio call, a video call or a chat. The call paths read mutable adapter
 * fields (buddy_*, finalP, wallet, walletInFloat), so they rely on the order: row click,
 * getvalues, computeCallSeconds, then makeAudioCall or makeVideoCall, then showCallActivity. A
 * call is dialed on MyService.acc only after the service has been started and a three second
 * main-looper delay has passed.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.preference.PreferenceManager;

import java.util.List;
import java.util.Objects;

import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;

/**
 * One instance serves every row, so its buddy fields describe a single callee at a time; both
 * binding and clicking overwrite them.
 */
public class All_call_adapt extends RecyclerView.Adapter<All_call_adapt.MyCallView> {

    int setpage = 0;

    /**
     * Whole seconds stored as decimal strings by computeCallSeconds; updt is a "true"/"false"
     * string that showCallActivity passes on to CallActivity.
     */
    public String
            total_v_seconds,
            totalseconds,
            updt;

    /**
     * buddy_video starts as "0" and is replaced on each phone-icon tap with the person's value,
     * which picks the menu that is shown.
     */
    public String
            my_id,
            mygender,
            buddy_video = "0";


    AlertDialog.Builder builder;
    AlertDialog dialog;

    /**
     * Static flag, set true when an outgoing call starts and set false by the delayed task that
     * opens CallActivity.
     */
    public static boolean startmakecall;
    /**
     * First comma-separated field of the getvalues reply, kept as text until computeCallSeconds
     * parses it.
     */
    public String wallet;
    public String
            buddy_star,
            buddy_id,
            remid,
            buddy_name;
    /**
     * Person of the last tapped row; computeCallSeconds, makeVideoCall and showCallActivity
     * dereference it, so a row click must set it first.
     */
    public Person finalP;
    public String buddy_pic;
    public String buddy_uri;
    public String vip;
    public String srem;
    /**
     * Stays null until computeCallSeconds parses wallet successfully.
     */
    public Float walletInFloat;
    public ImageView call;
    MenuBuilder menuBuilder;
    /**
     * Inserted into the balance popup text: "" for audio and " Video" for video, so the message
     * reads "for call" or "for Video call".
     */
    public String vcallmsg;
    private List<History> historylist;
    private List<String> block_list;
    private Context context;


    /**
     * Reads gender and user id once from the default SharedPreferences; my_id defaults to empty
     * and is later sent to getvalues.
     */
    @SuppressLint("RestrictedApi")
    public All_call_adapt(List<History> historylist, Context context, List<String> block_list) {
        this.historylist = historylist;
        this.context = context;
        this.block_list = block_list;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mygender = sharedPreferences.getString("MY_GENDER", "Male");
        my_id = sharedPreferences.getString("USER_ID", "");
    }

    /**
     * Opens MyChat for the current buddy_id with its name, picture and vip value; any exception
     * thrown while starting it is swallowed.
     */
    public void chat() {
        try {
            String chatId = "" + buddy_id;
            Intent intent = new Intent(context, MyChat.class);
            intent.putExtra("Chat_Name", buddy_name);
            // NO_HISTORY removes the chat screen from the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("U_ID", chatId);
            // A null picture is replaced by a resource URI for the bundled default profile
            // drawable, and the replacement stays in the field for later calls.
            if (buddy_pic == null)
                buddy_pic = "android.resource://com.teltavik.rudra/" + R.drawable.userprofile;
            intent.putExtra("USER_PIC", buddy_pic);
            intent.putExtra("vip", vip);

            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return historylist.size();
    }

    /**
     * Converts wallet into call time at 5 per minute for audio, and for video at 22 when the
     * callee's rate is "5", otherwise 15. Example: wallet "44" gives 44/5*60 = 528 audio seconds,
     * and 120 video seconds at 22 or 176 at 15; the int casts truncate. On any failure (null or
     * non-numeric wallet, null finalP) Kollmee opens and the previous second values stay in place.
     */
    public void computeCallSeconds() {

        try {
            walletInFloat = Float.parseFloat(wallet);
            final int buddyCallCharges = finalP.get_callrate().equals("5") ? 22 : 15;
            double audioSeconds = (walletInFloat / 5.0) * 60;
            double videoSeconds = (walletInFloat / buddyCallCharges) * 60.0;
            totalseconds = "" + (int)audioSeconds;
            total_v_seconds = "" + (int)videoSeconds;


        } catch (Exception e) {

            Intent intent = new Intent(context, Kollmee.class);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the given id through UDPCallLanding and returns the raw reply, which the row click
     * splits into at least three comma-separated fields. A reply longer than 20 characters opens
     * Kollmee and shows a slow-network toast but is still returned. Any exception yields null, and
     * the caller then opens Kollmee.
     */
    public String getvalues(String remote) {
        String reply = null;
        try {
            reply = new UDPCallLanding(remote).call();

            if (reply.length() > 20) {
                Intent value_it = new Intent(context, Kollmee.class);
                context.startActivity(value_it);
                Toast.makeText(context, "Slow network", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
        }

        return reply;
    }

    /**
     * Does nothing while CallActivity.isapprunning is set. Otherwise it checks the balance, then
     * registers the account if needed, sends ClientSend on a new thread, starts MyService with
     * action "outgoing", and dials three seconds later.
     */
    public void makeAudioCall() {
        vcallmsg = "";
        updt = "true";

        if (!(CallActivity.isapprunning)) {

            final DatabaseHandler db = DatabaseHandler.getInstance(context);

            // Integer.parseInt throws on a non-numeric buddy_id before the balance check runs.
            db.getPerson(Integer.parseInt(buddy_id));

            // Precondition: computeCallSeconds must have set walletInFloat first; unboxing a null Float here
            // throws. An audio call needs a balance above 2, except for these two buddy ids, which
            // skip the check.
            if (!(Objects.equals(buddy_id, "17095") || Objects.equals(buddy_id, "132752")) && walletInFloat <= 2) {

                show_popop();

            } else {
                // Set before anything else so that other code sees a call in progress during the
                // delay that follows.
                startmakecall = true;
                if (null == MyService.acc) {
                    MyService.register();
                }

                if (buddy_id == null) return;

                // Drops the old call reference so that only the new call is stored in
                // MyService.currentcall.
                if (MyService.currentcall != null)
                    MyService.currentcall = null;

                Thread thread = new Thread(new ClientSend(buddy_id));
                thread.start();

                // Start outgoing call service
                Intent intent = new Intent(context, MyService.class);
                intent.setAction("outgoing");
                // From API 26 a service started from the background must use
                // startForegroundService, which requires the service to call startForeground soon
                // after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }

                // The call is built on MyService.acc three seconds after the service start, without
                // holding the UI thread; a row bound meanwhile must not change the callee.
                final String callee = buddy_id;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    buddy_id = callee;
                    //outgoing call here
                    MyCall call = new MyCall(MyService.acc, -1);
                    // CallOpParam(true) supplies default call settings, which opt then narrows to
                    // one audio stream and no video.
                    CallOpParam prm = new CallOpParam(true);

                    CallSetting opt = prm.getOpt();

                    // Global flag telling the rest of the app that this call is audio only; it is
                    // set before dialing.
                    MyAccount.isVideo = false;
                    opt.setVideoCount(0);
                    opt.setAudioCount(1);

                    try {
                        // The SIP URI is built from buddy_id; if makeCall throws, the native call
                        // object is deleted and neither currentcall nor CallActivity is touched.
                        call.makeCall("sip:" + buddy_id + "@203.0.113.10:5065", prm);
                    } catch (Exception e) {
                        call.delete();
                        return;
                    }
                    MyService.currentcall = call;

                    // "0" marks the call as outgoing, which makes showCallActivity add the callee
                    // extras.
                    showCallActivity("0", finalP);
                    startmakecall = false;
                }, 3000);

            }
        }

    }

    /**
     * Same flow as makeAudioCall, but with a balance threshold of 17, updt set from the devices'
     * ABIs, one video stream, and CallActivity opened two seconds after dialing, five seconds
     * after the tap in all.
     */
    public void makeVideoCall() {
        vcallmsg = " Video";

        if (!(CallActivity.isapprunning)) {
            // updt is "true" only when neither the callee nor this device reports armeabi-v7a; a
            // callee on "arm64-v8a" with a local "armeabi-v7a" gives "false".
            updt = (!finalP.get_armversion().equals("armeabi-v7a") && !Kollmee.armversion.equals("armeabi-v7a")) ? "true" : "false";

            // Like the audio check, this unboxes walletInFloat, so computeCallSeconds must have
            // set it.
            if (!(Objects.equals(buddy_id, "17095") || Objects.equals(buddy_id, "132752")) && walletInFloat <= 17) {
                show_popop();
            } else {

                startmakecall = true;

                if (null == MyService.acc) {
                    MyService.register();
                }

                if (buddy_id == null) return;

                if (MyService.currentcall != null)
                    MyService.currentcall = null;

                Thread thread = new Thread(new ClientSend(buddy_id));
                thread.start();

                // A failure to start the service is only printed; the call is still scheduled.
                try {
                    //Start outgoing call service
                    Intent intent1 = new Intent(context, MyService.class);
                    intent1.setAction("outgoing");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent1);
                    } else {
                        context.startService(intent1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // As for audio, the call is built three seconds later without holding the UI thread.
                final String callee = buddy_id;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    buddy_id = callee;
                    //outgoing call here
                    MyCall call = new MyCall(MyService.acc, -1);
                    CallOpParam prm = new CallOpParam(true);

                    //Add video

                    CallSetting opt = prm.getOpt();

                    MyAccount.isVideo = true;
                    opt.setVideoCount(1);
                    opt.setAudioCount(1);
                    opt.setReqKeyframeMethod(2);

                    try {
                        call.makeCall("sip:" + buddy_id + "@203.0.113.10:5065", prm);
                    } catch (Exception e) {
                        call.delete();
                        return;
                    }

                    MyService.currentcall = call;

                    // The second delay gives the video call time to start before CallActivity
                    // opens; buddy_id is restored again because rows bound in between overwrite
                    // it.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        buddy_id = callee;
                        showCallActivity("0", finalP);
                        startmakecall = false;
                    }, 2000);
                }, 3000);
            }
        }
    }

    /**
     * Rebinds a possibly recycled row from scratch: text and visibility first, then avatar and
     * border, then the click handlers, which the early returns can leave cleared.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyCallView holder, int position) {

        final History history = historylist.get(position);

        // Resets the picture so that a recycled row never shows the previous person's avatar while
        // Glide loads.
        holder.hpic.setImageResource(R.drawable.userprofile);
        holder.hid.setText("" + history.get_id());
        holder.hname.setText(history.get_name());
        holder.hremote.setText("" + history.get_remote());
        // Example: ".00", "" or "0" hide the charge and transaction labels, while "3.50" shows
        // "-3.50". The empty-string test runs before parseDouble so that "" is never parsed.
        if (history.get_charges().equals(".00") ||
                history.get_charges().equals("") ||
                Double.parseDouble(history.get_charges()) == 0) {
            holder.hcallcharges.setVisibility(View.GONE);
            holder.htransaction.setVisibility(View.GONE);
        } else {
            holder.htransaction.setVisibility(View.VISIBLE);
            holder.hcallcharges.setText("-" + history.get_charges());
            holder.hcallcharges.setVisibility(View.VISIBLE);
        }
        // Earnings appear with a plus sign only when above zero, and then also color the
        // transaction label; the label may already be visible from the charge branch.
        if (history.get_earned().equals("") || !(Double.parseDouble(history.get_earned()) > 0)) {
            holder.hearned.setVisibility(View.GONE);
        } else {
            holder.htransaction.setVisibility(View.VISIBLE);
            holder.hearned.setText("+" + history.get_earned());
            holder.hearned.setVisibility(View.VISIBLE);
            holder.htransaction.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        holder.huac.setText(history.get_uac());
        // counts duration fields that could not be parsed
        int num = 0;
        try {
            // A recycled row may still hide this field or show the last row's text.
            holder.hhours.setText("");
            holder.hhours.setVisibility(View.VISIBLE);
            // A value of "0" leaves the field visible but empty; only a value that fails to parse
            // hides it and counts toward num.
            if (Integer.parseInt(history.get_hours()) > 0) {
                holder.hhours.setText(history.get_hours() + " h");
            }

        } catch (Exception e) {
            holder.hhours.setVisibility(View.GONE);
            num++;
        }


        try {
            // A recycled row may still hide this field or show the last row's text.
            holder.hminutes.setText("");
            holder.hminutes.setVisibility(View.VISIBLE);
            if (Integer.parseInt(history.get_minutes()) > 0) {
                holder.hminutes.setText(history.get_minutes() + " m");
            }

        } catch (Exception e) {
            holder.hminutes.setVisibility(View.GONE);
            num++;
        }


        try {
            // A recycled row may still hide this field or show the last row's text.
            holder.hseconds.setText("");
            holder.hseconds.setVisibility(View.VISIBLE);
            if (Integer.parseInt(history.get_seconds()) > 0) {
                holder.hseconds.setText(history.get_seconds() + " s");
            }

        } catch (Exception e) {
            holder.hseconds.setVisibility(View.GONE);
            num++;
        }

        // no duration at all: shown as a missed call
        if (num == 3) {

            // A missed call hides all money labels, even when the charge branch above showed them.
            holder.htransaction.setVisibility(View.GONE);
            holder.hearned.setVisibility(View.GONE);
            holder.hcallcharges.setVisibility(View.GONE);

            // A uac of "1" selects the outgoing-missed icon, and any other value the
            // incoming-missed one.
            if (history.get_uac().equals("1")) {
                holder.hmo.setVisibility(View.VISIBLE);
                holder.hmi.setVisibility(View.GONE);
            } else {
                holder.hmo.setVisibility(View.GONE);
                holder.hmi.setVisibility(View.VISIBLE);
            }

            holder.hci.setVisibility(View.GONE);
            holder.hco.setVisibility(View.GONE);
        } else {

            // Answered calls use the same uac rule: "1" shows the outgoing icon, anything else the
            // incoming one. Example: uac "1" with minutes "2" shows only hco.
            if (history.get_uac().equals("1")) {
                holder.hmo.setVisibility(View.GONE);
                holder.hmi.setVisibility(View.GONE);
                holder.hci.setVisibility(View.GONE);
                holder.hco.setVisibility(View.VISIBLE);
            } else {
                holder.hmo.setVisibility(View.GONE);
                holder.hmi.setVisibility(View.GONE);
                holder.hci.setVisibility(View.VISIBLE);
                holder.hco.setVisibility(View.GONE);
            }
        }

        holder.htime.setText(history.get_time());

        final DatabaseHandler db = DatabaseHandler.getInstance(context);

        // Reads back the remote id just written to the TextView, so srem equals get_remote as
        // text.
        srem = "" + holder.hremote.getText().toString();
        int iid;
        // A recycled row keeps the last row's handlers unless they are cleared before the returns
        // below.
        holder.hpic.setOnClickListener(null);
        holder.historymobile.setOnClickListener(null);

        // A non-numeric remote ends binding here, leaving the row with the default picture, its
        // old border and no handlers.
        try {
            iid = Integer.parseInt(srem);
        } catch (Exception e) {
            return;
        }

        // Because every bind overwrites these fields, after scrolling they hold the last bound
        // row; the click and menu handlers assign them again from their own row.
        buddy_id = srem;
        remid = srem;

        // Rows whose remote is in block_list stop here as well, with no avatar lookup and no
        // handlers.
        if (block_list.contains(srem)) {

            return;
        }

        // finalP is null when the id is not in the local database; get_id then throws, the
        // exception is caught, and the profile click falls back to id 17095.
        final Person finalP = db.getPerson(iid);
        int finalB_id = 17095;

        try {
            finalB_id = finalP.get_id();

        } catch (Exception ignored) {

        }

        String refName = history.get_name();

        try {

            // A null picture or the values "0" and "1" use a letter avatar built from the history
            // name; any other value is loaded by Glide as a bitmap. A null finalP throws inside
            // the try and also ends with the letter avatar.
            if (finalP.get_pic() != null && !(finalP.get_pic().equals("0") || finalP.get_pic().equals("1")))
                Glide.with(context)
                        .asBitmap()
                        .load(finalP.get_pic())
                        .into(holder.hpic);
            else Setpicture.setAlphabet(refName, holder.hpic);
        } catch (Exception e) {

            Setpicture.setAlphabet(refName, holder.hpic);
        }

        int finalB_id1 = finalB_id;

        try {
            // Border colors: a null online flag gives offline, "1" with dnd "0" gives white, "1"
            // with any other dnd gives online, and anything else gives offline. Exceptions leave
            // the border unchanged.
            if (finalP.get_onlineuser() == null) {
                holder.hpic.setBorderColor(ContextCompat.getColor(context, R.color.offline));
            } else if (finalP.get_onlineuser().equals("1")) {
                if (finalP.get_dnd().equals("0")) {

                    holder.hpic.setBorderColor(ContextCompat.getColor(context, R.color.white));

                } else {

                    holder.hpic.setBorderColor(ContextCompat.getColor(context, R.color.online));
                }
            } else {
                holder.hpic.setBorderColor(ContextCompat.getColor(context, R.color.offline));
            }
        } catch (Exception ignored) {

        }

        try {
            // Runs after the presence check, so a country other than India or empty overrides the
            // presence color with the international one.
            if (!(finalP.get_country().equalsIgnoreCase("India") || finalP.get_country().equals(""))) {
                holder.hpic.setBorderColor(ContextCompat.getColor(context, R.color.international));
            }
        } catch (Exception ignored) {

        }

        // Opens the buddy's profile with the copied id finalB_id1, since the inner class can
        // capture only effectively final locals.
        holder.hpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Buddy_Profiles.class);
                intent.putExtra("U_ID", "" + finalB_id1);
                intent.putExtra("flag", "1");
                intent.putExtra("vip", finalP != null ? finalP.get_vip() : null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The phone icon gets a handler only for people found in the local database.
        if (finalP != null)
            holder.historymobile.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {

                    buddy_name = finalP.get_name();
                    buddy_pic = finalP.get_pic();
                    buddy_star = finalP.get_rating();
                    // Stored in the field because computeCallSeconds, makeVideoCall and showCallActivity
                    // read the adapter's finalP, not this local.
                    All_call_adapt.this.finalP = finalP;
                    vip = finalP.get_vip();
                    buddy_video = finalP.get_video();
                    DatabaseHandler.getInstance(context);
                    // Reads this row's remote text at click time, not the adapter field
                    // overwritten by later binds.
                    String srem = "" + holder.hremote.getText().toString();

                    buddy_id = srem;
                    remid = srem;

                    if (block_list.contains(buddy_id)) return;

                    // Fetches the wallet and block flag from the network on every tap, before any
                    // menu is shown.
                    String values = getvalues(my_id);
                    if (values == null) {

                        Intent value_it = new Intent(context, Kollmee.class);
                        context.startActivity(value_it);
                        return;
                    } else {

                        // Example: a reply "120.5,0,x" gives wallet "120.5" and blocked "0", so no
                        // warning opens.
                        String[] separated = values.split(",");
                        wallet = separated[0];
                        String blocked = separated[1];
                        String thirdValue = separated[2];

                        // A block flag of "1" opens the warning screen, but the flow still goes on
                        // to computeCallSeconds and the call menu; buddy 17095 never gets the warning.
                        if (blocked.equals("1") && !buddy_id.equals("17095")) {

                            Intent warning_intent = new Intent(context, Warning.class);
                            warning_intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(warning_intent);
                        }
                    }
                    computeCallSeconds();

                    // A buddy_video of "1" offers audio, video and message, "0" offers audio and message,
                    // and any other value opens no menu.
                    if (buddy_video.equals("1")) {
                        menuBuilder = new MenuBuilder(context);
                        MenuInflater inflater = new MenuInflater(context);
                        inflater.inflate(R.menu.popupcall, menuBuilder);

                        MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, v);
                        optionsMenu.setForceShowIcon(true);
                        menuBuilder.setCallback(new MenuBuilder.Callback() {
                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                // Rows bound while the menu was open have overwritten buddy_id.
                                buddy_id = srem;

                                switch (item.getItemId()) {
                                    case R.id.audio:
                                        makeAudioCall();
                                        return true;
                                    case R.id.video:
                                        makeVideoCall();
                                        return true;
                                    case R.id.message:
                                        chat();
                                        return true;
                                }

                                return false;
                            }

                            @Override
                            public void onMenuModeChange(MenuBuilder menu) {

                            }
                        });

                        optionsMenu.show();

                    } else if (buddy_video.equals("0")) {
                        menuBuilder = new MenuBuilder(context);
                        MenuInflater inflater = new MenuInflater(context);
                        inflater.inflate(R.menu.popupcall1, menuBuilder);

                        MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, v);
                        optionsMenu.setForceShowIcon(true);
                        menuBuilder.setCallback(new MenuBuilder.Callback() {
                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                // Rows bound while the menu was open have overwritten buddy_id.
                                buddy_id = srem;

                                switch (item.getItemId()) {
                                    case R.id.audio:
                                        makeAudioCall();
                                        return true;
                                    case R.id.message:
                                        chat();
                                        return true;
                                }

                                return false;
                            }

                            @Override
                            public void onMenuModeChange(MenuBuilder menu) {

                            }
                        });

                        optionsMenu.show();
                    } else {
                        return;
                    }
                }
            });

    }

    /**
     * Inflates history_row with the parent for layout parameters but does not attach it;
     * RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public MyCallView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.history_row, parent, false);
        return new MyCallView(listItem);
    }


    /**
     * NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP brings back an
     * existing CallActivity instead of stacking another. The == test compares references; it
     * matches the "0" literal that both dialing methods pass, because Java interns string
     * literals.
     */
    public void showCallActivity(String incomingcall, Person recentPerson) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (incomingcall == "0") {
            if (vip != null)
                intent.putExtra("vip", vip);
            intent.putExtra("buddy_uri", buddy_pic == null ? "cdn.example/media/profileImages/userprofile.png" : buddy_pic);
            if (buddy_star != null)
                intent.putExtra("buddy_star", buddy_star);
            intent.putExtra("buddy_name", buddy_name == null ? "Anonymous" : buddy_name);
            intent.putExtra("buddy_charges", "3.5");
            intent.putExtra("remoteid", buddy_id);

            // These two ids get a fixed 600 seconds and no video-seconds extra; every other callee
            // gets the values from computeCallSeconds.
            if (buddy_id.equals("17095") || buddy_id.equals("132752")) {
                intent.putExtra("totalseconds", "600");
            } else {
                intent.putExtra("totalseconds", totalseconds);
                intent.putExtra("total_v_seconds", total_v_seconds);
            }



            // Inside this branch incomingcall is "0", so the extra is always "0" for both dialing
            // methods.
            if (incomingcall == null)
                intent.putExtra("incomingcall", "0");
            else
                intent.putExtra("incomingcall", incomingcall);
        }

        // Added for every call; recentPerson must be non-null here.
        intent.putExtra("updt", updt);
        intent.putExtra("callrate", recentPerson.get_callrate());
        context.startActivity(intent);

    }


    /**
     * Builds a new modal dialog on each call; setCancelable(false) stops back presses and outside
     * taps from closing it, leaving only Recharge, which opens Pay_options, or Cancel.
     */
    public void show_popop() {
        builder = new AlertDialog.Builder(context);
        builder
                .setMessage("You have insufficient balance for" + vcallmsg + " call. \nPlease recharge.")
                .setCancelable(false)
                .setPositiveButton("Recharge Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent r = new Intent(context, Pay_options.class);
                        context.startActivity(r);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        //Setting the title manually
        alert.setTitle("Talkline");
        alert.show();
    }

    /**
     * Looks up each row view once per holder, so binding does not search the layout again.
     */
    public class MyCallView extends RecyclerView.ViewHolder {
        private TextView hid, hname, hcallcharges, hearned, huac, hhours, hminutes, hseconds, htime, hremote, htransaction;

        private CircleImageView hpic;

        private ImageView hci, hco, hmi, hmo, htimer, historymobile;

        ConstraintLayout callbtn;


        public MyCallView(View itemView) {
            super(itemView);
            hid = itemView.findViewById(R.id.historyid);
            hname = itemView.findViewById(R.id.historyname);
            hcallcharges = itemView.findViewById(R.id.historycallcharges);
            hearned = itemView.findViewById(R.id.historyearned);
            huac = itemView.findViewById(R.id.historyuac);
            hhours = itemView.findViewById(R.id.historyhours);
            hminutes = itemView.findViewById(R.id.historyminutes);
            hseconds = itemView.findViewById(R.id.historyseconds);
            hpic = itemView.findViewById(R.id.historypic);
            htime = itemView.findViewById(R.id.historytime);
            htransaction = itemView.findViewById(R.id.historytransaction);
            hci = itemView.findViewById(R.id.historycallincoming);
            hco = itemView.findViewById(R.id.historycalloutgoing);
            hmi = itemView.findViewById(R.id.historymissedincoming);
            hmo = itemView.findViewById(R.id.historymissedoutgoing);
            historymobile = itemView.findViewById(R.id.historymobile);
            hremote = itemView.findViewById(R.id.historyremote);
            // Holds the row's root layout, histonerow.
            callbtn = itemView.findViewById(R.id.histonerow);
        }

    }
}
