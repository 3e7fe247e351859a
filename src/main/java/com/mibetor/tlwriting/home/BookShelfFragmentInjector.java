/*
 * Assigns the presenter straight into the fragment's package-visible field.
 */
package com.mibetor.tlwriting.home;

public final class BookShelfFragmentInjector {
  public static void injectPresenter(BookShelfFragment instance, BookShelfPresenter presenter) {
    instance.presenter = presenter;
  }
}
