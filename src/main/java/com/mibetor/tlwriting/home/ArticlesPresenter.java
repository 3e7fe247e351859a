/*
 * Presenter contract for the article list: loading all articles, filtering to one day, and setting
 * the list mode.
 */
package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.ResultListener;

import java.util.Calendar;

public interface ArticlesPresenter extends ResultListener {
    void loadArticles();
    void filterByDate(Calendar calendar);
    void setListMode(int listMode);
}
