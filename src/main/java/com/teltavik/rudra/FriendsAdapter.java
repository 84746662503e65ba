/*
 * Binds a list of friends into RecyclerView rows and turns row taps into a profile view, favourite
 * removal, chat, or an outgoing SIP audio or video call. Each bind loads the avatar with Glide,
 * colours its border from the person's stored online flag, and wires three click handlers. The
 * call tap fetches wallet data through UDPCallLanding and computes the allowed seconds. It then
 * shows a popup menu whose items lead to makeAudioCall, makeVideoCall or chat. These methods share
 * state through adapter fields such as buddy_id, remid, wallet, finalP and totalseconds, which the
 * call tap fills before any menu item runs.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.preference.PreferenceManager;

import java.util.List;
import java.util.Objects;

import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;

/**
 * Details of the friend being called are kept in adapter fields rather than in a holder, so the
 * fields describe only the most recent call tap.
 */
public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.MyViewHolder> {

    /**
     * Stored by reference, so removing a row in the unfriend handler also removes it from the list
     * the caller passed in.
     */
    private List<Friend> friendList;
    private Context context;
    /**
     * buddy_id is overwritten on every bind and on every call tap, while remid is set only by the
     * call tap.
     */
    private String remid, buddy_id, buddy_name, buddy_pic, buddy_star, vip, totalseconds, video, total_v_seconds;
    /**
     * Static, so other classes can read it; it is true from the moment a call is started until the
     * delayed makeCall succeeds.
     */
    public static boolean startmakecall;
    /**
     * Ids in this list make the call tap return without any message.
     */
    private List<String> block_list;
    AlertDialog.Builder builder;
    /**
     * wallet holds the first comma field returned by getvalues, and my_id comes from the "USER_ID"
     * preference, read once, defaulting to "".
     */
    private String callTypeLabel, my_id, wallet;
    MenuBuilder menuBuilder;
    /**
     * Forwarded to CallActivity as the "updt" extra: audio always sets "true", and video sets
     * "false" when either side reports armeabi-v7a.
     */
    public String updt;
    /**
     * The Person row of the friend from the last call tap; showCallActivity reads its call rate.
     */
    public Person finalP;
    private int walletInInt;
    /**
     * Stays at its default of 0 until computeCallSeconds parses a wallet, so a non-exempt call
     * made before that always hits the balance popup.
     */
    private float walletInFloat;

    /**
     * Caches the views of one friend_list_row so that binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView fname;
        public ImageView uf, calliv;
        public CircleImageView civ;
        public LinearLayout llfav;

        public MyViewHolder(View view) {
            super(view);
            fname = view.findViewById(R.id.fnametv);
            uf = view.findViewById(R.id.unfriendbutton);
            civ = view.findViewById(R.id.fpiccv);
            llfav = view.findViewById(R.id.llfav);
            calliv = view.findViewById(R.id.calliv);
        }
    }


    /**
     * The user id is read from default preferences once, at construction.
     */
    public FriendsAdapter(List<Friend> friendList, Context context, List<String> b_list) {
        this.friendList = friendList;
        this.context = context;
        this.block_list = b_list;
        this.my_id = PreferenceManager.getDefaultSharedPreferences(context).getString("USER_ID", "");
    }

    /**
     * Opens MyChat for the last tapped friend with NO_HISTORY, so the chat does not stay in the
     * back stack. When buddy_pic is null it falls back to a resource URI for the default profile
     * drawable. Any exception is swallowed and no chat opens.
     */
    public void chat() {
        try {
            String remid = buddy_id + "";
            Intent intent2 = new Intent(context, MyChat.class);
            intent2.putExtra("Chat_Name", buddy_name);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent2.putExtra("U_ID", remid);
            if (buddy_pic == null) {
                buddy_pic = "android.resource://com.teltavik.rudra/" + R.drawable.userprofile;
            }
            intent2.putExtra("USER_PIC", buddy_pic);
            intent2.putExtra("vip", vip);
            context.startActivity(intent2);
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    /**
     * The video rate is 22 when the person's call rate is "5" and 15 otherwise. If wallet is null
     * or not numeric, or finalP is null, the catch opens Kollmee instead and leaves the earlier
     * totals unchanged.
     */
    public void computeCallSeconds() {
        int rate = 0;

        try {

            walletInFloat = Float.parseFloat(wallet);
            walletInInt = (int) walletInFloat;
            if (finalP.get_callrate().equals("5")) rate = 22;
            else rate = 15;

            // Audio always divides by 5. With a wallet of 10.0, seconds = 10 / 5 * 60 = 120, while
            // videoSeconds = (int) 27.27 = 27 at rate 22, or 40 at rate 15. Both are truncated.
            int seconds = (int) (walletInFloat / 5.0 * 60.0);
            int videoSeconds = (int) (walletInFloat / rate * 60.0);


            totalseconds = seconds + "";
            total_v_seconds = videoSeconds + "";
        } catch (Exception ex) {

            Intent intent2 = new Intent(context, Kollmee.class);
            context.startActivity(intent2);
        }
    }

    /**
     * Asks UDPCallLanding synchronously for the data of the given id. A reply longer than 20
     * characters opens Kollmee and shows a slow-network toast, but it is still returned. Any
     * exception, including one from a null reply, leaves null. The caller splits the reply on
     * commas and needs three fields: for "12.5,0,1", wallet becomes 12.5, the flag is 0 and the
     * third field is 1.
     */
    public String getvalues(String id) {
        String values = null;
        try {

            UDPCallLanding udpclient = new UDPCallLanding(id);
            values = udpclient.call();

            if (values.length() > 20) {
                Intent i = new Intent(this.context, Kollmee.class);
                this.context.startActivity(i);
                Toast.makeText(context, "Slow network", Toast.LENGTH_LONG).show();

            }

        } catch (Exception ex) {
        }


        return values;

    }

    /**
     * Places an audio call to buddy_id. It expects computeCallSeconds() to have set walletInFloat, and it
     * does nothing while CallActivity.isapprunning is true.
     */
    public void makeAudioCall() {
        // An empty label makes the popup read "balance for call"; audio never blocks on CPU
        // architecture, so updt is always "true".
        callTypeLabel = "";
        updt = "true";
        if (CallActivity.isapprunning == false) {
            DatabaseHandler db = DatabaseHandler.getInstance(context);
            // Integer.parseInt throws NumberFormatException out of this method when buddy_id is
            // not numeric.
            Person p = db.getPerson(Integer.parseInt(buddy_id));
            // Audio needs a wallet above 2.0 unless the id is one of the two listed, which skip
            // the balance check. Otherwise a person whose dnd field is "0" gets a busy toast
            // instead.
            if (!Objects.equals(buddy_id, "17095") && !Objects.equals(buddy_id, "132752") && walletInFloat <= 2.0) {
                show_popop();
                return;
            } else if (p.get_dnd().equals("0")) {
                Toast.makeText(context, p.get_name() + " IS BUSY RIGHT NOW", Toast.LENGTH_SHORT).show();
                return;
            }
            startmakecall = true;

            // Registers the SIP account first when none exists, so the delayed call has an account
            // to use.
            if (MyService.acc == null) {
                MyService.register();
            }
            if (buddy_id == null) return;
            String sip_uri = "sip:" + buddy_id + "@203.0.113.10:5065";

            // Drops the reference to any earlier call before a new one is built.
            if (MyService.currentcall != null) {
                MyService.currentcall = null;
            }
            // ClientSend runs on its own thread with the friend's id, apart from the SIP call
            // itself.
            new Thread(new ClientSend(buddy_id)).start();

            Intent serviceIntent = new Intent(context, MyService.class);
            serviceIntent.setAction("outgoing");
            // From API 26 a service that must run in the foreground has to be started with
            // startForegroundService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);

            }
            // Builds the call on MyService.acc three seconds after starting the service, without
            // holding the UI thread. A row bound meanwhile has overwritten buddy_id, so it is taken
            // again from remid, which only the click handler sets.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                buddy_id = remid;
                // A call id of -1 creates a new outgoing call on the registered account.
                MyCall call = new MyCall(MyService.acc, -1);
                CallOpParam prm = new CallOpParam(true);
                CallSetting opt = prm.getOpt();

                /* Enable audio */
                MyAccount.isVideo = false;
                opt.setVideoCount(0);
                opt.setAudioCount(1);


                // Make outgoing call
                try {
                    // On failure the native call object is deleted and the method returns before
                    // currentcall is set or the call screen opens.
                    call.makeCall(sip_uri, prm);
                } catch (Exception e) {
                    call.delete();
                    return;
                }

                // The call is published on MyService before CallActivity opens; "0" marks it as
                // outgoing.
                MyService.currentcall = call;
                showCallActivity("0", finalP);
                startmakecall = false;
            }, 3000);
        }
    }

    /**
     * Follows the same steps as makeAudioCall, but with a " Video" label, a wallet threshold of
     * 17.0 and one video stream.
     */
    public void makeVideoCall() {
        callTypeLabel = " Video";
        if (CallActivity.isapprunning == false) {
            DatabaseHandler db = DatabaseHandler.getInstance(context);
            Person p = db.getPerson(Integer.parseInt(buddy_id));
            // If the friend's row or this device reports armeabi-v7a, updt becomes "false"; any
            // other pair of values gives "true".
            if (p.get_armversion().equals("armeabi-v7a") || Kollmee.armversion.equals("armeabi-v7a"))
                updt = "false";
            else updt = "true";
            // With a wallet of 17.0 or less the popup reads "balance for Video call"; the two
            // listed ids skip the check.
            if (!Objects.equals(buddy_id, "17095") && !Objects.equals(buddy_id, "132752") && walletInFloat <= 17.0) {
                show_popop();
                return;
            } else if (p.get_dnd().equals("0")) {
                Toast.makeText(context, p.get_name() + " IS BUSY RIGHT NOW", Toast.LENGTH_SHORT).show();
                return;
            }
            startmakecall = true;

            if (MyService.acc == null) {
                MyService.register();
            }
            if (buddy_id == null) return;
            String sip_uri = "sip:" + buddy_id + "@203.0.113.10:5065";

            if (MyService.currentcall != null) {
                MyService.currentcall = null;
            }
            new Thread(new ClientSend(buddy_id)).start();

            Intent serviceIntent = new Intent(context, MyService.class);
            serviceIntent.setAction("outgoing");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);

            }
            // The same three-second delayed build as audio, with remid restoring the tapped id.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                buddy_id = remid;
                MyCall call = new MyCall(MyService.acc, -1);
                CallOpParam prm = new CallOpParam(true);
                CallSetting opt = prm.getOpt();

                /* Enable audio and video */
                MyAccount.isVideo = true;
                // Requests one video and one audio stream.
                opt.setVideoCount(1);
                opt.setAudioCount(1);


                // Make outgoing call
                try {
                    call.makeCall(sip_uri, prm);
                } catch (Exception e) {
                    call.delete();
                    return;
                }

                MyService.currentcall = call;
                showCallActivity("0", finalP);
                startmakecall = false;
            }, 3000);

        }

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null friend or a holder without its name view leaves the row unbound.
        final Friend friend = friendList.get(position);
        if (friend == null) return;
        if (holder.fname == null) return;

        holder.fname.setText(friend.getFname());
        // Every bind overwrites the shared buddy_id, so after scrolling it holds the id of the row
        // bound last.
        buddy_id = friend.Fid;

        String url = "https://dp.videoapp.example/" + buddy_id + "_dp.jpg";
        // On a failed load the listener draws an alphabet avatar and returns true, so Glide does
        // not set its own error image. On success it returns false, and Glide puts the bitmap into
        // civ.
        Glide.with(this.context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // show default image
                        Setpicture.setAlphabet(friend.getFname(), holder.civ);
                        return true; // true == handled
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false; // handled == false
                    }
                })
                .into(holder.civ);

        DatabaseHandler db = DatabaseHandler.getInstance(context);
        // The person may be null when the friend has no local row; the call tap checks for that.
        final Person person = db.getPerson(Integer.parseInt(friend.Fid));

        // A null person or online flag, or any flag other than "1", gives the offline border. The
        // catch covers the case where person is null.
        try {
            if (person.get_onlineuser() == null)
                holder.civ.setBorderColor(ContextCompat.getColor(context, R.color.offline));
            else if (person.get_onlineuser().equals("1"))
                holder.civ.setBorderColor(ContextCompat.getColor(context, R.color.online));
            else
                holder.civ.setBorderColor(ContextCompat.getColor(context, R.color.offline));
        } catch (Exception ex) {
        }
        // Opens the friend's profile with NEW_TASK and CLEAR_TOP, passing the id, name and picture
        // from the Friend itself.
        holder.llfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(context, Buddy_Profiles.class);

                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent2.putExtra("U_ID", friend.Fid);
                intent2.putExtra("flag", "vid");
                intent2.putExtra("buddy_name", friend.Fname);
                intent2.putExtra("buddy_uri", friend.Fpic);
                context.startActivity(intent2);

            }
        });

        // Removes the row at the position captured when it was bound, refreshes the whole list,
        // then rewrites the "favourite" preference without this friend.
        holder.uf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyAccount.blockeduser.equals(friend.Fid)) {
                    MyAccount.blockeduser = "";
                }
                friendList.remove(position);
                notifyDataSetChanged();
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                String storedFavourites = mPrefs.getString("favourite", "");
                String favourites = "";
                SharedPreferences.Editor mEditor = null;
                // The preference is a hyphen-separated id list from which empty pieces are
                // dropped. Removing 34 from "12-34-56" stores "12-56", and removing 9 from
                // "12--34" stores "12-34". An empty preference splits to one empty piece and
                // stores "".
                String[] arr = storedFavourites.split("-");
                mEditor = mPrefs.edit();

                try {
                    for (String favId : arr) {
                        if (favId == null) break;
                        if (!favId.equals("")) {
                            if (!favId.equals(friend.Fid)) {
                                if (favourites.equals(""))
                                    favourites = favourites + favId;
                                else
                                    favourites = favourites + "-" + favId;
                            }
                        }
                    }
                } catch (Exception ee) {

                }
                mEditor.putString("favourite", favourites);
                mEditor.apply();
            }
        });

        holder.calliv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                // Fills the shared fields that chat, the call methods and showCallActivity read
                // later.
                buddy_name = friend.getFname();
                buddy_pic = friend.getFpic();


                // A picture of "0" or "" is replaced by the default profile resource URI.
                if (buddy_pic.equals("0") || buddy_pic.equals("")) {
                    buddy_pic = "android.resource://com.teltavik.rudra/" + R.drawable.userprofile;
                }

                buddy_star = friend.getFstar();
                // A friend with no row in the local database can't be called.
                if (person == null) {
                    Toast.makeText(context, "USER IS NOT AVALIBLE TO TAKE CALLS", Toast.LENGTH_SHORT).show();
                    return;
                }
                finalP = person;
                vip = finalP.get_vip();
                video = finalP.get_video();
                DatabaseHandler db = DatabaseHandler.getInstance(context);
                buddy_id = friend.Fid;
                // remid keeps this id so that the delayed call can restore buddy_id after later
                // binds overwrite it.
                remid = buddy_id;

                if (block_list.contains(buddy_id)) {
                    return;
                } else {
                    // The wallet query uses the user's own id, not the friend's.
                    String values = getvalues(my_id);
                    if (values == null) {
                        Toast.makeText(context, "Unable to fetch data!! please restart the app", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] valuesarray = values.split(",");
                    if (valuesarray.length < 3) {
                        Toast.makeText(context, "Unable to fetch data!! please restart the app", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    wallet = valuesarray[0];

                    String isspec = valuesarray[1];
                    String av = valuesarray[2];
                    // A flag of "1" opens Warning with NO_HISTORY for ids other than the two
                    // listed, but the flow continues and the menu still appears.
                    if (isspec.equals("1") && !buddy_id.equals("17095") && !remid.equals("132752")) {
                        Intent warning = new Intent(context, Warning.class);
                        warning.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        context.startActivity(warning);
                    }
                }
                // Must run before the menu so that walletInFloat and the second counts are ready
                // when a call method runs.
                computeCallSeconds();

                // A video field of "1" shows video, audio and message items. "0" shows audio and
                // message only, and any other value shows no menu.
                if (video.equals("1")) {
                    menuBuilder = new MenuBuilder(context);
                    MenuInflater inflater = new MenuInflater(context);
                    inflater.inflate(R.menu.popupcall, menuBuilder);
                    MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
                    // MenuPopupHelper hides item icons by default; this forces them to show.
                    optionsMenu.setForceShowIcon(true);
                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @SuppressLint("NonConstantResourceId")
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.video:
                                    makeVideoCall();
                                    return true;
                                case R.id.audio:
                                    makeAudioCall();
                                    return true;
                                case R.id.message:
                                    chat();
                                    return true;
                                default:
                                    return false;
                            }
                        }

                        @SuppressLint("RestrictedApi")
                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {
                        }
                    });
                    optionsMenu.show();


                } else if (video.equals("0")) {
                    menuBuilder = new MenuBuilder(context);
                    MenuInflater inflater = new MenuInflater(context);
                    inflater.inflate(R.menu.popupcall1, menuBuilder);
                    MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
                    optionsMenu.setForceShowIcon(true);

                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @SuppressLint("NonConstantResourceId")
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                            switch (item.getItemId()) {

                                case R.id.audio:
                                    makeAudioCall();
                                    return true;
                                case R.id.message:
                                    chat();
                                    return true;
                                default:
                                    return false;
                            }
                        }

                        @SuppressLint("RestrictedApi")
                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {
                        }
                    });
                    optionsMenu.show();

                }
            }
        });
    }

    /**
     * Inflated with the parent for layout parameters but not attached, because RecyclerView
     * attaches the row itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_list_row, parent, false);

        return new MyViewHolder(itemView);

    }

    /**
     * The call methods pass the literal "0", which is the same interned string as the literal
     * here, so the == test holds and every extra is added for them.
     */
    public void showCallActivity(String remotecall, Person calledPerson) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (remotecall == "0") {
            if (vip != null) {
                intent.putExtra("vip", vip);


            }

            // A null picture falls back to a fixed default image path.
            String profile;
            if (buddy_pic != null) {
                profile = buddy_pic;


            } else {
                profile = "main.appsite.example/media/profileImages/userprofile.png";

            }

            intent.putExtra("buddy_uri", profile);

            if (buddy_star != null) {
                intent.putExtra("buddy_star", buddy_star);
            }

            String buddy_name1 = "Anonymous";
            if (buddy_name != null) buddy_name1 = buddy_name;
            intent.putExtra("buddy_name", buddy_name1);
            // The charge extra is always "3.5", whatever the person's call rate.
            intent.putExtra("buddy_charges", "3.5");
            intent.putExtra("remoteid", buddy_id);

            // The two listed ids always get "600" seconds and no video total; other ids get the
            // values from computeCallSeconds.
            if (buddy_id.equals("17095") || buddy_id.equals("132752"))
                intent.putExtra("totalseconds", "600");
            else {


                intent.putExtra("totalseconds", totalseconds);

                intent.putExtra("total_v_seconds", total_v_seconds);
            }
            // Inside this branch remotecall is "0", so the incomingcall extra is always "0".
            if (remotecall != null) {
                intent.putExtra("incomingcall", remotecall);
            } else intent.putExtra("incomingcall", "0");

        }

        // These extras are added in every case; calledPerson must not be null here.
        intent.putExtra("updt", updt);
        intent.putExtra("callrate", calledPerson.get_callrate());
        context.startActivity(intent);
    }

    /**
     * Shows a dialog that cannot be cancelled by touching outside it. "Recharge Now" opens
     * Pay_options, and "Cancel" only dismisses. The message includes callTypeLabel, so a video
     * call reads "balance for Video call".
     */
    public void show_popop() {
        builder = new AlertDialog.Builder(context);

        builder.setMessage("You have insufficient balance for" + callTypeLabel + " call. \nPlease recharge.")

                .setCancelable(false)
                .setPositiveButton("Recharge Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent2 = new Intent(context, Pay_options.class);
                        context.startActivity(intent2);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();

        alert.setTitle("CallApp");
        alert.show();
    }
}
