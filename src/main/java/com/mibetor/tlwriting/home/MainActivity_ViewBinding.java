/*
 * Implements ButterKnife's Unbinder for MainActivity: the constructor looks up each required view
 * in the inflated layout, casts it onto the activity's fields and routes toolbar clicks to
 * onClickedToolbar. unbind reverses this by clearing the target's fields and the click listener,
 * and a second call fails fast.
 */
package com.mibetor.tlwriting.home;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.mibetor.tlwriting.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can detach the click listener it installed on this view.
   */
  private View toolbarView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, so a missing view fails at bind time rather
    // than later.
    view = Utils.findRequiredView(source, R.id.toolbar_main, "field 'toolbar' and method 'onClickedToolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
    toolbarView = view;
    // The debouncing listener ignores repeated clicks that arrive before the previous one is
    // handled, so a double tap opens search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedToolbar(v);
      }
    });
    target.toolbarLayoutMain = Utils.findRequiredViewAsType(source, R.id.appbar_layout_main, "field 'toolbarLayoutMain'", AppBarLayout.class);
    target.rootMain = Utils.findRequiredViewAsType(source, R.id.root_main, "field 'rootMain'", ConstraintLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source,R.id.content_layout, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared first, so calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarLayoutMain = null;
    target.rootMain = null;
    target.navigationView = null;
    target.drawerLayout = null;

    toolbarView.setOnClickListener(null);
    toolbarView = null;
  }
}
