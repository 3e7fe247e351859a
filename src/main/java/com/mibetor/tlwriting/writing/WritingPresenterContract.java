package com.mibetor.tlwriting.writing;

import android.app.Activity;
import android.net.Uri;

import com.mibetor.tlwriting.app.ResultListener;

public interface WritingPresenterContract extends ResultListener {

    void setCurrentPage(int position);

    void loadVersion(long version);

    void clearContent();

    void refreshPreview();

    void onImageAddClick();

    void addImage(Uri uri);

    void selectPage(int page);

    void showDialog();

    boolean hasChanges();

    void saveDraft();

    void showVersion(long version);

    void updateCount(int count, int pos);

    boolean checkPermission(Activity activity);

    void showTitle(String title);

    void insertText(String text, int worker, int start, int inlen);

    void setContent2(String json);

    void refreshView();

    void setEditable(boolean editable);

    void finishEditing();

    void removeAt(int index);

    void hideKeyboard();

    void setSelection2(int start2);

    void undo();

    void redo();

    void setFontSize(int fontSize);
}
