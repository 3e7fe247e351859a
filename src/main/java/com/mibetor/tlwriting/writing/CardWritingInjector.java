/*
 * Assigns a presenter and an image loader straight into a CardWritingActivity's package-visible
 * fields, so the caller decides when each dependency is set.
 */
package com.mibetor.tlwriting.writing;

import com.mibetor.tlwriting.app.DriveSyncHelper;

public final class CardWritingInjector {
  public static void setPresenter(CardWritingActivity activity, WritingPresenterContract presenter) {
    activity.presenter = presenter;
  }

  public static void setImageLoader(CardWritingActivity activity, DriveSyncHelper imageLoader) {
    activity.imageLoader = imageLoader;
  }
}
