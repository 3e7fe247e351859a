package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.ResultData;

/**
 * View contract for the home screen that can show a rate prompt.
 */
public interface HomeView extends ResultData {
    void showRatePrompt();
}
