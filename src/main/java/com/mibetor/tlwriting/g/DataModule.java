/*
 * Builds the data layer from the Android application. It supplies the Room database, a worker
 * executor, the book and article repositories and the sync helper. The repositories and sync
 * helper take the database and executor as arguments, so those must be built first. Each method
 * creates a new object on every call.
 */
package com.mibetor.tlwriting.g;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DataModule {

      /**
       * The application is used only for its application context, which the database and both
       * repositories receive instead of any narrower context.
       */
      Application application;

    public DataModule(Application application) {
        this.application = application;
    }

    public AppDatabase provideDatabase(){
        // Opens the database file named tl_writing. Each call to this method builds a new database
        // instance.
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(application.getApplicationContext(), AppDatabase.class, "tl_writing");
        // Without this, Room throws when a query runs on the main thread. With it, such queries
        // are allowed.
        builder.allowMainThreadQueries();
        return builder.build();
    }

    public ArticleRepository provideArticleRepository(BookRepository bookRepository,AppDatabase appDatabase,Executor executor){
        return new ArticleRepository(application.getApplicationContext(),bookRepository,appDatabase,executor);
    }

    public BookRepository provideBookRepository(AppDatabase appDatabase,Executor executor){
        return new BookRepository(application.getApplicationContext(),appDatabase,executor);
    }

    public DriveSyncHelper provideDriveSyncHelper(ArticleRepository articleRepository, BookRepository bookRepository, AppDatabase database){
        // Parameters arrive article repository first, but the constructor takes the book
        // repository first, so the order is swapped here.
        return new DriveSyncHelper(bookRepository,articleRepository, database);
    }

    public Executor provideExecutor(){
        // Each call creates a separate pool with four threads.
        return Executors.newFixedThreadPool(4);
    }
}
