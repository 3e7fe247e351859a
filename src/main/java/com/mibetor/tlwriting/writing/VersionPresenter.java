/*
 * Operations the version screen asks of its presenter: load, delete and restore versions, detach,
 * and report which version is current.
 */
package com.mibetor.tlwriting.writing;

import com.mibetor.tlwriting.app.ResultListener;
import com.mibetor.tlwriting.data.ArticleVersionEntity;

public interface VersionPresenter extends ResultListener {
  void deleteVersion(ArticleVersionEntity versionEntity);

  void restoreVersion(ArticleVersionEntity version);
  void loadVersions(long articleId);
  void detach();

  long getCurrentVersionId();
}
