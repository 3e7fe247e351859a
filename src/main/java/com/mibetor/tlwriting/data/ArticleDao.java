/*
 * Declares article data access: insert, update, delete, lookup by row id, and listing all articles
 * as ArticleWithVersionList.
 */
package com.mibetor.tlwriting.data;

import java.util.List;

public interface ArticleDao {
    void insert(ArticleEntity article);

    List<ArticleWithVersionList> getAllArticles();

    void update(ArticleEntity... articles);

    ArticleEntity query(long rowId);

    void delete(ArticleEntity articleEntity);
}
