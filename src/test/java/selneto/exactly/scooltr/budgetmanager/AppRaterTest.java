/*
 * Checks the rating prompt through the list screen, treating each startCatalog as one launch and
 * reading dialogs from ShadowDialog. Preferences persist for the length of a test, so the day
 * threshold is passed by moving the stored first-launch time back rather than by waiting. The
 * "apprater" file and "date_firstlaunch" key must match the names AppRater uses.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.app;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.idle;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startCatalog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void ratePromptComesOnlyPastLaunchesAndDaysAndNeverKeepsItAway() {
        AlertDialog prompt = promptAfterFourDays();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        startCatalog();
        // A new AlertDialog instance on the next launch shows that Later stored nothing.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("later asks again", again != prompt && again.isShowing());

        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        startCatalog();
        // The latest dialog is still the one dismissed with Never, so this launch created none.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateNowOpensTheStorePage() {
        AlertDialog prompt = promptAfterFourDays();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app().getString(R.string.store_link), store.getDataString());
    }

    /** Seven launches on the first day ask nothing; a launch four days after the first one asks. */
    private static AlertDialog promptAfterFourDays() {
        // Seven launches reach the count limit while fewer than three days have passed, so none of
        // them may prompt.
        for (int launch = 1; launch <= 7; launch++) {
            startCatalog();
        }
        assertNull(ShadowDialog.getLatestDialog());
        SharedPreferences rater = app().getSharedPreferences("apprater", 0);
        // 4 * 24 * 60 * 60 * 1000 is 345,600,000 ms, which puts the first launch past the
        // three-day limit; commit writes it before the next launch reads it.
        rater.edit().putLong("date_firstlaunch",
                rater.getLong("date_firstlaunch", 0) - 4 * 24 * 60 * 60 * 1000L).commit();
        startCatalog();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        return prompt;
    }
}
