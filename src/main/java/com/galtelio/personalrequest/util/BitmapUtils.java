/*
 * Two independent helpers: one names a new file for a camera photo, the other reads such a photo
 * back at a power-of-two sample size and rewrites it into the cache.
 */
package com.galtelio.personalrequest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Paths and scaling for photos taken with the camera.
 */
public class BitmapUtils {

    /** A new file path for a camera photo, in the pictures folder. */
    public static String scaledImagePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder if needed; the path is returned in any case.
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Writes the photo at path scaled down to fit width x height, as a JPEG in the app's cache;
     * its path, or null when the photo can't be read or written.
     */
    public static String scaleImage(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        // Doubles the sample while halving once more would still reach the target on either side.
        // Example: 4000 x 3000 to 1000 x 1000 goes 1 to 2 (2000 >= 1000), 2 to 4 (1000 >= 1000),
        // then stops at 4 (500 and 375), decoding at 1000 x 750. A zero or negative target keeps
        // sample 1.
        while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // Named after the source file, so scaling the same photo again overwrites the earlier
        // copy.
        File out = new File(context.getCacheDir(), "scaled_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            return null;
        } finally {
            // Recycled whether or not compress succeeded.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
