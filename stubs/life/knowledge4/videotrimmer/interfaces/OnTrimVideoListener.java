// Stand-in for the K4LVideoTrimmer library's OnTrimVideoListener
// (life.knowledge4.videotrimmer.interfaces), which no registry serves: what TrimmerActivity hears
// about a save or cancel of the trimmer.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    /** The saved clip. */
    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
