// Stand-in for Firebase Authentication's AuthResult (com.google.firebase:firebase-auth, not available here):
// the result type of a sign-in task.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
