/*
 * Shows a list of key/bitmap entries as ImageHeadFragment pages, plus a trailing add page while
 * showAdd is true. Fragments are cached in the order they are created, so getItem reuses one per
 * position, and notifyDataSetChanged rebinds every cached page after the list changes. A page's
 * delete click removes its entry from the list, refreshes the pages, and reports the position to
 * the remove callback in arg1. setImages keeps the list it is given, and deletions remove entries
 * from that same list.
 */
package com.mibetor.tlwriting.writing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageHeadPagerAdapter extends FragmentPagerAdapter {
    List<Map.Entry<String, Bitmap>> images = new ArrayList<>();
    Handler.Callback emptyCallback;
    Handler.Callback removeCallback;
    List<ImageHeadFragment> fragments = new ArrayList<>();
    boolean showAdd = true;
    ImageHeadWritingActivity activity;

    public ImageHeadPagerAdapter(FragmentManager fm, ImageHeadWritingActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(final int position) {
        ImageHeadFragment imageHeadFragment;
        // A position not yet cached gets a new fragment appended to the cache; otherwise the
        // cached fragment is reused.
        if (position >= fragments.size()) {
            imageHeadFragment = new ImageHeadFragment();
            fragments.add(imageHeadFragment);
        } else {
            imageHeadFragment = fragments.get(position);
        }

        // Delete buttons follow showAdd, so pages can be deleted only while the add page is shown.
        imageHeadFragment.setDeleteVisible(showAdd);
        // This callback is replaced on every getItem call and captures that call's position; for
        // example, deleting page 1 of three images removes entry 1 and sends arg1 = 1.
        imageHeadFragment.setDeleteCallback(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                images.remove(position);
                notifyDataSetChanged();
                if (removeCallback != null) {
                    Message message = Message.obtain();
                    message.arg1 = position;
                    removeCallback.handleMessage(message);
                }
                return true;
            }
        });
        bindPage(imageHeadFragment, position);
        return imageHeadFragment;
    }

    @Override
    public int getCount() {
        // With showAdd, three images give four pages, the last being the add page; without it they
        // give three. A null list gives 1 or 0.
        if (showAdd)
            return images != null ? images.size() + 1 : 1;
        else
            return images == null ? 0 : images.size();
    }

    public void setAddCallback(Handler.Callback callback) {
        this.emptyCallback = callback;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < fragments.size(); i++) {
            if (i < images.size()) {
                Log.e("notifyDataSetChanged", (images.get(i) == null) + " : " + i);
            }
            ImageHeadFragment page = fragments.get(i);
            bindPage(page, i);
            page.setDeleteVisible(showAdd);
            // With showAdd off, cached pages past the image count are hidden; for example, after
            // dropping to two images, a cached third page goes hidden.
            if (!showAdd && i >= getCount()) {
                page.setVisible(false);
            } else {
                page.setVisible(true);
            }
        }
    }

    public void setRemoveCallback(Handler.Callback removeCallback) {
        this.removeCallback = removeCallback;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public void setImages(List<Map.Entry<String, Bitmap>> images) {
        this.images = images;
    }

    /**
     * A position inside the list shows the entry's bitmap, or a placeholder drawable converted to
     * a bitmap when that is null; any later position becomes the empty add page, wired to the add
     * callback.
     */
    public void bindPage(ImageHeadFragment fragment, int position) {
        if (position < images.size())
            fragment.setBitmap(images.get(position).getValue() != null ? images.get(position).getValue() : BitmapUtil.drawableToBitmap(activity.getDrawable(R.drawable.ic_crop_original_black_24dp)));
        else {
            fragment.setBitmap(null);
            fragment.setAddCallback(emptyCallback);
        }
    }
}
