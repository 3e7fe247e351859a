/*
 * Looks up the lomo_img view after the base class binds the shared views, and assigns it to
 * cardImage as an ImageView; it throws if the view is missing or has another type.
 */
package com.mibetor.tlwriting.writing;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.mibetor.tlwriting.R;

public class CardWritingActivity_ViewBinding extends WritingActivity_ViewBinding {
  private CardWritingActivity activity;

  public CardWritingActivity_ViewBinding(CardWritingActivity activity, View view) {
    super(activity, view);

    this.activity = activity;

    activity.cardImage = Utils.findRequiredViewAsType(view, R.id.lomo_img, "field 'cardImage'", ImageView.class);
  }
}
