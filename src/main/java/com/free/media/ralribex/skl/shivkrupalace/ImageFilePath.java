package com.free.media.ralribex.skl.shivkrupalace;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked image, so its size on disk can be checked.
 */
public class ImageFilePath {

    /**
     * A file: URI gives its own path; a content: URI the DATA column of its row. "" when the
     * provider names no file.
     */
    public static String getPath(Context context, Uri uri, ContentResolver resolver) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null ? cursor.getString(column) : "";
        } finally {
            cursor.close();
        }
    }
}
