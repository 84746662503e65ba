package com.teltavik.rudra;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import androidx.preference.PreferenceManager;

import java.util.List;

/**
 * Binds a list of Firebaseupload chat messages to rows inflated from firebase_post. For each row
 * it decides whether to show a date header by comparing the row with the one before it. A message
 * whose username equals the stored USER_ID is aligned right with a time and a seen tick; any other
 * message is aligned left. Image URLs load into the row through Glide, and an optional
 * per-position progress list turns on a spinner for your own images. Tapping the image opens a
 * dialog with an enlarged copy of the loaded bitmap.
 */
public class Firebase_Adapter extends RecyclerView.Adapter<Firebase_Adapter.MyFirebaseAdpater> {


    private List<Firebaseupload> uploads;
    private Context context;
    /**
     * Scratch holder for the previous message during binding; it is overwritten on every bind that
     * has a previous row.
     */
    Firebaseupload pre_up = new Firebaseupload();
    String buddy_id;

    private boolean zoomOut = false;


    DatabaseHandler databaseHandler;
    /**
     * Parallel to uploads: entry i is "1" when row i should show the upload spinner. When set, it
     * needs at least as many entries as uploads, or get(position) throws.
     */
    private List<String>progress;
    String progress_switch;


    public class MyFirebaseAdpater extends RecyclerView.ViewHolder {
        TextView text, time_msg,msg_date;
        ImageView tick;
        ProgressBar progressBar;
        ImageView myimages;
        VideoView myvideo;
        RelativeLayout tick_lnt;
        FrameLayout frame;
        LinearLayout chat_layout;


        public MyFirebaseAdpater(View view) {
            super(view);
            text = view.findViewById(R.id.textView12fire);
            tick = view.findViewById(R.id.tick);
            progressBar=view.findViewById(R.id.progress_img);
            myimages = view.findViewById(R.id.imageView9fire);
            myvideo = view.findViewById(R.id.videoViewfire);
            tick_lnt = view.findViewById(R.id.tick_lnt);
            chat_layout = view.findViewById(R.id.main_layout);
            time_msg = view.findViewById(R.id.time);
            frame=view.findViewById(R.id.img_frame);
            msg_date=view.findViewById(R.id.date_msg);



        }

    }

    /**
     * Without a progress list, every row is bound as if its flag were "0", so no spinner is shown.
     */
    public Firebase_Adapter(Context context, List<Firebaseupload> uploads,String buddy_id) {
        this.uploads = uploads;
        this.context = context;
        this.buddy_id=buddy_id;
    }

    public Firebase_Adapter(Context context, List<Firebaseupload> uploads, List<String>progress,String buddy_id) {
        this.uploads = uploads;
        this.context = context;
        this.progress=progress;
        this.buddy_id=buddy_id;
    }




    @Override
    public MyFirebaseAdpater onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.firebase_post, parent, false);
        return new MyFirebaseAdpater(v);

    }


    @Override
    public void onBindViewHolder(final MyFirebaseAdpater holder, final int position) {
        final Firebaseupload upload = uploads.get(position);
        databaseHandler = DatabaseHandler.getInstance(context);
        // The flag is read per position, so the caller updates a row's spinner by changing its
        // entry and rebinding.
        if(progress!=null){
        progress_switch=progress.get(position);
        }else{
            progress_switch="0";
        }
        final String my_id = PreferenceManager.getDefaultSharedPreferences(context).getString("USER_ID", "");
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for other
        // positions, and visibility set here cannot carry over to another message.
        holder.setIsRecyclable(false);
        String date =upload.getDate_t();
        // A message without a date is left as inflated, with none of the text, alignment or image
        // binding below.
        if(date==null){
            holder.setIsRecyclable(false);
            return;
        }
        // The date header is shown only for the first message of each date
        if(position-1>=0){
            pre_up = uploads.get(position-1);
            String pre_date = pre_up.getDate_t();
            if(date.equals(pre_date)){
                holder.msg_date.setVisibility(View.GONE);
            }else{
                holder.msg_date.setVisibility(View.VISIBLE);
                holder.msg_date.setText(date);
            }
        }
        holder.text.setVisibility(View.VISIBLE);



        // "".equals(null) is false, so the null test after it still runs safely; both empty and
        // null text hide the bubble.
        if ("".equals(upload.gettextMessage()) || upload.gettextMessage() == null) {
            holder.text.setVisibility(View.GONE);


        } else {
            holder.text.setVisibility(View.VISIBLE);

        }
        holder.text.setText(upload.gettextMessage());
        // Own messages are aligned right, received ones left
        if (upload.getusername().equals(my_id)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
             params.gravity = Gravity.RIGHT;

            holder.text.setBackgroundResource(R.drawable.shape);
            holder.text.setLayoutParams(params);

            holder.tick_lnt.setVisibility(View.VISIBLE);
            holder.time_msg.setVisibility(View.VISIBLE);
            holder.time_msg.setText(upload.getTime_t());

            holder.tick.setVisibility(View.VISIBLE);
            // "0" shows the sent tick; any other value shows the received tick.
            if (upload.getSeen().equals("0")) {
                holder.tick.setBackgroundResource(R.drawable.ic_tick_send);
            } else {
                holder.tick.setBackgroundResource(R.drawable.ic_tick_received);
            }

            if (upload.getimageurl() != null) {
                // The spinner appears only for your own messages whose flag is "1"; received
                // images always hide it.
                if(progress_switch.equals("1")){
                    holder.progressBar.setVisibility(View.VISIBLE);
                }else{
                    holder.progressBar.setVisibility(View.GONE);
                }
                holder.myimages.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(upload.getimageurl())
                        .into(holder.myimages);
                // The frame reuses the text's LayoutParams, so the image sits on the same side as
                // the bubble.
                holder.frame.setLayoutParams(params);
            }

        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
             params.gravity = Gravity.LEFT;
            holder.text.setBackgroundResource(R.drawable.shape2);
            holder.text.setLayoutParams(params);
            holder.tick_lnt.setVisibility(View.VISIBLE);
            holder.time_msg.setVisibility(View.VISIBLE);
            holder.time_msg.setText(upload.getTime_t());
            if (upload.getimageurl() != null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.myimages.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(upload.getimageurl())
                        .into(holder.myimages);
                holder.frame.setLayoutParams(params);
            }

        }

        // The click listener is attached to every row, including rows without an image.
        holder.myimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If building the dialog fails, zoom stays null, and the second block then throws
                // and shows the loading toast.
                ImageView zoom = null;
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mview = LayoutInflater.from(context).inflate(R.layout.image_zoom, null);
                    zoom = mview.findViewById(R.id.pro_zoom);
                    builder.setView(mview);
                    AlertDialog dialog1 = builder.create();
                    dialog1.show();
                } catch (Exception e) {
                }

                try {
                    // Until Glide has set a bitmap, the drawable is null or not a BitmapDrawable;
                    // the resulting exception is caught and shown as the "still loading" toast.
                    zoom.setImageBitmap(((BitmapDrawable)(holder.myimages.getDrawable())).getBitmap());
                    zoom.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                    zoom.setScaleType(ImageView.ScaleType.FIT_XY);

                } catch (Exception e) {
                    Toast.makeText(context, "Wait while image is loading...", Toast.LENGTH_SHORT).show();
                }


            }
        });



    }




    @Override
    public int getItemViewType(int position) {
        // Every position returns the same number, the list size.
        return uploads.size();
    }

    @Override
    public int getItemCount() {
        return uploads.size();
    }


}
