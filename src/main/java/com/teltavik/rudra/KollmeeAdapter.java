/*
 * Shows a list of contacts in a RecyclerView and starts outgoing voice or video SIP calls from
 * each row. onBindViewHolder turns each row's id into a Person through DatabaseHandler, fills the
 * row's text, picture, border colour and badges from it, and wires the click listeners. A call
 * click works out the call seconds from Kollmee.wallet and checks the balance. It then starts
 * MyService with action "outgoing" and, three seconds later, builds a pjsua2 call on MyService.acc
 * and stores it in MyService.currentcall. showCallActivity hands the person and the computed
 * seconds to CallActivity, and show_popop offers a recharge when the balance check fails.
 * buddy_id, updt and vcallmsg are adapter-wide fields rewritten by binding and by clicks, so they
 * hold whatever the last bind or click set.
 */
package com.teltavik.rudra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import androidx.preference.PreferenceManager;

import java.util.List;
import java.util.Objects;

import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;

public class KollmeeAdapter extends RecyclerView.Adapter<KollmeeAdapter.MyViewHolder> {

    /**
     * Row ids held by reference, not copied, so the caller's later edits change getItemCount; each
     * kollmee_id must parse as an int to load its Person.
     */
    private List<KollmeeData> KollmeeList;
    private Context context;
    /**
     * One builder is reused by every show_popop call; its message and buttons are set again before
     * each create().
     */
    AlertDialog.Builder builder;
    /**
     * Read once in the constructor, defaulting to "Male"; a later change to MY_GENDER needs a new
     * adapter.
     */
    private String mygender;
    /**
     * Id of the person last bound, clicked or passed to showCallActivity; the delayed call
     * runnables read this field when they fire, three seconds after being posted.
     */
    public String buddy_id;
    /**
     * "true" for voice calls; for video calls it is "false" when either side's armversion is
     * armeabi-v7a. Sent to CallActivity as the "updt" extra.
     */
    public String updt;
    /**
     * Either "" or " Video", spliced into the insufficient-balance message.
     */
    public String vcallmsg;
    public String vip;
    private String items;
    private String wallet;
    /**
     * Truncated balance set by computeCallSeconds; the click gates read Kollmee.walletInInt, not
     * this field.
     */
    private int walletInInt;
    private String vcallll;
    private String v_call;
    /**
     * Voice and video seconds as strings; they stay null until computeCallSeconds first succeeds
     * and keep their old values when it fails.
     */
    private String totalseconds;
    private String v_totalseconds;
    /**
     * Set true when a call starts and cleared only after makeCall succeeds in the delayed
     * runnable; it stays true if the runnable returns early or makeCall throws.
     */
    public static boolean startmakecall =false;
    private boolean favselected;


    public KollmeeAdapter(List<KollmeeData> KollmeeList, Context context) {
        this.KollmeeList = KollmeeList;
        this.context = context;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context);
        mygender = sharedPreferences.getString("MY_GENDER", "Male");
        builder = new AlertDialog.Builder(context);
    }


    @Override
    public int getItemCount() {

        return KollmeeList.size();

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView kname, kstatus, kcountry, premium;
        public ConstraintLayout rvcontainer;
        public CircleImageView kpic;
        public ImageView kcall, kvip, vcall;
        public String vip = "0";


        public MyViewHolder(View view) {
            super(view);

            kname = view.findViewById(R.id.kollmee_item_name);
            kvip = view.findViewById(R.id.kollmee_item_vip);
            kcountry = view.findViewById(R.id.kollmee_item_country);
            rvcontainer = view.findViewById(R.id.kollmeerecyclercontainer);
            kpic = view.findViewById(R.id.kollmee_item_img);
            kstatus = view.findViewById(R.id.kollmee_item_status);
            kcall = view.findViewById(R.id.kollmee_item_call);
            // The video-call icon; binding only hides it (when video is "0") and never makes it
            // visible again.
            vcall = view.findViewById(R.id.imageView7);
            premium = view.findViewById(R.id.premium);
        }

    }


    /**
     * Turns Kollmee.wallet into call durations for p. With wallet "30" and rate "5": videoRate = 22,
     * v_totalseconds = 30 / 22 * 60 = 81 (truncated), totalseconds = 30 / 5 * 60 = 360. Any other
     * rate uses 15, giving 120 video seconds. totalseconds always divides by 5. If the wallet or
     * rate cannot be read, Kollmee is opened and both fields keep their old values.
     */
    public void computeCallSeconds(Person p) {


        try {
            //get the wallet balance
            float balance = Float.parseFloat(Kollmee.wallet);
            walletInInt = (int) balance;

            //divisor for the video seconds at this person's call rate
            int videoRate;

            // An exact string match, so a rate such as "5.0" or " 5" takes the 15 branch.
            if (p.get_callrate().equals("5"))
                videoRate = 22;
            else
                videoRate = 15;
            int videoSeconds = (int) ((balance / videoRate) * 60.0);
            totalseconds = "" + (int) ((balance / 5.0) * 60.0);

            v_totalseconds = "" + videoSeconds;
        } catch (Exception e) {

            Intent i = new Intent(context, Kollmee.class);
            context.startActivity(i);

        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final KollmeeData mkollmeeData;

        try {
            // A position past the end of the list, or a null entry, leaves the row with its
            // inflated defaults instead of throwing.
            mkollmeeData = KollmeeList.get(position);
        } catch (Exception e) {

            return;

        }
        if (mkollmeeData == null)
            return;
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
        final Person p;
        try {
            p = databaseHandler.getPerson(Integer.parseInt(mkollmeeData.getKollmee_id()));
        } catch (Exception e) {

            return;
        }
        buddy_id = String.valueOf(p.get_id());
        try {
            holder.kname.setText(p.get_name());


        } catch (Exception x) {
            holder.kname.setText("Anonymous");
        }

        try {
            holder.kcountry.setText(p.get_city());
        } catch (Exception x) {
            holder.kcountry.setText("None");
        }
        try {
            holder.kstatus.setText(p.get_status());
        } catch (Exception x) {
            holder.kstatus.setText("None");
        }

        // Trimmed name for the letter avatar; a null name becomes "".
        String name = p.get_name() == null ? "" : p.get_name().trim();

        try {


            // A pic of "0" means no picture, so a letter avatar is drawn from the name; a null pic
            // throws here and also falls back to the letter avatar.
            if (!p.get_pic().equals("0")) {
                Glide.with(context).asBitmap().load(p.get_pic()).into(holder.kpic);


            } else
                Setpicture.setAlphabet(name, holder.kpic);

        } catch (Exception x) {
            Setpicture.setAlphabet(name, holder.kpic);
        }

        // Border colours are applied in order and the later ones win: online or offline here, then
        // international, then white for a busy online person. Example: online "1", country
        // "Nepal", dnd "1" ends with the international border.
        try {
            if (p.get_onlineuser() == null) {
                holder.kpic.setBorderColor(ContextCompat.getColor(context, R.color.offline));
            } else if (p.get_onlineuser().equals("1")) {
                holder.kpic.setBorderColor(ContextCompat.getColor(context, R.color.online));

            } else {
                holder.kpic.setBorderColor(ContextCompat.getColor(context, R.color.offline));
            }


        } catch (Exception e) {

        }

        try {
            // Empty country and "India" in any letter case keep the online or offline border; a
            // null country throws and is ignored.
            if (!p.get_country().equalsIgnoreCase("India") && !p.get_country().equals("")) {
                holder.kpic.setBorderColor(ContextCompat.getColor(context, R.color.international));

            }
        } catch (Exception e) {
        }
        // For the two listed ids the voice icon is forced visible; for every person the video icon
        // is hidden when video is "0".
        if (buddy_id.equals("17095") || buddy_id.equals("132752")) {

            holder.kcall.setVisibility(View.VISIBLE);
            if (p.get_video().equals("0")) {
                holder.vcall.setVisibility(View.GONE);
            }

        } else {
            if (p.get_video().equals("0")) {
                holder.vcall.setVisibility(View.GONE);
            }
        }
        // Male rows show kvip when vip is "1"; other rows show the premium label instead and
        // always hide kvip.
        if (p.get_gender().equals("Male")) {
            try {
                if (p.get_vip().equals("1"))
                {
                    holder.kvip.setVisibility(View.VISIBLE);
                }
                else
                    holder.kvip.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                holder.kvip.setVisibility(View.INVISIBLE);
            }
        } else {
            try {
                if (p.get_vip().equals("1")) {
                    holder.premium.setVisibility(View.VISIBLE);
                } else {
                    holder.premium.setVisibility(View.INVISIBLE);
                }
                holder.kvip.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                holder.premium.setVisibility(View.INVISIBLE);
                holder.kvip.setVisibility(View.INVISIBLE);
            }
        }


        try {
            // A dnd of "0" marks a busy contact: the row gets a grey background and, if online, a
            // white border. Both call handlers refuse such a person.
            if (p.get_dnd().equals("0")) {
                try {
                    if (p.get_onlineuser().equals("1")) {
                        holder.kpic.setBorderColor(ContextCompat.getColor(context, R.color.white));
                    }
                } catch (Exception e) {
                }
                holder.rvcontainer.setBackgroundColor(Color.rgb(230, 230, 230));
            }
        } catch (Exception e) {

        }

        // This holds the vip of the last row bound.
        vip = p.get_vip();


        // Voice call: checks the balance and busy state, opens the call screen at once, then
        // places an audio-only call three seconds later.
        holder.kcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updt = "true";
                vcallmsg = "";
                buddy_id = "" + p._id;
                // Refreshes totalseconds and v_totalseconds before showCallActivity reads them; if
                // the wallet cannot be parsed, Kollmee is opened and the old values are sent.
                computeCallSeconds(p);
                // these two accounts skip the wallet check
                if (Objects.equals(buddy_id, "17095") || Objects.equals(buddy_id, "132752") || Kollmee.walletInInt > 2) {


                    if (p.get_dnd().equals("0")) {
                        Toast.makeText(context,"BUSY",Toast.LENGTH_SHORT).show();
                        return;

                    }
                    else if(!CallActivity.isapprunning) {


                        // Set before the call screen opens, as it reads it when it starts.
                        MyAccount.isVideo = false;
                        // The call screen opens before the call exists, so the delayed runnable
                        // can drop the call if CallActivity.isapprunning is false by the time it
                        // runs.
                        showCallActivity("0", p);
                        startmakecall = true;
                        if (MyService.acc == null) {

                            // Registration is requested only when no account exists yet; the
                            // runnable checks MyService.acc again before using it.
                            MyService.register();
                        }


                        if (buddy_id == null)
                            return;


                        if (MyService.currentcall != null) {
                            // Drops any old call reference; the new call is stored only after
                            // makeCall returns without throwing.
                            MyService.currentcall = null;

                        }


                        Thread thread = new Thread(new ClientSend(buddy_id));
                        thread.start();
                        Intent intent = new Intent(context.getApplicationContext(), MyService.class);
                        intent.setAction("outgoing");

                        // From Android O on, the service must be started with
                        // startForegroundService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent);

                        } else {
                            context.startService(intent);
                        }

                        // The call is built 3 s later without holding the UI thread, so MyService
                        // can register; none is placed with no account or with the call screen
                        // already closed.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                        if (MyService.acc == null || !CallActivity.isapprunning)
                            return;
                        MyCall call = new MyCall(MyService.acc, -1);
                        CallOpParam prm = new CallOpParam(true);
                        CallSetting opt = prm.getOpt();
                        opt.setVideoCount(0L);
                        opt.setAudioCount(1L);
                        opt.setReqKeyframeMethod(2L);
                        try {
                            // The URI embeds buddy_id as read when the runnable fires, not when it
                            // was posted.
                            String destUri = "sip:" + buddy_id + "@203.0.113.10:5065";
                            call.makeCall(destUri, prm);

                        } catch (Exception e) {
                            // On failure the native call object is deleted, currentcall stays null
                            // and startmakecall stays true.
                            call.delete();
                            return;
                        }

                        MyService.currentcall = call;
                        startmakecall = false;
                            }
                        }, 3000);
                    }
                    else
                    {
                        Toast.makeText(context.getApplicationContext(),"YOU ARE ALREADY BUSY ON ANOTHER CALL",Toast.LENGTH_LONG).show();
                    }




                }
                else {
                    show_popop();
                }


            }

        });


        // Video call: needs Kollmee.walletInInt above 16 unless the id is one of the two listed.
        // Unlike the voice call, the call screen opens only after makeCall succeeds.
        holder.vcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                vcallmsg = " Video";
                buddy_id = "" +p._id;

                computeCallSeconds(p);

                    // The remote person's armversion is checked first, so a null value there
                    // throws before the local Kollmee.armversion is read.
                    if (p.get_armversion().equals("armeabi-v7a") || Kollmee.armversion.equals("armeabi-v7a")) {
                        updt = "false";
                    } else {
                         updt = "true";


                    }

                    if (Objects.equals(buddy_id, "17095") || Objects.equals(buddy_id, "132752") || Kollmee.walletInInt > 16) {

                        if (p.get_dnd().equals("0")) {
                            Toast.makeText(context, p.get_name() + " IS BUSY RIGHT NOW", Toast.LENGTH_SHORT).show();
                            return;

                        }
                         else if (!CallActivity.isapprunning) {



                            startmakecall = true;
                            if (MyService.acc == null) {
                                MyService.register();
                            }

                            if (buddy_id == null)
                                return;


                            if (MyService.currentcall != null) {
                                MyService.currentcall = null;
                            }


                            Thread thread = new Thread(new ClientSend(buddy_id));
                            thread.start();
                            Intent intent = new Intent(context.getApplicationContext(), MyService.class);
                            intent.setAction("outgoing");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(intent);

                            } else {
                                context.startService(intent);
                            }

                            // As for voice: built 3 s later without holding the UI thread, and only
                            // with an account.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                            // No isapprunning check here, since the call screen has not been
                            // opened yet on this path.
                            if (MyService.acc == null)
                                return;
                            MyCall call = new MyCall(MyService.acc, -1);
                            CallOpParam prm = new CallOpParam(true);
                            CallSetting opt = prm.getOpt();
                            // Set before makeCall so MyAccount.isVideo matches the video call
                            // being placed.
                            MyAccount.isVideo = true;
                            opt.setVideoCount(1L);
                            opt.setAudioCount(1L);


                            try {
                                String destUri = "sip:" + buddy_id + "@203.0.113.10:5065";
                                call.makeCall(destUri, prm);

                            } catch (Exception e) {
                                call.delete();
                                return;
                            }

                            MyService.currentcall = call;
                            // Opened only after the call is stored in MyService.currentcall; if
                            // makeCall throws, no call screen appears.
                            showCallActivity("0", p);
                            startmakecall = false;
                                }
                            }, 3000);
                        }
                         else {
                            Toast.makeText(context.getApplicationContext(), "YOU ARE ALREADY BUSY ON ANOTHER CALL", Toast.LENGTH_LONG).show();
                        }

                        if (mygender.equals("Male") && p.get_dnd().equals("0")) {
                            Toast.makeText(context, "BUSY", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        show_popop();
                    }


            }
        });





        // Opens the profile with id, vip, video, name and picture; FLAG_ACTIVITY_NEW_TASK lets the
        // adapter's context start an activity.
        holder.kpic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, Buddy_Profiles.class);
                    i.putExtra("U_ID", ("" + p.get_id()));
                    i.putExtra("flag", "1");
                    i.putExtra("vip", p.get_vip());
                    i.putExtra("video", p.get_video());

                    i.putExtra("buddy_name", p.get_name());

                    i.putExtra("buddy_uri", p.get_pic());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }
        });
            // Same profile screen as a picture click, but without the buddy_uri extra.
            holder.kname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, Buddy_Profiles.class);
                    i.putExtra("U_ID", ("" + p.get_id()));
                    i.putExtra("flag", "1");
                    i.putExtra("vip", p.get_vip());
                    i.putExtra("video", p.get_video());

                    i.putExtra("buddy_name", p.get_name());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }
            });
            // Every row keeps its own holder, so visibility set here, such as a hidden vcall, is
            // never carried into another person's row.
            holder.setIsRecyclable(false);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because the
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kollmee_recycler_item, parent, false);
        return new MyViewHolder(itemView);
    }


    /**
     * Builds the CallActivity intent; NEW_TASK lets a non-activity context start it, and CLEAR_TOP
     * brings an existing CallActivity to the top and clears any activities above it.
     */
    public void showCallActivity(String callflag, Person p) {
        Intent i = new Intent(context, CallActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (callflag == "0") {
            if (p.get_vip() != null)
                i.putExtra("vip", p.get_vip());
            // Missing picture and name fall back to defaults; the rating and video extras are left
            // out when null.
            i.putExtra("buddy_uri", p._pic == null ? "main.example/media/profileImages/userprofile.png" : p._pic);
            if (p._rating != null) {
                i.putExtra("buddy_star", p._rating);
            }
            if (p._video != null) {
                i.putExtra("video", p._video);

            }

            i.putExtra("buddy_name", (p._name == null ? "Anonymous" : p._name));

            i.putExtra("buddy_charges", (p._callrate));
            // buddy_id is rewritten here, so it matches the person whose call screen was last
            // opened.
            buddy_id = "" + p._id;
            i.putExtra("remoteid", buddy_id);


            // The two listed ids get a fixed 600 seconds and no total_v_seconds; everyone else
            // gets the values from computeCallSeconds, which are null if it has never succeeded.
            if (buddy_id.equals("17095") || buddy_id.equals("132752")) {
                i.putExtra("totalseconds", "600");
            } else {
                i.putExtra("total_v_seconds", v_totalseconds);
                i.putExtra("totalseconds", totalseconds);
            }
            if (callflag != null) {

                i.putExtra("incomingcall", callflag);
            } else {

                i.putExtra("incomingcall", "0");
            }
        }
        // These two extras are sent whatever callflag holds.
        i.putExtra("updt", updt);
        i.putExtra("callrate", p.get_callrate());


        context.startActivity(i);
    }

    /**
     * Builds the recharge dialog; with vcallmsg " Video" the text reads "insufficient balance for
     * Video call", and with "" it reads "insufficient balance for call". It cannot be cancelled,
     * so one of the two buttons has to be chosen.
     */
    public void show_popop() {
        builder.setMessage("You have insufficient balance for" + vcallmsg + " call. \nPlease recharge...")
                .setCancelable(false)
                .setPositiveButton("Recharge Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent i = new Intent(context, Pay_options.class);

                        context.startActivity(i);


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
        alert.setTitle("TALKIO");

        alert.show();

    }
}
