/*
 * Shows a row of color swatches, one per entry of ThemeColors.accentColors, where the first swatch
 * shows the current text color instead of the first accent. Each bind paints the swatch's
 * GradientDrawable background and sets a click listener that sends the swatch color in
 * Message.arg1 to the callback given to setColorCallback. updateTextColor picks the first swatch's
 * color from a background color, and the change shows only when the list is bound again.
 */
package com.mibetor.tlwriting.writing;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetor.tlwriting.ColorViewHolder;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.ThemeColors;
import com.mibetor.tlwriting.setting.AppSettings;

public class TextColorSelectAdapter extends RecyclerView.Adapter {
    /**
     * Color of the first swatch outside dark mode; only updateTextColor changes it.
     */
    int textColor = ThemeColors.accentColors[0];
    Activity activity;
    Handler.Callback colorCallback;

    public TextColorSelectAdapter(Activity act) {
        activity = act;
    }

    @Override
    public int getItemCount() {
        return ThemeColors.accentColors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final View v = holder.itemView.findViewById(R.id.color_select_img_view);
        // The cast needs the swatch background in item_color_select to be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();

        int color = ThemeColors.accentColors[position];
        if (position == 0) {
            color = textColor;
        }

        // In dark mode the first swatch always shows the dark-mode light text color, whatever
        // textColor holds.
        if (AppSettings.isDarkMode(activity)) {
            if (position == 0) {
                color = activity.getColor(R.color.darkModeLightText);
            }
        }

        gradientDrawable.setColor(color);
        v.setBackground(gradientDrawable);

        // The color is fixed at bind time, so a click sends the color painted, not a later
        // textColor.
        final int c = color;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.arg1 = c;
                // setColorCallback must have been called before any swatch is clicked.
                colorCallback.handleMessage(msg);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.item_color_select, null);

        ColorViewHolder colorViewHolder = new ColorViewHolder(v);

        return colorViewHolder;
    }

    public void updateTextColor(int color) {
        // Dark background or 0 selects light text, -1 or the light background selects dark text,
        // and any other color leaves textColor as it was.
        if (color == activity.getColor(R.color.darkModeBg) || color == 0) {
            textColor = activity.getColor(R.color.darkModeLightText);
        } else if (color == -1 || color == activity.getColor(R.color.lightModeBg)) {
            textColor = activity.getColor(R.color.lightModeDarkText);
        }

    }

    public void setColorCallback(Handler.Callback colorCallback) {
        this.colorCallback = colorCallback;
    }
}
