/*
 * Shows books in a GridView through a BookAdapter, with a list of counts supplied alongside each
 * list of books. onCreateView binds views, injects the presenter through ActivityComponentImpl,
 * attaches itself, creates the adapter, requests books and registers for the ArticleChanged
 * broadcast, so article changes reload the shelf. showBooks, from BookShelfView, pushes books and
 * counts into the adapter. Adding a book starts BookEditActivity for a result, and result codes
 * 120 or 122 trigger a reload.
 */
package com.mibetor.tlwriting.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.book.BookAdapter;
import com.mibetor.tlwriting.book.BookEditActivity;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.g.ActivityComponentImpl;

import java.util.List;

import javax.inject.Inject;

public class BookShelfFragment extends Fragment implements BookShelfView {

    @Inject
    BookShelfPresenter presenter;

    @BindView(R.id.books_view)
    GridView booksView;

    @BindView(R.id.add_book_main)
    FloatingActionButton btnAddBook;

    /**
     * Created in onCreateView, so showBooks and the redraw methods would hit null if called before
     * the view exists.
     */
    BookAdapter booksAdapter;

    BroadcastReceiver bookChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check covers a broadcast that arrives before injection has run.
            if (presenter != null)
                presenter.loadBooks();
        }
    };

    @Override
    public void showBooks(List<BookEntity> books, List<Integer> counts) {
        booksAdapter.setData(books, counts);
        booksAdapter.notifyDataSetChanged();
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void refreshBooks() {
        if (presenter != null)
            presenter.loadBooks();
    }

    /**
     * This and redrawBooksOnResume only rebind the grid with data already in the adapter; neither
     * asks the presenter to reload.
     */
    public void redrawBooks() {
        booksAdapter.notifyDataSetChanged();
    }

    public void redrawBooksOnResume() {
        booksAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 is both the request code used when adding a book and one of the accepted result
        // codes; 122 is also accepted. The notifyDataSetChanged that follows redraws whatever the
        // adapter holds at that moment.
        if (122 == resultCode || 120 == resultCode) {
            presenter.loadBooks();
            booksAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.add_book_main)
    public void onClickedAddBook(View view) {
        // Launched for a result with request code 120, so its result comes back through
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), BookEditActivity.class), 120);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_book, container, false);
        ButterKnife.bind(this, view);
        WritingApp application = (WritingApp) getActivity().getApplication();
        ActivityComponentImpl.builder()
                .appComponent(application.getAppComponent())
                .build().injectBookShelf(this);
        presenter.attachView(this);
        booksAdapter = new BookAdapter(getActivity());
        booksView.setAdapter(booksAdapter);
        presenter.loadBooks();
        // Listens for the same ArticleChanged action as the articles list, so article edits also
        // refresh the shelf.
        IntentFilter filter = new IntentFilter("com.mibetor.tlwriting.ArticleChanged");
        getContext().registerReceiver(bookChangeReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // After the superclass call, it detaches the presenter and then unregisters the receiver
        // that onCreateView registered.
        super.onDestroyView();
        presenter.detachView();
        getContext().unregisterReceiver(bookChangeReceiver);
    }
}
