// Stand-in for Facebook's Stetho debug bridge (com.facebook.stetho), which no registry serves.
// CommonSwingApp and PersonalVideoApp call initializeWithDefaults to open Chrome DevTools
// inspection in debug builds; there is no DevTools connection here, so it does nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    private Stetho() {
    }

    /**
     * The context is ignored; the real Stetho starts its DevTools and dumpapp servers here.
     */
    public static void initializeWithDefaults(Context context) {
    }
}
