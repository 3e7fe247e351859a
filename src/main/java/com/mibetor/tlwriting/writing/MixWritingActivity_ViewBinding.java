/*
 * Assigns the btn_add_image_writing view to addImgBtn after the base class binds the shared views;
 * it throws if the view is missing or is not an ImageButton.
 */
package com.mibetor.tlwriting.writing;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.mibetor.tlwriting.R;

public class MixWritingActivity_ViewBinding extends WritingActivity_ViewBinding {
  private MixWritingActivity activity;

  public MixWritingActivity_ViewBinding(MixWritingActivity activity, View view) {
    super(activity, view);

    this.activity = activity;

    activity.addImgBtn = Utils.findRequiredViewAsType(view, R.id.btn_add_image_writing, "field 'addImgBtn'", ImageButton.class);
  }
}
