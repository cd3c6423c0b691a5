/*
 * Tests CatalogActivity end to end with Robolectric. Rows are stored through
 * AppTestSupport.addItem, the list screen is started as a returning user, and the assertions read
 * list rows, drawer text views, toasts and the intents that were started. The list fills through a
 * loader, so tests that count rows wait with idleUntil rather than a single idle. The database and
 * preferences last for the whole test, so a second startCatalog sees the earlier rows and
 * settings. The static helpers at the end serve CalculatorActivityTest too.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.addItem;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.app;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.daysAgo;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.idle;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.idleUntil;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.rows;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startCatalog;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import selneto.exactly.scooltr.budgetmanager.data.ItemContract.ItemEntry;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

    @Test
    public void rowsShowSignedAmountsInTheirColourWithPaymentDateAndPicture() throws Exception {
        // Both rows share amount, currency and date, so the sign and colour checks below depend
        // only on isActive.
        addItem("Salary", 12.5, 0, "$", "salary", "2026-03-04");
        addItem("Rent", 12.5, 1, "$", "rent expense", "2026-03-04");
        final CatalogActivity catalog = startCatalog();
        idleUntil(() -> rows(catalog) == 2);

        View income = row(catalog, 0);
        assertEquals("Salary", text(income, R.id.name));
        // Amounts show two decimals after the sign and currency: 12.5 becomes "+ $ 12.50" for
        // income and "- $ 12.50" for an expense.
        assertEquals("+ $ 12.50", text(income, R.id.amount));
        assertEquals(Color.parseColor("#529f12"), ((TextView) income.findViewById(R.id.amount)).getCurrentTextColor());
        assertEquals("Cash", text(income, R.id.cash_or_credcard));
        // Without a date setting, the stored "2026-03-04" shows month first, as 03/04/2026.
        assertEquals("03/04/2026", text(income, R.id.date));
        assertNotNull(((ImageView) income.findViewById(R.id.imageforListView)).getDrawable());
        View expense = row(catalog, 1);
        assertEquals("- $ 12.50", text(expense, R.id.amount));
        assertEquals(Color.parseColor("#e23c0f"), ((TextView) expense.findViewById(R.id.amount)).getCurrentTextColor());

        // "European" puts the day first; the new setting is checked on a freshly started list
        // screen, which gives 04/03/2026.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(app().getString(R.string.settings_change_date_key), "European").commit();
        final CatalogActivity dayFirst = startCatalog();
        idleUntil(() -> rows(dayFirst) == 2);
        assertEquals("04/03/2026", text(row(dayFirst, 0), R.id.date));
    }

    @Test
    public void searchListsMatchingRowsAllRowsForAnEmptyQueryAndToastsWhenNothingMatches() throws Exception {
        addItem("Coffee", 3.5, 1, "$", "food", daysAgo(0));
        addItem("Salary", 900, 0, "€", "salary", daysAgo(0));
        final CatalogActivity catalog = startCatalog();
        idleUntil(() -> rows(catalog) == 2);
        View searchBar = catalog.findViewById(R.id.searchtools);
        // The search bar is hidden until the drawer's search item is chosen.
        assertEquals(View.GONE, searchBar.getVisibility());
        navigate(catalog, R.id.nav_turn_on_search);
        assertEquals(View.VISIBLE, searchBar.getVisibility());

        EditText input = (EditText) catalog.findViewById(R.id.search_user_input);
        View searchButton = catalog.findViewById(R.id.search_button);
        // "€" appears in neither a name nor a category here, so the match on Salary alone shows
        // that the search also looks at the currency column.
        input.setText("€");
        searchButton.performClick();
        assertEquals(Arrays.asList("Salary"), names(catalog));

        // A query of only spaces counts as empty: every row comes back and the input_is_empty
        // toast appears.
        input.setText("  ");
        searchButton.performClick();
        assertEquals(2, rows(catalog));
        assertEquals(app().getString(R.string.input_is_empty), ShadowToast.getTextOfLatestToast());

        // With no match, the list is emptied rather than left as it was, and a toast says so.
        input.setText("nothing like it");
        searchButton.performClick();
        assertEquals(0, rows(catalog));
        assertEquals(app().getString(R.string.there_is_nothing_similar), ShadowToast.getTextOfLatestToast());

        navigate(catalog, R.id.nav_overview);
        assertEquals(View.GONE, searchBar.getVisibility());
    }

    @Test
    public void spinnerFiltersByPeriodAndSortsByDateAndName() throws Exception {
        // Rows are dated 0, 2, 5, 20, 100 and 300 days ago; their date order, Echo, Alpha, Delta,
        // Bravo, Charlie, Foxtrot, differs from their name order.
        addItem("Echo", 1, 0, "$", "salary", daysAgo(0));
        addItem("Alpha", 1, 0, "$", "salary", daysAgo(2));
        addItem("Delta", 1, 0, "$", "salary", daysAgo(5));
        addItem("Bravo", 1, 0, "$", "salary", daysAgo(20));
        addItem("Charlie", 1, 0, "$", "salary", daysAgo(100));
        addItem("Foxtrot", 1, 0, "$", "salary", daysAgo(300));
        final CatalogActivity catalog = startCatalog();
        idleUntil(() -> rows(catalog) == 6);

        // Each period keeps the newest first. Three days keeps the rows at 0 and 2, seven adds 5,
        // thirty adds 20 (4 rows), and half a year adds 100 (5 rows); the 300-day row shows only
        // under the sorts and show_all.
        assertEquals(Arrays.asList("Echo", "Alpha"), choose(catalog, R.string.last_three_days));
        assertEquals(Arrays.asList("Echo", "Alpha", "Delta"), choose(catalog, R.string.last_seven_days));
        assertEquals(4, choose(catalog, R.string.last_thirty_days).size());
        assertEquals(5, choose(catalog, R.string.last_half_year).size());
        assertEquals(Arrays.asList("Echo", "Alpha", "Delta", "Bravo", "Charlie", "Foxtrot"),
                choose(catalog, R.string.dates_new_to_old));
        assertEquals(Arrays.asList("Foxtrot", "Charlie", "Bravo", "Delta", "Alpha", "Echo"),
                choose(catalog, R.string.dates_old_to_new));
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot"),
                choose(catalog, R.string.sort_by_a_to_z));
        assertEquals(Arrays.asList("Foxtrot", "Echo", "Delta", "Charlie", "Bravo", "Alpha"),
                choose(catalog, R.string.sort_by_z_to_a));
        assertEquals(6, choose(catalog, R.string.show_all).size());
    }

    @Test
    public void drawerShowsTotalsForTheDrawerCurrencyAndPeriod() throws Exception {
        addItem("Salary", 100, 0, "$", "salary", daysAgo(1));
        addItem("Bonus", 50, 0, "$", "salary", daysAgo(20));
        addItem("Food", 30, 1, "$", "food", daysAgo(2));
        addItem("Euro salary", 1000, 0, "€", "salary", daysAgo(1));
        // Drawer totals use a 7-day period and the "$" currency. Bonus (20 days ago) falls outside
        // the period and Euro salary outside the currency, which leaves 100 income and 30 expense,
        // total 70.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(app().getString(R.string.settings_slide_menu_pediod_key), "7")
                .putString(app().getString(R.string.settings_slide_menu_currency_key), "$").commit();
        CatalogActivity catalog = startCatalog();

        ((DrawerLayout) catalog.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        // Totals print as doubles with ".0", and the expense line carries its own "- ".
        assertEquals("Incomes: 100.0 $", text(catalog.getWindow().getDecorView(), R.id.textview_incomes));
        assertEquals("Expenses: - 30.0 $", text(catalog.getWindow().getDecorView(), R.id.textview_expences));
        assertEquals("Total: 70.0 $", text(catalog.getWindow().getDecorView(), R.id.textview_total_iae));
    }

    @Test
    public void inHebrewTheDrawerPutsTheMinusAfterANegativeTotalOnly() throws Exception {
        Locale locale = Locale.getDefault();
        // Changing the default locale affects the whole JVM, so the finally block puts the old one
        // back for later tests.
        Locale.setDefault(new Locale("he", "HE"));
        try {
            addItem("Salary", 10, 0, "$", "salary", daysAgo(1));
            addItem("Rent", 50, 1, "$", "rent expense", daysAgo(1));
            CatalogActivity catalog = startCatalog();
            DrawerLayout drawer = (DrawerLayout) catalog.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START, false);
            idle();
            // 10 - 50 = -40 is shown as "40.0 $ - ", with the minus after the currency.
            assertEquals("Total: 40.0 $ - ", text(catalog.getWindow().getDecorView(), R.id.textview_total_iae));

            // Closing and reopening the drawer recomputes the totals: 110 - 50 = 60 is positive,
            // so no minus appears.
            addItem("Bonus", 100, 0, "$", "salary", daysAgo(1));
            drawer.closeDrawer(GravityCompat.START, false);
            drawer.openDrawer(GravityCompat.START, false);
            idle();
            assertEquals("Total: 60.0 $", text(catalog.getWindow().getDecorView(), R.id.textview_total_iae));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void drawerItemsOpenChartsCalculatorSharingAndMail() {
        CatalogActivity catalog = startCatalog();
        // items and screens are parallel arrays: each drawer item must start the activity whose
        // class name is the package name plus screens[i].
        int[] items = {R.id.nav_charts, R.id.nav_calculator, R.id.nav_share_whatsapp, R.id.nav_share_email};
        String[] screens = {"charts_tool.ChartsActivity", "calculator_tool.CalculatorActivity",
                "data.ShareThisAppWhatsapp", "data.ShareThisAppEmail"};
        for (int i = 0; i < items.length; i++) {
            navigate(catalog, items[i]);
            assertEquals("selneto.exactly.scooltr.budgetmanager." + screens[i],
                    shadowOf(catalog).getNextStartedActivity().getComponent().getClassName());
        }

        navigate(catalog, R.id.nav_send);
        assertNull("nothing handles mailto yet", shadowOf(catalog).getNextStartedActivity());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@mail.example"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers a fake mail composer for the mailto intent; after this, nav_send must start a
        // SENDTO intent with a mailto URI.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        navigate(catalog, R.id.nav_send);
        Intent sent = shadowOf(catalog).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());
    }

    @Test
    public void providerStoresUpdatesAndDeletesRowsAndRefusesOneWithoutNameOrAmount() {
        Uri row = addItem("Gift", 20, 1, "$", "gift", daysAgo(0));
        // An item URI reports the single-item type, and the table URI reports the list type.
        assertEquals(ItemEntry.CONTENT_ITEM_TYPE, app().getContentResolver().getType(row));
        assertEquals(ItemEntry.CONTENT_LIST_TYPE, app().getContentResolver().getType(ItemEntry.CONTENT_URI));

        ContentValues change = new ContentValues();
        change.put(ItemEntry.COLUMN_ITEM_AMOUNT, 25.0);
        // update on the item URI returns the count of changed rows, 1, and the stored amount
        // becomes 25.0.
        assertEquals(1, app().getContentResolver().update(row, change, null, null));
        try (Cursor cursor = app().getContentResolver().query(row, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(25.0, cursor.getDouble(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_AMOUNT)), 0);
        }

        // Each pass drops one required column, name and then amount. The provider must throw
        // IllegalArgumentException with a message starting "Item requires"; reaching the
        // AssertionError means the row was accepted.
        for (String missing : new String[]{ItemEntry.COLUMN_ITEM_NAME, ItemEntry.COLUMN_ITEM_AMOUNT}) {
            ContentValues values = new ContentValues();
            values.put(ItemEntry.COLUMN_ITEM_NAME, "No amount");
            values.put(ItemEntry.COLUMN_ITEM_AMOUNT, 5.0);
            values.remove(missing);
            try {
                app().getContentResolver().insert(ItemEntry.CONTENT_URI, values);
                throw new AssertionError("a row without " + missing + " was stored");
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().startsWith("Item requires"));
            }
        }

        // Deleting the one row leaves the table empty.
        assertEquals(1, app().getContentResolver().delete(row, null, null));
        try (Cursor cursor = app().getContentResolver().query(ItemEntry.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void longPressOnSearchShowsTheTooltipUntilTheListCloses() {
        // The controller is kept so the test can drive pause, stop and destroy itself; this screen
        // is built directly, not through startCatalog.
        ActivityController<CatalogActivity> controller = Robolectric.buildActivity(CatalogActivity.class).setup();
        CatalogActivity catalog = controller.get();
        navigate(catalog, R.id.nav_turn_on_search);
        // tipWindow is read straight from the activity; it stays hidden until the search button
        // gets a long press.
        assertFalse(catalog.tipWindow.isTooltipShown());
        catalog.findViewById(R.id.search_button).performLongClick();
        assertTrue(catalog.tipWindow.isTooltipShown());
        // Tearing the activity down must dismiss the tooltip.
        controller.pause().stop().destroy();
        assertFalse(catalog.tipWindow.isTooltipShown());
    }

    static void navigate(CatalogActivity catalog, int item) {
        NavigationView navigation = (NavigationView) catalog.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item as a tap in the drawer menu would, and idle then
        // runs what that posted.
        navigation.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static View row(CatalogActivity catalog, int position) {
        ListView list = (ListView) catalog.findViewById(R.id.list_view_product);
        // getView with a null convertView builds a fresh row view from the adapter's current data,
        // not one drawn on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static List<String> names(CatalogActivity catalog) {
        ListView list = (ListView) catalog.findViewById(R.id.list_view_product);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is the cursor moved to that row, so the name column is read from
            // it directly.
            Cursor cursor = (Cursor) list.getAdapter().getItem(i);
            names.add(cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_NAME)));
        }
        return names;
    }

    private static List<String> choose(CatalogActivity catalog, int label) {
        // The label resource is turned into text first, because AppTestSupport.choose matches the
        // spinner's entries by text.
        AppTestSupport.choose((Spinner) catalog.findViewById(R.id.catalog_spinner), catalog.getString(label));
        return names(catalog);
    }
}
