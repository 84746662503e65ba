/*
 * Shows one row per GirlIncome entry: a name, a circular picture and the income for today,
 * yesterday, 7, 15 and 30 days, plus the total. onCreateViewHolder inflates the agent_item layout
 * and MyViewHolder looks up its views once, so onBindViewHolder only fills in text.
 * onBindViewHolder then calls dpimage, which uses Glide to load a picture from a URL built from
 * the entry's id. If that load fails, the entry's name is drawn instead. The agentname field
 * passes the name between the two calls, so it must be written in onBindViewHolder before dpimage
 * runs.
 */
package com.teltavik.rudra;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.MyViewHolder>{


    /**
     * Name of the row bound most recently; dpimage copies it into a final local when it starts, so
     * a later bind cannot change the name used by an earlier load's failure callback.
     */
    private String agentname;
    private List<GirlIncome> incomeList;
    private Context context;
    StorageReference StorageRef;

    public  class MyViewHolder extends RecyclerView.ViewHolder
    {


        public AppCompatTextView atoday,ayesterday,a7days,a15days,a30days,atotal,aname;
        public CircleImageView agentgirlimage;
        public MyViewHolder(View view)
        {
            super(view);
            atoday=view.findViewById(R.id.agenttoday);
            ayesterday=view.findViewById(R.id.agentyesterday);
            a7days=view.findViewById(R.id.agent7days);
            a15days=view.findViewById(R.id.agent15days);
            a30days=view.findViewById(R.id.agent30days);
            atotal=view.findViewById(R.id.agenttotal);
            aname=view.findViewById(R.id.agentgirlname);
            agentgirlimage=view.findViewById(R.id.agent_girl_image);

        }
    }

  /**
   * The list reference is read on every bind and size query, so changes to it have to be followed
   * by a notify call on this adapter.
   */
  public AgentAdapter(List<GirlIncome> incomeList , Context context)
  {
      this.incomeList=incomeList;
      this.context=context;
  }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agent_item, parent, false);
        return new AgentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GirlIncome g=incomeList.get(position);
        // A null entry returns before any view is set, so that row gets no text and no picture
        // request.
        if(g==null) {return;}
        // Values are joined by string concatenation, so a missing field shows up literally, e.g.
        // "Total : null".
        holder.atotal.setText("Total : "+g.gitotal);
        holder.a30days.setText("30 Days : "+g.gi30days);
        holder.a15days.setText("15 Days : "+g.gi15days);
        holder.a7days.setText("7 Days : "+g.gi7days);
        holder.ayesterday.setText("Yesterday : "+g.giyesterday);
        holder.atoday.setText("Today : "+g.gitoday);
        holder.aname.setText(g.giname);
        // Must come before the dpimage call below, which reads this field as the fallback name.
        agentname=g.giname;

        dpimage(context,g.giid,holder);
        // Keeping this holder out of the recycled pool means a Glide load that finishes late lands
        // only on the row it was started for.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return incomeList.size();
    }
    /**
     * Builds the picture URL as the id followed by "_dp.jpg" and loads it as a Bitmap straight
     * into the holder's circular image view. The listener only steps in on failure.
     */
    public void dpimage(final Context context, String giid, final MyViewHolder holder)
    {

        // name of the item being bound, kept for the load-failure fallback
        final String name=agentname;
        String dp="https://dp.profilepics.example/"+giid+"_dp.jpg";
        Glide.with(context)
                .asBitmap()
                .load(dp)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                         // no picture available: show the name's initial instead
                         Setpicture.setAlphabet(name, holder.agentgirlimage);
                        // Returning true tells Glide the failure is handled, so it does not also
                        // apply its own error handling to the target. This keeps the initial that
                        // setAlphabet just drew.
                        return true;

                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded bitmap on the image view as
                        // usual.
                        return false;
                    }
                })
                .into(holder.agentgirlimage);



    }



}
