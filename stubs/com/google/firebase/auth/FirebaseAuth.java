// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth, not available here).
// Offline: nobody is signed in, and signing in with a custom token fails, as it would without a network.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Null: the offline stand-in never has a signed-in user. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    /** A task that has already failed; listeners added to it run on the main thread. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        return Tasks.forException(new Exception("Firebase sign-in is not available offline"));
    }
}
