// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms:play-services-auth): the account the
// user chose, known by its e-mail address (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private static final String ACCOUNT_TYPE = "com.google";

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, ACCOUNT_TYPE);
    }
}
