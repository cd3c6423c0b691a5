/*
 * Checks both share items of the catalog's navigation menu through the Robolectric-driven
 * activities. The helper share starts the catalog, picks the menu item, brings up the share screen
 * that the item opened and returns the intent that screen started. The two tests then check that
 * intent's action, target and extras, and the WhatsApp test also checks the toast shown when
 * sending fails.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.app;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startCatalog;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startNext;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.navigate;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import selneto.exactly.scooltr.budgetmanager.data.ShareThisAppEmail;
import selneto.exactly.scooltr.budgetmanager.data.ShareThisAppWhatsapp;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String LINK = "https://play.google.com/store/apps/details?id=selneto.exactly.scooltr.budgetmanager";

    @Test
    public void whatsappItemSendsTheLinkToWhatsappOrToastsWhereNothingCanSendIt() {
        Intent sent = share(R.id.nav_share_whatsapp, ShareThisAppWhatsapp.class);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));

        // From here startActivity throws ActivityNotFoundException for intents that nothing
        // installed resolves. No WhatsApp is installed under Robolectric, so the second run must
        // fail to send and show the problem toast instead.
        shadowOf(app()).checkActivities(true);
        // The returned intent is ignored here, because only the toast matters.
        share(R.id.nav_share_whatsapp, ShareThisAppWhatsapp.class);
        assertEquals(app().getString(R.string.problem_with_sharing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailItemSendsTheLinkByMail() {
        Intent sent = share(R.id.nav_share_email, ShareThisAppEmail.class);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());
        assertEquals(app().getString(R.string.share_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
    }

    /**
     * The item is a navigation menu id, and screen is the activity class that the item is expected
     * to start.
     */
    private static Intent share(int item, Class<? extends Activity> screen) {
        CatalogActivity catalog = startCatalog();
        navigate(catalog, item);
        // This reads the intent that the share screen itself started, which is the outgoing send
        // or sendto intent, not the one that opened the screen.
        return shadowOf(startNext(catalog, screen)).getNextStartedActivity();
    }
}
