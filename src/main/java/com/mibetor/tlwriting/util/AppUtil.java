/*
 * Static helpers for rounded drawables, dp and sp conversion, ids, text trimming and files under a
 * TLWriting folder at the external storage root. Backups in that folder are copied into the app's
 * internal files directory, and temp files there are removed. The methods share no state; each
 * works from its arguments and fixed paths.
 */
package com.mibetor.tlwriting.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class AppUtil {

    /**
     * 将Bitmap转换为圆角Drawable并返回
     */
    public static Drawable createRoundedDrawable(Context context, Bitmap bitmap) {
        // The bitmap must be non-null, since its width and height also set the corner radius.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.getPaint().setAntiAlias(true);
        drawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return drawable;
    }


    /**
     * 创建应用根目录
     */
    public static void createRootDir(){
        Log.e("createRootDir","************************");
        // Nothing happens when the folder already exists; mkdirs also creates missing parents, and
        // its result is not checked.
        String path = Environment.getExternalStorageDirectory() + "/TLWriting/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
    }
    /**
     * 将放在Temp的临时文件删除
     */
    public static void deleteTempFiles(Context context) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TLWriting/temp/";
        File tempDir = new File(path);
        // Only the direct entries of the temp folder are removed, and File.delete cannot remove a
        // non-empty subfolder. A missing folder or a failed listing only logs.
        if (tempDir.exists() && tempDir.isDirectory()) {
            File[] files = tempDir.listFiles();
            if (files != null) {
                Log.e("deleteTempFile", "!!!!!!!!!!!!!!!" + files.length);
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.exists()) {
                        Log.e("deleteTempFile", file.getAbsolutePath());
                        file.delete();
                        // Asks the media scanner to rescan each path, so the media store can catch
                        // up with the deletion.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                }
            } else {
                Log.e("deleteTempFile", "=======================");
            }
        } else {
            Log.e("deleteTempFile", "***********************************");
        }
    }


    /**
     * dp转为px
     * @return px
     */

    public static int dpToPx(Context context, float dp){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values, so 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Grant permissions to access specified intent and uri，
     * 授予程序读写uri的权限
     */
    public static void grantUriPermissions(Context context, Intent intent, Uri uri){
        // Each activity that can handle the intent gets read and write access to the uri, because
        // which app handles it is chosen only when the intent starts.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * 导入备份文件
     * 返回值：是否有备份文件
     */
    public static boolean importBackupFiles(Context context){
        // backups目录里存放所有备份文件
        String path = Environment.getExternalStorageDirectory().getPath()+ "/TLWriting/backups/";
        // Returns false when the backups folder is missing, unreadable or empty, and true
        // otherwise, even if no copy succeeds.
        File pathDir = new File(path);
        Log.e("begin Import--->", ( pathDir.listFiles()==null )+" : "+path+" : "+pathDir.exists());

        if (!pathDir.exists() || pathDir.listFiles() == null || pathDir.listFiles().length == 0)
            return false;

        File[] files = new File(path).listFiles();
        Log.e("importFile -->", ( files==null) +" : "+path);
        for (int i = 0; i < files.length; i++){
            File f = files[i];
            String name = f.getName();
            // Each backup is written under its own name in the internal files directory, replacing
            // any file with that name.
            String appPath = context.getFilesDir() + "/" + name;
            Log.e("ImprotFile", appPath);
            try (FileInputStream fis = new FileInputStream(f);
                 FileOutputStream fos = new FileOutputStream(appPath)) {
                byte[] buffer = new byte[4069];
                int byteRead = 0;
                while ((byteRead = fis.read(buffer)) != -1){
                    fos.write(buffer, 0, byteRead);
                }
                fos.close();
                fis.close();


            } catch (Exception e){
                e.printStackTrace();
                // A failed copy skips the delete below, so its source stays in backups; a copied
                // file is removed so a later import does not repeat it.
                continue;
            }
            if (f.exists()){
                f.delete();
            }
        }
        return true;
    }

    // 生成一个唯一id（理论），时间戳+随机数
    public static long generateUniqueId(){
        // Adds a random value from 0 to 9999 to the current time in milliseconds, so at 1,000,000
        // ms a random 0.25 gives 1,002,500.
        return System.currentTimeMillis() + (int)(10000 * Math.random());
    }

    /**
     * sp转为px
     * @return px
     */

    public static int spToPx(Context context, float sp){
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dpToPx, but scaledDensity also includes the user's font size setting.
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * trim 字符串末尾字符
     */
    public static String trimText(String s){
        // The leading "*" stops trim from removing leading whitespace, so only trailing characters
        // up to U+0020 are cut before substring drops the "*". Two spaces, "ab", a space and a
        // newline become two spaces and "ab", and a null argument returns "null".
        String text = "*" + s;
        text = text.trim();
        text = text.substring(1);
        return text;
    }
}
