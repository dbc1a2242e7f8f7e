/*
 * Launches whichever activity the package's launch intent names, renders its window with native
 * graphics and writes the pixels to target/screen.png. The qualifiers fix a 411 by 891 dp screen
 * at xxhdpi, and the capture only completes once the main looper runs the queued PixelCopy work.
 */
package b33m.ruler1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: `mvn -B test -Dtest=RunApp` opens the launcher activity and saves its screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Set before the copy so that PixelCopy renders through the hardware path.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("b33m.ruler1");
        // Resolves the launcher class by name, and asSubclass throws if it is not an Activity.
        Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The result callback is ignored, and idling the main looper below runs the copy before
        // the bitmap is saved.
        PixelCopy.request(activity.getWindow(), screen, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
