// Stand-in for Firebase Realtime Database: a location in the in-process tree (see FirebaseDatabase). Writes apply at
// once and their Tasks are already successful; there is no server, so no write can fail or be refused.
package com.google.firebase.database;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, 0);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        if (pathString == null)
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        return new DatabaseReference(db, TextUtils.join("/", FirebaseDatabase.split(path + "/" + pathString)));
    }

    @NonNull
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        db.write(path, Collections.singletonMap("", value));
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        db.write(path, update);
        return Tasks.forResult(null);
    }

    /** The last path segment, or null for the root. */
    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
