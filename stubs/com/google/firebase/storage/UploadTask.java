// Stand-in for Firebase Storage: the upload of putFile (see StorageReference); it passes the success listener on
// to an ordinary Task. Its snapshot's upload session Uri is the file's URL.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class UploadTask {
    public static class TaskSnapshot {
        private final Uri uploadSessionUri;

        TaskSnapshot(Uri uploadSessionUri) {
            this.uploadSessionUri = uploadSessionUri;
        }

        @Nullable
        public Uri getUploadSessionUri() {
            return uploadSessionUri;
        }
    }

    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    /** The app only listens for success here; the Task returned takes a failure listener. */
    @NonNull
    public Task<TaskSnapshot> addOnSuccessListener(@NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        return task.addOnSuccessListener(listener);
    }
}
