package com.mibetor.tlwriting.app;

public interface ResultListener {
  void onResult(ResultData resultData);

  void onComplete();

}
