// Stand-in for the Firebase Realtime Database (its client isn't served): an in-memory JSON tree
// kept by Gson; value listeners get the whole node on the main thread on attach and after each change,
// until they are removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    static final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();
    private final List<Object[]> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void set(String path, JsonElement value) {
        String[] keys = path.split("/");
        JsonObject node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof JsonObject)) {
                node.add(keys[i], new JsonObject());
            }
            node = node.getAsJsonObject(keys[i]);
        }
        // Null is stored as a JSON null that stays among the children; the SDK deletes the node.
        node.add(keys[keys.length - 1], value);
        for (Object[] listener : listeners) {
            String listened = (String) listener[0];
            // Fires on every write, even an unchanged value, which the SDK wouldn't report.
            if (listened.equals(path) || path.startsWith(listened + "/") || listened.startsWith(path + "/")) {
                deliver(listened, (ValueEventListener) listener[1]);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        deliver(path, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.removeIf(l -> l[1] == listener);
    }

    private synchronized boolean listening(ValueEventListener listener) {
        return listeners.stream().anyMatch(l -> l[1] == listener);
    }

    private void deliver(String path, final ValueEventListener listener) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A listener removed meanwhile hears nothing more.
                if (listening(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }
}
