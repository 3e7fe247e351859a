/*
 * Lists the calls a writing screen's view accepts from its presenter: showing the title, time,
 * toasts, dialogs, version menus and book lists, reading and setting page colour and alignment,
 * and applying or merging MetaWorker chains into the text. It extends ResultData.
 */
package com.mibetor.tlwriting.writing;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.data.MetaWorker;

import java.util.List;

public interface WritingViewContract extends ResultData {

    void setWritingEnabled(boolean enabled);

    void setAlignment(int alignment);

    void showBooks(List<BookEntity> books, int selectedBookId);

    int getPageColor();

    MetaWorker applyWorker(MetaWorker tail);

    void showWorkerStyle(MetaWorker worker);

    void showSaveQuitDialog();

    String getString(int str);

    void setIgnoreChanges(boolean ignore);

    void showOtherVersionMenu();

    WritingView getWritingView();

    void showCurrentVersionMenu();

    void setTimeText(String time);

    void showToast(String text);

    void setTitleText(String title);

    void showLinkInput();

    void setPageColor(int color);

    MetaWorker mergeWorker(MetaWorker meta, boolean append);
}
