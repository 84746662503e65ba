/*
 * Binds the chat-list rows for the conversation screen, using list objects it shares with the
 * activity rather than copies of them. Each row loads the peer's picture from a URL built from the
 * peer id, falling back to a letter avatar, and colours its border by online status. It shows a
 * message preview, and either a time or a date depending on whether the message is from today.
 * Tapping a row opens MyChat unless the peer is blocked. Delete removes the conversation node and
 * the Friends entry from the database, and removes the row from the local lists at once.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class All_chat_new_Adapter extends RecyclerView.Adapter<All_chat_new_Adapter.MyFirebaseAdpater> {
    private Context context;
    /**
     * `uploads`, `keys`, `block_list` and `onlinelist` are the caller's list objects, assigned in
     * the constructor; removals here also change the activity's lists.
     */
    private List<All_upload> uploads;
    private List<String> block_list;
    private List<String> onlinelist;
    private List<String> keys;
    String my_id;
    /**
     * Built on each delete click from the current user id and the row's peer id.
     */
    private DatabaseReference mFirebaseDatabaseReference ,buddyChatRef;
    private DatabaseReference friendsRef;
    FirebaseDatabase database;
    Date date_current,date_of_msg;
    DatabaseHandler databaseHandler;

    @SuppressLint("ResourceType")
    public All_chat_new_Adapter(Context context,List<All_upload> uploads, List<String> block_list, List<String> onlinelist, List<String> keys) {

        this.context = context;
        this.uploads = uploads;
        this.block_list=block_list;
        this.onlinelist=onlinelist;
        this.keys=keys;
    }

    @SuppressLint("ResourceType")
    @Override
    public All_chat_new_Adapter.MyFirebaseAdpater onCreateViewHolder(ViewGroup parent, int viewType) {


        View view;

           view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_chat_new_adapter, parent, false);


        return new MyFirebaseAdpater(view);    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyFirebaseAdpater holder,@SuppressLint("RecyclerView") final int position)  {


        final All_upload upload = uploads.get(position);

        if(upload!= null) {
            // Read again on every bind; the delete handler uses it to build node names.
            my_id=PreferenceManager.getDefaultSharedPreferences(context).getString("USER_ID", "");

            // The trimmed name feeds the letter-avatar fallback when the picture cannot be loaded.
            final String name=upload.getUsername().trim();

            try {
                String image = "https://dp.photos.example/" + upload.getId() + "_dp.jpg";
                try {
                    // Returning true from onLoadFailed tells Glide the failure is handled, so the
                    // letter avatar stays in place. Returning false from onResourceReady lets
                    // Glide set the loaded image.
                    Glide.with(context).load(image).listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Setpicture.setAlphabet(name, holder.buddypic);                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.buddypic);

                } catch (Exception g) {
                    Setpicture.setAlphabet(name, holder.buddypic);
                }
            }catch (Exception ew){
                Setpicture.setAlphabet(name, holder.buddypic);
            }

            // The border uses the online colour only when the peer id is in the online list.
            if (onlinelist.contains(upload.id))
                holder.buddypic.setBorderColor(ContextCompat.getColor(context, R.color.online));
            else
                holder.buddypic.setBorderColor(ContextCompat.getColor(context, R.color.offline));





            holder.buddy_name.setText(upload.getUsername());
            if(upload.getMessage()!=null) {
                // Only the exact message text "Image" shows the picture icon.
                if (upload.getMessage().equals("Image"))
                    holder.sampleimg.setVisibility(View.VISIBLE);
                else
                    holder.sampleimg.setVisibility(View.GONE);
                holder.buddy_msg.setText(upload.getMessage());
            } else {
                holder.sampleimg.setVisibility(View.GONE);
                holder.buddy_msg.setText("");
            }

            // Today is formatted and parsed back with the same dd/MM/yyyy pattern, so both values
            // fall at midnight and the comparison ignores the time of day.
            SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String date1 = dates.format(new Date());
            try {

                date_current = dates.parse(date1);
                try {
                    date_of_msg = dates.parse(upload.getDate_t());
                } catch (Exception c) {
                    // A date that cannot be parsed is shown as it is; the click handlers below
                    // are still set.
                    date_of_msg = null;

                }

                // today's messages show the time, others the date
                if (date_of_msg == null || date_current.compareTo(date_of_msg) > 0)
                    holder.time_d.setText(upload.getDate_t());
                else if (date_current.compareTo(date_of_msg) >= 0) {
                    // Reached only when the message date equals today, so the time_t string is
                    // shown; a future date falls to the last branch and shows date_t.
                    if (date_current.compareTo(date_of_msg) == 0)
                        holder.time_d.setText(upload.getTime_t());

                } else
                    holder.time_d.setText(upload.getDate_t());

            } catch (Exception c) {
            }

                holder.chat_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a blocked peer id the tap does nothing.
                        if(!block_list.contains(upload.getId())) {
                            Intent intent = new Intent(context, MyChat.class);
                            intent.putExtra("Chat_Name", upload.getUsername());
                            intent.putExtra("key", "1");
                            intent.putExtra("USER_PIC", upload.getUserpicurl());
                            intent.putExtra("U_ID", upload.getId());
                            // NO_HISTORY keeps MyChat out of the back stack. NEW_TASK is required
                            // because the adapter may hold an application context, which cannot
                            // start an activity without it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });


            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    database= FirebaseDatabase.getInstance();

                    mFirebaseDatabaseReference = database.getReference();

                    // `position` is the value captured at bind time, so the row must still be at
                    // that index when tapped.
                    final String peer_id = uploads.get(position).getId();
                    // Peer "p2" and user "u1" give the node "p2-u1".
                    buddyChatRef = mFirebaseDatabaseReference.child(peer_id+"-"+my_id);
                    friendsRef = mFirebaseDatabaseReference.child(my_id + "-Friends");

                    databaseHandler=DatabaseHandler.getInstance(context);
                    buddyChatRef.getRef().removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure( Exception e) {
                        }
                    });

                    try {

                       // Deletes the Friends entry whose key sits at the same index, which relies
                       // on `keys` staying paired with `uploads`.
                       friendsRef.child(keys.get(position)).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure( Exception e) {
                            }
                        });
                    } catch (Exception c) {

                    }

                    // The row is removed locally without waiting for the database; the activity's
                    // listener later rebuilds the list from the server.
                    uploads.remove(position);
                    keys.remove(position);
                    All_chat_new_Adapter.this.notifyDataSetChanged();

                }
            });

        }
        else
        {
            Toast.makeText(context,"Something goes wrong",Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void finalize(){
        context=null;
        block_list=null;
        onlinelist=null;
        uploads=null;
    }

    @Override
    public int getItemCount() {
        // Counts the shared `uploads` list, so removals made by the activity are reflected after
        // the next notify.
        return uploads.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class MyFirebaseAdpater extends RecyclerView.ViewHolder {
        ConstraintLayout msg_layout;
        TextView buddy_msg, buddy_name,time_d;
        CircleImageView buddypic;
        ImageView sampleimg;
        LinearLayout delete_btn,chat_open;

        public MyFirebaseAdpater(View itemView) {
            super(itemView);

            buddy_msg = itemView.findViewById(R.id.buddy_msg);
            buddy_name = itemView.findViewById(R.id.buddy_name);
            buddypic = itemView.findViewById(R.id.buddy_image);
            msg_layout = itemView.findViewById(R.id.main_chat_layout);
            sampleimg=itemView.findViewById(R.id.sample_img);
            time_d= itemView.findViewById(R.id.time_date);
            delete_btn=itemView.findViewById(R.id.delete);
            chat_open=itemView.findViewById(R.id.chat_open);
        }

    }

}
