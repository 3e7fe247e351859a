/*
 * Callbacks the version presenter uses on its screen: show the loaded versions, resolve string
 * resources and set the title.
 */
package com.mibetor.tlwriting.writing;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleVersionEntity;

import java.util.List;

public interface VersionView extends ResultData {
  void showVersions(List<ArticleVersionEntity> versions);
  String getString(int id);

  void setTitle(CharSequence title);
}
