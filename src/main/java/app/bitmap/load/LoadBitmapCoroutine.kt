/*
 * Fetches a bitmap for one key through the loader, caches any non-null result, then passes the
 * result, null included, to the callback on the main dispatcher.
 */
package app.bitmap.load

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBitmapCoroutine(private val imageLoader: ImageLoader, private val key: String, private val callback: ((Bitmap?) -> Unit)) {

    suspend fun load(scope: CoroutineScope) {

        val bitmap = imageLoader.bitmapLoader(key)

        // Null results never enter the cache; the callback still receives them.
        if (bitmap != null)
            imageLoader.cache.bitmaps.put(key, bitmap)

        // Deliver the result on the main thread
        withContext(Dispatchers.Main) {
            callback.invoke(bitmap)
        }
    }

}
