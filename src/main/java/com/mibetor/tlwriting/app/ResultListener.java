/*
 * Contract for attaching a ResultData view and later detaching it.
 */
package com.mibetor.tlwriting.app;

public interface ResultListener {
  void attachView(ResultData view);

  void detachView();

}
