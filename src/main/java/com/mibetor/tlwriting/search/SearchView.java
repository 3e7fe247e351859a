/*
 * Receives the matched articles together with the display mode, which the adapter uses as its view
 * type.
 */
package com.mibetor.tlwriting.search;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleEntity;

import java.util.List;

public interface SearchView extends ResultData {
    void showResults(List<ArticleEntity> list, int viewType);
}
