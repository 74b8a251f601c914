/*
 * getPathnew returns at the first source that yields a path. It first takes a file-scheme Uri,
 * then a readable DATA path from a content query, and otherwise writes a copy into the cache
 * folder. The copy's name comes from the display name or else the Uri's last segment. When that
 * name has no dot, an extension taken from the content's MIME type is added.
 */
package com.galtelio.groupmessaging.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a picker or camera hands back into a readable file path: a file Uri gives its own
 * path, a media Uri its DATA column when that file can be read; otherwise the content is copied
 * into the cache folder under its display name (the name later becomes the upload's key).
 */
public class FilePathHelper {

    public String getPathnew(Uri uri, Context context) throws IOException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayName >= 0) {
                    name = cursor.getString(displayName);
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Keeps only the last path part, so a name such as "a/b.mp4" becomes "b.mp4" and the copy
        // stays inside the cache folder.
        name = new File(name).getName();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // For the name "clip" with type video/mp4, MimeTypeMap gives "mp4" and the file becomes
        // "clip.mp4". An unknown type leaves the name bare.
        if (!name.contains(".") && extension != null) {
            name = name + "." + extension;
        }
        // A later copy with the same name overwrites the earlier one.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }
}
