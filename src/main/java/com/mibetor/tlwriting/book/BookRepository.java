/*
 * Keeps an in-memory list of books alongside the database. Most writes go to the database on the
 * executor, while lookups read from the list. loadBooks replaces the list from the database and
 * adds a default book when there is none, and getBookById and removeBook see only what that list
 * holds. importBackups reads books from a JSON file or a preferences entry, writes each one into
 * the database, then removes the source.
 */
package com.mibetor.tlwriting.book;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.BookEntity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookRepository {

    /**
     * Public and returned as is by getBooks, so every caller shares this same list object.
     */
    public List<BookEntity> books = new ArrayList<>();
    Context context;
    AppDatabase database;
    Executor executor;
    public BookRepository(Context context, AppDatabase database,Executor executor){
        this.context = context;
        this.database  = database;
        this.executor = executor;
    }

    public void addBook(BookEntity book){
        // Books with an id of 0 or less are treated as new and get the current time in
        // milliseconds as both id and update time, plus an empty cover.
        if(book .getId()<=0){
            final long current = System.currentTimeMillis();
            book .setId(current);
            book .setCover("");
            book .setUpdateTime(current);
        }
        books.add(book);
        // The list changes at once, while the insert runs later on the executor.
        executor .execute(() -> database.bookDao().insert( book ));
    }

    /**
     * Matches by id rather than by reference. The stored row is updated with a delete flag instead
     * of being removed.
     */
    public void removeBook(BookEntity book) {
        for(int i = 0 ;i < books .size() ;i ++){
            if(books .get(i).getId() == book.getId()){
                book = books.remove(i);
                book.setDelete(true);
                // A separate final variable is needed because the lambda cannot capture the
                // reassigned parameter.
                BookEntity finalBook = book;
                executor .execute(() -> database.bookDao().update( finalBook ));
                // Stops at the first match, and an id that is not in the list changes nothing.
                return;
            }
        }
    }


    public List<BookEntity> getBooks(){
        return books;
    }

    /**
     * Linear search of the in-memory list that returns null when no book has this id.
     */
    public BookEntity getBookById(long id){
        for(BookEntity book : books){
            if(book.getId() == id){
                return book;
            }
        }
        return null;
    }

    public boolean hasBook(long id) {
        // Unlike the other lookups, this queries the database directly on the calling thread.
        BookEntity book=  database.bookDao().query(id);
        return book!=null;
    }

    public void loadBooks() {
        // Replaces the list object, so lists handed out earlier by getBooks stop reflecting later
        // changes.
        books = database.bookDao().getAll();
        for(BookEntity entity : books){
            Log.e("bookentity","------->"+entity.getId());
        }

        // An empty database gets a default book with id 1 and a localized name, inserted on the
        // calling thread.
        if(books.size() ==0){
            BookEntity bookEntity =  new BookEntity();
            bookEntity.setId(1);
            bookEntity.setName(context.getString(R.string.default_book));
            bookEntity.setDesc("");
            books.add(bookEntity);
            database.bookDao().insert( bookEntity );
        };
    }

    public void importBackups(){
        // The backup file takes precedence, and the BOOK_CONFIG preference is read only when the
        // file is absent.
        String path = context.getFilesDir().getPath()+"/book_backups.json";
        File file = new File(path);
        try {
            String json = "[]";
            if(file.exists()){
                // Reads the whole file into one buffer sized by its length, and the bytes are
                // decoded with the platform default charset.
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream inputStream = new FileInputStream(file);
                inputStream.read(buffer);
                inputStream.close();

                json = new String( buffer );
            }else {
                // No backup file: fall back to the book list kept in the preferences
                SharedPreferences sp = context.getSharedPreferences("Config",Context.MODE_PRIVATE);
                if(sp.contains("BOOK_CONFIG")) {
                    json = sp.getString("BOOK_CONFIG","[]");
                }
            }
            Log.e("BookRepository","-------------------->"+json);
            JSONArray array = new JSONArray( json );
            BookEntity[] books = new BookEntity[array.length()];
            BookEntity book;
            for(int i = 0;i < array .length();i ++){
                // parseBook creates the entity before reading any field, so a bad entry comes back
                // partly filled rather than null.
                book = parseBook(array .getJSONObject( i ));
                if(book != null) {
                    this.books.add(book);
                    books[ i ] = book;
                }
                // Existing ids are updated and others inserted, so importing the same data twice
                // still leaves one row per id.
                if(database.bookDao().query( book.getId() )!=null){
                    database.bookDao().update(book);
                }else{
                    database.bookDao().insert( book );
                }
            }
            // The source is removed only after every entry has been written. An exception before
            // this point leaves it in place for another attempt.
            if(file .exists()) {
                file .delete();
            }else{
                SharedPreferences sp = context.getSharedPreferences("Config",Context.MODE_PRIVATE);
                if(sp.contains("BOOK_CONFIG")) {
                    sp.edit().remove("BOOK_CONFIG").apply();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id, name, desc and cover are read as required keys and updateTime as optional. If a required
     * key is missing, the book keeps only the fields set before it.
     */
    public BookEntity parseBook(JSONObject object) {
        BookEntity book = null;
        try {
            book = new BookEntity();
            book.setId(object .getLong("id"));
            book.setName( object.getString("name"));
            book.setDesc( object.getString("desc"));
            book.setCover( object.getString("cover"));
            if(object .has("updateTime")) {
                book.setUpdateTime( object.getLong("updateTime") );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return book;
    }

    public void updateBook(BookEntity bookEntity) {
        try {
            // The update is only queued here, so errors from the database call arise on the
            // executor and not in this try block.
            executor .execute(() -> database.bookDao().update( bookEntity ));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
