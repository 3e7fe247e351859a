/*
 * Declares one member-injection entry point per screen. Each method takes an already created
 * activity or fragment and returns nothing, rather than building the screen itself. That makes it
 * the form used to fill fields on an existing object.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookActivity;
import com.mibetor.tlwriting.book.BookEditActivity;
import com.mibetor.tlwriting.home.ArticlesFragment;
import com.mibetor.tlwriting.home.BookShelfFragment;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.search.SearchActivity;
import com.mibetor.tlwriting.setting.SettingActivity;
import com.mibetor.tlwriting.writing.CardWritingActivity;
import com.mibetor.tlwriting.writing.ImageHeadWritingActivity;
import com.mibetor.tlwriting.writing.MixWritingActivity;
import com.mibetor.tlwriting.writing.VersionActivity;

public interface AppInjector {


    /**
     * Two fragment targets (articles list, book shelf) sit beside nine activity targets, and each
     * type has its own distinctly named method instead of overloads.
     */
    void injectArticles(ArticlesFragment articlesFragment);

    void injectSetting(SettingActivity settingActivity);

    void injectMain(MainActivity mainActivity);

    void injectCardWriting(CardWritingActivity cardWritingActivity);

    void injectImageHead(ImageHeadWritingActivity imageHeadWritingActivity);

    void injectMixWriting(MixWritingActivity mixWritingActivity);

    void injectVersion(VersionActivity versionActivity);

    void injectSearch(SearchActivity searchActivity);

    void injectBookShelf(BookShelfFragment bookShelfFragment);

    void injectBookEdit(BookEditActivity bookEditActivity);

    void injectBook(BookActivity bookActivity);
}
