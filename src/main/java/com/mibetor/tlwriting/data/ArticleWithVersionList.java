/*
 * Pairs an article with its version list, as returned by getAllArticles.
 */
package com.mibetor.tlwriting.data;

import java.util.List;

public class ArticleWithVersionList {
    public ArticleEntity articleEntity;
    public List<ArticleVersionEntity> versionEntities;
}
