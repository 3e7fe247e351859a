/*
 * Declares the Room database as an abstract class whose four abstract accessors each return one
 * data access object.
 */
package com.mibetor.tlwriting.data;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * 找出需要实现的Dao
     */
    public abstract ArticleDao articleDao();

    public abstract ArticleVersionDao articleVersionDao();

    public abstract BookDao bookDao();

    public abstract ImageFileDao imageFileDao();
}
