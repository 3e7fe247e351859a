/*
 * Writing screen whose images come from a visible add button rather than a header. onCreate
 * injects the presenter and hands it to the base class before super.onCreate, then wires the
 * button. A click checks read permission and either picks an image or requests access with code
 * 100. The picked image goes to the system crop activity with no fixed aspect, and the resulting
 * temp PNG's URI is stored in originalUri before starting with request code 2. The theme methods
 * swap the button icon and the divider colour.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.setting.AppSettings;

import java.io.File;
import java.util.HashMap;

public class MixWritingActivity extends WritingActivity {
    /**
     * Injected in onCreate and copied into the hidden base-class field.
     */
    WritingPresenterContract presenter;

    @BindView(R.id.btn_add_image_writing)
    ImageButton addImgBtn;

    public MixWritingActivity() {
        new HashMap<>();
    }

    @Override
    void onImagePicked(Uri data) {
        // Unlike the card and header screens, no aspectX or aspectY is passed, so the crop frame
        // is not tied to a view's shape.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);


        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TLWriting/temp/";
        File dir = new File(dirPath);
        if(!dir.exists())
            dir.mkdirs();
        // The millisecond timestamp name keeps crops from replacing each other, and the directory
        // above is created if missing.
        String cropImagePath = dirPath + System.currentTimeMillis() + ".png";
        Uri outputUri = Uri.fromFile(new File(cropImagePath));

        // Only the read flag is added here. The output URI is not passed to
        // AppUtil.grantUriPermissions as it is on the card screen.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //将剪切的图片保存到目标uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        //return-data 如果设置为true则直接返回bitmap，设置为false的时候不会返回bitmap，但是会将图片保存到目标uri中
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);

        // originalUri is set before the crop activity starts under request code 2.
        originalUri = outputUri;
        startActivityForResult(intent, 2);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_mx_writing;
    }
    @Override
    public void onPreInit(){
        super.onPreInit();
    }

    /**
     * Focuses the writing view with the caret at the end and asks for the soft keyboard without
     * forcing it.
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
        ActivityComponentImpl.ActivityComponentBuilder builder = ActivityComponentImpl.builder();
        builder.appComponent(((WritingApp) getApplication()).getAppComponent());
        // Injection runs before super.onCreate, so the base class already holds the presenter.
        builder.build().injectMixWriting(this);
        super.presenter = presenter;

        super.onCreate(savedInstanceState);

        Handler handler = new Handler() {
            public void handleMessage(@NonNull Message option) {
                super.handleMessage(option);
            }
        };

        addImgBtn.setVisibility(View.VISIBLE);
        // The same permission gate as the other screens: pick directly when READ_EXTERNAL_STORAGE
        // is granted, otherwise request it with code 100.
        addImgBtn.setOnClickListener((view) -> {
            if(AppSettings.hasReadStoragePermission(this))
                pickImage();
            else
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void applyDarkTheme() {
        super.applyDarkTheme();
        // The white icon and dark divider colour match the dark theme. applyLightTheme restores
        // the black icon and grey divider.
        addImgBtn.setImageDrawable(getDrawable(R.drawable.ic_image_white_24dp));
        findViewById(R.id.line_mix_writing).setBackgroundColor(getColor(R.color.darkModeDarkText));

    }

    @Override
    public void applyLightTheme() {
        super.applyLightTheme();
        addImgBtn.setImageDrawable(getDrawable(R.drawable.ic_image_black_24dp));
        findViewById(R.id.line_mix_writing).setBackgroundColor(getColor(R.color.lightModeGrayText));
    }

}
