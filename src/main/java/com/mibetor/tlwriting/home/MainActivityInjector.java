/*
 * Static setters that place the drive sync helper and home presenter into a MainActivity's fields,
 * each overwriting the previous value.
 */
package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.DriveSyncHelper;

public final class MainActivityInjector {
  public static void injectDriveSyncHelper(MainActivity instance, DriveSyncHelper driveSyncHelper) {
    instance.driveSyncHelper = driveSyncHelper;
  }

  public static void injectPresenter(MainActivity instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }
}
