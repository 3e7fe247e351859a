/*
 * Converts between drawables, bitmaps and PNG files, and decodes an image file down to a requested
 * width, sampling during the decode to save memory. Failures are logged or printed and surface
 * only as a null bitmap or an unchanged return value.
 */
package com.mibetor.tlwriting.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Returns the given path whether or not the PNG was written, so the result cannot show a
     * failure.
     */
    public static String saveBitmap(Bitmap bitmap, String bitMapName) {
        File file = new File(bitMapName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.close();
            } else {
                Log.e("BitmapCompress", bitMapName + "  compress fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitMapName;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic size, because createBitmap rejects zero or
        // negative dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        System.out.println("Drawable转Bitmap");
        // Non-opaque drawables get ARGB_8888 to keep alpha, while opaque ones use RGB_565 at two
        // bytes per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     *
     * @param imagePath 图片路径
     * @param width 需要调整的width
     * @return 调整后bitmap
     */
	public static Bitmap decodeScaledBitmap(Uri imagePath, int width) {

		// Works only for uris whose path is a real file path, and a missing file returns null.
		File file = new File(imagePath.getPath());
		if (!file.exists()) {
			Log.e("BitmapUtil", "----file is not exist!----");
			return null;
		}

        BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap;

		try {

			options.inJustDecodeBounds = true;
			Log.e("BitmapFile", "=============>" + file.getPath());
			InputStream inputStream = new FileInputStream(file);
			// This first pass only reads the image size into options and allocates no pixels.
			BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();

			// 图片源大小
			int sWidth = options.outWidth;

			// The sample size is the source width divided by the target width, rounded down, and
			// at least 1: 4000 over 1080 gives 3, which the decoder may round down to the power of
			// two 2.
			int scaleSize = (int) (sWidth * 1.0f / width);

			scaleSize = (scaleSize < 1) ? 1 : scaleSize;

			Log.e("BitmapOriginSize",
					"width:" + options.outWidth + "\t heigth:"
							+ options.outHeight);

			options.inSampleSize = scaleSize;

			// 解码
			options.inJustDecodeBounds = false;
			inputStream = new FileInputStream(file);
			Bitmap decoded = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
            // After the real decode, outHeight holds the sampled height, so a 4000×3000 source
            // decoded at 2000×1500 and scaled by 0.54 ends at 1080×810. A null decode throws here
            // and ends as a null return.
            float scale = width * 1.0f / decoded.getWidth();
			int height = (int) (options.outHeight * scale);
            bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
            Log.e("BitmapOutputSize",
                    "width:" + decoded.getWidth() + "\t heigth:"
                            + decoded.getHeight());
            Log.e("BitmapOutputSize","scale:" + scale + "\t"
                    + "width:" + bitmap.getWidth() + "\t heigth:"
                            + bitmap.getHeight());

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;

	}
}
