/*
 * Returns a bitmap for a key by checking an LruCache held in a shareable Cache object first. On a
 * miss it decodes from a URL stream or a local file, and any exception yields null.
 */
package app.bitmap.load

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.net.URL

// Loads a bitmap for a key (an http(s) URL or a file path) and keeps the loaded ones in memory.
class ImageLoader(val cache: Cache = Cache()) {

    class Cache(maxEntries: Int = 32) {
        val bitmaps = LruCache<String, Bitmap>(maxEntries)
    }

    fun bitmapLoader(key: String): Bitmap? {
        cache.bitmaps.get(key)?.let { return it }
        return try {
            if (key.startsWith("http://") || key.startsWith("https://"))
                URL(key).openStream().use { BitmapFactory.decodeStream(it) }
            else
                BitmapFactory.decodeFile(key)
        } catch (e: Exception) {
            null
        }
    }
}
