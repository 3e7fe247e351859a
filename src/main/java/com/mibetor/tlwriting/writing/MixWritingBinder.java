/*
 * Injects the presenter into a MixWritingActivity by setting its field directly.
 */
package com.mibetor.tlwriting.writing;

public final class MixWritingBinder {

    public static void setPresenter(MixWritingActivity mixWritingActivity, WritingPresenterContract presenter) {
        mixWritingActivity.presenter = presenter;
    }
}
