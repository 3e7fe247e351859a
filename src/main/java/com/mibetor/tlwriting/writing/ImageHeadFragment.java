/*
 * Shows one header-image page in one of two states: a set bitmap, fitted to the centre with an
 * optional delete button, or an add icon (white in dark mode, black otherwise) whose click calls
 * the add callback. Setters may run before the view exists; until then they only store state, and
 * onCreateView applies that state through updateView and setDeleteVisible. onResume redraws the
 * page again, and a delete click goes to the delete callback if one is set.
 */
package com.mibetor.tlwriting.writing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.setting.AppSettings;

public class ImageHeadFragment extends Fragment {

    ImageView headImage;
    Bitmap bitmap;
    Handler.Callback addCallback;
    ImageButton deleteButton;
    Handler.Callback deleteCallback;
    /**
     * Starts false and is kept so that a flag set before the view exists is still applied in
     * onCreateView.
     */
    boolean deleteVisible = false;

    public void setAddCallback(Handler.Callback callback) {
        this.addCallback = callback;
    }

    public void setBitmap(Bitmap bitmap) {
        Log.e("setBitmap", (bitmap == null) + "");
        this.bitmap = bitmap;
        // headImage is null until onCreateView runs, so before that the bitmap is only stored.
        if(headImage != null)
        updateView();
    }

    public void setDeleteCallback(Handler.Callback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    /**
     * Needs onCreateView to have run, because headImage and deleteButton are used without null
     * checks.
     */
    public void updateView() {
        ImageView imageView = headImage;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // Removing the listener stops a filled page from still acting as the add button.
            headImage.setOnClickListener(null);
            headImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
            return;
        }
        if (AppSettings.isDarkMode(getActivity())) {
            imageView.setImageResource(R.drawable.ic_add_white_24dp);
        } else {
            imageView.setImageResource(R.drawable.ic_add_black_24dp);
        }

        headImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // An empty page acts as the add button: a click passes a null message to the add callback.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCallback.handleMessage(null);
            }
        });
        deleteButton.setVisibility(View.GONE);
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
        if (deleteButton == null)
            return;
        // The delete button appears only when it was requested and a bitmap is present, so the
        // empty add page never shows it.
        if (deleteVisible && this.bitmap != null)
            deleteButton.setVisibility(View.VISIBLE);
        else
            deleteButton.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_head, null);
        headImage = view.findViewById(R.id.image_head);
        deleteButton = view.findViewById(R.id.del_img_header);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteCallback != null)
                    deleteCallback.handleMessage(null);
            }
        });
        updateView();
        setDeleteVisible(deleteVisible);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }


    /**
     * Does nothing while getView() is null, that is, before the view is created.
     */
    public void setVisible(boolean visible) {
        if (getView() == null)
            return;
        if (visible) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }
}
