/*
 * Lists what a writing screen's presenter offers: loading, saving and deleting an article, showing
 * and using versions, text and page styling, links, undo and redo, book selection, and notices of
 * title, content and selection changes. As a ResultListener it also receives results.
 */
package com.mibetor.tlwriting.writing;

import android.app.Activity;
import android.net.Uri;

import com.mibetor.tlwriting.app.ResultListener;

public interface WritingPresenterContract extends ResultListener {

    void setTextColor(int color);

    void loadArticle(long articleId);

    void showCurrentVersion();

    void toggleStrikeThrough();

    void useVersion();

    void addImage(Uri uri);

    void setPageColor(int color);

    void toggleItalic();

    boolean canQuit();

    void deleteArticle();

    void showVersion(long version);

    void onSelectionChanged(int start, int end);

    boolean saveArticle(Activity activity);

    void onTitleChanged(String title);

    void onContentChanged(String text, int start, int before, int count);

    void setLink(String url);

    void toggleBold();

    void setEditable(boolean editable);

    void toggleLink();

    void setAlignment(int alignment);

    void toggleUnderLine();

    void setTextSize(int size);

    void undo();

    void redo();

    void selectBook(int index);
}
