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

  @Override
  public BitmapRequestOptions apply(BaseRequestOptions<?> options) {
    return (BitmapRequestOptions) super.apply(options);
  }

  @Override
  public BitmapRequestOptions b() {
    return (BitmapRequestOptions) super.b();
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

  @Override
  public BitmapRequestOptions p0() {
    super.p0();
    return this;
  }

  @Override
  public BitmapRequestOptions q0() {
    return (BitmapRequestOptions) super.q0();
  }

  @Override
  public BitmapRequestOptions r0() {
    return (BitmapRequestOptions) super.r0();
  }


  @Override
  public BitmapRequestOptions s0() {
    return (BitmapRequestOptions) super.s0();
  }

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
  public BitmapRequestOptions D0(boolean skipMemoryCache) {
    return (BitmapRequestOptions) super.D0(skipMemoryCache);
  }

  @Override
  public BitmapRequestOptions E0(Transformation<Bitmap> transformation) {
    return (BitmapRequestOptions) super.E0(transformation);
  }

  @Override
  public BitmapRequestOptions I0(boolean retainImpliedTransformations) {
    return (BitmapRequestOptions) super.I0(retainImpliedTransformations);
  }
}
