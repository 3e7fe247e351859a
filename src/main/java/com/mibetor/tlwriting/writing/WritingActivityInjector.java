/*
 * Sets a writing activity's executor field directly from outside the activity.
 */
package com.mibetor.tlwriting.writing;

import java.util.concurrent.Executor;

public final class WritingActivityInjector {
    public static void injectExecutor(WritingActivity act, Executor e) {
        act.executor = e;
    }
}
