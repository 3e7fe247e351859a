/*
 * Two-page pager with the articles page at position 0 and the bookshelf page at position 1. Both
 * fragment instances are created once in the constructor and returned on every getItem call. The
 * dispatch methods let the host forward refresh, resume, activity results, menu clicks and theme
 * changes; most reach both fragments, while refresh reaches only the articles page.
 */
package com.mibetor.tlwriting.home;

import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

public class HomePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    ArticlesFragment articlesFragment;
    BookShelfFragment bookShelfFragment;

    public HomePagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
        articlesFragment = new ArticlesFragment();
        bookShelfFragment = new BookShelfFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return articlesFragment;
        else if (position == 1)
            return bookShelfFragment;
        // Reached only for positions beyond the two counted by getCount.
        return null;
    }

    public void dispatchRefresh() {
        articlesFragment.refresh();
    }

    public void dispatchResume() {
        articlesFragment.onResumed();
        bookShelfFragment.refreshBooks();
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        articlesFragment.onActivityResult(requestCode, resultCode, data);
        bookShelfFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchMenuItemClick(MenuItem item) {
        articlesFragment.onMenuItemSelected(item);
        bookShelfFragment.onMenuItemSelected(item);
    }

    public void dispatchOptionsItemSelected(MenuItem item) {
        articlesFragment.onOptionsItemSelected(item);
        bookShelfFragment.onOptionsItemSelected(item);
    }

    /**
     * The articles page gets an explicit theme call, while the bookshelf only redraws.
     */
    public void dispatchDarkMode() {
        articlesFragment.applyDarkTheme();
        bookShelfFragment.redrawBooks();
    }

    public void dispatchLightMode() {
        articlesFragment.applyLightTheme();
        bookShelfFragment.redrawBooks();
    }
}
