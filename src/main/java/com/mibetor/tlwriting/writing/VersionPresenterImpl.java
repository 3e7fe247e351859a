/*
 * Lists an article's saved versions newest first and lets the user mark versions for deletion or
 * unmark them. Marking only hides a version from the view. Removal from the article and the
 * repository happens in detach, which relies on loadVersions having set the article first.
 */
package com.mibetor.tlwriting.writing;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.ArticleVersionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VersionPresenterImpl implements VersionPresenter {
    VersionView view;
    ArticleRepository repository;
    ArticleEntity article;



    /**
     * Versions marked for deletion, kept apart from versions so they can still be restored until
     * detach.
     */
    List<ArticleVersionEntity> selectedVersions = new ArrayList<>();
    List<ArticleVersionEntity> versions = new ArrayList<>();

    public VersionPresenterImpl(ArticleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void deleteVersion(ArticleVersionEntity v) {
        selectedVersions.add(v);
        refreshVersionList();
    }

    /**
     * Shows versions minus the marked ones, matched through contains and equals. A view must be
     * attached.
     */
    void refreshVersionList() {
        List<ArticleVersionEntity> list = new ArrayList<>();
        for (int i = 0; i < versions.size(); i++) {
            if (selectedVersions.contains(versions.get(i)))
                continue;
            list.add(versions.get(i));
        }
        view.showVersions(list);
    }

    @Override
    public void restoreVersion(ArticleVersionEntity v) {
        selectedVersions.remove(v);
        refreshVersionList();
    }

    @Override
    public void loadVersions(long articleId) {
        article = repository.getArticleEntityById(articleId);
        // Sorting a copy leaves the order of the article's own list untouched.
        List<ArticleVersionEntity> list = new ArrayList<>(article.getVersionList());

        Collections.sort(list, new Comparator<ArticleVersionEntity>() {
            @Override
            public int compare(ArticleVersionEntity articleVersion1, ArticleVersionEntity articleVersion2) {
                // A larger saveTime sorts first, so the newest version heads the list.
                return Long.compare(articleVersion2.saveTime, articleVersion1.saveTime);
            }
        });

        versions = list;

        view.showVersions(versions);
        String title = String.format("%s %s", article.getTitle(), view.getString(R.string.version));
        view.setTitle(title);
    }

    @Override
    public void detach() {
        // Each marked version is removed from the article's list and deleted from the repository.
        for(int i = 0; i < selectedVersions.size(); i++){
            article.getVersionList().remove(selectedVersions.get(i));
            repository.deleteVersion(selectedVersions.get(i));
        }
    }

    @Override
    public long getCurrentVersionId() {
        return article.getCurVersionId();
    }

    @Override
    public void attachView(ResultData v) {
        this.view = ((VersionView) v);
    }
}
