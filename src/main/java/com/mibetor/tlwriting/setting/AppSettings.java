/*
 * Stores the app's user preferences in the private "Config" SharedPreferences file through static
 * getters and setters, and removes stale image files. Each method opens the file again from the
 * Context it is given. Getters return a fixed default when the key is absent. Setters write one
 * key and call commit(), so a getter called afterwards on the same file reads the new value.
 * Separately, it checks storage permissions and deletes .png files in the app's files directory
 * whose names match no image record in the database.
 */
package com.mibetor.tlwriting.setting;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.api.services.drive.Drive;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.data.ImageFileEntity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    /**
     * Returns 14 until setFontSize has stored a value.
     */
    public static int getFontSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("FONT_SIZE", 14);
    }
    /**
     * The default is 1 rather than 0, so a caller sees 1 until setLastRemindTime has run.
     */
    public static long getLastRemindTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("LastRemindTime", 1);
    }
    public static float getLetterSpacing(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat("LETTER_SPACING", 0f);
    }
    public static float getLineSpacing(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // The default line spacing is 1.2 and the default letter spacing above is 0.
        return sharedPreferences.getFloat("LINE_SPACING", 1.2f);
    }
    public static int getDisplayMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // Returns mode 1 until setDisplayMode stores another int.
        return sharedPreferences.getInt("DISPLAY_MODE", 1);
    }
    public static String getDriveRootUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // Falls back to the Drive client's DEFAULT_ROOT_URL constant until setDriveRootUrl stores
        // a URL.
        return sharedPreferences.getString("DRIVE_ROOT_URL", Drive.DEFAULT_ROOT_URL);
    }
    public static void setDriveRootUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DRIVE_ROOT_URL", url);
        // commit() writes synchronously before returning, unlike apply(), so the value is on disk
        // by the time this method ends.
        editor.commit();
    }
    public static boolean hasReadStoragePermission(Context context) {
        // The writing activities call this to decide between opening the image picker and
        // requesting READ_EXTERNAL_STORAGE with request code 100.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean hasWriteStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean isDarkMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // This key is lower case, unlike the others in this file, and setDarkMode must use the
        // same spelling.
        return sharedPreferences.getBoolean("is_dark_mode", false);
    }
    public static boolean isMigrated(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("IsMigrated", false);
    }
    public static void setDarkMode(Context context, boolean isDarkMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_dark_mode", isDarkMode);
        editor.commit();
    }
    public static void setFontSize(Context context, int size) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("FONT_SIZE", size);
        editor.commit();
    }
    public static void setLastRemindTime(Context context, long time) {
        Log.e("setLastRemindTime", "time" + time);
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("LastRemindTime", time);
        editor.commit();
    }
    public static void setLetterSpacing(Context context, float spacing) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("LETTER_SPACING", spacing);
        editor.commit();
    }
    public static void setLineSpacing(Context context, float spacing) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("LINE_SPACING", spacing);
        editor.commit();
    }
    public static void setDisplayMode(Context context, int mode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("DISPLAY_MODE", mode);
        editor.commit();
    }
    /**
     * Collects the URI string of every stored image record. It then lists the .png files directly
     * inside getFilesDir() and deletes each file whose name equals no record's last path segment.
     * Only names are compared, so a record pointing to any directory keeps a files-dir file with
     * the same name.
     */
    public static void clearUnusedPngFiles(Context context) {
        List<String> temp = new ArrayList<>();
        for (ImageFileEntity image : ((WritingApp) context.getApplicationContext()).getAppComponent().database().imageFileDao().getAll())
            temp.add(image.uri);

        File filesDir = context.getFilesDir();
        File[] files = filesDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileName = file.getName();
                // A dot at index 0 or no dot at all rejects the file, so a file named just ".png"
                // is kept. The extension test is case-sensitive, so "a.PNG" is also kept.
                if(fileName.lastIndexOf(".") > 0){
                    String fileType = fileName.substring(fileName.lastIndexOf(".")); // 取扩展名
                    return fileType.equals(".png");
                }
                else return false;
            }
        });
        Log.e("ClearSupperfluousFile","*************"+files.length );
        // Deleting does not change the array, so the backwards order does not affect which files
        // are removed.
        for (int i = files.length - 1; i >= 0; i--) {
            File file = files[i];
            boolean use = false; // 是否被列表引用
            for(int j = 0; j < temp.size(); j++){
                File temF = new File(Uri.parse(temp.get(j)).getPath());
                if(file.getName().equals(temF.getName())) {
                    use = true;
                    break;
                }
            }
            if(!use) {
                file.delete();
            }
        }

    }
}
