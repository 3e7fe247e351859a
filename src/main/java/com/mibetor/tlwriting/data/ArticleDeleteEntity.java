/*
 * Room entity whose rows form the delete_article table.
 */
package com.mibetor.tlwriting.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "delete_article")
public class ArticleDeleteEntity {
    /**
     * Room generates this key on insert when it is left at zero.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * 文章的id
     */
    public long aId;
    ///认为是文章的删除时间
    public long deleteTime;
}
