/*
 * Screen callbacks that display a book's name and description.
 */
package com.mibetor.tlwriting.book;

import com.mibetor.tlwriting.app.ResultData;

public interface BookEditView extends ResultData {

    void showName(String name);

    void showDesc(String desc);
}
