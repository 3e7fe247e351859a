/*
 * Restores a deleted version when the user taps undo on the deletion Snackbar, then confirms the
 * undo with a second Snackbar.
 */
package com.mibetor.tlwriting.writing;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.mibetor.tlwriting.R;

class UndoDeleteListener implements View.OnClickListener {
  final DeleteCallback deleteCallback;

  UndoDeleteListener(DeleteCallback deleteCallback) {
    this.deleteCallback = deleteCallback;
  }

  @Override
  public void onClick(View v) {
    // Reaches the activity through DeleteCallback's swipe callback and restores the exact entity
    // that was deleted.
    deleteCallback.swipeCallback.activity.presenter.restoreVersion(deleteCallback.entity);
    Snackbar.make(deleteCallback.swipeCallback.activity.recyclerView,
        deleteCallback.swipeCallback.activity.getString(R.string.cancel_delete_tips),
        Snackbar.LENGTH_LONG).show();
  }
}
