/*
 * Holds one saved version of an article; title and content start empty, not null.
 */
package com.mibetor.tlwriting.data;

public class ArticleVersionEntity {
    public String title = "";
    public String articleContent = "";
    public long saveTime;
    public long id;
    public boolean isDelete;
    public long aId;
    public String extraImage;
}
