// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): the server can't be
// had, so the database tree is read from a JSON file (system property "firebase.database.file",
// default stubs/firebase-database.json, relative to the working directory).
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        // Keys with . # $ [ ] pass here; the real client throws on them.
        String path = (getPath() + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(getDatabase(), path);
    }
}
