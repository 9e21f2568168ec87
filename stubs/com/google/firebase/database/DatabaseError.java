// Stand-in for the Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database,
// not available here). The offline stand-in never cancels a listener, so it never creates one.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
