/*
 * Drives swipe gestures on the version list. A rightward swipe opens a DeleteVersionDialog for
 * that row, wiring DeleteCallback for the delete and RefreshCallback as the dialog's other
 * callback. The row holding the presenter's current version cannot be swiped away. An unreachable
 * swipe threshold and escape velocity keep it in place, and a Snackbar explains why when the
 * gesture ends. The swipeDisabled flag is shared across these overrides and is recomputed each
 * time a row is drawn.
 */
package com.mibetor.tlwriting.writing;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.dialog.DeleteVersionDialog;

class SwipeDeleteCallback extends ItemTouchHelper.Callback {

  final VersionActivity activity;
  /**
   * Reflects the row most recently drawn in onChildDraw; getSwipeEscapeVelocity and clearView read
   * it afterwards.
   */
  boolean swipeDisabled = false;

  SwipeDeleteCallback(VersionActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Drag flags are LEFT and swipe flags RIGHT. Because onMove returns false, no drag reorders
    // rows, and only a rightward swipe reaches onSwiped.
    return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT, ItemTouchHelper.RIGHT);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder clickedHolder) {
    return false;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    DeleteVersionDialog dialog = new DeleteVersionDialog();
    // The adapter position indexes activity.versions directly, so the list and the adapter must
    // stay in step.
    int pos = viewHolder.getAdapterPosition();
    ArticleVersionEntity entity = activity.versions.get(pos);
    dialog.setCallbacks(new DeleteCallback(this, entity),
        new RefreshCallback(this));
    dialog.setVersion(entity);
    dialog.show(activity.getSupportFragmentManager(), "deleteVersion");
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    // When the gesture ends on the current version, the Snackbar tells the user why the row sprang
    // back.
    if (swipeDisabled) {
      Snackbar.make(activity.recyclerView,
          activity.getString(R.string.cur_version_cannot_delete),
          Snackbar.LENGTH_LONG).show();
    }
  }

  @Override
  public float getSwipeEscapeVelocity(float defaultValue) {
    // For any other row the framework default is returned unchanged.
    if (!swipeDisabled) {
      super.getSwipeEscapeVelocity(defaultValue);
      return defaultValue;
    }
    // an unreachable velocity keeps the current version from being flung away
    return 1E08F;
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    // For example, if the drawn row's id equals getCurrentVersionId(), the flag becomes true and
    // blocks flinging until a different row is drawn.
    swipeDisabled = activity.versions.get(viewHolder.getAdapterPosition()).id == activity.presenter.getCurrentVersionId();
  }

  @Override
  public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
    // a threshold above the full width keeps the current version from being swiped out
    if (activity.versions.get(viewHolder.getAdapterPosition()).id == activity.presenter.getCurrentVersionId()) {
      return 10f;
    }
    // Other rows use the framework's default fraction of the row width.
    return super.getSwipeThreshold(viewHolder);
  }
}
