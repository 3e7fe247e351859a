/*
 * Lists the shared objects a component hands out without arguments: the database, the worker
 * executor, the book and article repositories, and the sync helper.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;

public interface AppComponent {
    /**
     * 提供数据库
     */
    AppDatabase database();
    /**
     * 提供线程池
     */
    Executor executor();
    /**
     * 提供书籍管理
     */
    BookRepository bookRepository();

    /**
     * 提供数据库管理
     */
    ArticleRepository articleRepository();

     /**
      * The sync helper is built from both repositories and the database, so it depends on the
      * other four providers here.
      */
     DriveSyncHelper driveSyncHelper();
}
