// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): the server can't be
// had, so the database tree is read from a JSON file (system property "firebase.database.file",
// default stubs/firebase-database.json, relative to the working directory).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;


public class Query {
    private final FirebaseDatabase database;
    private final String path;
    private final String orderByChild;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String orderByChild, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    FirebaseDatabase getDatabase() {
        return database;
    }

    String getPath() {
        return path;
    }

    /**
     * This only affects equalTo matching here; children still come back in key order, not sorted
     * by this child.
     */
    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // The real client answers on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (database.getLoadError() != null) {
                    listener.onCancelled(database.getLoadError());
                } else {
                    listener.onDataChange(read());
                }
            }
        });
    }

    /** The node at the path, keeping only the children whose ordering child equals the value. */
    private DataSnapshot read() {
        Object node = database.getRoot();
        String key = null;
        for (String part : path.isEmpty() ? new String[0] : path.split("/")) {
            node = DataSnapshot.childOf(node, part);
            key = part;
        }
        if (equalTo == null) {
            return new DataSnapshot(key, node);
        }
        JSONObject kept = new JSONObject();
        for (DataSnapshot child : new DataSnapshot(key, node).getChildren()) {
            // Without orderByChild the child's own value is compared; the real client compares
            // priorities then.
            Object value = orderByChild == null ? child.getValue() : DataSnapshot.childOf(child.getNode(), orderByChild);
            if (!equalTo.equals(value)) {
                continue;
            }
            try {
                kept.put(child.getKey(), child.getNode());
            } catch (org.json.JSONException e) {
                throw new DatabaseException(e.getMessage());
            }
        }
        return new DataSnapshot(key, kept);
    }
}
