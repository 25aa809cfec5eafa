// Stand-in for the Firebase Realtime Database (not served): a path in FirebaseDatabase's tree.
package com.google.firebase.database;

import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    /** A child under a new unique key. */
    public DatabaseReference push() {
        // Keys are random UUIDs, not time-ordered like the SDK's push IDs, so they don't sort by
        // creation.
        return child(UUID.randomUUID().toString());
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        database.set(path, FirebaseDatabase.gson.toJsonTree(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
