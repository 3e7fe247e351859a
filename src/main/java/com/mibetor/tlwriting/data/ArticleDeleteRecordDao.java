/*
 * Room access for delete_article: adds a deletion record and returns the first record for an
 * article id, or null.
 */
package com.mibetor.tlwriting.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface ArticleDeleteRecordDao {
    @Insert
    void insert(ArticleDeleteEntity element);
    @Query("select * from delete_article where aId=:id limit 1")
    ArticleDeleteEntity getRecord(long id);
}
