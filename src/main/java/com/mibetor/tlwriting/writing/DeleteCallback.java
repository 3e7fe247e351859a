/*
 * Carries out deletion of one article version once the user confirms it in the delete dialog. It
 * formats the version's save time into the confirmation text, asks the presenter to delete the
 * version, and refreshes the list. It then shows a Snackbar whose undo action hands this callback,
 * and so the same entity, to UndoDeleteListener.
 */
package com.mibetor.tlwriting.writing;

import android.os.Handler;
import android.os.Message;

import com.google.android.material.snackbar.Snackbar;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.data.ArticleVersionEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DeleteCallback implements Handler.Callback {
  final SwipeDeleteCallback swipeCallback;
  /**
   * The version captured when the row was swiped; undo restores this same object.
   */
  final ArticleVersionEntity entity;

  DeleteCallback(SwipeDeleteCallback swipeCallback, ArticleVersionEntity entity) {
    this.swipeCallback = swipeCallback;
    this.entity = entity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // The pattern comes from the time_format string resource and is formatted with Locale.US,
    // matching the time shown on each version card.
    SimpleDateFormat sdf = new SimpleDateFormat(swipeCallback.activity.getString(R.string.time_format), Locale.US);
    String timeString = sdf.format(new Date(entity.saveTime));
    String format = String.format(swipeCallback.activity.getString(R.string.deleting_version), timeString);

    // Deletion runs before the list refresh so the rebinding reflects the presenter's change, and
    // before the Snackbar so undo always has something to restore.
    swipeCallback.activity.presenter.deleteVersion(entity);
    swipeCallback.activity.adapter.notifyDataSetChanged();
    Snackbar.make(swipeCallback.activity.recyclerView,
        format,
        Snackbar.LENGTH_LONG).setAction(R.string.undo,
        new UndoDeleteListener(this)).show();
    return true;
  }
}
