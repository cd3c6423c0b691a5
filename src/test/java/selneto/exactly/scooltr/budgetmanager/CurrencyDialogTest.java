/*
 * Covers the currency dialog shown when the list screen first starts. Picking a currency through
 * the picker fragment and confirming writes it to two preferences and to three static fields read
 * by the list, drawer and editor. Cancelling writes nothing. The second test also shows that no
 * new dialog is created on a later start.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.app;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.idle;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startListScreen;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CurrencyDialogTest {

    @Test
    public void firstStartSavesTheCurrencyPickedInThePickerAsTheDefault() {
        CatalogActivity catalog = startListScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView sign = (TextView) dialog.findViewById(R.id.currencysign);
        assertEquals("$", sign.getText().toString());

        sign.performClick();
        idle();
        // The picker is found by its fragment tag, so the dialog must show it under that tag. It
        // is looked up only after idle(), because showing a dialog fragment commits its
        // transaction asynchronously.
        DialogFragment picker = (DialogFragment) catalog.getSupportFragmentManager().findFragmentByTag("CURRENCY_PICKER");
        ListView currencies = ((AlertDialog) picker.getDialog()).getListView();
        for (int i = 0; i < currencies.getCount(); i++) {
            // Clicks each entry whose text contains the EUR code. After that the sign in the first
            // dialog reads €.
            if (currencies.getItemAtPosition(i).toString().contains("EUR")) {
                currencies.performItemClick(null, i, i);
            }
        }
        idle();
        assertEquals("€", sign.getText().toString());
        // Choosing an entry also removes the picker fragment, so the tag no longer resolves.
        assertNull(catalog.getSupportFragmentManager().findFragmentByTag("CURRENCY_PICKER"));

        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals("€", prefs.getString(app().getString(R.string.settings_change_currency_key), null));
        assertEquals("€", prefs.getString(app().getString(R.string.settings_slide_menu_currency_key), null));
        assertEquals("€", CatalogActivity.changedefault_currency);
        assertEquals("€", CatalogActivity.defaultchange_slide_menu_currency_string);
        assertEquals("€", EditorActivity.change_currency);
    }

    @Test
    public void cancelKeepsTheDefaultsAndTheDialogShowsOnlyOnTheFirstStart() {
        startListScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        // Cancel stores no preference at all, not even the default dollar sign.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getAll().isEmpty());

        startListScreen();
        // The latest dialog is still the first one, so the second start showed none. The statics
        // keep their dollar defaults.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("$", CatalogActivity.changedefault_currency);
        assertEquals("$", CatalogActivity.defaultchange_slide_menu_currency_string);
    }
}
