/*
 * Declares batch insert and update, plus lookups of image rows by row id, article id, version id,
 * or uri within one article.
 */
package com.mibetor.tlwriting.data;

import java.util.List;

public interface ImageFileDao {

    void insert(ImageFileEntity... imageFileEntities);

    void update(ImageFileEntity... imageFileEntities);

    List<ImageFileEntity> getAll();

    ImageFileEntity query(long id);

    List<ImageFileEntity> queryByArticleId(long articleId);

    List<ImageFileEntity> queryByVersionId(long versionId);

    List<ImageFileEntity> queryByUri(String uri, long articleId);

}
