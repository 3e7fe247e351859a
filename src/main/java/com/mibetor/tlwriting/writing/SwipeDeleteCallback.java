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
  boolean swipeDisabled = false;

  SwipeDeleteCallback(VersionActivity activity) {
    this.activity = activity;
  }

  @Override
  public int k(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    return ItemTouchHelper.Callback.t(4, 8);
  }

  @Override
  public boolean y(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder clickedHolder) {
    return false;
  }

  @Override
  public void B(RecyclerView.ViewHolder viewHolder, int direction) {
    DeleteVersionDialog dialog = new DeleteVersionDialog();
    int pos = viewHolder.j();
    ArticleVersionEntity entity = activity.versions.get(pos);
    dialog.setCallbacks(new DeleteCallback(this, entity),
        new RefreshCallback(this));
    dialog.setVersion(entity);
    dialog.show(activity.getSupportFragmentManager(), "deleteVersion");
  }

  @Override
  public void c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.c(recyclerView, viewHolder);
    if (swipeDisabled) {
      Snackbar.make(activity.recyclerView,
          activity.getString(R.string.cur_version_cannot_delete),
          Snackbar.LENGTH_LONG).s();
    }
  }

  @Override
  public float l(float defaultValue) {
    if (!swipeDisabled) {
      super.l(defaultValue);
      return defaultValue;
    }
    // an unreachable velocity keeps the current version from being flung away
    return 1E08F;
  }

  @Override
  public void u(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
    super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    swipeDisabled = activity.versions.get(viewHolder.j()).id == activity.presenter.getCurrentVersionId();
  }

  @Override
  public float m(RecyclerView.ViewHolder viewHolder) {
    // a threshold above the full width keeps the current version from being swiped out
    if (activity.versions.get(viewHolder.j()).id == activity.presenter.getCurrentVersionId()) {
      return 10f;
    }
    return super.m(viewHolder);
  }
}
