// Stand-in for Firebase Realtime Database: a query on a path of the in-process tree (see FirebaseDatabase).
// orderByChild sorts the children by that child's value (missing first, then booleans, numbers, strings, maps;
// ties by key) and limitToLast(n) keeps the last n; without them children come in key order.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final int limit;

    Query(FirebaseDatabase db, String path, String orderBy, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    @NonNull
    public Query orderByChild(@NonNull String path) {
        return new Query(db, this.path, path, limit);
    }

    @NonNull
    public Query limitToLast(int limit) {
        if (limit <= 0)
            throw new IllegalArgumentException("Limit must be a positive integer!");
        return new Query(db, path, orderBy, limit);
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    @NonNull
    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    /** The value this query shows of the node's value: its children ordered and limited, in a LinkedHashMap. */
    @SuppressWarnings("unchecked")
    Object view(Object value) {
        if ((orderBy == null && limit == 0) || !(value instanceof Map))
            return value;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (orderBy != null) {
            final String[] by = FirebaseDatabase.split(orderBy);
            Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = compareValues(FirebaseDatabase.get(a.getValue(), by), FirebaseDatabase.get(b.getValue(), by));
                    return c != 0 ? c : a.getKey().compareTo(b.getKey());
                }
            });
        }
        LinkedHashMap<String, Object> shown = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children.subList(limit == 0 ? 0 : Math.max(0, children.size() - limit), children.size()))
            shown.put(e.getKey(), e.getValue());
        return shown;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0)
            return c;
        if (a instanceof Boolean)
            return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String)
            return ((String) a).compareTo((String) b);
        return 0;
    }
}
