/*
 * Declares the operations on article versions: batch insert, update, delete, list all versions,
 * and fetch one by id.
 */
package com.mibetor.tlwriting.data;

import java.util.List;

public interface ArticleVersionDao {
    void insert(ArticleVersionEntity... articleVersionEntities);

    void update(ArticleVersionEntity articleVersionEntity);

    void delete(ArticleVersionEntity articleVersionEntity);

    List<ArticleVersionEntity> getAllVersion();

    ArticleVersionEntity getVersion(long versionId);
}
