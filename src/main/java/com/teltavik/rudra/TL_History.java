/*
 * Lists the timeline images of the user whose id arrives in the MYID extra and lets them add one
 * from the camera or the gallery. onCreate restores cached records and their database keys from
 * the "timeline" preferences as JSON and hands both lists to TL_History_Adapter through
 * setadapter. The add button opens a three-option dialog. Camera and gallery each start an
 * activity for result, and onActivityResult uploads the image to Firebase Storage, pushes a record
 * under the user's node in the Realtime Database, appends to both lists and rebuilds the adapter.
 * The two lists are shared by reference with the adapter, which deletes from them.
 */
package com.teltavik.rudra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import com.google.firebase.database.ValueEventListener;

public class TL_History extends AppCompatActivity {
	Gson gson;

	LinearLayout notl;

	FloatingActionButton btn_add;
	/**
	 * currentTime and currentDate are fields because the upload success callbacks read them after
	 * onActivityResult has already returned.
	 */
	String my_id,currentTime,currentPhotoPath,currentDate;
	 RecyclerView recyclerView;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPreferences;
	 static All_Timeline_Upload up;
	 ProgressBar progressBar;
	AlertDialog dialog;

	/**
	 * Parallel to timeline_key_list: the record at index i was stored under the database key at
	 * index i, and TL_History_Adapter removes from both lists at the same index.
	 */
	List<All_Timeline_Upload> all_timeline_list;
	List<String> timeline_key_list=new ArrayList<>();

	/**
	 * photoURI is the FileProvider URI the camera writes into; it is set before the camera starts
	 * and kept across recreation through onSaveInstanceState.
	 */
	Uri photoURI,selectedImage;
	Uri uri;
	DatabaseReference myfirebase,timelineRef;
	ValueEventListener listener;
	RecyclerView.Adapter adapter;
	FirebaseDatabase database;
	StorageReference StorageRef;

	/**
	 * Request codes that tell the camera result apart from the gallery result in onActivityResult.
	 */
	static final int SELECT_PICTURE = 2;
	static final int REQUEST_IMAGE_CAPTURE = 1;

	@Override
	public void onBackPressed() {
		// Back opens My_Profile as a new activity and finishes this one, instead of returning to
		// whatever screen was below.
		Intent back=new Intent(getApplicationContext(),My_Profile.class);
		startActivity(back);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tl__history);
		// A camera app in front may outlive this activity; the file it writes to comes back here.
		if (savedInstanceState != null) {
			photoURI = savedInstanceState.getParcelable("photoURI");
		}

		recyclerView=findViewById(R.id.timelinerecycle);

		btn_add= findViewById(R.id.button_add);
		notl= findViewById(R.id.notl);
		Toolbar toolbar=findViewById(R.id.toolbar);
		progressBar=findViewById(R.id.timelineprogress);

		// The cached records and keys are JSON strings under ALL_TIME_UP and ALL_TIME_KEY; a
		// missing key reads as an empty string, which leads to an empty list.
		sharedPreferences = getSharedPreferences("timeline", Context.MODE_PRIVATE);
		gson = new Gson();

		String json1=sharedPreferences.getString("ALL_TIME_UP", "");
		String json2=sharedPreferences.getString("ALL_TIME_KEY", "");
		all_timeline_list=new ArrayList<>();

		if (json1.isEmpty()) {
			all_timeline_list = new ArrayList<>();
		}else {
			// If the JSON can't be parsed, the exception is dropped and the empty list created
			// above stays in place.
			try {
				Type type = new TypeToken<List<All_Timeline_Upload>>() {}.getType();
				all_timeline_list = gson.fromJson(json1, type);
			}catch (Exception e){}
		}
		if (json2.isEmpty()) {
			timeline_key_list = new ArrayList<>();
		}else {
			// On a parse failure the key list keeps its field initializer, an empty list.
			try {
				Type type = new TypeToken<List<String>>() {}.getType();
				timeline_key_list = gson.fromJson(json2, type);
			}catch (Exception e) {}
		}

		toolbar.setTitle("Timeline Images");
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent back=new Intent(getApplicationContext(),My_Profile.class);

				startActivity(back);
				finish();
			}
		});
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		Intent i1=getIntent();
		// my_id names both the database node "<my_id>-timeline" and the prefix of every uploaded
		// file name, and the adapter needs it to rebuild storage paths.
		my_id=i1.getStringExtra("MYID");
		// The bar is shown here, and setadapter hides it on each of its paths, including an empty
		// list and an exception while building the adapter.
		progressBar.setVisibility(View.VISIBLE);
		setadapter();
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TL_History.this);

				View row = getLayoutInflater().inflate(R.layout.add_dialog, null);
				TextView open_camera = row.findViewById(R.id.take_photo);
				TextView open_gallery = row.findViewById(R.id.open_Gallery);
				TextView cancel = row.findViewById(R.id.cancel);
				builder.setView(row);
				// The dialog is kept in a field so that each option's listener can dismiss it
				// after acting.
				dialog= builder.create();
				dialog.show();

				open_camera.setText("Camera");
				open_camera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dispatchTakePictureIntent();
						dialog.dismiss();
					}
				});
				open_gallery.setText("Gallery");
				open_gallery.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						galleryopen();
						dialog.dismiss();
					}
				});
				cancel.setText("Cancel");
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

			}
		});
	}


	/**
	 * Both branches upload the image to "Timeline/<my_id>-<millis>.jpg". On success they push a
	 * record with like count "0" and the current date and time, then rebuild the adapter. An upload
	 * failure shows a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);

		// For the camera, the image is in the file behind photoURI because EXTRA_OUTPUT was set,
		// so returnedIntent is not read in this branch.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
			try {
				// Copies photoURI into the uri field through its string form; the putFile call
				// below reads that field.
				uri  = Uri.parse(String.valueOf( photoURI));
				if (uri.getScheme().equals("file")) {
					String path = null;
					if (uri != null) {
						path = uri.getPath();
					}
				}

				// "hh" is the 12-hour clock with no AM/PM marker, so 14:05 is stored as "02:05".
				// The date uses day/month/year order.
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

				currentTime = sdf.format(new Date());
				currentDate=simpleDateFormat.format(new Date());

				database= FirebaseDatabase.getInstance();
				StorageRef= FirebaseStorage.getInstance().getReference();
				myfirebase=database.getReference();
				// Each user's records live under their own "<my_id>-timeline" child of the
				// database root.
				timelineRef=myfirebase.child(my_id + "-timeline");

				// The millisecond stamp keeps names distinct per upload. With my_id "abc" and
				// 123456 millis the object is "Timeline/abc-123456.jpg", whose "abc-123456" span
				// the adapter later cuts back out of the record's URI.
				StorageReference imageRef = StorageRef.child( "Timeline/" + my_id + "-" + System.currentTimeMillis() + ".jpg");
				imageRef.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
					@Override
					public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
						try{
							String downloadUrl = taskSnapshot.getUploadSessionUri().toString();}catch (Exception e){}
						Uri downloadUrl=taskSnapshot.getUploadSessionUri();
						Objects.requireNonNull(downloadUrl);
						// The record keeps the upload session URI as its URI; the adapter later
						// asks Storage for a download URL of the path it extracts from this
						// string.
						String u = downloadUrl.toString();
						All_Timeline_Upload upload=new All_Timeline_Upload(u,"0",currentDate,currentTime,"0");

						// push creates a new unique child key. The key is appended right after the
						// record, so both lists grow at the same index.
						String up_key=timelineRef.push().getKey();
						timelineRef.child(up_key).setValue(upload);
						all_timeline_list.add(upload);
						timeline_key_list.add(up_key);

						// A fresh adapter is built over the same lists, which also hides the
						// empty-state view now that the list has an entry.
						setadapter();
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception exception) {
						Toast.makeText(getApplicationContext(), "Upload failed try again", Toast.LENGTH_SHORT).show();
					}
				});
			}catch (Exception e){}

		}else if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
			// For the gallery, the chosen image's content URI is the returned intent's data.
			selectedImage = returnedIntent.getData();

			Uri uri  = Uri.parse(String.valueOf(selectedImage));
			try {
				// putFile below reads this field, not the local variable of the same name.
				this.uri=Uri.parse(String.valueOf(selectedImage));
				if (uri.getScheme().equals("file")) {
					String path = null;
					if (this.uri != null) {
						path = this.uri.getPath();
					}
				}


				// Same time and date stamps, storage path and record layout as the camera branch.
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
				currentTime = sdf.format(new Date());
				currentDate=simpleDateFormat.format(new Date());

				database= FirebaseDatabase.getInstance();
				StorageRef= FirebaseStorage.getInstance().getReference();
				myfirebase=database.getReference();
				timelineRef=myfirebase.child(my_id + "-timeline");

				StorageReference imageRef = StorageRef.child( "Timeline/" + my_id + "-" + System.currentTimeMillis() + ".jpg");

				imageRef.putFile(this.uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
					@Override
					public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

						try{
							String downloadUrl = taskSnapshot.getUploadSessionUri().toString();}catch (Exception e){}
						Uri downloadUrl=taskSnapshot.getUploadSessionUri();
						Objects.requireNonNull(downloadUrl);
						String u = downloadUrl.toString();
						All_Timeline_Upload upload=new All_Timeline_Upload(u,"0",currentDate,currentTime,"0");

						String up_key=timelineRef.push().getKey();
						timelineRef.child(up_key).setValue(upload);
						all_timeline_list.add(upload);
						timeline_key_list.add(up_key);
						setadapter();
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception exception) {
						Toast.makeText(getApplicationContext(), "Upload failed try again", Toast.LENGTH_SHORT).show();
					}
				});
			}catch (Exception e){}
		}
	}


	/**
	 * Starts the camera only if some app handles ACTION_IMAGE_CAPTURE and the temp file was
	 * created; otherwise the tap does nothing. photoURI is set before startActivityForResult so
	 * that onActivityResult can find the file.
	 */
	private void dispatchTakePictureIntent()  {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) { }
			if (photoFile != null) {
				// The authority string has to match a FileProvider the app declares, otherwise
				// getUriForFile throws.
				photoURI = FileProvider.getUriForFile(this,
						"com.teltavik.rudra",
						photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so that the camera result still finds its file after
		// the activity is recreated.
		outState.putParcelable("photoURI", photoURI);
	}
	/**
	 * Any app that handles ACTION_GET_CONTENT for image types can answer through the chooser; the
	 * result comes back under SELECT_PICTURE.
	 */
	private void galleryopen() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "SELECT_PICTURE"), SELECT_PICTURE);
	}
	/**
	 * Creates an empty file in the app's external Pictures directory, named
	 * "JPEG_<yyyyMMdd_HHmmss>_" plus a random part plus ".jpg". The 24-hour HH here differs from
	 * the 12-hour upload time.
	 */
	private File createImageFile() throws IOException {
		@SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);
		currentPhotoPath = image.getAbsolutePath();
		return image;
	}


	/**
	 * Replaces the adapter instead of notifying the old one, so the new adapter starts from the
	 * lists' current contents. An empty list shows the notl view instead.
	 */
	public void setadapter(){
		try {
			if (all_timeline_list.isEmpty()){
				progressBar.setVisibility(View.GONE);
				notl.setVisibility(View.VISIBLE);
			}else {
				notl.setVisibility(View.GONE);
				adapter = new TL_History_Adapter(getApplicationContext(), all_timeline_list,timeline_key_list, my_id, progressBar);
				recyclerView.setAdapter(adapter);
				progressBar.setVisibility(View.GONE);
			}
		}catch (Exception e){
			progressBar.setVisibility(View.GONE);
		}
	}
}
