package com.mibetor.tlwriting.data;

import androidx.room.j;

public abstract class AppDatabase extends j {
    /**
     * 找出需要实现的Dao
     */
    public abstract ArticleDao articleDao();

    public abstract ArticleVersionDao articleVersionDao();

    public abstract BookDao bookDao();

    public abstract ImageFileDao imageFileDao();
}
