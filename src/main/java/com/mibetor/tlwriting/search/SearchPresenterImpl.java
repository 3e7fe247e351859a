/*
 * Filters the repository's full article list by title for the attached SearchView and pushes the
 * result back through showResults.
 */
package com.mibetor.tlwriting.search;

import android.app.Activity;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.setting.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl implements SearchPresenter{
    ArticleRepository repository;
    SearchView view;

    @Override
    public void detachView() {
        view = null;
    }

    public SearchPresenterImpl(ArticleRepository repository){
        this.repository = repository;
    }

    @Override
    public void filterArticles(String s) {
        List<ArticleEntity> all = repository.getArticleEntities();
        List<ArticleEntity> list  = new ArrayList<>();
        // The attached view is cast to Activity to read the display setting, so the view must be
        // an Activity.
        int displayModel = AppSettings.getDisplayMode((Activity) view);

        // Matching is a case-insensitive substring test, so input "java" keeps the title "Learning
        // JAVA". Null or empty input leaves the list empty, and that list is still sent so the tip
        // appears.
        if (s != null && !s.isEmpty()){
            for (ArticleEntity entity : all) {
                if (entity.getTitle().toLowerCase().contains(s.toLowerCase()))
                    list.add(entity);
            }
        }
        if (view != null) {
            view.showResults(list, displayModel);
        }
    }

    @Override
    public void attachView(ResultData object) {
        // Throws ClassCastException for an object that is not a SearchView.
        this.view = (SearchView) object;
    }
}
