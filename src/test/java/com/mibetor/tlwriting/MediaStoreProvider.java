/*
 * A content provider that stands in for the media store in tests: each insert assigns the next
 * list index as the row id and a cache-file path, openFile maps the id back to that file, and
 * query lists every image with its id and file size.
 */
package com.mibetor.tlwriting;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store, which Robolectric lacks: each inserted image gets a row and a file,
 * as MediaStore.Images.Media.insertImage expects. Registered for the "media" authority by tests.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * The list index of each file is its row id.
     */
    final List<File> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the path is recorded here; the file itself is created when it is opened in a write
        // mode. For example, the first insert gives media-0.jpg and id 0.
        images.add(new File(getContext().getCacheDir(), "media-" + images.size() + ".jpg"));
        return ContentUris.withAppendedId(uri, images.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(images.get((int) ContentUris.parseId(uri)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one changed row and stores nothing.
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection and sort order are ignored; every inserted image is returned with its id
        // and current file length.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE});
        for (int i = 0; i < images.size(); i++) {
            cursor.addRow(new Object[] {i, images.get(i).length()});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed, so ids stay equal to list indexes.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
