package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.DriveSyncHelper;

public final class MainActivityInjector {
  public static void injectFileDownloader(MainActivity instance, DriveSyncHelper fileDownloader) {
    instance.accountManager = fileDownloader;
  }

  public static void injectPresenter(MainActivity instance, HomePresenter presenter) {
    instance.appSetup = presenter;
  }
}
