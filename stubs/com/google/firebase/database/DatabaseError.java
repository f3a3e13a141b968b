// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): the server can't be
// had, so the database tree is read from a JSON file (system property "firebase.database.file",
// default stubs/firebase-database.json, relative to the working directory).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
