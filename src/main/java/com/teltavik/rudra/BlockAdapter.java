/*
 * Lists blocked users, each row showing a name, a circular picture and an unblock icon. Pressing
 * unblock clears MyAccount.blockeduser when it holds that id, then shows the shared progress bar.
 * It posts the stored token and the blocked id as JSON through MySingleton's request queue. On a
 * "success" status, the matching entry is dropped from the list and every row is rebound. Any
 * other outcome hides the progress bar and shows a toast, leaving the list as it was.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.MyViewHolder> {
    private List<BlockedUser> blockedList;
    private Context context;
    /**
     * Progress bar owned by the screen; it is shown for the life of each request and hidden on a
     * success, a failure status, a parse error or a network error.
     */
    private ProgressBar pb;
    SharedPreferences sharedpreferences;

    /**
     * Row views looked up once from blocked_list_row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView bname;
        public CircleImageView bciv;
        public ImageView unblock;

        public MyViewHolder(View x) {
            super(x);
            bname = x.findViewById(R.id.bnametv);
            unblock = x.findViewById(R.id.unblockbutton);
            bciv = x.findViewById(R.id.bpiccv);
        }
    }

    public BlockAdapter(List<BlockedUser> blockedList, Context context, ProgressBar pb) {
        this.blockedList = blockedList;
        this.context = context;
        this.pb=pb;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View p = LayoutInflater.from(parent.getContext()).inflate(R.layout.blocked_list_row, parent, false);
        return new MyViewHolder(p);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final BlockedUser buser  = blockedList.get(position);
        // A null entry, or a layout without the name view, leaves the row unbound and without an
        // unblock listener.
        if(buser == null){
            return;
        }

        if(holder.bname == null){
            return;
        }

        holder.bname.setText(buser.getBname());

        String dpurl;

        // Final copy of the id, so the click listener and the request callbacks can still use it
        // after bind returns.
        final String bid=buser.Bid;

        // The picture URL is derived from the user's id, not from Bpic. On a failed load the
        // listener returns true and Setpicture.setAlphabet is applied with the name, while a
        // successful load is left for Glide to show. Exceptions while setting up the load are
        // ignored.
        dpurl = "https://pics.service.example/"+bid+"_dp.jpg";

        try {
            if (dpurl != null){
                Glide.with(context).asBitmap().load(dpurl).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {


                        Setpicture.setAlphabet(buser.getBname(), holder.bciv);

                        return true;

                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;

                    }
                }).into(holder.bciv);
            }
            else {
                Setpicture.setAlphabet(buser.getBname(), holder.bciv);
            }
        }catch (Exception ignore){
        }

        if(holder.unblock!=null) {
            holder.unblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The shared blocked id is cleared before the request is sent, so it stays
                    // cleared even when the server call fails.
                    if (MyAccount.blockeduser.equals(bid)) {
                        MyAccount.blockeduser = "";
                    }
                    sendToServerUpdatedBlockList(bid,position);
                }
            });
        }
    }

    public void sendToServerUpdatedBlockList(final String bid,final int position){
        pb.setVisibility(View.VISIBLE);
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Token stored under TOKEN_1, or an empty string when absent; it is sent as is.
        final String token = sharedpreferences.getString("TOKEN_1", "");
        String url = "https://api.service.example/profile/block/";

        Map<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("bid",bid);

        // The body is a JSON object with "token" and "bid" keys, built from the map.
        JSONObject obj = new JSONObject(params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A reply without a "status" string throws JSONException, which is
                            // handled like a failure below.
                            final String status = response.getString("status");
                            // Only "success" removes the row, found again by its id since an
                            // earlier removal may have shifted the positions. Any other status
                            // keeps it.
                            if(status.equals("success")){
                                Toast.makeText(context,"block list up to date ",Toast.LENGTH_LONG).show();
                                pb.setVisibility(View.GONE);
                                for (int i = 0; i < blockedList.size(); i++) {
                                    if (blockedList.get(i).Bid.equals(bid)) {
                                        blockedList.remove(i);
                                        break;
                                    }
                                }
                                // notifyDataSetChanged rebinds all rows, so the remaining rows get
                                // listeners built with their new positions.
                                notifyDataSetChanged();
                            }
                            else {
                                pb.setVisibility(View.GONE);
                                Toast.makeText(context,"block list not updated try again later",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            pb.setVisibility(View.GONE);
                            e.printStackTrace();
                            Toast.makeText(context,"block list not updated try again later",Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        Toast.makeText(context,"Block list not updated on server try again",Toast.LENGTH_LONG).show();
                    }
                }
        );
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public int getItemCount(){
        // Counts null entries too; they bind to empty rows.
        return blockedList.size();
    }
}
