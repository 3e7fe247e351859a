/*
 * Holds one inline image: its uri and target width, both marked with @Expose, and the bitmap last
 * built for it. createSpan decodes the file when it exists or draws a loading placeholder, pads
 * the result to the stored width, and wraps it in a RecyclableImageSpan. Undo history is kept as
 * snapshots. record pushes a copy onto undoStack when the recorder accepts it, and undo and redo
 * push a copy of the current state onto the opposite stack before copying the popped one back.
 * copyTo holds the recorder lock while writing, and record does nothing while that lock is held.
 */
package com.mibetor.tlwriting.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.util.Log;

import com.google.gson.annotations.Expose;

import com.mibetor.tlwriting.app.RecyclableImageSpan;
import com.mibetor.tlwriting.util.AppUtil;
import com.mibetor.tlwriting.util.BitmapUtil;
import com.mibetor.tlwriting.util.DisplayUtils;

import java.io.File;

/**
 * 图片的元数据管理者
 */
public class ImageMetaWorker extends MetaWorker {

    @Expose
    protected String imageUri;

    @Expose
    protected int imageWidth;

    Bitmap bitmap;

    /**
     * Set to true once createSpan finds the file; nothing here sets it back.
     */
    public boolean loadFinish = false;

    public ImageMetaWorker() {
        mType = "image";
    }

    public ImageMetaWorker(MetaRecorder metaRecorder, Context context) {
        super(metaRecorder, context);
        mType = "image";
    }

    /**
     * 创建加载图片
     */
    public static Bitmap createLoadingBitmap(Context context) {
        // The integer division comes first: a 1080-pixel screen gives 1080 / 3 * 2 = 720 rows, and
        // undrawn pixels stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth() / 3 * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint();
        paint.setColor(context.getColor(android.R.color.white));
        paint.setTextSize(AppUtil.spToPx(context, 18.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        float width = paint.measureText("loading");
        float height = AppUtil.spToPx(context, 18.0F);
        canvas.drawText("loading", bitmap.getWidth() / 2 - width / 2, bitmap.getHeight() / 2 + height / 2, paint);
        return bitmap;
    }

    /**
     * 用透明色填充图片
     *
     * @param width  宽
     * @param bitmap 要填充的图片
     * @return 填充好的图片
     */

    public static Bitmap createBitmap(int width, Bitmap bitmap) {
        /**根据bitmap宽度和view宽度创建一个长度为视图宽度高度为bitmap高度+辅助高度*/
        int margin = 50;
        // bmpHeight always exceeds the bitmap height, so the vertical tests below always take the
        // else branch, giving 25 padding rows above the image and 25 below.
        int bmpHeight = bitmap.getHeight() + margin;
        int start0 = 0;
        int end0;
        int start1;
        int end1;
        // A narrower bitmap is centred; for example, width 1080 and bitmap width 500 give start0 =
        // 290 and end0 = 790. A wider bitmap starts at 0, and only its first width columns are
        // copied.
        if (bitmap.getWidth() >= width) {
            start0 = 0;
        } else {
            start0 = (width - bitmap.getWidth()) / 2;
        }
        if (bitmap.getWidth() >= width) {
            end0 = width;
        } else {
            end0 = bitmap.getWidth() + (width - bitmap.getWidth()) / 2;
        }
        if (bitmap.getHeight() >= bmpHeight) {
            start1 = 0;
        } else {
            start1 = (bmpHeight - bitmap.getHeight()) / 2;
        }
        if (bitmap.getHeight() >= bmpHeight) {
            end1 = bmpHeight;
        } else {
            end1 = bitmap.getHeight() + (bmpHeight - bitmap.getHeight()) / 2;
        }
        //背景图片
        Bitmap newmap = Bitmap.createBitmap(width, bmpHeight, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * bmpHeight];//用于背景图片
        int[] newBitmapPixal = new int[width * bmpHeight];//用于新图生成
        for (int i = 0; i < bmpHeight; i++) {
            for (int j = 0; j < width; j++) {
                // Inside the window, image pixels are copied with alpha forced to 0xff. Outside
                // it, pixels is all zeros, so the three OR lines give 0x00FFFFFF: white with zero
                // alpha, that is, transparent.
                if (j >= start0 && j < end0 && i >= start1 && i < end1) {
                    newBitmapPixal[i * width + j] = 0xff000000 | bitmap.getPixel(j - start0, i - start1);
                } else {
                    newBitmapPixal[i * width + j] = 0;
                    newBitmapPixal[i * width + j] |= ((pixels[i * width + j] >> 16) & 0xff | 0xff) << 16;
                    newBitmapPixal[i * width + j] |= ((pixels[i * width + j] >> 8) & 0xff | 0xff) << 8;
                    newBitmapPixal[i * width + j] |= ((pixels[i * width + j]) & 0xff | 0xff);
                }
            }
        }
        newmap.setPixels(newBitmapPixal, 0, width, 0, 0, width, bmpHeight);
        return newmap;
    }

    @Override
    public CharacterStyle createSpan() {
        Uri uri = Uri.parse(imageUri);
        bitmap = null;
        try {
            File file = new File(uri.getPath());

            // A zero width falls back to the screen width and is kept in the field, so later calls
            // and copies reuse it.
            if (imageWidth == 0) {
                imageWidth = DisplayUtils.getScreenWidth();
            }
            // A present file is decoded at 95% of the width, for example (int)(1080 * 0.95) =
            // 1026, which leaves side padding from createBitmap; otherwise the placeholder is used
            // and loadFinish is left as it was.
            if (file.exists()) {
                // 已下载
                bitmap = BitmapUtil.decodeScaledBitmap(uri, (int) (imageWidth * 0.95));
                loadFinish = true;
            } else {
                bitmap = createLoadingBitmap(context);
            }
            bitmap = createBitmap(imageWidth, bitmap);
            span = new RecyclableImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
            return span;
        } catch (Exception e) {
            // On failure the span field keeps its earlier value, possibly null, and that value is
            // returned.
            Log.e("createSpan: ", e.toString());
            e.printStackTrace();
        }
        return span;

    }

    public String getImageUri() {
        return imageUri;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }


    @Override
    public void copyTo(MetaWorker target, boolean setRoot) {
        ImageMetaWorker imageMetaWorker = (ImageMetaWorker) target;
        boolean isLock = false;
        // The lock is taken only when it is free and released only by the call that took it, so an
        // outer holder keeps it.
        if (recorder != null && !recorder.isLockRecord()) {
            recorder.setLockRecord(true);
            isLock = true;
        }

        // imageUri is not among the copied values, and root is copied only when setRoot is true.
        imageMetaWorker.setContent(getContent());
        imageMetaWorker.setPre(getPre());
        imageMetaWorker.setNext(getNext());
        imageMetaWorker.setImageWidth(getImageWidth());
        if (setRoot) {
            imageMetaWorker.setRoot(isRoot());
        }
        if (isLock && recorder != null) {
            recorder.setLockRecord(false);
        }
    }

    @Override
    public void clearRedoStack() {
        redoStack.clear();
    }

    @Override
    public void redo() {
        // 交换栈顶元素
        ImageMetaWorker curImageMetaWorker = new ImageMetaWorker(recorder, context);
        // The current state, root included, goes to undoStack even when redoStack is empty.
        copyTo(curImageMetaWorker, true);
        undoStack.push(curImageMetaWorker);
        if (!redoStack.isEmpty()) {
            ImageMetaWorker redoImageMetaWorker = (ImageMetaWorker) redoStack.pop();
            redoImageMetaWorker.copyTo(this, true);
        }
    }

    @Override
    public void undo() {
        // 交换栈顶元素
        ImageMetaWorker curImageMetaWorker = new ImageMetaWorker(recorder, context);
        copyTo(curImageMetaWorker, true);
        redoStack.push(curImageMetaWorker);
        if (!undoStack.isEmpty()) {
            ImageMetaWorker redoImageMetaWorker = (ImageMetaWorker) undoStack.pop();
            redoImageMetaWorker.copyTo(this, true);
        } else {
            // With no history left, the links and the root flag are cleared, while content and
            // width stay.
            setPre(null);
            setNext(null);
            setRoot(false);
        }
    }

    @Override
    public void record() {
        if (recorder != null && !recorder.isLockRecord()) {
            if (recorder.record(this)) {
                ImageMetaWorker imageMetaWorker = new ImageMetaWorker(recorder, context);
                copyTo(imageMetaWorker, false);
                undoStack.push(imageMetaWorker);
            }
        }
    }
}
