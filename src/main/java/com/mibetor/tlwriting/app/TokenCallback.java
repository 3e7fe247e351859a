/*
 * Receives an AccountManager auth-token result and forwards the token to a Handler.Callback inside
 * a Message, whose data bundle holds it under "token".
 */
package com.mibetor.tlwriting.app;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class TokenCallback implements AccountManagerCallback<Bundle> {

  Handler.Callback callback;

  public TokenCallback(Handler.Callback callback) {
    this.callback = callback;
  }

  /**
   * getResult blocks until the request ends. If it throws, the error is dropped and the callback
   * is never invoked.
   */
  @Override public void run(AccountManagerFuture<Bundle> future) {
        try {
            Bundle bundle = future.getResult();
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("token", token);
            message.setData(data);
            callback.handleMessage(message);
        } catch (Exception e) {

        }
  }
}
