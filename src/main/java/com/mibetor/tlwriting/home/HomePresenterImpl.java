/*
 * Home-screen presenter that decides whether to prompt for a rating and loads article and book
 * data on the executor, reporting completion to a Handler. The attached view is cast to HomeView
 * and, during loading, to Activity, so it must be both.
 */
package com.mibetor.tlwriting.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.setting.AppSettings;

import java.util.concurrent.Executor;

public class HomePresenterImpl implements HomePresenter {
    HomeView view;
    ArticleRepository repository;
    BookRepository bookRepository;
    Executor executor;

    public HomePresenterImpl(ArticleRepository repository, BookRepository bookRepository, Executor executor) {
        this.repository = repository;
        this.bookRepository = bookRepository;
        this.executor = executor;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void maybeShowRatePrompt(Context activity) {
        // Prompts only when a last remind time is recorded (greater than zero), more than five
        // days have passed since it, and more than ten articles exist. Five days is
        // 1000*60*60*24*5 = 432,000,000 ms, which fits in an int.
        long lastTime = AppSettings.getLastRemindTime(activity);
        if (lastTime > 0
                && System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 24 * 5
                && repository.getArticleEntities().size() > 10) {
            view.showRatePrompt();
        }
    }

    @Override
    public void loadDataInBackground(android.os.Handler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Migration of old article files and backup import run only while the settings
                // report no migration, and they come before init and loadBooks in the same task.
                if (!AppSettings.isMigrated((Activity) view)) {
                    repository.migrateOldArticleFile((Activity) view);
                    bookRepository.importBackups();
                }
                repository.init();
                bookRepository.loadBooks();
                // Message what 1 reaches the handler's thread after both repositories have loaded,
                // so the caller can read them there.
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void attachView(ResultData result) {
        view = (HomeView) result;
    }
}
