/*
 * Checks the launcher entry: the package's launch intent must name ScreensaverActivity. That
 * activity shows one of ten known quotes and, four seconds later, starts CatalogActivity and
 * finishes. Time is advanced on the main looper with idleFor, so the test checks both sides of the
 * delay without real waiting.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherSplashShowsAQuoteThenOpensTheListAfterFourSeconds() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ScreensaverActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs the activity through create, start and resume with the launch intent.
        ScreensaverActivity splash = Robolectric.buildActivity(ScreensaverActivity.class, launch).setup().get();

        List<Integer> quotes = Arrays.asList(R.string.success_is_the_child_of_audacity_benjamin_disraeli,
                R.string.success_consists_of_going_from_failure_to_failure_without_loss_of_enthusiasm,
                R.string.you_miss_of_the_shots_you, R.string.build_your_own_dreams_or_someone_else,
                R.string.there_are_people_who_have_money_and, R.string.the_hardest_thing_in_the_world,
                R.string.an_investment_in_knowledge, R.string.he_who_will_not,
                R.string.iam_opposed_to_millionaires, R.string.time_eases_all_things);
        String shown = ((TextView) splash.findViewById(R.id.business_phrase)).getText().toString();
        // known turns true if any of the ten quote strings equals the shown text; if none match,
        // the assertion message reports the text that was shown.
        boolean known = false;
        for (int quote : quotes) {
            known |= splash.getString(quote).equals(shown);
        }
        assertTrue(shown, known);

        // 3,900 ms is just short of the delay, so nothing has started yet and the splash is not
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The extra 100 ms reaches 4,000 ms, by which time CatalogActivity must have been started
        // and the splash closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(CatalogActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
