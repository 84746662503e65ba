/*
 * Binds each timeline record to a row that shows its image, like count, date and time, and deletes
 * records on request. It works on the same two parallel lists the activity holds, records and
 * their database keys. Each removal takes the same index from both lists and also removes the
 * database child stored under that key. A row's image is loaded from the record's stored URI. If
 * Storage resolves a download URL for a path rebuilt from that URI, the URL is loaded into the
 * same view. The activity's progress bar is passed in and toggled around deletes.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

public class TL_History_Adapter extends RecyclerView.Adapter<TL_History_Adapter.MyHistoryAdapter> {
	/**
	 * These references are reassigned on every bind and delete tap. Every timelineRef assignment
	 * points at the same "<my_id>-timeline" node, so a posted removal that reads the field later
	 * still reaches that node.
	 */
	StorageReference StorageRef,StorageRef1;
	DatabaseReference myfirebase,timelineRef,m2,myfirebase2;
	Context context;
	List<All_Timeline_Upload> timelist;
	String my_id;
	FirebaseDatabase database,database1;
	ProgressBar progressBar;
	List<String> time_key_list;

	/**
	 * The lists are kept by reference, so removals here also shrink the lists that the activity
	 * appends to.
	 */
	public TL_History_Adapter(Context context, List<All_Timeline_Upload> timelist, List<String> time_key_list, String my_id, ProgressBar progressBar){
		this.context=context;
		this.timelist=timelist;
		this.time_key_list=time_key_list;
		this.my_id=my_id;
		this.progressBar=progressBar;
	}

	@Override
	public int getItemCount() {
		return timelist.size();
	}

	@Override
	public void onBindViewHolder(MyHistoryAdapter holder, @SuppressLint ("RecyclerView") int position) {

		All_Timeline_Upload all_timeline_upload = timelist.get(position);
		String uri = all_timeline_upload.getUri();
		// A record without a URI is dropped from both lists and from the database once the rows
		// are bound, as the lists must not change while the view binds them. The key is read
		// before time_key_list.remove, so it still belongs to the removed entry.
		if (uri==null){

			database= FirebaseDatabase.getInstance();
			myfirebase=database.getReference();
			timelineRef=myfirebase.child(my_id + "-timeline");

			holder.itemView.post(new Runnable() {
				@Override
				public void run() {
					int i = timelist.indexOf(all_timeline_upload);
					if (i < 0) return;
					timelist.remove(i);
					timelineRef.child(time_key_list.get(i)).removeValue();
					time_key_list.remove(i);
					notifyItemRemoved(i);
				}
			});

		}else {
			database1= FirebaseDatabase.getInstance();
			StorageRef1= FirebaseStorage.getInstance().getReference();
			myfirebase2=database1.getReference();
			timelineRef=myfirebase2.child(my_id + "-timeline");

			// Cuts from the first my_id to the first ".jpg" in the stored URI. With my_id "abc"
			// and a URI containing "abc-123456.jpg" this gives "abc-123456", rebuilt into the
			// upload path "Timeline/abc-123456.jpg".
			String fileName=TextUtils.substring(all_timeline_upload.getUri(), all_timeline_upload.getUri().indexOf(my_id), all_timeline_upload.getUri().indexOf(".jpg"));
			StorageRef1.child( "Timeline/" + fileName+".jpg").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
				@Override
				public void onSuccess(Uri uri) {
					String imageurl=uri.toString();
					Glide.with(context).load(imageurl).into(holder.timeimage);

				}
			}).addOnFailureListener(new OnFailureListener() {
				// If no download URL comes back, the stored URI is tried again directly.
				@Override
				public void onFailure(Exception exception) {
					try{
						Glide.with(context).asBitmap().load(uri).into(holder.timeimage);
					}catch (Exception e){}
				}
			});

			String likestatus= all_timeline_upload.getLike_count();
			String date = all_timeline_upload.getDate_up();
			String time = all_timeline_upload.getTime_up();
			try {
				// Loaded straight away from the stored URI; the download URL result above arrives
				// later and loads into the same view.
				Glide.with(context).asBitmap().load(uri).into(holder.timeimage);
			} catch (Exception e) { }
			holder.txt_time.setText(time);
			holder.txt_like.setText(likestatus);
			holder.txt_date.setText(date);

			// The storage file is deleted first. Only after that succeeds are the list entries,
			// the database record (by key) and the view updated. The entry is found again then,
			// since an earlier delete may have shifted the positions.
			holder.delete_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The activity's progress bar is shown for the delete and hidden on success,
					// on failure, and when starting the delete throws.
					progressBar.setVisibility(View.VISIBLE);

					database= FirebaseDatabase.getInstance();
					StorageRef= FirebaseStorage.getInstance().getReference();
					myfirebase=database.getReference();
					timelineRef=myfirebase.child(my_id+"-timeline");

					String fileName=TextUtils.substring(all_timeline_upload.getUri(), all_timeline_upload.getUri().indexOf(my_id),all_timeline_upload.getUri().indexOf(".jpg"));
					StorageReference imageRef=StorageRef.child("Timeline/"+fileName+".jpg");
					try {
						imageRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
							@Override
							public void onSuccess(Void aVoid) {

								int i = timelist.indexOf(all_timeline_upload);
								if (i >= 0) {
									timelist.remove(i);
									timelineRef.child(time_key_list.get(i)).removeValue();
									time_key_list.remove(i);
								}
								// The whole list is rebound even when the entry was already gone,
								// which refreshes the positions of every remaining row.
								notifyDataSetChanged();
								progressBar.setVisibility(View.GONE);
							}
						}).addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(Exception exception) {
								// When the storage delete fails, the lists, the database record
								// and the row stay as they were.
								progressBar.setVisibility(View.GONE);
							}
						});
					}catch (Exception e) {
						progressBar.setVisibility(View.GONE);
					}
				}
			});
		}


	}

	/**
	 * The int argument is the view type. Every row uses the same layout, so it is ignored.
	 */
	@Override
	public MyHistoryAdapter onCreateViewHolder(ViewGroup viewGroup, int position) {
		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.tl_history_adapter, viewGroup, false);
		return new MyHistoryAdapter(itemView);
	}

	/**
	 * Holds the row's image, delete button and like, time and date texts, looked up once when the
	 * row view is created.
	 */
	public class MyHistoryAdapter extends RecyclerView.ViewHolder {
		ImageView timeimage,delete_btn;
		TextView txt_like,txt_time,txt_date;

		public MyHistoryAdapter(View itemView) {
			super(itemView);
			timeimage = itemView.findViewById(R.id.timeline);
			txt_like = itemView.findViewById(R.id.img_like);
			txt_date = itemView.findViewById(R.id.tl_date);
			txt_time = itemView.findViewById(R.id.tltime);
			delete_btn = itemView.findViewById(R.id.delete);
		}}
}
