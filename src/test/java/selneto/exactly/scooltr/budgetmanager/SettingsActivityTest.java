/*
 * Exercises the settings screen: its currency, date format, drawer period and drawer currency
 * preferences, and how they reach the list, the drawer and the editor. It also checks the
 * summaries built from stored values and the backup and restore entries, which copy the database
 * to and from a file on external storage. The buy-plus entry is covered as well. Preferences are
 * changed through their change listeners, as the preference dialogs do. Entries are opened by
 * matching their titles and starting their intents, so each flow runs without tapping the
 * preference list itself.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.addItem;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.app;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.daysAgo;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.idle;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.idleUntil;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.rows;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startCatalog;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startNext;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.names;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.row;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.text;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import selneto.exactly.scooltr.budgetmanager.data.BackupBudgetDataBaseActivity;
import selneto.exactly.scooltr.budgetmanager.data.BuyPlusActivity;
import selneto.exactly.scooltr.budgetmanager.data.ItemContract.ItemEntry;
import selneto.exactly.scooltr.budgetmanager.data.RestoreBudgetBackupDataBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The file on external storage that the backup tests check for and that restore reads back.
     */
    private static File backup() {
        return new File(Environment.getExternalStorageDirectory(), "BudgetManager/Backup/budget.db");
    }

    @Test
    public void eachSettingChangedOnTheSettingsScreenReachesTheListAndTheDrawer() throws Exception {
        addItem("Salary", 100, 0, "$", "salary", daysAgo(1));
        // This row has a fixed date so the day-first format can be checked on the list. It and the
        // euro salary are the only euro rows.
        addItem("Rent", 70, 1, "€", "rent expense", "2026-03-04");
        addItem("Euro salary", 200, 0, "€", "salary", daysAgo(2));
        CatalogActivity catalog = startCatalog();
        shadowOf(catalog).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = startNext(catalog, SettingsActivity.class);

        choose(settings, R.string.settings_change_currency_key, "£");
        choose(settings, R.string.settings_change_date_key, "European");
        choose(settings, R.string.settings_slide_menu_pediod_key, "7");
        ListPreference drawerCurrency = (ListPreference) preference(settings, R.string.settings_slide_menu_currency_key);
        // The drawer currency choices are the currencies of the stored items, $ and €. The £ just
        // chosen as the default is not among them.
        assertArrayEquals(new CharSequence[]{"$", "€"}, drawerCurrency.getEntryValues());
        choose(settings, R.string.settings_slide_menu_currency_key, "€");

        settings.onBackPressed();
        // Back goes to the list screen under the settings, not onto a new one above them.
        assertTrue((shadowOf(settings).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The back press starts the list, so its reload reflects all four changed settings.
        final CatalogActivity list = startNext(settings, CatalogActivity.class);
        idleUntil(() -> rows(list) == 3);
        // Row 1 is the rent row, and its stored year-month-day date is now shown day first.
        assertEquals("04/03/2026", text(row(list, 1), R.id.date));
        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        // With € chosen for the drawer and a seven-day period, incomes come to only the 200 euro
        // salary. The dollar salary is left out by its currency.
        assertEquals("Incomes: 200.0 €", text(list.getWindow().getDecorView(), R.id.textview_incomes));
        list.findViewById(R.id.activebutt).performClick();
        EditorActivity editor = startNext(list, EditorActivity.class);
        // The editor's currency follows the settings currency, £, not the drawer's €.
        assertEquals("£", text(editor.getWindow().getDecorView(), R.id.edit_item_currency));
    }

    @Test
    public void eachSummaryShowsItsOwnStoredSetting() {
        addItem("Salary", 100, 0, "$", "salary", daysAgo(1));
        addItem("Rent", 70, 1, "€", "rent expense", daysAgo(1));
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(app().getString(R.string.settings_change_date_key), "European")
                .putString(app().getString(R.string.settings_slide_menu_pediod_key), "7")
                .putString(app().getString(R.string.settings_slide_menu_currency_key), "€").commit();
        // As when the system starts the app again on the settings screen: the list has not run.
        CatalogActivity.changedefault_date_pos = "American";
        CatalogActivity.changedefault_slide_menu_date_pediod = "All";
        CatalogActivity.defaultchange_slide_menu_currency_string = "$";
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // European yields a day-first sample date as its summary. The stored 7 for the period maps
        // to the last-seven-days label.
        assertEquals("Day first: 31/12/2026", String.valueOf(preference(settings, R.string.settings_change_date_key).getSummary()));
        assertEquals(settings.getString(R.string.last_seven_days),
                String.valueOf(preference(settings, R.string.settings_slide_menu_pediod_key).getSummary()));
        assertEquals("€", String.valueOf(preference(settings, R.string.settings_slide_menu_currency_key).getSummary()));
    }

    @Test
    public void backupThenRestoreBringsBackADeletedRow() throws Exception {
        Uri row = addItem("Salary", 100, 0, "$", "salary", daysAgo(1));
        // Both storage permissions are granted first, so the backup and restore screens go
        // straight to their confirmation dialogs.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        open(settings, R.string.settings_backup_label, BackupBudgetDataBaseActivity.class);
        answerYes();
        assertEquals(app().getString(R.string.database_saved_to_sd_card), ShadowToast.getTextOfLatestToast());
        assertTrue(backup().isFile());

        // Deleting the row through the provider leaves the backup file as the only copy of it.
        app().getContentResolver().delete(row, null, null);
        Activity restore = open(settings, R.string.settings_restore_label, RestoreBudgetBackupDataBaseActivity.class);
        answerYes();
        assertEquals(app().getString(R.string.db_succesfully_restored), ShadowToast.getTextOfLatestToast());
        // Advances the clock so the restore screen's delayed work runs and starts the settings
        // screen again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        SettingsActivity back = startNext(restore, SettingsActivity.class);

        // Back from the restarted settings screen leads to a new list, which reads the restored
        // database and shows the deleted row again.
        back.onBackPressed();
        final CatalogActivity list = startNext(back, CatalogActivity.class);
        idleUntil(() -> rows(list) == 1);
        assertEquals(Arrays.asList("Salary"), names(list));
    }

    @Test
    public void backupWithoutStoragePermissionAsksForItAndCopiesNothing() {
        addItem("Salary", 100, 0, "$", "salary", daysAgo(1));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Activity backup = open(settings, R.string.settings_backup_label, BackupBudgetDataBaseActivity.class);

        // Without granted permissions, the backup screen requests write access, finishes, and
        // writes no file.
        assertTrue(Arrays.asList(shadowOf(backup).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(backup.isFinishing());
        assertFalse(backup().exists());
    }

    @Test
    public void buyPlusOpensTheStorePageOrToastsWhereNothingCanOpenIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Activity buy = open(settings, R.string.settings_buy_plus_label, BuyPlusActivity.class);
        Intent store = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=selneto.da.scooltr.budgetmanagerplus",
                store.getDataString());

        // With activity checking on, Robolectric fails any start whose intent no activity
        // resolves. So the second open reaches the toast that suggests trying a browser.
        shadowOf(app()).checkActivities(true);
        open(settings, R.string.settings_buy_plus_label, BuyPlusActivity.class);
        assertEquals(app().getString(R.string.problem_with_linking_try_again_via_browser), ShadowToast.getTextOfLatestToast());
    }

    private static Preference preference(SettingsActivity settings, int key) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        return fragment.findPreference(settings.getString(key));
    }

    /** Does what the preference's dialog does with the user's choice. */
    private static void choose(SettingsActivity settings, int key, String value) {
        Preference preference = preference(settings, key);
        // The listener is called first and must accept the value, since a preference stores a
        // value only when its change listener returns true. The value is then stored on the
        // preference.
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
        if (preference instanceof ListPreference) {
            ((ListPreference) preference).setValue(value);
        } else {
            ((EditTextPreference) preference).setText(value);
        }
    }

    /** Opens the settings entry with that title, as a tap on it does. */
    private static <T extends Activity> T open(SettingsActivity settings, int title, Class<T> screen) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        for (int i = 0; i < fragment.getPreferenceScreen().getPreferenceCount(); i++) {
            Preference entry = fragment.getPreferenceScreen().getPreference(i);
            // Every entry whose title equals the given text has its intent started. If none
            // matches, nothing is started here.
            if (settings.getString(title).equals(String.valueOf(entry.getTitle()))) {
                settings.startActivity(entry.getIntent());
            }
        }
        return startNext(settings, screen);
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
