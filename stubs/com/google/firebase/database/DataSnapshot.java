// Stand-in for Firebase Realtime Database: an unchanging copy of the value at a reference (or query) when an event
// was raised. getValue(Class) maps the value with Gson.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** The children in the order of the query (key order for a plain reference). */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        return children;
    }

    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    @NonNull
    public DatabaseReference getRef() {
        return ref;
    }
}
