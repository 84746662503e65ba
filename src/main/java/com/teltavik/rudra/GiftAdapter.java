/*
 * Fills a RecyclerView with gift cards from a list of Gift records. Each card shows the gift's
 * delivery time, point cost and picture, and a tap on the picture launches GiftSendActivity. The
 * receiver id and name given to the constructor are shared by every row and passed along with the
 * tapped gift's own fields, so the list itself holds only gift data. Each bound row is marked not
 * recyclable, so scrolling inflates fresh views instead of rebinding old ones.
 */
package com.teltavik.rudra;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.MyViewHolder> {

    private List<Gift> giftList;
    private Context context;
    private String recieverid,recievername;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public AppCompatTextView gdelivery;
        public AppCompatImageView gimage;
        public AppCompatTextView gcost;

        public MyViewHolder(View view) {
            super(view);
            gdelivery = view.findViewById(R.id.giftdelivery);
            gimage = view.findViewById(R.id.giftimage);
            gcost = view.findViewById(R.id.giftcost);
        }
    }

    public GiftAdapter(List<Gift> giftList, Context context,String recieverid,String recievername) {
        this.giftList = giftList;
        this.context = context;
        this.recieverid = recieverid;
        this.recievername = recievername;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gift_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null entry leaves the row as inflated, with no text, image or click listener set.
        final  Gift gift = giftList.get(position);
        if(gift==null){
            return;
        }

        DatabaseHandler.getInstance(context);

        try{
            // A giftvirtual of "1" shows instant delivery. Any other value, or a null one whose
            // equals call throws, falls back to "3-5 days".
            if(gift.giftvirtual.equals("1")){
                holder.gdelivery.setText("Instant delivery");
            }else{
                holder.gdelivery.setText("3-5 days");
            }
        }catch (Exception e){
            holder.gdelivery.setText("3-5 days");
        }

        try{
            holder.gcost.setText(gift.giftcost+" points");
        }catch (Exception e){
            holder.gcost.setText("1000");
        }

        try{
            // The picture address is built from the gift's name and code. The catch covers only an
            // exception while starting the load, in which case the bundled gift drawable is shown.
            Glide.with(context).asBitmap().load("https://main.gifts.example/media/"+gift.giftname+"/"+gift.giftcode+".jpg").into(holder.gimage);
        }catch (Exception e){
            holder.gimage.setImageResource(R.drawable.gift);
        }

        holder.gimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,GiftSendActivity.class);
                // NEW_TASK lets the launch work from a Context that is not an Activity. The extra
                // keys below match the ones GiftSendActivity reads in onCreate.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.putExtra("buddy_id",recieverid);
                i.putExtra("buddy_name",recievername);
                i.putExtra("gcost",gift.giftcost);
                i.putExtra("gname",gift.giftname);
                i.putExtra("gvirtual",gift.giftvirtual);
                i.putExtra("gcode",gift.giftcode);
                context.startActivity(i);
            }
        });
        // A holder kept out of the recycled pool is not reused for another position, so each
        // listener set above stays tied to its one gift.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

}
