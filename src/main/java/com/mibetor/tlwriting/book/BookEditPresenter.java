/*
 * Loads a book for editing or starts a new one, and saves changes to the name and description back
 * to the repository before asking the drive helper to sync on the executor. attachView must run
 * before loadBook, and loadBook before saveBook, because they rely on the view and book fields.
 */
package com.mibetor.tlwriting.book;

import android.content.Context;
import android.util.Log;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.BookEntity;

import java.util.concurrent.Executor;

public class BookEditPresenter implements BookEditPresenterContract {

    BookRepository repository;
    DriveSyncHelper driveSyncHelper;
    Executor executor;
    BookEntity book;
    BookEditView view;
    public BookEditPresenter(BookRepository repository, ArticleRepository articleRepository,DriveSyncHelper driveSyncHelper,Executor executor){
        this.repository = repository;
        this.driveSyncHelper = driveSyncHelper;
        this.executor = executor;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadBook(long bookId) {
        // An id of 0 or less means a new blank book, which gets its id later from addBook. A
        // positive id that is not in the repository's list yields null here.
        book = bookId >0 ? repository.getBookById(bookId) :new BookEntity();
        view.showName(book.getName());
        view.showDesc(book.getDesc());
    }

    @Override
    public void attachView(ResultData resultData) {
        this.view = (BookEditView) resultData;
    }


    @Override
    public boolean saveBook(Context ctx, String name, String desc) {
        // Unchanged input returns false and writes nothing. Name and desc must not be null.
        if(name.equals(book.getName())&&desc.equals(book.getDesc())){
            return false;
        }
        book.setName(name);
        book.setDesc(desc);
        book.setUpdateTime(System.currentTimeMillis());
        try{
            if(book.getId()<=0){
                repository.addBook(book);
            }else{
                repository.updateBook(book);
            }
            // Sync runs off the calling thread and only when the helper reports authorization. Its
            // failures are printed, not returned.
            executor.execute(()-> {
                try {
                    if(driveSyncHelper.isAuthorized())
                        driveSyncHelper.updateBook();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }catch (Exception e){
            Log.e("BookEditPresenter","onSaveBook---->"+e.toString());
        }
        // True means the input differed, even when the repository call threw.
        return true;
    }

}
