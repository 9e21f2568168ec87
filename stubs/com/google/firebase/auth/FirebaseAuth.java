// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth, not available here).
// Nobody is signed in at first. A custom token (a JWT, as the website stand-in issues it) signs in as the user
// its "uid" claim names; its signature is not checked. A token that names no user fails to sign in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null before a sign-in has succeeded. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** A task that has already completed; listeners added to it run on the main thread. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        String uid;
        try {
            String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
            uid = new JSONObject(claims).getString("uid");
        } catch (Exception e) {
            return Tasks.forException(new Exception("The custom token names no user", e));
        }
        FirebaseUser user = new FirebaseUser() {
            @Override
            public String getUid() {
                return uid;
            }
        };
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
