/*
 * Starts the app once as a demonstration rather than a check: it launches, logs in with the
 * vehicle system property (default "1"), lets the next screen run for the seconds property
 * (default 10), then prints the text of every shown view and saves a PNG of the window. The
 * class-level native graphics mode and the landscape 1024×600 mdpi qualifiers give the window real
 * pixels and a fixed size.
 */
package com.fenrania.compaction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrania.compaction.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Example start, not part of the test run (README): the app started as a device starts it, with
 * Robolectric as the host. Prints the visible screen's texts and writes target/screen.png.
 * mvn -B test -Dtest=StartApp [-Dvehicle=12] [-Dseconds=10]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = AppHost.launch();
        if (AppHost.login(splash, System.getProperty("vehicle", "1"))) {
            System.out.println("logged in as vehicle " + System.getProperty("vehicle", "1"));
        }
        Activity main = AppHost.follow(splash);
        // Long.getLong reads a system property; the deadline is measured in wall-clock time.
        long end = System.currentTimeMillis() + Long.getLong("seconds", 10) * 1000;
        while (System.currentTimeMillis() < end) {
            // Each pass advances the main looper's clock by 100 ms and also sleeps 100 ms, so both
            // posted UI work and background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View decor = main.getWindow().getDecorView();
        System.out.println("screen " + main.getClass().getSimpleName() + ":");
        print(decor);
        // The bitmap takes the decor view's laid-out size, and drawing into it gives real pixels
        // because of the native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; FileOutputStream throws if
        // target does not exist there.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // isShown is false for a view under a hidden parent, so whole hidden branches are skipped.
        if (!view.isShown()) {
            return;
        }
        // Text views with empty text are left out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
