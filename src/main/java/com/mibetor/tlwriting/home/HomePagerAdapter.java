package com.mibetor.tlwriting.home;

import android.content.Intent;
import android.view.MenuItem;

import b.k.a.d_2;

public class HomePagerAdapter extends b.k.a.o {
    ArticlesFragment articlesFragment;
    BookShelfFragments bookShelfFragment;

    public HomePagerAdapter(b.k.a.i fm) {
        super(fm);
        articlesFragment = new ArticlesFragment();
        bookShelfFragment = new BookShelfFragments();
    }

    @Override
    public int d() {
        return 2;
    }

    @Override
    public d_2 q(int position) {
        if (position == 0)
            return articlesFragment;
        else if (position == 1)
            return bookShelfFragment;
        return null;
    }

    public void dispatchRefresh() {
        articlesFragment.refresh();
    }

    public void dispatchResume() {
        articlesFragment.resume();
        bookShelfFragment.resume();
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        articlesFragment.onActivityResult(requestCode, resultCode, data);
        bookShelfFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchMenuItemClick(MenuItem item) {
        articlesFragment.handleMenuItem(item);
        bookShelfFragment.handleMenuItem(item);
    }

    public void dispatchOptionsItemSelected(MenuItem item) {
        articlesFragment.onOptionsItemSelected(item);
        bookShelfFragment.onOptionsItemSelected(item);
    }

    public void dispatchStart() {
        articlesFragment.start();
        bookShelfFragment.start();
    }

    public void dispatchStop() {
        articlesFragment.stop();
        bookShelfFragment.stop();
    }
}
