/*
 * Marker type with no members, passed to ResultListener.attachView.
 */
package com.mibetor.tlwriting.app;

public interface ResultData {
}
