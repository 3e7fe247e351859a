/*
 * Screen callbacks for the book detail view, which show the name, the description and the article
 * list.
 */
package com.mibetor.tlwriting.book;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleEntity;

import java.util.List;

public interface BookView extends ResultData {
    void showDesc(String desc);

    void showArticles(List<ArticleEntity> articles);

    void showName(String name);
}
