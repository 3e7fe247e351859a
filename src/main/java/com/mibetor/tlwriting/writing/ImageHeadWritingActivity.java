/*
 * Writing screen whose header is a ViewPager of images. bitmapEntries holds one entry per image,
 * in order, keyed by the image's URI path. setImages rebuilds the list from workers,
 * insertImageUri appends one entry, and each change is pushed to pagerAdapter. The adapter's add
 * action runs the storage permission check or pickImage. Its remove action passes a page index to
 * the presenter. An image that cannot be decoded locally gets a loading placeholder, and a
 * background download later swaps in the real bitmap in place.
 */
package com.mibetor.tlwriting.writing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.data.ImageMetaWorker;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.util.BitmapUtil;
import com.mibetor.tlwriting.util.DisplayUtils;
import com.mibetor.tlwriting.setting.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageHeadWritingActivity extends WritingActivity{
    ViewPager viewPager;
    WritingPresenterContract presenter;
    ImageHeadPagerAdapter pagerAdapter;
    /**
     * Entry values can be replaced in place once a download finishes, and the adapter reads them
     * again on notifyDataSetChanged.
     */
    private List<Map.Entry<String,Bitmap>> bitmapEntries = new ArrayList<>();
    /**
     * Chooses between the two pager height formulas in adjustPagerHeight.
     */
    boolean wideLayout = false;
    DriveSyncHelper imageLoader;

    Handler.Callback storagePermissionCallback = (msg) -> {
        if(AppSettings.hasReadStoragePermission(this))
            pickImage();
        else
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        return true;
    };
    /**
     * msg.arg1 carries the page index. The cast requires the injected presenter to be an
     * ImageHeadPagerWritingPresenter, otherwise it throws ClassCastException.
     */
    Handler.Callback pageChangeCallback = (msg) -> {
        ((ImageHeadPagerWritingPresenter)presenter).removeImage(msg.arg1);
        return true;
    };
    /**
     * The wide layout gives width/0.618×0.382, so 1080px → 667px. Otherwise the height is
     * width/1.3333, so 1080px → 810px, a 4:3 header.
     */
    private void adjustPagerHeight(){
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = (int)(wideLayout ?
                DisplayUtils.getScreenWidth()/0.618f*0.382f
                : DisplayUtils.getScreenWidth()/1.3333f);
        viewPager.setLayoutParams(params);
    }


    @Override
    public void setWritingEnabled(boolean isEnable) {
        super.setWritingEnabled(isEnable);
        // The adapter's add slot is shown only while writing is enabled.
        pagerAdapter.setShowAdd(isEnable);
        pagerAdapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds the list from scratch using each worker's trimmed file path. If the current page
     * now lies past the end, it moves to the last image: with 3 images and page 3 current, it
     * moves to page 2.
     */
    public void setImages(List<ImageMetaWorker> images){
        bitmapEntries.clear();
        for(int i = 0; i < images.size(); i++){
            addImageEntry(Uri.fromFile(new File(images.get(i).getContent().trim())));
        }
        pagerAdapter.setImages(bitmapEntries);
        pagerAdapter.notifyDataSetChanged();
        if(viewPager.getCurrentItem() >= bitmapEntries.size())
            viewPager.setCurrentItem(bitmapEntries.size() - 1);
    }

    @Override
    void insertImageUri(@NonNull Uri uri) {
        // The new entry goes after the existing ones, so it becomes the last page.
        super.insertImageUri(uri);
        addImageEntry(uri);
        pagerAdapter.setImages(bitmapEntries);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    void onImagePicked(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        //设置aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("scale", true);
        // The crop frame uses the pager's measured width and its laid-out height as its aspect
        // ratio.
        intent.putExtra("aspectX", viewPager.getMeasuredWidth());
        intent.putExtra("aspectY", viewPager.getHeight());
        intent.putExtra("return-data", false);


        // The output file goes to the same timestamp-named temp PNG scheme as the other writing
        // screens.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TLWriting/temp/";
        File dir = new File(dirPath);
        if(!dir.exists())
            dir.mkdirs();
        String cropImagePath = dirPath + System.currentTimeMillis() + ".png";
        Uri outputUri = Uri.fromFile(new File(cropImagePath));

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //将剪切的图片保存到目标uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        //return-data 如果设置为true则直接返回bitmap，设置为false的时候不会返回bitmap，但是会将图片保存到目标uri中
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);


        originalUri = outputUri;
        startActivityForResult(intent, 2);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_img_head_writing;
    }

    /**
     * Moves focus to the writing view, puts the caret after the last character, and asks for the
     * soft keyboard. SHOW_IMPLICIT marks this as a request the user did not make explicitly.
     */
    public void onClick(View view) {
        writingView.requestFocus();
        writingView.setSelection(writingView.getText().length());
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(writingView,
                InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inject presenter
        ActivityComponentImpl.ActivityComponentBuilder builder = ActivityComponentImpl.builder();
        builder.appComponent(((WritingApp) getApplication()).getAppComponent());
        // The presenter is injected and handed to the base class before super.onCreate.
        builder.build().injectImageHead(this);
        super.presenter = presenter;


        // The adapter and its callbacks exist before super.onCreate, while the pager is only
        // looked up and attached after it.
        pagerAdapter = new ImageHeadPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.setAddCallback(storagePermissionCallback);
        pagerAdapter.setRemoveCallback(pageChangeCallback);

        super.onCreate(savedInstanceState);

        viewPager = findViewById(R.id.img_head_pager);
        viewPager.setAdapter(pagerAdapter);
        adjustPagerHeight();
    }


    @Override
    public void applyDarkTheme() {
        super.applyDarkTheme();
        findViewById(R.id.line_head_writing).setBackgroundColor(getColor(R.color.darkModeDarkText));
    }

    @Override
    public void applyLightTheme() {
        super.applyLightTheme();
        findViewById(R.id.line_head_writing).setBackgroundColor(getColor(R.color.lightModeGrayText));
    }

    /**
     * Decodes the URI at screen width. If that fails and imageLoader is authorized, the entry gets
     * a loading bitmap and a download starts. If it fails without authorization, the entry holds
     * null.
     */
    public void addImageEntry(@NonNull Uri uri){
        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(uri, DisplayUtils.getScreenWidth());
        if(bitmap == null && imageLoader.isAuthorized()){
            Handler handler = new Handler(){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Every entry whose key equals this path gets a fresh decode, duplicates
                    // included. If setImages has cleared the list in the meantime, nothing matches
                    // and only the refresh runs.
                    for (Map.Entry<String, Bitmap> entry : bitmapEntries) {
                        if (entry.getKey().equals(uri.getPath()))
                            entry.setValue(BitmapUtil.decodeScaledBitmap(uri, DisplayUtils.getScreenWidth()));
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
            };
            bitmap = ImageMetaWorker.createLoadingBitmap(this);
            executor.execute(() ->
                imageLoader.downloadImage(uri.getPath(), message -> {
                    handler.sendMessage(new Message());
                    return true;
                })
            );
        }

        Bitmap finalBitmap = bitmap;
        // The value is a mutable field, so the download handler above can replace the placeholder
        // through setValue.
        Map.Entry entry = new Map.Entry<String,Bitmap>() {
            Bitmap value = finalBitmap;
            @Override
            public String getKey() {
                return uri.getPath();
            }

            @Override
            public Bitmap getValue() {
                return value;
            }

            @Override
            public Bitmap setValue(Bitmap newValue) {
                value = newValue;
                return newValue;
            }
        };
        bitmapEntries.add(entry);
    }
}
