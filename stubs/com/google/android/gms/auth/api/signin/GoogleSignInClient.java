/*
 * Stand-in for the sign-in half of Google Play services, which can't be had here. On a phone,
 * GoogleSignInClient hands sign-in and sign-out to Play services, whose account picker returns
 * the chosen account and keeps it as the last signed-in account. Here the picker is whoever
 * answers the sign-in intent: accountChosen gives the result Play services returns for a Google
 * account the phone holds, with the requested scopes granted, and keeps it as the last signed-in
 * account; signOut forgets it. Both go through the library's own (shrunk-named) factory and
 * sign-in store, as Play services' answer does. Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public class GoogleSignInClient {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this((Context) activity, options);
    }

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms").putExtra("options", options);
    }

    public Task<Void> signOut() {
        zbn.zbc(context).zbd();
        return Tasks.forResult(null);
    }

    /** The result of the sign-in intent when the user picks this account: it holds the requested scopes. */
    public static Intent accountChosen(Context context, Intent signInIntent, Account account) {
        signInIntent.setExtrasClassLoader(GoogleSignInOptions.class.getClassLoader());
        GoogleSignInOptions options = signInIntent.getParcelableExtra("options");
        GoogleSignInAccount signedIn = GoogleSignInAccount.zaa(null, null, account.name, null, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, account.name, new HashSet<Scope>(options.getScopes()));
        zbn.zbc(context).zbe(options, signedIn);
        return new Intent().putExtra("googleSignInAccount", signedIn).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
