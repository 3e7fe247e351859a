/*
 * Extends Glide's RequestManager so that its requests are built as GlideRequestBuilder and its
 * default options are stored as BitmapRequestOptions. as() is the only place builders are created.
 * The other overrides reuse the base behaviour and cast the result, relying on the base routing
 * through as().
 */
package com.mibetor.tlwriting.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }
  /**
   * Wraps any other options type by applying it onto a fresh BitmapRequestOptions, so the stored
   * options always have the subclass type and its typed methods keep working.
   */
  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    if (!(toSet instanceof BitmapRequestOptions)) {
      toSet = new BitmapRequestOptions().apply(toSet);
    }
    super.setRequestOptions(toSet);
  }

  @Override public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(
       Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> load(File file) {
    return (GlideRequestBuilder<Drawable>) super.load(file);
  }
}
