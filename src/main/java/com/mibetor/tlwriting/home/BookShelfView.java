/*
 * View contract that receives books together with a parallel list of per-book article counts.
 */
package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.BookEntity;

import java.util.List;

public interface BookShelfView extends ResultData {
    void showBooks(List<BookEntity> bookEntities, List<Integer> articleCounts);
}
