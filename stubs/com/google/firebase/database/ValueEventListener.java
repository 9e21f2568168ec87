// Stand-in for the Firebase Realtime Database's ValueEventListener (com.google.firebase:firebase-database,
// not available here).
package com.google.firebase.database;

public interface ValueEventListener {

    /** Called with the current value when the listener is added, and again after every change. */
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
