/*
 * Article-list presenter that sends the repository's articles, either all of them or those created
 * on one day, to the attached view along with the current list mode.
 */
package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ArticlesPresenterImpl implements ArticlesPresenter {
    ArticleRepository repository;
    /**
     * Forwarded unchanged with every showArticles call; a change through setListMode takes effect
     * only at the next load or filter.
     */
    int listMode = 1;

    ArticlesView view;

    public ArticlesPresenterImpl(ArticleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void filterByDate(Calendar calendar) {
        // Keeps articles whose creation time falls on the same year, month and day as the given
        // calendar, judged in the default time zone. For example, an article made at 23:30 on 4
        // March matches any calendar set to 4 March, whatever its hour.
        List<ArticleEntity> articleEntities = new ArrayList<>();
        for (ArticleEntity articleEntity : repository.getArticleEntities()) {
            Date createTime = new Date(articleEntity.getCreateTime());
            Calendar c = Calendar.getInstance();
            c.setTime(createTime);
            if (c.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && c.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && c.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
            ) {
                articleEntities.add(articleEntity);
            }
        }
        // Calls made after detachView leave the view untouched.
        if (view != null)
            view.showArticles(articleEntities, listMode);
    }

    @Override
    public void loadArticles() {
        if (view != null)
            view.showArticles(repository.getArticleEntities(), listMode);
    }

    @Override
    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    @Override
    public void attachView(ResultData result) {
        // The result must be an ArticlesView, or the cast throws ClassCastException.
        this.view = (ArticlesView) result;
    }
}
