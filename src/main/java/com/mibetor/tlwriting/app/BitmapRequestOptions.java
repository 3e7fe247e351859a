/*
 * Subclasses Glide's RequestOptions so that chained option calls return BitmapRequestOptions
 * instead of the base type, letting callers keep chaining without casts. Each override calls the
 * base method and casts its result. The cast holds because the base methods return either this
 * object or a clone of it, and a clone keeps the runtime class. GlideRequestManager converts any
 * options it receives into this type before storing them.
 */
package com.mibetor.tlwriting.app;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class BitmapRequestOptions extends RequestOptions implements Cloneable {

  /**
   * Merges the given options into this one and returns the result typed as the subclass.
   */
  @Override
  public BitmapRequestOptions apply(BaseRequestOptions<?> options) {
    return (BitmapRequestOptions) super.apply(options);
  }

  /**
   * Once this is enabled, later changes go to a clone instead of this object, so the returned
   * reference may differ from the one the change was called on.
   */
  @Override
  public BitmapRequestOptions autoClone() {
    return (BitmapRequestOptions) super.autoClone();
  }

  @Override
  public BitmapRequestOptions clone() {
    return (BitmapRequestOptions) super.clone();
  }

  @Override
  public BitmapRequestOptions decode(Class<?> resourceClass) {
    return (BitmapRequestOptions) super.decode(resourceClass);
  }

  @Override
  public BitmapRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (BitmapRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public BitmapRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (BitmapRequestOptions) super.downsample(downsampleStrategy);
  }

  /**
   * Returns this directly instead of casting the base result. After locking, further changes throw
   * unless autoClone is in effect.
   */
  @Override
  public BitmapRequestOptions lock() {
    super.lock();
    return this;
  }

  @Override
  public BitmapRequestOptions optionalCenterCrop() {
    return (BitmapRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public BitmapRequestOptions optionalCenterInside() {
    return (BitmapRequestOptions) super.optionalCenterInside();
  }


  @Override
  public BitmapRequestOptions optionalCircleCrop() {
    return (BitmapRequestOptions) super.optionalCircleCrop();
  }

  /**
   * Fixes the target size in pixels instead of using the target view's measured size.
   */
  @Override
  public BitmapRequestOptions override(int overrideWidth, int overrideHeight) {
    return (BitmapRequestOptions) super.override(overrideWidth, overrideHeight);
  }

  @Override
  public BitmapRequestOptions priority(Priority priority) {
    return (BitmapRequestOptions) super.priority(priority);
  }

  @Override
  public <Y> BitmapRequestOptions set(Option<Y> option, Y value) {
    return (BitmapRequestOptions) super.set(option, value);
  }

  @Override
  public BitmapRequestOptions signature(Key key) {
    return (BitmapRequestOptions) super.signature(key);
  }

  @Override
  public BitmapRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (BitmapRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public BitmapRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (BitmapRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  /**
   * This signature accepts only bitmap transformations.
   */
  @Override
  public BitmapRequestOptions transform(Transformation<Bitmap> transformation) {
    return (BitmapRequestOptions) super.transform(transformation);
  }

  @Override
  public BitmapRequestOptions useAnimationPool(boolean retainImpliedTransformations) {
    return (BitmapRequestOptions) super.useAnimationPool(retainImpliedTransformations);
  }
}
