/*
 * Runs the app under Robolectric with native graphics, so the views really paint. It resolves the
 * launcher activity from the manifest and builds it, then lets the main looper run forward so that
 * the splash starts the next screen. It builds that screen, prints every visible non-empty text in
 * its view tree and draws the whole window into a PNG file.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: launches the app as Android would, from the launcher activity that the
 * manifest names, lets the splash open the list, prints the list screen's texts and saves a
 * picture of it as target/list-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so a change to the launcher
        // activity needs no change here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start and resume, so its layout is inflated
        // and the view lookups below find their views.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.business_phrase)).getText());

        // This runs main-looper tasks posted up to four seconds ahead. If the splash starts
        // nothing within that time, next is null and the next statement throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // This runs the tasks the list screen posted during setup, so its views hold their content
        // before they are read and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = list.getWindow().getDecorView();
        System.out.println("List screen (" + list.getClass().getSimpleName() + "):");
        printTexts(screen);
        // createBitmap throws IllegalArgumentException when the window has zero width or height,
        // so the decor view must already be laid out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory. FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/list-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/list-screen.png");
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree. Each TextView subclass, such as a Button, is printed when it holds text.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
