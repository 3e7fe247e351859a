package com.mibetor.tlwriting.home;

public final class BookShelfFragmentsInjector {
  public static void injectPresenter(BookShelfFragments instance, BookShelfPresenter presenter) {
    instance.presenter = presenter;
  }
}
