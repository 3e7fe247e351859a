/*
 * Search contract: filterArticles takes the raw input text, while attach and detach come from
 * ResultListener.
 */
package com.mibetor.tlwriting.search;

import com.mibetor.tlwriting.app.ResultListener;

public interface SearchPresenter extends ResultListener {
    void filterArticles(String s);
}
