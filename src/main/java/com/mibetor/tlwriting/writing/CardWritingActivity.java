/*
 * Writing screen with a single card image above the title. onCreate injects a presenter and hands
 * it to the base class before super.onCreate, then sizes the card and makes it clickable. A click
 * checks read permission and either opens the picker or requests access. A picked image goes to
 * the system crop activity, which writes a PNG to a temp file whose URI is stored in originalUri.
 * insertImageUri decodes an image URI into the card. When decoding fails, it caches a loading
 * bitmap, downloads the file on the executor, and retries on the handler's thread. cardBitmap
 * drives both the card's height ratio and whether the themes show the add icon.
 */
package com.mibetor.tlwriting.writing;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.data.ImageMetaWorker;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.util.AppUtil;
import com.mibetor.tlwriting.util.BitmapUtil;
import com.mibetor.tlwriting.util.DisplayUtils;
import com.mibetor.tlwriting.setting.AppSettings;

import java.io.File;

public class CardWritingActivity extends WritingActivity{
    /**
     * Null means no card image yet. The theme methods then show the add icon, and
     * adjustCardImageHeight keeps its device-based ratio.
     */
    Bitmap cardBitmap = null;
    /**
     * Injected in onCreate and copied into the base-class field of the same name, which this field
     * hides.
     */
    WritingPresenterContract presenter;

    @BindView(R.id.lomo_img)
    ImageView cardImage;
    DriveSyncHelper imageLoader;

    View.OnClickListener cardClickListener = view -> {
        if(AppSettings.hasReadStoragePermission(CardWritingActivity.this))
            pickImage();
        else
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
    };

    /**
     * Height is (screen width − 64dp) × ratio. The ratio is 4/3 on tablets and 1 elsewhere, and it
     * is forced to 1 when the cached bitmap is wider than 0.99 of its height. For example, a
     * 1080px-wide phone at density 3 loses 192px, giving an 888px-tall square card. A 600×800
     * bitmap on a tablet keeps 4/3.
     */
    void adjustCardImageHeight(){
        float ratio = DisplayUtils.isTablet() ? 4f/3f : 1;
        if(cardBitmap != null && cardBitmap.getWidth() * 1f / cardBitmap.getHeight() > 0.99f)
            ratio = 1;
        // 移动标题
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // Constraining the title below lomo_img makes it move down as the card height changes.
        params2.topToBottom = R.id.lomo_img;
        titleView.setLayoutParams(params2);

        ViewGroup.LayoutParams params = cardImage.getLayoutParams();
        params.height = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(this, 64)) * ratio);
        cardImage.setLayoutParams(params);
    }

    /**
     * Decodes the trimmed file path held in the worker's content, scaled to screen width. The
     * result is cached even when it is null, while the view keeps its previous image in that case.
     */
    public void loadImageFromWorker(ImageMetaWorker param){
        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(Uri.fromFile(new File(param.getContent().trim())), DisplayUtils.getScreenWidth());
        this.cardBitmap = bitmap; // cache result
        if(bitmap != null){
            cardImage.setImageBitmap(bitmap);
            cardImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void setWritingEnabled(boolean isEnable) {
        super.setWritingEnabled(isEnable);
        cardImage.setEnabled(isEnable);
    }

    @Override
    void insertImageUri(@NonNull Uri uri) {
        super.insertImageUri(uri);
        // Same decode-and-cache path as loadImageFromWorker, but it runs after the base class has
        // handled the URI.
        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(uri, DisplayUtils.getScreenWidth());
        this.cardBitmap = bitmap; // cache result
        if(bitmap != null){
            cardImage.setImageBitmap(bitmap);
            cardImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else {
            // A Handler built without arguments uses the looper of the thread running this method,
            // so handleMessage runs there rather than on the executor thread.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Retries once per download callback. Only a successful decode re-enters
                    // insertImageUri, which also repeats super.insertImageUri. A file that still
                    // fails to decode ends the retry.
                    if (BitmapUtil.decodeScaledBitmap(uri, DisplayUtils.getScreenWidth()) != null)
                        insertImageUri(uri);
                }
            };
            // The loading bitmap is only cached, not shown. Because cardBitmap is no longer null,
            // the theme methods stop restoring the add icon while the download runs.
            this.cardBitmap = ImageMetaWorker.createLoadingBitmap(this);
            executor.execute(() ->
                imageLoader.downloadImage(uri.getPath(), message -> {
                    handler.sendMessage(new Message());
                    return true;
                })
            );
        }
    }


    @Override
    void onImagePicked(Uri data) {
        // The crop frame takes the card's measured width and height as its aspect, so an 888×888
        // card gives a square crop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        //设置aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", cardImage.getMeasuredWidth());
        intent.putExtra("aspectY", cardImage.getMeasuredHeight());
        intent.putExtra("return-data", false);


        // The temp directory on external storage is created on first use.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TLWriting/temp/";
        File dir = new File(dirPath);
        if(!dir.exists())
            dir.mkdirs();
        // Naming the file by currentTimeMillis keeps successive crops from overwriting each other
        // unless two fall in the same millisecond.
        String cropImagePath = dirPath + System.currentTimeMillis() + ".png";
        Uri outputUri = Uri.fromFile(new File(cropImagePath));
        //将剪切的图片保存到目标uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        //return-data 如果设置为true则直接返回bitmap，设置为false的时候不会返回bitmap，但是会将图片保存到目标uri中
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);


        // Grants the crop activity access to the output URI, and the flag below adds read access
        // to the input image.
        AppUtil.grantUriPermissions(this, intent, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        originalUri = outputUri;
        startActivityForResult(intent, 2);
    }
    @Override
    int getLayoutId() {
        return R.layout.activity_card_writing;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and the presenter hand-off happen before super.onCreate, so the base class
        // already holds the presenter while it initialises.
        ActivityComponentImpl.ActivityComponentBuilder builder = ActivityComponentImpl.builder();
        builder.appComponent(((WritingApp) getApplication()).getAppComponent());
        builder.build().injectCardWriting(this);
        super.presenter = presenter;

        super.onCreate(savedInstanceState);
        Handler handler = new Handler() {
            public void handleMessage(@NonNull Message option) {
            }
        };

        // These steps touch cardImage and titleView, so they come after super.onCreate.
        adjustCardImageHeight();
        cardImage.setOnClickListener(cardClickListener);
    }


    @Override
    public void applyDarkTheme() {
        super.applyDarkTheme();
        // The cast throws if the content view's background is not a plain ColorDrawable.
        ColorDrawable bgColor = (ColorDrawable) contentView.getBackground();
        bgColor.setColor(getColor(R.color.darkModeFore));
        contentView.setBackground(bgColor);
        // The white add icon replaces the card image only while no bitmap is cached.
        // applyLightTheme does the same with the black icon.
        if(cardBitmap == null)
            cardImage.setImageDrawable(getDrawable(R.drawable.ic_add_white_24dp));
    }

    @Override
    public void applyLightTheme() {
        super.applyLightTheme();
        if(cardBitmap == null)
            cardImage.setImageDrawable(getDrawable(R.drawable.ic_add_black_24dp));

    }
}
