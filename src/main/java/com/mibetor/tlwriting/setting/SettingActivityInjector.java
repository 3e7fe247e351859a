/*
 * Static setters that assign SettingActivity's three injected fields, one per method, by writing
 * its package-private fields directly. Nothing is checked for null, so whatever is passed replaces
 * the current value.
 */
package com.mibetor.tlwriting.setting;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;

public final class SettingActivityInjector {
    public static void setArticleRepository(
            SettingActivity instance,
            ArticleRepository articleRepository
    ) {
        instance.articleRepository = articleRepository;
    }

    public static void setBookRepository(
            SettingActivity instance,
            BookRepository bookRepository
    ) {
        instance.bookRepository = bookRepository;
    }

    public static void setDriveSyncHelper(
            SettingActivity instance,
            DriveSyncHelper driveSyncHelper
    ) {
        instance.driveSyncHelper = driveSyncHelper;
    }
}
