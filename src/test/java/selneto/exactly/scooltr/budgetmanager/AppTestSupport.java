/*
 * Holds the shared test setup. Rows go in through the app's content provider, and activities are
 * built with Robolectric and followed from one to the next by the intents they start. idle runs
 * posted main-looper work. startCatalog marks the first run as done before building the list
 * screen, so tests that use it see a returning user; startListScreen leaves that flag alone.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.concurrent.Callable;

import selneto.exactly.scooltr.budgetmanager.data.ItemContract.ItemEntry;

/** What the tests share: stored rows, a returning user's list screen, and waiting for the looper. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A date that many days before today, as the app stores it (SQLite's 'now' is UTC). */
    static String daysAgo(int days) {
        // LocalDate.toString gives yyyy-MM-dd, e.g. "2026-03-04", the same form EditorActivity
        // saves.
        return LocalDate.now(ZoneOffset.UTC).minusDays(days).toString();
    }

    static Uri addItem(String name, double amount, int isActive, String currency, String category, String date) {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Every added row gets the income picture, whatever isActive says.
        BitmapFactory.decodeResource(app().getResources(), R.drawable.item_income)
                .compress(Bitmap.CompressFormat.PNG, 100, picture);
        ContentValues values = new ContentValues();
        values.put(ItemEntry.COLUMN_ITEM_NAME, name);
        values.put(ItemEntry.COLUMN_ITEM_AMOUNT, amount);
        values.put(ItemEntry.COLUMN_ITEM_ISACTIVE, isActive);
        // Payment is always "Cash", and the note is "note of " plus the name.
        values.put(ItemEntry.COLUMN_ITEM_PAYMENT, "Cash");
        values.put(ItemEntry.COLUMN_ITEM_NOTES, "note of " + name);
        values.put(ItemEntry.COLUMN_ITEM_CURRENCY, currency);
        values.put(ItemEntry.COLUMN_ITEM_CATEGORY, category);
        values.put(ItemEntry.COLUMN_ITEM_DATE, date);
        values.put(ItemEntry.COLUMN_ITEM_IMAGE, picture.toByteArray());
        // Returns the new row's URI, which tests use to query, update or delete that row.
        return app().getContentResolver().insert(ItemEntry.CONTENT_URI, values);
    }

    /** The list screen of a user who has chosen a currency on an earlier run. */
    static CatalogActivity startCatalog() {
        // commit writes the flag synchronously, so it is in place before the list screen is built.
        app().getSharedPreferences("selneto.exactly.scooltr.budgetmanager", Context.MODE_PRIVATE)
                .edit().putBoolean("firstrun", false).commit();
        return startListScreen();
    }

    static CatalogActivity startListScreen() {
        // setup drives the activity through create, start and resume.
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        idle();
        return catalog;
    }

    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Unless the intent names the expected class, this fails with the intent's text, or with
        // "null" when nothing was started.
        assertTrue(String.valueOf(next), next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(expected.getName()));
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /** Idles the main looper until the condition holds; loaders deliver from a background thread. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of a 10 ms sleep plus an idle, roughly two seconds; the final call
        // then fails the test if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not met", condition.call());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the spinner's entry with that label, as a user's tap on it does. */
    static void choose(Spinner spinner, String label) {
        // Every match calls setSelection, so with a repeated label the last one wins; with no
        // match the selection stays as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(label)) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    static int rows(CatalogActivity catalog) {
        return ((ListView) catalog.findViewById(R.id.list_view_product)).getAdapter().getCount();
    }
}
