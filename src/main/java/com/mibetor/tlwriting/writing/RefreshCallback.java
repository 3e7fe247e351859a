/*
 * Rebinds every row of the version list when the delete dialog invokes it as its second callback,
 * without changing any data.
 */
package com.mibetor.tlwriting.writing;

import android.os.Handler;
import android.os.Message;

class RefreshCallback implements Handler.Callback{

  final SwipeDeleteCallback swipeCallback;

  RefreshCallback(SwipeDeleteCallback swipeCallback) {
    this.swipeCallback = swipeCallback;
  }

  @Override
  public boolean handleMessage(Message msg) {
    swipeCallback.activity.adapter.notifyDataSetChanged();
    return true;
  }
}
