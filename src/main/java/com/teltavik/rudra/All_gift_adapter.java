/*
 * Binds each Gift to a row showing the gift image, its cost, the other party's name and picture,
 * its time and date, and a set of status buttons. The constructor reads the current user's id from
 * default shared preferences. Each bind compares that id with the gift's receiver id to choose the
 * received ("From") or sent ("To") layout. The gift's "0"/"1" flags then decide which of accept,
 * reject, pending, delivered, rejected and the delete strip are visible. Clicks on accept, reject,
 * the delete icon and delivered open Acceptance, RejectConfirmation, DeleteGift or DeliveryPic,
 * passing the gift's fields as extras.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class All_gift_adapter extends RecyclerView.Adapter<All_gift_adapter.MyViewHolder> {

    /**
     * The adapter keeps the caller's list reference itself, so later edits to that list show up
     * once the caller notifies the adapter.
     */
    private List<Gift> allgiftList;
    private final AppCompatActivity context;
    StorageReference StorageRef;
    private final SharedPreferences sp;
    /**
     * Current user's id, read once in the constructor; it is "0" when no USER_ID is stored, and
     * then it matches only a gift whose receiver id is also "0".
     */
    private final String myid;

    /**
     * Loads the profile picture for the given user id into imageView. The failure callback returns
     * true, which tells Glide the failure is handled, so Setpicture.setAlphabet is applied with
     * the name instead of any error drawable. onResourceReady returns false, so Glide still puts
     * the loaded bitmap into the view.
     */
    public void dpimage(String id, final CircleImageView imageView, final String name)
    {
        String url = "https://pics.service.example/"+id+"_dp.jpg";
            if (url != null){
            Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {


                    Setpicture.setAlphabet(name, imageView);

                    return true;

                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;

                }
            }).into(imageView);
            }
            else {
            Setpicture.setAlphabet(name, imageView);
        }
    }












    /**
     * Holds the row's views, looked up once from the allgift_item layout; bind toggles the
     * lldeletegift container, while deletegift carries the click listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {


        public AppCompatImageView allgiftimage;
        public AppCompatTextView allgiftcost;
        public CircleImageView personimage;
        public AppCompatTextView personname;
        public AppCompatTextView tofrom;
        public AppCompatTextView timedate;
        public AppCompatButton accept;
        public AppCompatButton reject;
        public AppCompatButton pending;
        public AppCompatButton delivered;
        public AppCompatButton rejected;
        public LinearLayout lldeletegift;
        public AppCompatImageView deletegift;



        public MyViewHolder(View x) {
            super(x);
            allgiftimage = x.findViewById(R.id.all_gift_image);
            allgiftcost = x.findViewById(R.id.all_gift_cost);
            personimage = x.findViewById(R.id.all_gift_person);
            personname = x.findViewById(R.id.all_gift_personname);
            tofrom = x.findViewById(R.id.all_gift_to_from);
            timedate = x.findViewById(R.id.all_gift_time_date);
            accept = x.findViewById(R.id.all_gift_accept_button);
            reject = x.findViewById(R.id.all_gift_reject_button);
            pending = x.findViewById(R.id.all_gift_pending_button);
            delivered = x.findViewById(R.id.all_gift_delivered_button);
            rejected = x.findViewById(R.id.all_gift_rejected_button);
            lldeletegift=x.findViewById(R.id.llgiftdelete);
            deletegift=x.findViewById(R.id.giftdelete);



        }
    }

    /**
     * The user id is read here once, so a change of USER_ID takes effect only in a newly built
     * adapter.
     */
    public All_gift_adapter(List<Gift> allgiftList, AppCompatActivity context) {
        this.allgiftList = allgiftList;
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        myid= sp.getString("USER_ID", "0");


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allgift_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A null entry returns before anything is set, so that row keeps its inflated state.
        final Gift gift = allgiftList.get(position);
        if (gift == null) {
            return;

        }


        // The gift image URL is built from giftname and giftcode. Any exception while starting the
        // load is swallowed, so the rest of the row still binds.
        try {
        Glide.with(context).asBitmap().load("https://api.service.example/media"+"/"+gift.giftname+"/"+gift.giftcode+".jpg").into(holder.allgiftimage);
        }
            catch (Exception ignored){

            }















        holder.allgiftcost.setText(gift.giftcost+" points");

            // Received gift: the row shows the sender. The three checks below run in order and are
            // not exclusive, so a later match overrides an earlier one. For example, rejected "1"
            // together with delivered "1" ends with delivered shown. A gift with accepted "1" and
            // neither other flag set leaves every button's visibility untouched. accepted,
            // rejected and delivered are expected to be non-null.
            if (myid.equals(gift.giftreceiverid)){
                holder.personname.setText(gift.giftsendername);
                dpimage(gift.giftsenderid, holder.personimage,gift.giftsendername);
                holder.tofrom.setText("From");
                // Still open: only here does the receiver get accept and reject, and the delete
                // strip stays hidden.
                if (gift.accepted.equals("0")&&gift.rejected.equals("0")){
                    holder.accept.setVisibility(View.VISIBLE);
                    holder.reject.setVisibility(View.VISIBLE);
                    holder.pending.setVisibility(View.GONE);
                    holder.delivered.setVisibility(View.GONE);
                    holder.rejected.setVisibility(View.GONE);
                    holder.lldeletegift.setVisibility(View.GONE);
                }
                if (gift.rejected.equals("1")){
                    holder.accept.setVisibility(View.GONE);
                    holder.reject.setVisibility(View.GONE);
                    holder.rejected.setVisibility(View.VISIBLE);
                    holder.lldeletegift.setVisibility(View.VISIBLE);
                    holder.pending.setVisibility(View.GONE);
                    holder.delivered.setVisibility(View.GONE);

                }
                if (gift.delivered.equals("1")){
                    holder.accept.setVisibility(View.GONE);
                    holder.reject.setVisibility(View.GONE);
                    holder.pending.setVisibility(View.GONE);
                    holder.rejected.setVisibility(View.GONE);
                    holder.delivered.setVisibility(View.VISIBLE);
                    holder.lldeletegift.setVisibility(View.VISIBLE);

                }







            }

        else {
                // Sent gift: the row shows the receiver, and every branch below that runs hides
                // accept and reject.
                holder.personname.setText(gift.giftreceivername);
                dpimage(gift.giftreceiverid, holder.personimage,gift.giftreceivername);
                    holder.tofrom.setText("To");
                    if (gift.accepted.equals("0")&&gift.rejected.equals("0")){
                        holder.accept.setVisibility(View.GONE);
                        holder.reject.setVisibility(View.GONE);
                        holder.lldeletegift.setVisibility(View.GONE);
                        // a pending gift may be deleted after 2 days if virtual, otherwise after 7 days
                        try {
                            Date dt = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            Date giftDate = simpleDateFormat.parse(gift.giftdate);
                            long diff = dt.getTime()-giftDate.getTime();
                            // The age is counted in whole days: the millisecond difference is
                            // divided by 86,400,000 and truncated. For example, a giftdate parsed
                            // as midnight three days ago, read at 05:00 today, is 77 hours old and
                            // gives 3. That passes the virtual threshold (>2), while a non-virtual
                            // gift needs 8. A date that fails to parse jumps to the catch, and the
                            // strip stays hidden.
                            int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
                            if (gift.giftvirtual.equals("1")&&diffDays>2){
                                holder.lldeletegift.setVisibility(View.VISIBLE);

                            }
                           else if (diffDays>7){
                                holder.lldeletegift.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception ignored){

                        }

                        // Pending is set after the age check, so a gift whose date fails to parse
                        // is still shown as pending.
                        holder.pending.setVisibility(View.VISIBLE);
                        holder.delivered.setVisibility(View.GONE);
                        holder.rejected.setVisibility(View.GONE);
                    }
                    if (gift.rejected.equals("1")){
                        holder.accept.setVisibility(View.GONE);
                        holder.reject.setVisibility(View.GONE);
                        holder.rejected.setVisibility(View.VISIBLE);
                        holder.pending.setVisibility(View.GONE);
                        holder.delivered.setVisibility(View.GONE);
                        holder.lldeletegift.setVisibility(View.VISIBLE);
                    }
                    if (gift.delivered.equals("1")){
                        holder.accept.setVisibility(View.GONE);
                        holder.reject.setVisibility(View.GONE);
                        holder.pending.setVisibility(View.GONE);
                        holder.delivered.setVisibility(View.VISIBLE);
                        holder.rejected.setVisibility(View.GONE);
                        holder.lldeletegift.setVisibility(View.VISIBLE);

                    }


            }
        // Two spaces separate the time from the date.
        holder.timedate.setText(gift.gifttime+"  "+gift.giftdate);


        // Accept passes Acceptance the gift's cost, code, name, both party ids, the sender name,
        // the virtual flag and uid. FLAG_ACTIVITY_NO_HISTORY keeps the started screen out of the
        // back stack once the user leaves it, and setFlags replaces any other flags.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Acceptance.class);
                i.putExtra("gcost", gift.giftcost);
                i.putExtra("gcode", gift.giftcode);
                i.putExtra("gname", gift.giftname);
                i.putExtra("senderid", gift.giftsenderid);
                i.putExtra("sendername", gift.giftsendername);
                i.putExtra("receiverid", gift.giftreceiverid);
                i.putExtra("virtual", gift.giftvirtual);
                i.putExtra("uid",gift.uid);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(i);
            }
        });

        // Same extras as accept, minus the virtual flag.
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, RejectConfirmation.class);
                i.putExtra("gcost", gift.giftcost);
                i.putExtra("gcode", gift.giftcode);
                i.putExtra("gname", gift.giftname);
                i.putExtra("senderid", gift.giftsenderid);
                i.putExtra("sendername", gift.giftsendername);
                i.putExtra("receiverid", gift.giftreceiverid);
                i.putExtra("uid",gift.uid);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(i);
            }
        });
        holder.deletegift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DeleteGift.class);
                i.putExtra("senderid", gift.giftsenderid);
                i.putExtra("receiverid", gift.giftreceiverid);
                // spl starts at "0" and becomes "1" only when this user sent the gift, it is
                // neither accepted nor rejected, and it is past the same age threshold used in
                // bind: more than 2 days for virtual gifts, more than 7 otherwise. A parse failure
                // leaves it at "0". This parser uses Locale.ENGLISH.
                String spl = "0";
                try {
                    if (gift.accepted.equals("0")&&gift.rejected.equals("0")&&myid.equals(gift.giftsenderid)){
                        Date dt = new Date();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
                        Date giftDate = simpleDateFormat.parse(gift.giftdate);
                        long diff = dt.getTime()-giftDate.getTime();
                        int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
                        if (gift.giftvirtual.equals("1")&&diffDays>2){
                            spl = "1";
                    }
                else if (diffDays>7){
                            spl = "1";
                        }
                    }
                }catch (Exception ignored){

                }

                // DeleteGift receives the current user's id as well as both party ids.
                i.putExtra("spl",spl);
                i.putExtra("myid",myid);
                i.putExtra("uid",gift.uid);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(i);
            }
        });
        holder.delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For virtual gifts the delivered button does nothing; other gifts open
                // DeliveryPic with their code, name and uid.
                if (gift.giftvirtual.equals("1")){
                return;
                 }
                Intent i = new Intent(context, DeliveryPic.class);
                i.putExtra("giftcode", gift.giftcode);
                i.putExtra("giftname", gift.giftname);
                i.putExtra("uid",gift.uid);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(i);
            }
        });
        // Keeps RecyclerView from returning this holder to its pool, so a position that would have
        // reused it gets a newly created holder instead.
        holder.setIsRecyclable(false);

    }




    @Override
    public int getItemCount() {


        // Null entries are counted too; they bind to rows left in their inflated state.
        return allgiftList.size();
    }

}
