/*
 * Fills BookShelfFragment' booksView and btnAddBook from views found by id, and routes taps on
 * the add-book button to onClickedAddBook through a debouncing listener. All binding happens in
 * the constructor, and the button is also kept in addBookView.
 */
package com.mibetor.tlwriting.home;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibetor.tlwriting.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
    private View addBookView;

    public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
        target.booksView = Utils.findRequiredViewAsType(source, R.id.books_view, "field 'booksView'", GridView.class);
        // findRequiredView throws when add_book_main is missing from the layout, and its error
        // message names both the field and the click method.
        View view = Utils.findRequiredView(source, R.id.add_book_main, "field 'btnAddBook' and method 'onClickedAddBook'");
        target.btnAddBook = Utils.castView(view, R.id.add_book_main, "field 'btnAddBook'", FloatingActionButton.class);
        addBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedAddBook(p0);
            }
        });
    }

    @Override
    public void unbind() {
        addBookView.setOnClickListener(null);
    }
}
