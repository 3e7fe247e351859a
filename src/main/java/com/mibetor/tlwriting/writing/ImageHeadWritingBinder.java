/*
 * Injects a presenter and an image loader into an ImageHeadWritingActivity by assigning its fields
 * directly; each call replaces the earlier value.
 */
package com.mibetor.tlwriting.writing;

import com.mibetor.tlwriting.app.DriveSyncHelper;

public final class ImageHeadWritingBinder {

    public static void setPresenter(ImageHeadWritingActivity image, WritingPresenterContract presenter) {
        image.presenter = presenter;
    }

    public static void setImageLoader(ImageHeadWritingActivity imageHeadWritingActivity, DriveSyncHelper driveSyncHelper) {
        imageHeadWritingActivity.imageLoader = driveSyncHelper;
    }
}
