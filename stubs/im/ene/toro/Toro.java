// Stand-in for the Toro library's entry point (im.ene.toro.Toro), which no registry serves.
// The app calls only Toro.init(Application) from its Application classes and plays no video
// through Toro, so this keeps the Application and nothing more.
package im.ene.toro;

import android.app.Application;

public final class Toro {

    private static Application application;

    private Toro() {
    }

    /**
     * Only stores the Application; Toro's init also registers activity lifecycle callbacks.
     */
    public static void init(Application app) {
        application = app;
    }
}
