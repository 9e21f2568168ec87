// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase:firebase-auth, not available here).
package com.google.firebase.auth;

public abstract class FirebaseUser {

    /** The user's unique id in the Firebase project. */
    public abstract String getUid();
}
