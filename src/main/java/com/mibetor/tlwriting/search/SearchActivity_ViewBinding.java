/*
 * Connects SearchActivity's view fields to the layout by id and routes back-button clicks to
 * onClickedBack, and unbind undoes both. The Utils lookups throw when an id is missing or its view
 * has another type, so the layout must contain all six views.
 */
package com.mibetor.tlwriting.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.mibetor.tlwriting.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View backBtnView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_search, "field 'backBtn' and method 'onClickedBack'");
    target.backBtn = Utils.castView(view, R.id.back_search, "field 'backBtn'", ImageButton.class);
    // The back button is both a field and a click source, so its view is kept here and its
    // listener can be removed in unbind.
    backBtnView = view;
    // The debouncing listener drops taps that arrive while a previous click is still being
    // handled, so a double tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedBack();
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", AppBarLayout.class);
    target.noResultTips = Utils.findRequiredViewAsType(source, R.id.no_result_tips, "field 'noResultTips'", TextView.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", RecyclerView.class);
    target.searchRoot = Utils.findRequiredViewAsType(source, R.id.search_root, "field 'searchRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Unbind works only once: the target is nulled before the fields are cleared, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.searchInput = null;
    target.searchBar = null;
    target.noResultTips = null;
    target.searchResult = null;
    target.searchRoot = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
