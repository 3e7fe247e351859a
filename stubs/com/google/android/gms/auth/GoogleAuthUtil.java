/*
 * Stand-in for the token half of Google Play services, which can't be had here. On a phone,
 * GoogleAuthUtil asks Play services for an OAuth token; this answers with the token Android's
 * AccountManager holds for the Google account. Only the calls GoogleAccountCredential makes.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        // Play services reads "oauth2: scope" (as GoogleAccountCredential writes it) like "oauth2:scope".
        String tokenType = scope.replace("oauth2: ", "oauth2:");
        String token = AccountManager.get(context.getApplicationContext())
                .peekAuthToken(new Account(accountName, GOOGLE_ACCOUNT_TYPE), tokenType);
        if (token == null) {
            throw new GoogleAuthException("No token for " + accountName + " and " + tokenType);
        }
        return token;
    }

    public static void clearToken(Context context, String token) {
        AccountManager.get(context.getApplicationContext()).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
