// Stand-in for the K4LVideoTrimmer library's FileUtils (life.knowledge4.videotrimmer.utils), which
// no registry serves. SelectVideoCategoryActivity calls getPath to turn a video's Uri into the
// file path it hands to the trimmer.
package life.knowledge4.videotrimmer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class FileUtils {

    private FileUtils() {
    }

    /** The file path of a file: Uri, or of a content: Uri whose provider gives one; else null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Only the _data column is tried; the library's getPath also resolves document-provider
        // Uris for external storage, downloads and media.
        if ("content".equalsIgnoreCase(scheme)) {
            String[] columns = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(columns[0]) >= 0) {
                    return cursor.getString(cursor.getColumnIndex(columns[0]));
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
