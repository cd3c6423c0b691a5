/*
 * Drives the item editor from the list screen: adding incomes and expenses through the plus menu,
 * opening an existing row and saving changes, deleting, and refusing an item without a name.
 * Results are checked on the list rows, after waiting until the list reloads. They are also
 * checked directly in the columns stored by the content provider.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.addItem;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.app;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.idleUntil;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.rows;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startCatalog;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startNext;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.row;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.text;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import selneto.exactly.scooltr.budgetmanager.data.ItemContract.ItemEntry;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Test
    public void incomeAndExpenseButtonsAddItemsThatTheListShows() throws Exception {
        final CatalogActivity catalog = startCatalog();
        // Category index 1 is picked in both calls but stores different categories, salary for
        // this item and car for the next. So each button brings its own category list into the
        // editor.
        addThroughEditor(catalog, R.id.activebutt, "Salary", "12.5", 1);
        addThroughEditor(catalog, R.id.passivebutt, "Fuel", "40", 1);
        idleUntil(() -> rows(catalog) == 2);

        // Amounts are shown with a sign for the kind and always two decimals: the entered 12.5
        // becomes + $ 12.50, and 40 becomes - $ 40.00.
        assertEquals("+ $ 12.50", text(row(catalog, 0), R.id.amount));
        assertEquals("- $ 40.00", text(row(catalog, 1), R.id.amount));
        // Sorting by _id puts the rows in insertion order, so the first row is the one added with
        // the first button.
        try (Cursor cursor = app().getContentResolver().query(ItemEntry.CONTENT_URI, null, null, null, "_id")) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_ISACTIVE)));
            assertEquals("salary", cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_CATEGORY)));
            assertEquals("$", cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_CURRENCY)));
            // Fields the editor was not given keep their defaults: the dollar currency, Cash as
            // the payment and today's date in ISO form.
            assertEquals("Cash", cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_PAYMENT)));
            assertEquals(LocalDate.now().toString(), cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_DATE)));
            cursor.moveToNext();
            assertEquals(1, cursor.getInt(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_ISACTIVE)));
            assertEquals("car", cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_CATEGORY)));
        }
    }

    @Test
    public void tapOnARowOpensItsValuesAndSavingUpdatesIt() throws Exception {
        final CatalogActivity catalog = listWithOneGift();
        EditorActivity editor = openRow(catalog);

        assertEquals("Gift", ((EditText) editor.findViewById(R.id.edit_item_name)).getText().toString());
        // The stored lowercase gift category selects the capitalized Gift entry in the spinner.
        assertEquals("Gift", ((Spinner) editor.findViewById(R.id.edit_item_category)).getSelectedItem().toString());
        ((EditText) editor.findViewById(R.id.edit_item_amount)).setText("30");
        editor.findViewById(R.id.edit_item_save).performClick();
        assertTrue(editor.isFinishing());

        // Waits for the list to reload with the new amount. The stored date comes back unchanged,
        // shown month first, and the count stays at one, so saving updated the row rather than
        // adding a second.
        idleUntil(() -> text(row(catalog, 0), R.id.amount).equals("- $ 30.00"));
        assertEquals("02/01/2026", text(row(catalog, 0), R.id.date));
        assertEquals(1, rows(catalog));
    }

    @Test
    public void deleteInTheEditorRemovesTheRow() throws Exception {
        final CatalogActivity catalog = listWithOneGift();
        EditorActivity editor = openRow(catalog);

        editor.findViewById(R.id.edit_item_delete).performClick();
        assertTrue(editor.isFinishing());
        idleUntil(() -> rows(catalog) == 0);
    }

    @Test
    public void anItemWithoutANameIsRefused() {
        CatalogActivity catalog = startCatalog();
        catalog.findViewById(R.id.activebutt).performClick();
        EditorActivity editor = startNext(catalog, EditorActivity.class);
        ((EditText) editor.findViewById(R.id.edit_item_amount)).setText("5");
        editor.findViewById(R.id.edit_item_save).performClick();

        // With only an amount given, the editor stays open, shows the required-fields toast and
        // inserts nothing into the provider.
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.name_and_amount_required), ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = app().getContentResolver().query(ItemEntry.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    private static void addThroughEditor(CatalogActivity catalog, int button, String name, String amount, int category) {
        catalog.findViewById(R.id.plusbutt_on).performClick();
        // Advances the main looper clock so the delayed work of opening the plus menu runs before
        // the button's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(404));
        assertEquals(View.VISIBLE, catalog.findViewById(button).getVisibility());
        catalog.findViewById(button).performClick();
        EditorActivity editor = startNext(catalog, EditorActivity.class);
        ((EditText) editor.findViewById(R.id.edit_item_name)).setText(name);
        ((EditText) editor.findViewById(R.id.edit_item_amount)).setText(amount);
        ((Spinner) editor.findViewById(R.id.edit_item_category)).setSelection(category);
        editor.findViewById(R.id.edit_item_save).performClick();
        assertTrue(editor.isFinishing());
        // Closes the plus menu again and advances the clock, so the next call starts from a closed
        // menu and its own click opens it.
        catalog.findViewById(R.id.plusbutt_off).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(390));
    }

    private static CatalogActivity listWithOneGift() throws Exception {
        addItem("Gift", 20, 1, "$", "gift", "2026-02-01");
        final CatalogActivity catalog = startCatalog();
        idleUntil(() -> rows(catalog) == 1);
        return catalog;
    }

    private static EditorActivity openRow(CatalogActivity catalog) {
        ListView list = (ListView) catalog.findViewById(R.id.list_view_product);
        // Passes the adapter's id for position 0, as a real tap would, so the editor opens that
        // stored row.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        return startNext(catalog, EditorActivity.class);
    }
}
