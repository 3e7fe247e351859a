/*
 * Wraps an item view for a RecyclerView list and adds no state or behavior.
 */
package com.mibetor.tlwriting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 颜色选择列表的条目
 */
public class ColorViewHolder extends RecyclerView.ViewHolder {
    public ColorViewHolder(View itemView) {
        super(itemView);
    }
}
