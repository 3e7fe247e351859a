/*
 * Narrows the return type of Glide's RequestBuilder so that a load chain started from
 * GlideRequestManager stays typed as GlideRequestBuilder through option, listener and model calls.
 * Option methods cast the base result, while addListener and both load overloads call the base and
 * return this. The constructor is package-private, and GlideRequestManager.as creates instances by
 * passing its own Glide, manager and context along with the resource class the request will
 * produce.
 */
package com.mibetor.tlwriting.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

  /**
   * Package-private, so builders come from GlideRequestManager and the manager and builder types
   * stay in step.
   */
  GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Adds to any listeners already set rather than replacing them, then returns this so the chain
   * keeps this type.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
    super.addListener(requestListener);
    return this;
  }

  /**
   * Merges options into the request. The option methods below use the same cast, which relies on
   * the base returning this builder or a clone of it.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(options);
  }

  /**
   * Returns a separate builder, so one configured chain can start several loads without sharing
   * later changes.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
  }

  /**
   * Sets the file as the model to load; calling load again replaces the model instead of adding a
   * second one.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> load(File file) {
    super.load(file);
    return this;
  }

  /**
   * Accepts any model type the registered loaders can handle, such as a URL string or a resource
   * id.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    super.load(model);
    return this;
  }

  /**
   * This optional variant is skipped, rather than failing, when no transformation exists for the
   * decoded resource type.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }
  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
    return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
    return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> signature(Key key) {
    return (GlideRequestBuilder<TranscodeType>) super.signature(key);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  /**
   * Accepts only bitmap transformations, whatever TranscodeType is.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean retainImpliedTransformations) {
    return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(retainImpliedTransformations);
  }
}
