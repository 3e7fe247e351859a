/*
 * Sets a version activity's presenter and executor fields directly, so both can be supplied from
 * outside the activity.
 */
package com.mibetor.tlwriting.writing;

import java.util.concurrent.Executor;

public final class VersionActivityInjector {
    public static void injectPresenter(VersionActivity act, VersionPresenter p) {
        act.presenter = p;
    }

    public static void injectExecutor(VersionActivity act, Executor e) {
        act.executor = e;
    }
}
