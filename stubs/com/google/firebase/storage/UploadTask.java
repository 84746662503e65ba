// Stand-in for Firebase Storage: the Task of putFile (see StorageReference); it passes the success/failure
// listeners and state on to an ordinary Task. Its snapshot's upload session Uri is the file's URL.
package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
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

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnSuccessListener(@NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnSuccessListener(@NonNull Activity activity, @NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnSuccessListener(@NonNull Executor executor, @NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnFailureListener(@NonNull OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnFailureListener(@NonNull Activity activity, @NonNull OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnFailureListener(@NonNull Executor executor, @NonNull OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Nullable
    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public TaskSnapshot getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(@NonNull Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
