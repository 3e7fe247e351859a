/*
 * Presenter contract for the home screen: a conditional rate prompt and background data loading
 * signalled through a Handler.
 */
package com.mibetor.tlwriting.home;

import android.content.Context;
import android.os.Handler;

import com.mibetor.tlwriting.app.ResultListener;

public interface HomePresenter extends ResultListener {
    void maybeShowRatePrompt(Context context);
    void loadDataInBackground(Handler handler);
}
