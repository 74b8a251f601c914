/*
 * Runs LoadBitmapCoroutine end to end under Robolectric. A real PNG is written to a temporary
 * folder, the load is launched on the IO dispatcher from Java, and the main looper is pumped until
 * the callback fires. The test then checks three things: the callback ran on the main thread, the
 * bitmap has the width that was written, and the same bitmap object sits in the loader's cache
 * under the file path.
 */
package app.bitmap.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/** A bitmap loaded off the main thread, kept in the loader's cache and handed back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class LoadBitmapCoroutineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsCachesAndCallsBackOnTheMainThread() throws Exception {
        File png = folder.newFile("swing.png");
        // A 3×2 image, so a width of 3 shows the file itself was decoded.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageLoader loader = new ImageLoader(new ImageLoader.Cache(4));
        // One-element arrays let the lambda store results that the test thread reads afterwards.
        Bitmap[] delivered = new Bitmap[1];
        boolean[] onMain = new boolean[1];
        LoadBitmapCoroutine job = new LoadBitmapCoroutine(loader, png.getPath(), bitmap -> {
            delivered[0] = bitmap;
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            return Unit.INSTANCE;
        });

        // launch is called from Java with an explicit context and start mode; the suspend lambda
        // passes its continuation straight to load.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> job.load(scope, continuation));
        // Up to 250 rounds of 20 ms, about five seconds. Each round idles the main looper so the
        // callback posted there from the IO thread actually runs.
        for (int i = 0; i < 250 && delivered[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(onMain[0]);
        assertEquals(3, delivered[0].getWidth());
        assertSame(delivered[0], loader.getCache().getBitmaps().get(png.getPath()));
    }
}
