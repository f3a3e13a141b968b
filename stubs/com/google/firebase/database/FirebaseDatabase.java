// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): the server can't be
// had, so the database tree is read from a JSON file (system property "firebase.database.file",
// default stubs/firebase-database.json, relative to the working directory).
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final File file;
    /** The whole tree, read once from the file. */
    private final Object root;
    private final DatabaseError loadError;

    private FirebaseDatabase(File file, Object root, DatabaseError loadError) {
        this.file = file;
        this.root = root;
        this.loadError = loadError;
    }

    /** The database of the file that the setting names now; it is read again when the setting changes. */
    public static synchronized FirebaseDatabase getInstance() {
        File file = new File(System.getProperty("firebase.database.file", "stubs/firebase-database.json"));
        if (instance == null || !instance.file.equals(file)) {
            try {
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                instance = new FirebaseDatabase(file, new JSONObject(json), null);
            } catch (IOException | org.json.JSONException e) {
                // The real getInstance reads no data, but here a missing or bad file is kept as an
                // error, and every single-value read then goes to onCancelled.
                instance = new FirebaseDatabase(file, null, new DatabaseError("Can't read " + file + ": " + e.getMessage()));
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    Object getRoot() {
        return root;
    }

    DatabaseError getLoadError() {
        return loadError;
    }
}
