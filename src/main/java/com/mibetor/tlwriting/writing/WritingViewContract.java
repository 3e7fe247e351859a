package com.mibetor.tlwriting.writing;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.data.MetaWorker;

import java.util.List;

public interface WritingViewContract extends ResultData {

    void setLoading(boolean loading);

    void setSelectedPage(int position);

    void showBooks(List<BookEntity> books, int selectedBookId);

    int getPageCount();

    MetaWorker applyWorker(MetaWorker tail);

    void insertWorker(MetaWorker tail);

    void clearAll();

    String getString(int str);

    void setSaved(boolean saved);

    void onSaveFinished();

    WritingView getWritingView();

    void showEmptyState();

    void setTitleText(String title);

    void appendText(String content);

    void appendImage(String s);

    void finishWriting();

    void deleteWorker(int lenght);

    MetaWorker mergeWorker(MetaWorker meta, boolean append);
}
