/*
 * Hosts the app's home screen: a navigation drawer, a toolbar with view-mode and calendar actions,
 * and a two-page ViewPager whose fragments are driven through HomePagerAdapter. Drawer selections,
 * page swipes, toolbar actions and back presses all route through onNavigationItemSelected, which
 * first forwards the item to the pager adapter and then syncs the toolbar items and the current
 * page. Theme colours are applied by applyDarkMode/applyLightMode, which need the options menu to
 * exist, so the first theme pass waits for window focus. Billing, sign-in and Drive sync start in
 * onCreate, and their asynchronous results come back through Handler callbacks and
 * onActivityResult.
 */
package com.mibetor.tlwriting.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.BillingHelper;
import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.dialog.PayDialog;
import com.mibetor.tlwriting.dialog.RateAppDialog;
import com.mibetor.tlwriting.util.AppUtil;
import com.mibetor.tlwriting.util.DisplayUtils;
import com.mibetor.tlwriting.search.SearchActivity;
import com.mibetor.tlwriting.setting.AppSettings;
import com.mibetor.tlwriting.setting.SettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, HomeView {

  @BindView(R.id.toolbar_main) Toolbar toolbar;
  @BindView(R.id.appbar_layout_main) AppBarLayout toolbarLayoutMain;
  @BindView(R.id.root_main) ConstraintLayout rootMain;
  @BindView(R.id.nav_view) NavigationView navigationView;
  @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
  @BindView(R.id.content_layout) ViewPager viewPager;


  /**
   * Guards onWindowFocusChanged so the initial navigation and theme pass runs once per activity
   * instance, not on every focus regain.
   */
  boolean focusHandled = false;

  HomePagerAdapter pagerAdapter;

  androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
  HomePresenter presenter;
  DriveSyncHelper driveSyncHelper;
  Menu menu;
  /**
   * All four stay null until onCreateOptionsMenu or setupDrawer assigns them, so any method that
   * touches them must run after both.
   */
  MenuItem showCalendarItem, hideCalendarItem, darkModeItem, lightModeItem;

  WritingApp getApp() {
    return ((WritingApp) getApplication());
  }

  /**
   * Wires the hamburger toggle to the drawer and caches the drawer's dark and light mode entries,
   * which the theme methods later show or hide.
   */
  void setupDrawer() {
    setSupportActionBar(toolbar);
    drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
        R.string.navigation_drawer_close);
    drawerLayout.addDrawerListener(drawerToggle);
    // Makes the toggle icon match the drawer's current open or closed state right after it is
    // attached.
    drawerToggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);
    darkModeItem = navigationView.getMenu().findItem(R.id.nav_dark_mode);
    lightModeItem = navigationView.getMenu().findItem(R.id.nav_light_mode);
    refreshTheme();
    setTitle(R.string.search_hint);
  }

  /**
   * Recolours every themed surface for dark mode and then tells the pager's fragments to do the
   * same; it dereferences menu and showCalendarItem, so it must not run before
   * onCreateOptionsMenu.
   */
  public void applyDarkMode() {
    toolbarLayoutMain.setBackgroundColor(getColor(R.color.darkModeBg));
    GradientDrawable drawable = (GradientDrawable) toolbar.getBackground();
    drawable.setColor(getColor(R.color.darkModeFore));
    rootMain.setBackgroundColor(getColor(R.color.darkModeBg));
        getWindow().setStatusBarColor(getColor(R.color.darkModeBg));
        navigationView.setBackgroundResource(R.color.darkModeFore);
        // A ColorStateList picks the first state set that matches, so unchecked drawer items get
        // the first colour and the checked item gets the second.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };
        // Pairs with the states array above: index 0 is unchecked, index 1 is checked.
        int[] colors = new int[]{getColor(R.color.darkModeDarkText), getColor(R.color.darkModeLightText)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        navigationView.setItemTextColor(colorStateList);
        navigationView.setItemIconTintList(colorStateList);
        menu.findItem(R.id.action_simple_list).setIcon(getDrawable(R.drawable.ic_view_list_white_24dp));
        menu.findItem(R.id.action_normal_list).setIcon(getDrawable(R.drawable.ic_view_stream_white_24dp));
        showCalendarItem.setIcon(getDrawable(R.drawable.ic_today_white_24dp));
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setTitleTextColor(getColor(R.color.darkModeLightText));
        // Sets the flags to only LAYOUT_STABLE, which drops any light-status-bar flag left by
        // light mode so status bar icons draw light again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        lightModeItem.setVisible(true);
        darkModeItem.setVisible(false);
        ((TextView)findViewById(R.id.head_title)).setTextColor(getColor(R.color.darkModeLightText));
        darkModeItem.setVisible(false);
        lightModeItem.setVisible(true);
        pagerAdapter.dispatchDarkMode();
  }

  public void applyLightMode() {
    toolbarLayoutMain.setBackgroundColor(getColor(R.color.lightModeBg));
    GradientDrawable drawable = (GradientDrawable) toolbar.getBackground();
    drawable.setColor(getColor(R.color.lightModeFore));
    rootMain.setBackgroundColor(getColor(R.color.lightModeBg));
    getWindow().setStatusBarColor(getColor(R.color.lightModeBg));
    navigationView.setBackgroundResource(R.color.lightModeFore);
    int[][] states = new int[][]{
            new int[]{-android.R.attr.state_checked}, // unchecked
            new int[]{android.R.attr.state_checked}  // checked
    };
    int[] colors = new int[]{getColor(R.color.lightModeDarkText), getColor(R.color.lightModeGrayText)};
    ColorStateList colorStateList = new ColorStateList(states, colors);
    navigationView.setItemTextColor(colorStateList);
    navigationView.setItemIconTintList(colorStateList);
    menu.findItem(R.id.action_simple_list).setIcon(getDrawable(R.drawable.ic_view_list_black_24dp));
    menu.findItem(R.id.action_normal_list).setIcon(getDrawable(R.drawable.ic_view_stream_black_24dp));
    showCalendarItem.setIcon(getDrawable(R.drawable.ic_today_black_24dp));
    toolbar.setTitleTextColor(getColor(R.color.lightModeDarkText));
    toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
    // Requests dark status bar icons to contrast with the light background.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    darkModeItem.setVisible(true);
    lightModeItem.setVisible(false);
    ((TextView)findViewById(R.id.head_title)).setTextColor(getColor(R.color.lightModeDarkText));
    pagerAdapter.dispatchLightMode();
  }

  /**
   * Shows whichever toggle switches to the other mode: with display mode 2, the simple-list action
   * is visible and the normal-list action hidden; with any other value, the reverse. Returns early
   * while the options menu has not been created.
   */
  public void updateViewModeItems() {
    if(menu == null)
      return;
    boolean showDetailed = AppSettings.getDisplayMode(this) == 2;
    menu.findItem(R.id.action_simple_list).setVisible(showDetailed);
    menu.findItem(R.id.action_normal_list).setVisible(!showDetailed);
  }

  void refreshTheme() {}

  /*========================================LIFECYCLE METHODS========================================*/

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DisplayUtils.applyStartupConfig(this);
    setContentView(R.layout.activity_main);
    // Fills the @BindView fields and the toolbar click handler, so it must follow setContentView,
    // and every view access below depends on it.
    ButterKnife.bind(this);
    // Nothing in this class assigns presenter or driveSyncHelper, so this injection must run
    // before either is used a few lines later.
    ActivityComponentImpl.builder()
        .appComponent(getApp().getAppComponent()).build()
        .injectMain(this);

    // Lets the presenter call back into this activity through HomeView, for example
    // showRatePrompt.
    presenter.attachView(this);
    pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageSelected(int position) {
        MenuItem item = null;
        // Maps page 0 to the list drawer entry and page 1 to the bookshelf entry, so swiping keeps
        // the drawer check and toolbar items in step with the page.
        switch (position){
          case 0:
            item = navigationView.getMenu().findItem(R.id.nav_list);
            break;
          case 1:
            item = navigationView.getMenu().findItem(R.id.nav_bookShelf);

        }
        item.setChecked(true);
        onNavigationItemSelected(item);
      }
    });
    viewPager.setAdapter(pagerAdapter);
    navigationView.setCheckedItem(R.id.nav_list);
    Log.e("MainActivity", "onCreate ------> ");
    initServices();
    // A Handler created without a Looper binds to the calling thread's Looper, here the main
    // thread, so the completion code below runs on the UI thread. Once loading finishes, the
    // fragments are resumed, and Drive sync starts only if already authorized.
    presenter.loadDataInBackground(new Handler() {
      @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
          Log.e("MainActivity", "loaded ------> ");
        pagerAdapter.dispatchResume();
        if(driveSyncHelper.isAuthorized())
          {driveSyncHelper.startSync(MainActivity.this);}
      }
    });
    setupDrawer();
    createNotificationChannel();
  }

  @Override protected void onResume() {
    super.onResume();
    refreshTheme();
    // The presenter decides whether to prompt; if it does, it calls showRatePrompt.
    presenter.maybeShowRatePrompt(this);
  }

  @Override protected void onDestroy() {
    // Releases the billing service binding and deletes temp files before the framework tears down
    // the activity.
    BillingHelper.getInstance().unbind(this);
    AppUtil.deleteTempFiles(this);
    super.onDestroy();
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs the first navigation pass and theme pass here rather than in onCreate, because the
    // theme methods need the options menu that onCreateOptionsMenu creates.
    if(!focusHandled) {
      focusHandled = true;
      onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_list));
      if(AppSettings.isDarkMode(this)) {
        applyDarkMode();
      }
      else {
        applyLightMode();
      }
    }
  }

  @Override public void onBackPressed() {
    // Back first closes an open drawer, then returns to the list page from any other entry, and
    // only from the list page lets the activity finish.
    if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    }

    else if(!navigationView.getMenu().findItem(R.id.nav_list).isChecked()) {
      navigationView.setCheckedItem(R.id.nav_list);
      onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_list));
    }
    else {
      super.onBackPressed();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    // Stored before updateViewModeItems runs, since that method returns early while menu is null.
    this.menu = menu;
    showCalendarItem = menu.findItem(R.id.show_calendar);
    hideCalendarItem = this.menu.findItem(R.id.hide_calendar);
    updateViewModeItems();
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Every toolbar action reaches the fragments first, including the ones handled below.
    pagerAdapter.dispatchOptionsItemSelected(item);
    switch(item.getItemId()) {
      // Tapping simple list stores mode 1 and swaps which toggle is visible; updateViewModeItems
      // reproduces this split from the saved mode later.
      case R.id.action_simple_list:
        menu.findItem(R.id.action_simple_list).setVisible(false);
        menu.findItem(R.id.action_normal_list).setVisible(true);
        AppSettings.setDisplayMode(this, 1);
        return true;
      case R.id.action_normal_list:
        menu.findItem(R.id.action_simple_list).setVisible(true);
        menu.findItem(R.id.action_normal_list).setVisible(false);
        AppSettings.setDisplayMode(this, 2);
        return true;
      // The show and hide calendar actions replace each other; hiding also re-runs the list
      // navigation to restore the list state.
      case R.id.show_calendar:
        hideCalendarItem.setVisible(true);
        item.setVisible(false);
        return true;
      case R.id.hide_calendar:
        showCalendarItem.setVisible(true);
        item.setVisible(false);
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_list));
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public boolean onNavigationItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Fragments see every drawer selection first, including the theme and purchase entries.
    pagerAdapter.dispatchMenuItemClick(item);

    switch(id) {
      case R.id.nav_buy_pro:
        new PayDialog()
            .show(getSupportFragmentManager(), "PayDialog");
        break;
      case R.id.nav_setting:
        startActivity(new Intent(this, SettingActivity.class));
        break;
      case R.id.nav_rating:
        try {
          final String packageName = getPackageName();
          // Opens this app's own store page through the market URI scheme, restricted to the store
          // app package.
          Uri uri = Uri.parse("market://details?id=" + packageName);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          intent.setPackage("com.android.vending");
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        }
        catch(Exception e) {
          e.printStackTrace();
        }
        break;
      // The list page shows the calendar action and the view-mode toggle for the saved mode, then
      // moves the pager to page 0.
      case R.id.nav_list:
        showCalendarItem.setVisible(true);
        hideCalendarItem.setVisible(false);
        updateViewModeItems();
          viewPager.setCurrentItem(0,true);
        break;

      case R.id.nav_to_future:
        updateViewModeItems();
        showCalendarItem.setVisible(false);
        hideCalendarItem.setVisible(false);
        break;
      // The bookshelf page hides all view-mode and calendar actions and moves the pager to page 1.
      case R.id.nav_bookShelf:
        menu.findItem(R.id.action_simple_list).setVisible(false);
        menu.findItem(R.id.action_normal_list).setVisible(false);
        showCalendarItem.setVisible(false);
        hideCalendarItem.setVisible(false);
        viewPager.setCurrentItem(1,true);
        break;

      // The choice is persisted first, so the focus handler applies the same theme next time.
      case R.id.nav_dark_mode:
        AppSettings.setDarkMode(this, true);
        applyDarkMode();
        break;
      case R.id.nav_light_mode:
        AppSettings.setDarkMode(this, false);
        applyLightMode();
        break;
    }
    // Returning true marks the item as the selected one in the drawer.
    drawerLayout.closeDrawer(GravityCompat.START);
    return true;
  }

  /**
   * Runs after purchases are queried: it re-initialises Drive with the last signed-in account, if
   * there is one, and hides the buy entry once billing reports a pro purchase.
   */
  private Callback signInCallback = new Callback() {
    @Override
    public boolean handleMessage(Message message) {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(MainActivity.this);
      if(account != null) {
        driveSyncHelper.initDriveService(account.getAccount(), MainActivity.this);
      }
      if(BillingHelper.getInstance().isProPurchased()) {
        navigationView.getMenu().findItem(R.id.nav_buy_pro).setVisible(false);
      }
      return false;
    }
  };

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For the purchase request, the purchase JSON's productId is compared with the fixed product
    // id; on a match, the purchase status is set to 1, a notice is shown and the fragments
    // refresh.
    if(requestCode == 10000) {
      int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
      String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
      String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

      if (resultCode == RESULT_OK) {
        try {
          JSONObject jo = new JSONObject(purchaseData);
          String sku = jo.getString("productId");
          if (sku.equals("pro_no.ads")) {
            BillingHelper.getInstance().setPurchaseStatus(1);
            SharedPreferences defSharedPrefs =
                    this.getSharedPreferences("Config",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = defSharedPrefs.edit();
            editor.putBoolean("PRO_CONFIG", true);
            Snackbar.make(navigationView,
                "购买成功, 如果广告没有去除请尝试重启APP",
                Snackbar.LENGTH_LONG)
                    .show();
            pagerAdapter.dispatchRefresh();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    else if(requestCode == 10001 && resultCode == RESULT_OK) {
      try {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        GoogleSignInAccount account = task.getResult(ApiException.class);
        driveSyncHelper.requestDrivePermission(account, this);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if(requestCode == 999 && resultCode == RESULT_OK) {
    }
    else if(requestCode == 10002 && resultCode == RESULT_OK) {
    }
    else if(resultCode == 122 ||
        resultCode == 120 || resultCode == 112
        || resultCode == 111){
      pagerAdapter.dispatchActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * A tap on the toolbar opens search; its result returns with request code 111.
   */
  @OnClick(R.id.toolbar_main)
  public void onClickedToolbar(View view) {
    Intent searchIntent = new Intent(this, SearchActivity.class);
    startActivityForResult(searchIntent, 111);
  }

  /**
   * Binds billing and registers a connected callback that queries purchases with signInCallback,
   * then starts the Drive service at once if an account is already signed in.
   */
  private void initServices() {
    BillingHelper.getInstance().bindService(this);
    BillingHelper.getInstance().fetchAdvertisingId(this, new Callback() {
      @Override public boolean handleMessage(Message message) {
        return false;
      }
    });
    BillingHelper.getInstance().setConnectedCallback(new Callback() {
      @Override public boolean handleMessage(Message message) {
        BillingHelper.getInstance().queryPurchases(MainActivity.this, signInCallback);
        return false;
      }
    });
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
    if(account != null) {
      driveSyncHelper.initDriveService(account.getAccount(), this);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  private void createNotificationChannel(){
    // The runtime check keeps the NotificationChannel calls off devices older than API 26,
    // whatever the annotation says; re-creating an existing channel id on a later onCreate does
    // not create a duplicate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel("Channel1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
      channel.enableLights(true);
      channel.setLightColor(Color.GREEN);
      channel.setShowBadge(true);
      NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      manager.createNotificationChannel(channel);
    }
  }

  @Override
  public void showRatePrompt() {
    RateAppDialog remindDialog = new RateAppDialog();
    remindDialog.show(getSupportFragmentManager(), "remindDialog");
  }
}
