/*
 * Fills a RecyclerView with one round swatch per entry of ThemeColors.paletteColors and reports
 * taps through a Handler.Callback. Binding paints each swatch's GradientDrawable background. The
 * click listener then sends the painted color, not the raw palette entry, as Message.arg1. A
 * caller must register the callback with setClickCallback before the user can tap a swatch.
 */
package com.mibetor.tlwriting.writing;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mibetor.tlwriting.ColorViewHolder;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.ThemeColors;
import com.mibetor.tlwriting.setting.AppSettings;

public class ColorSelectAdapter extends RecyclerView.Adapter {

  Activity activity;
  /**
   * Must be set before any swatch is tapped, because onClick calls it directly.
   */
  Handler.Callback clickCallback;

  public ColorSelectAdapter(Activity activity) {
    this.activity = activity;
  }

  @Override
  public int getItemCount() {
    return ThemeColors.paletteColors.length;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    View v = holder.itemView.findViewById(R.id.color_select_img_view);
    GradientDrawable colorDrawable = (GradientDrawable) v.getBackground();
    int colorVal = ThemeColors.paletteColors[position];
    // In dark mode the first swatch shows darkModeBg instead of its palette value, and that
    // substituted color is also what a tap reports.
    if (AppSettings.isDarkMode(activity) && position == 0)
      colorVal = activity.getColor(R.color.darkModeBg);
    colorDrawable.setColor(colorVal);
    v.setBackground(colorDrawable);
    // Copied into a final local so the anonymous listener captures the color chosen for this exact
    // binding.
    final int clickedColor = colorVal;
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The callback is invoked synchronously on the click thread; the Message is only a carrier
        // for the color in arg1.
        Message msg = new Message();
        msg.arg1 = clickedColor;
        clickCallback.handleMessage(msg);
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so layout params from the item's root XML are not applied by the
    // inflater.
    View v = activity.getLayoutInflater().inflate(R.layout.item_color_select, null);
    return new ColorViewHolder(v);
  }

  public void setClickCallback(Handler.Callback clickCallback) {
    this.clickCallback = clickCallback;
  }
}
