// Stand-in for Firebase Realtime Database: one in-process tree of values (nested sorted maps with String, Long,
// Double and Boolean leaves) shared by every reference, with push keys and value listeners. Values are mapped with
// Gson: a bean's fields are stored, null or empty values remove the node. Each listener gets the current value when
// added and again whenever the value seen at its path (or query) changes, posted to the main thread. No network, no
// persistence across processes, no security rules, no transactions, child or single-value listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private final int[] lastRandom = new int[12];
    private long lastPushTime;

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Time-ordered key: 8 characters of milliseconds, then 12 random ones counted up within the same millisecond. */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64)
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
        if (!sameTime) {
            for (int i = 0; i < 12; i++)
                lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63)
                lastRandom[i--] = 0;
            if (i >= 0)
                lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++)
            key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    /** Writes each value at path/key (key may be "" or hold '/'), then tells every listener whose view changed. */
    synchronized void write(String path, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet())
            root = put(root, split(path + "/" + e.getKey()), 0, plain(GSON.toJsonTree(e.getValue())));
        for (Registration r : registrations) {
            Object now = r.query.view(get(root, split(r.query.path)));
            if (!Objects.equals(now, r.last)) {
                r.last = now;
                deliver(r, now);
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Registration r = new Registration(query, listener);
        r.last = query.view(get(root, split(query.path)));
        registrations.add(r);
        deliver(r, r.last);
    }

    /** Removes the listener from every registration at the path, whatever query it was added through. */
    synchronized void unlisten(String path, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.path.equals(path))
                it.remove();
        }
    }

    private void deliver(final Registration r, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(r))
                        return;
                }
                r.listener.onDataChange(new DataSnapshot(r.query.getRef(), value));
            }
        });
    }

    static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/"))
            if (!s.isEmpty())
                parts.add(s);
        return parts.toArray(new String[0]);
    }

    static Object get(Object node, String[] path) {
        for (String key : path)
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** Copy-on-write: maps along the path are new, the rest is shared, so a value handed out never changes. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length)
            return value;
        TreeMap<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(path[i]), path, i + 1, value);
        if (child == null)
            map.remove(path[i]);
        else
            map.put(path[i], child);
        return map.isEmpty() ? null : map;
    }

    /** Gson tree to stored value: objects (and arrays, keyed "0", "1", ...) become sorted maps, numbers Long or Double. */
    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull())
            return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean())
                return p.getAsBoolean();
            if (p.isString())
                return p.getAsString();
            String number = p.getAsNumber().toString();
            try {
                return Long.parseLong(number);
            } catch (NumberFormatException notLong) {
                return Double.parseDouble(number);
            }
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (e.isJsonArray()) {
            int i = 0;
            for (JsonElement c : e.getAsJsonArray()) {
                Object v = plain(c);
                if (v != null)
                    map.put(String.valueOf(i), v);
                i++;
            }
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                Object v = plain(c.getValue());
                if (v != null)
                    map.put(c.getKey(), v);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
