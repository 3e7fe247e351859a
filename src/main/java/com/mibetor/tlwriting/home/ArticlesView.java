/*
 * View contract that receives the articles to display and the list mode chosen by the presenter.
 */
package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleEntity;

import java.util.List;

public interface ArticlesView extends ResultData {
    void showArticles(List<ArticleEntity> articles, int listMode);
}
