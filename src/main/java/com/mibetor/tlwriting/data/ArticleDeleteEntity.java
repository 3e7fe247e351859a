package com.mibetor.tlwriting.data;

public class ArticleDeleteEntity {
    public long id;
    /**
     * 文章的id
     */
    public long aId;
    ///认为是文章的删除时间
    public long deleteTime;
}
