// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms:play-services-auth; the real client answers
// SERVICE_INVALID without Google Play services). The sign-in intent is answered by choosing an account: a result
// carrying the account's name (AccountManager.KEY_ACCOUNT_NAME) signs in as that account, which the stand-in keeps
// in its own preferences for the next silent sign-in; any other result is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** The stand-in's own preferences, holding the last account signed in. */
    static final String PREFERENCES = "googleSignInStandIn";
    static final String KEY_ACCOUNT = "account";

    private static Context context;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        GoogleSignIn.context = context.getApplicationContext();
        return new GoogleSignInClient(GoogleSignIn.context);
    }

    /** The account chosen in the sign-in intent's result, or a failed task when the sign-in was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled")));
        }
        if (context != null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_ACCOUNT, name).apply();
        }
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
