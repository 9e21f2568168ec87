// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms:play-services-auth): see GoogleSignIn.
// The sign-in intent asks the user to choose an account; the silent sign-in succeeds for the last account signed
// in, else fails with SIGN_IN_REQUIRED; signing out forgets that account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** The action of the account chooser the sign-in intent starts. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String name = context.getSharedPreferences(GoogleSignIn.PREFERENCES, Context.MODE_PRIVATE).getString(GoogleSignIn.KEY_ACCOUNT, null);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Sign-in required")));
        }
        return Tasks.forResult(new GoogleSignInAccount(name));
    }

    public Task<Void> signOut() {
        context.getSharedPreferences(GoogleSignIn.PREFERENCES, Context.MODE_PRIVATE).edit().remove(GoogleSignIn.KEY_ACCOUNT).apply();
        return Tasks.forResult(null);
    }
}
