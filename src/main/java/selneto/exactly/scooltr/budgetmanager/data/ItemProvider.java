/*
 * Exposes the budget table through a ContentProvider that routes item URIs to SQLite query,
 * insert, update and delete calls. It also offers static helpers that screens call directly for
 * text search, name sorting, date windows, the currency list and amount sums. onCreate stores the
 * database helper in a static field, and every static helper reads that field, so the helpers only
 * work after the provider has been created. The CRUD methods match a URI to either the whole table
 * or one row by id, check values on insert and update, and call notifyChange after a change so
 * cursors registered in query reload. The sum helpers build their filters from static fields of
 * the catalog and charts screens, so those fields must hold the wanted currency and period before
 * each call.
 */
package selneto.exactly.scooltr.budgetmanager.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import selneto.exactly.scooltr.budgetmanager.CatalogActivity;
import selneto.exactly.scooltr.budgetmanager.data.ItemContract.ItemEntry;

import static selneto.exactly.scooltr.budgetmanager.CatalogActivity.changedefault_slide_menu_date_pediod;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivity.defaultchange_slide_menu_currency_string;
import static selneto.exactly.scooltr.budgetmanager.charts_tool.ChartsActivity.choosenInChartsSpinnerCurrencyString;
import static selneto.exactly.scooltr.budgetmanager.charts_tool.ChartsActivity.choosenInChartsSpinnerDateString;

/**
 * Content provider over the single budget table; every SQL call in this class names that table as
 * a literal string, so a table rename must be made in each query, insert, update and delete below.
 */
public class ItemProvider extends ContentProvider {

    /**
     * Tag for the Log.e and Log.v calls in this class; the catch blocks further down log under
     * "INFO" instead.
     */
    public static final String LOG_TAG = "ItemProvider";

    /**
     * Shared by the provider instance and all static helpers; it stays null until onCreate runs,
     * so a static helper called earlier throws NullPointerException at its first
     * getReadableDatabase or getWritableDatabase call.
     */
    public static ItemDbHelper mDbHelper;

    public static String main_folder = "BudgetManager";


    /**
     * Match codes returned by sUriMatcher: ITEMS for the bare items path, ITEMS_ID for that path
     * plus a numeric id; the values only need to differ from each other and from NO_MATCH.
     */
    private static final int ITEMS = 100;
    private static final int ITEMS_ID = 101;

    /**
     * NO_MATCH is what match returns for any URI not registered below, and every switch in this
     * class sends that to its default branch, which throws IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    static {
        // The bare items path maps to ITEMS, used for whole-table reads, inserts, bulk updates and
        // bulk deletes.
        sUriMatcher.addURI(ItemContract.CONTENT_AUTHORITY, ItemContract.PATH_ITEMS, ITEMS);
        // The # wildcard only matches a segment made of digits, so items/5 gives ITEMS_ID while
        // items/abc gives NO_MATCH and is rejected.
        sUriMatcher.addURI(ItemContract.CONTENT_AUTHORITY, ItemContract.PATH_ITEMS + "/#", ITEMS_ID);

    }

    /**
     * Only builds the helper here and runs no query; returning true tells the system the provider
     * loaded, which also makes the static mDbHelper usable by the static helpers.
     */
    @Override
    public boolean onCreate() {

        mDbHelper = new ItemDbHelper(getContext());


        return true;
    }


    /**
     * Returns a cursor over the whole table or one row; the caller owns the cursor and closes it,
     * and it stays registered for change notifications on the requested URI.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        // A readable database is enough here since query never writes.
        SQLiteDatabase database = mDbHelper.getReadableDatabase();


        Cursor cursor;

        // The match code picks how selection is built: passed through for the table, replaced for
        // a single row.
        int match = sUriMatcher.match(uri);

        switch (match) {

            case ITEMS:

                // For the table URI the caller's projection, selection, arguments and sort order
                // pass straight to SQLite; a null selection returns every row.
                cursor = database.query("budget", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case ITEMS_ID:

                // For a row URI the caller's selection and arguments are replaced, not combined,
                // with an id match; parseId reads the last path segment, so items/42 gives
                // selection _id=? with arguments {"42"}.
                selection = ItemEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};

                cursor = database.query("budget", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;

            default:
                // Unknown URIs throw instead of returning null, so a caller passing a wrong
                // authority or path fails fast.
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);

        }

        // Registering on the request URI means a later notifyChange on that URI, as issued by
        // insert, update and delete here, tells observers such as loaders to requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);


        return cursor;

    }


    /**
     * Only the table URI accepts inserts; a row URI already names an id, so it falls to the
     * default branch and throws.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {

        final int match = sUriMatcher.match(uri);

        switch (match) {
            case ITEMS:
                return insertProduct(uri, contentValues);
            default:
                throw new IllegalArgumentException("insertion is not supported for " + uri);

        }

    }


    /**
     * Checks the values, inserts them and returns the new row's URI, or null when SQLite reports
     * failure; observers are notified only on success.
     */
    private Uri insertProduct(Uri uri, ContentValues values) {

        // name is required: a missing key and a key holding null both throw before the database is
        // opened.
        String name = values.getAsString("name");
        if (name == null) {
            throw new IllegalArgumentException("Item requires a name");
        }

        // getAsDouble yields null when amount is absent or cannot be turned into a number, for
        // example the text "abc", so both cases throw here.
        Double amount = values.getAsDouble("amount");
        if (amount == null) {
            throw new IllegalArgumentException("Item requires valid amount");
        }

        // isactive is optional; only a present negative value is rejected, so 0, 1 or a missing
        // key all pass.
        Integer isactive = values.getAsInteger("isactive");
        if (isactive != null && isactive < 0) {
            throw new IllegalArgumentException("Invalid entry for isactive");
        }

        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        // insert reports failure by returning -1 rather than throwing, for example on a constraint
        // violation, so the result must be checked.
        long id = database.insert("budget", null, values);

        if (id == -1) {

            // Returning null lets the caller detect the failed insert, and skipping notifyChange
            // avoids a needless requery since nothing changed.
            Log.e(LOG_TAG, "Failed to insert row for " + uri);

            return null;
        }


        // Notifies observers of the table URI so cursors registered in query reload and show the
        // new row.
        getContext().getContentResolver().notifyChange(uri, null);


        // Appends the new id to the table URI, so id 7 gives items/7, which query, update and
        // delete then match as ITEMS_ID.
        return ContentUris.withAppendedId(uri, id);
    }


    /**
     * Updates rows on the table URI using the caller's selection, or one row on a row URI; returns
     * how many rows changed.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection,
                      String[] selectionArgs) {

        final int match = sUriMatcher.match(uri);

        switch (match) {
            case ITEMS:
                // On the table URI a null selection applies the values to every row.
                return updateProduct(uri, contentValues, selection, selectionArgs);

            case ITEMS_ID:
                // For the ITEMS_ID code, extract out the ID from the URI,
                // so we know which row to update. Selection will be "_id=?" and selection
                // arguments will be a String array containing the actual ID.
                selection = ItemEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateProduct(uri, contentValues, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }

    }

    /**
     * Unlike insertProduct, a column is checked only when its key is present, so a partial update
     * that changes just the amount or just the date passes without a name.
     */
    private int updateProduct(Uri uri, ContentValues values, String selection,
                              String[] selectionArgs) {

        // A name key that is present but null would clear the name, so it is rejected just as on
        // insert.
        if (values.containsKey("name")) {
            String name = values.getAsString("name");
            if (name == null) {
                throw new IllegalArgumentException("Item requires a name");
            }
        }

        // Same rule as on insert: a present amount must convert to a number, otherwise the update
        // is refused.
        if (values.containsKey("amount")) {
            Double amount = values.getAsDouble("amount");
            if (amount == null) {
                throw new IllegalArgumentException("Item requires valid amount");
            }
        }

        // With no columns to set there is nothing to write, so 0 rows is returned before the
        // database is opened.
        if (values.size() == 0) {
            return 0;
        }


        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        // update returns the number of rows that matched the selection and were written.
        int rowsUpdated = database.update("budget", values, selection, selectionArgs);
        // Notifies only when something changed, so a selection that matches no rows does not make
        // observers requery.
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }


        return rowsUpdated;
    }


    /**
     * Deletes rows on the table URI by the caller's selection, or one row on a row URI, and
     * notifies observers only when rows were removed.
     */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {


        // Opened before matching, so an unknown URI still opens the database before the default
        // branch throws.
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        int rowsDeleted;
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ITEMS:

                // On the table URI a null selection removes every row in the budget table.
                rowsDeleted = database.delete("budget", selection,
                        selectionArgs);
                break;
            case ITEMS_ID:
                // As in query, the caller's selection is replaced by an id match taken from the
                // last path segment.
                selection = ItemEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};

                rowsDeleted = database.delete("budget", selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        // Observers are told only when at least one row went away.
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }


    /**
     * Maps each URI to its MIME type: the directory type for the table and the item type for one
     * row, both defined in ItemEntry.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ITEMS:
                return ItemEntry.CONTENT_LIST_TYPE;
            case ITEMS_ID:
                return ItemEntry.CONTENT_ITEM_TYPE;
            default:
                // The match code is put in the message, which for an unmatched URI is the NO_MATCH
                // value.
                throw new IllegalArgumentException("Unknown URI " + uri + " with match " + match);
        }

    }


    /**
     * Free-text search for CatalogActivity.userQuery across name, amount, notes, date and
     * currency; the cursor stays open and belongs to the caller.
     */
    public static Cursor queryDBforUsInput() {
        Cursor c = null;

        // The column order of the projection differs between platform levels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            SQLiteDatabase database = mDbHelper.getWritableDatabase();


            // Both branches run the same filter and differ only in where notes sits in the
            // projection, so callers reading columns by position get a different layout on each
            // side of the Lollipop check.
            String[] projection = new String[]{
                    "_id",
                    "isactive",
                    "name",
                    "amount",
                    "payment",
                    "notes",
                    "currency",
                    "date",
                    "image"
            };

            // Wrapping the text in % turns each LIKE into a substring test, so userQuery "tea"
            // gives "%tea%" and matches a name such as "green tea"; a null userQuery becomes the
            // text "%null%" through string concatenation.
            String searchPattern = "%" + CatalogActivity.userQuery + "%";

            // The five ? placeholders are filled in order with the same pattern and a row is kept
            // if any one column matches; amount is compared as text, so "%5%" also finds 15.5, and
            // LIKE ignores case for ASCII letters.
            c = database.query(
                    "budget",
                    projection,
                    "name like ? OR amount like ? OR notes like ? OR date like ? OR currency like ?",
                    new String[]{searchPattern, searchPattern, searchPattern, searchPattern, searchPattern},
                    null,
                    null,
                    null);

            // Logged before any move, so the position shown is -1, the start position of a new
            // cursor.
            Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c.getPosition(), c.toString()));
        } else {

            SQLiteDatabase database = mDbHelper.getWritableDatabase();


            // Same columns as the branch above with notes moved to the end, matching the layout
            // used by the other helpers below.
            String[] projection = new String[]{
                    "_id",
                    "isactive",
                    "name",
                    "amount",
                    "payment",
                    "currency",
                    "date",
                    "image",
                    "notes"
            };

            // Built the same way as in the Lollipop branch, so both sides return the same rows.
            String searchPattern = "%" + CatalogActivity.userQuery + "%";

            c = database.query(
                    "budget",
                    projection,
                    "name like ? OR amount like ? OR notes like ? OR date like ? OR currency like ?",
                    new String[]{searchPattern, searchPattern, searchPattern, searchPattern, searchPattern},
                    null,
                    null,
                    null);


            Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c.getPosition(), c.toString()));
        }


        return c;

    }


    /**
     * Returns rows whose name contains CatalogActivity.choosenInSpinnerString, ordered by name
     * from A to Z; the cursor is left open for the caller.
     */
    public static Cursor queryDBsortAlphabeticallyAtoZ() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes"
        };


        // The ORDER BY clause rides at the end of the selection text, so the statement ends with
        // WHERE name like '%…%' ORDER BY name ASC; passing an orderBy argument as well would add a
        // second ORDER BY.
        Cursor c2 = database.query(
                "budget",
                projection,
                ItemEntry.COLUMN_ITEM_NAME + " like '%"
                        + CatalogActivity.choosenInSpinnerString + "%' ORDER BY name ASC",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;

    }


    /**
     * Same filter as the A to Z helper with the name order reversed.
     */
    public static Cursor queryDBsortAlphabeticallyZtoA() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes"
        };


        // DESC in the selection text gives Z to A; the selection string differs from the ascending
        // helper only in that word.
        Cursor c2 = database.query(
                "budget",
                projection,
                ItemEntry.COLUMN_ITEM_NAME + " like '%"
                        + CatalogActivity.choosenInSpinnerString + "%' ORDER BY name DESC",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;

    }


    /**
     * Same name filter as the two sorting helpers but with no ORDER BY, so SQLite gives no
     * guaranteed row order.
     */
    public static Cursor queryDBforSpecificWord() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes"
        };


        // The spinner text sits inside the quoted LIKE pattern, so an empty string gives '%%' and
        // every row with a non-null name matches.
        Cursor c2 = database.query(
                "budget",
                projection,
                ItemEntry.COLUMN_ITEM_NAME + " like '%"
                        + CatalogActivity.choosenInSpinnerString + "%'",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;

    }


    /**
     * Rows dated from three days before today through tomorrow, with category added to the
     * projection for ten columns in all.
     */
    public static Cursor queryDBforLastThreeDays() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes",
                "category"
        };


        // BETWEEN compares the stored date as text with YYYY-MM-DD strings from date(), so it only
        // lines up with dates stored in that form; date('now') is the current UTC date in SQLite,
        // so the window edges follow UTC.
        Cursor c2 = database.query(
                "budget",
                projection,
                "date BETWEEN date('now','-3 day') AND date('now','+1 day')",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;
    }

    /**
     * Same as the three-day helper with a seven-day window; only the day count in the selection
     * differs.
     */
    public static Cursor queryDBforLastWeek() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes",
                "category"
        };


        // With the upper bound at tomorrow, a stored value for today that carries a time part,
        // such as today's date plus a clock time, still sorts below the bound and is kept.
        Cursor c2 = database.query(
                "budget",
                projection,
                "date BETWEEN date('now','-7 day') AND date('now','+1 day')",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;
    }

    /**
     * Thirty-day window, built the same way as the shorter windows above.
     */
    public static Cursor queryDBforLastMonth() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes",
                "category"
        };


        // Both ends are inclusive, so a row dated exactly 30 days ago is returned.
        Cursor c2 = database.query(
                "budget",
                projection,
                "date BETWEEN date('now','-30 day') AND date('now','+1 day')",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;
    }

    /**
     * Window of 183 days back through tomorrow, otherwise identical to the other date helpers.
     */
    public static Cursor queryDBforLastHalfYear() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes",
                "category"
        };


        Cursor c2 = database.query(
                "budget",
                projection,
                "date BETWEEN date('now','-183 day') AND date('now','+1 day')",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;
    }

    /**
     * Every row with a date, newest first, including category in the projection.
     */
    public static Cursor queryDBforDatesDescending() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes",
                "category"
        };


        // The selection is just the date column followed by ORDER BY, so the statement reads WHERE
        // date ORDER BY date DESC; rows whose date is NULL are left out by that WHERE.
        Cursor c2 = database.query(
                "budget",
                projection,
                "date ORDER BY date DESC",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;
    }

    /**
     * Same as the descending helper with the oldest date first.
     */
    public static Cursor queryDBforDatesAscending() {


        SQLiteDatabase database = mDbHelper.getWritableDatabase();


        String[] projection = new String[]{
                "_id",
                "isactive",
                "name",
                "amount",
                "payment",
                "currency",
                "date",
                "image",
                "notes",
                "category"
        };


        // Only ASC differs from the descending selection text.
        Cursor c2 = database.query(
                "budget",
                projection,
                "date ORDER BY date ASC",
                null,
                null,
                null,
                null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", c2.getPosition(), c2.toString()));


        return c2;
    }


    /**
     * Sums amount for rows whose isactive contains 0 and whose currency contains the slide-menu
     * currency string; the period string picks between a day window and all dates.
     */
    public static Double returnTotalIncomefromDB() {

        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        // Returned unchanged when the cursor has no first row.
        Double toReturn = 0.0;
        Cursor cursor;

        // Only "30", "7" and "3" add a date filter, for example "7" gives date BETWEEN
        // date('now','-7 day') AND date('now','+1 day'); any other value such as "365" takes the
        // else branch and sums over all dates. A null period throws NullPointerException at the
        // first equals call.
        if (CatalogActivity.changedefault_slide_menu_date_pediod.equals("30") || CatalogActivity.changedefault_slide_menu_date_pediod.equals("7") || CatalogActivity.changedefault_slide_menu_date_pediod.equals("3")) {
            // isactive like '%0%' is a substring test, so any isactive whose text contains a 0
            // counts; the currency match is a substring test as well.
            cursor = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "isactive like '%0%' AND currency like '%" + defaultchange_slide_menu_currency_string + "%' AND date BETWEEN date('now','-" + changedefault_slide_menu_date_pediod + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);
        } else {
            // Without the period filter the same isactive and currency conditions apply across
            // every date.
            cursor = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "isactive like '%0%' AND currency like '%" + defaultchange_slide_menu_currency_string + "%'", null,
                    null,
                    null,
                    null);
        }

        // An aggregate without GROUP BY yields exactly one row even when nothing matches, and SUM
        // is NULL in that case.
        if (cursor.moveToFirst()) {
            toReturn = cursor.getDouble(0);
        }

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));


        // Closed here because only the number leaves the method, unlike the helpers above that
        // hand their cursor to the caller.
        cursor.close();

        return toReturn;
    }


    /**
     * Mirror of the income total for rows whose isactive contains 1, with the same currency and
     * period rules.
     */
    public static Double returnTotalExpencefromDB() {

        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        Double toReturn = 0.0;

        Cursor cursor;

        // Same three period values enable the day window; any other non-null value sums over all
        // dates.
        if (CatalogActivity.changedefault_slide_menu_date_pediod.equals("30") || CatalogActivity.changedefault_slide_menu_date_pediod.equals("7") || CatalogActivity.changedefault_slide_menu_date_pediod.equals("3")) {
            // '%1%' matches any isactive text containing a 1, so both 1 and 10 would count.
            cursor = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "isactive like '%1%' AND currency like '%" + defaultchange_slide_menu_currency_string + "%' AND date BETWEEN date('now','-" + changedefault_slide_menu_date_pediod + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);
        } else {
            cursor = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "isactive like '%1%' AND currency like '%" + defaultchange_slide_menu_currency_string + "%'", null,
                    null,
                    null,
                    null);
        }

        // As above, the aggregate query returns one row, so moveToFirst finds a row even for an
        // empty table.
        if (cursor.moveToFirst()) {
            toReturn = cursor.getDouble(0);
        }


        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));


        cursor.close();

        return toReturn;
    }

    /**
     * Lists the distinct currency values in the table in the order they first appear, for filling
     * a chooser.
     */
    public static String[] queryDBforAlltheCurrencies() {


        // Stays empty when the table has no rows or when any exception is caught below.
        String[] toReturn = {};


        try {


            SQLiteDatabase database = mDbHelper.getWritableDatabase();


            // No selection or ordering, so every row's currency is read in SQLite's row order.
            Cursor cursor = database.query(
                    "budget",
                    new String[]{"currency"},
                    null, null,
                    null,
                    null,
                    null);
            // On an empty table the cursor counts as after the last row, so the loop does not run
            // and an empty array comes back.
            cursor.moveToFirst();

            ArrayList<String> resultArray = new ArrayList<String>();

            while (!cursor.isAfterLast()) {
                // The column index is looked up again for each row; with a single-column
                // projection it is always the first column.
                resultArray.add(cursor.getString(cursor.getColumnIndex("currency")));
                cursor.moveToNext(); // advance to the next row
            }
            cursor.close();


            // Remove duplicates while keeping the original order
            Set<String> set = new LinkedHashSet<>(resultArray);

            // Sized to the set, so toArray fills this exact array instead of allocating another.
            String[] asArray = new String[set.size()];

            // For rows EUR, USD, EUR the result is {"EUR", "USD"}, because the LinkedHashSet keeps
            // the first place of each value.
            toReturn = set.toArray(asArray);

        } catch (Exception e) {
            // Any failure is only logged and the empty array from above is returned.
            Log.i("INFO", "Problem with returning categories");
        }

        return toReturn;
    }


    /**
     * One SUM per income category for the charts screen, filtered by the charts currency and by a
     * day count read from choosenInChartsSpinnerDateString; each block adds exactly one value, so
     * index 0 is common income through index 7 personal savings.
     */
    public static ArrayList<Double> returnAmountsforIncomeCateg() {

        ArrayList<Double> incomeCategories = new ArrayList<Double>();

        try {

            // Each block opens its own readable database and query, so a failure in one category
            // does not stop the rest.
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            // Category and currency are substring tests; the date string is placed as the day
            // count, so "30" gives date BETWEEN date('now','-30 day') AND date('now','+1 day').
            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "common income" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            // The aggregate returns one row even when nothing matches, so this branch runs and
            // adds the sum at index 0.
            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                incomeCategories.add(commonIncome);
            }

        } catch (Exception e) {
            // Adding 0.0 on failure keeps one entry per category, so the later indexes do not
            // shift.
            Log.i("INFO", "there is no for common income");
            incomeCategories.add(0.0);
        }


        // Index 1: salary, with the same currency and day filters as the block above.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();

            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "salary" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                incomeCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no for salary");
            incomeCategories.add(0.0);
        }


        // Index 2: business.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();

            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "business" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                incomeCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no business");
            incomeCategories.add(0.0);
        }


        // Index 3: gambling wins.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();

            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "gambling wins" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                incomeCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no gambling wins");
            incomeCategories.add(0.0);
        }


        // Index 4: rent income; its pattern does not match "rent expense", which the expense list
        // counts separately.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();

            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "rent income" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                incomeCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no rent income");
            incomeCategories.add(0.0);
        }


        // Index 5: odd job.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();

            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "odd job" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                incomeCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no odd job");
            incomeCategories.add(0.0);
        }


        // Index 6: pension.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();

            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "pension" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                incomeCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no pension");
            incomeCategories.add(0.0);
        }


        // Index 7: personal savings, the last income category.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();

            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "personal savings" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                incomeCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no personal savings");
            incomeCategories.add(0.0);
        }

        // Eight values in the fixed category order above, each a sum or 0.0 after a failure.
        return incomeCategories;
    }


    /**
     * One SUM per expense category with the same currency and day-count filters as the income
     * list; each block adds exactly one value, giving 19 entries from common expense at index 0 to
     * water at index 18.
     */
    public static ArrayList<Double> returnAmountsforExpenceCateg() {

        ArrayList<Double> expenceCategories = new ArrayList<Double>();


        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            // Same query shape as the income blocks with the expense category name in the LIKE
            // pattern.
            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "common expense" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no for common expense");
            // A failed query still adds 0.0 so the position of every later category stays fixed.
            expenceCategories.add(0.0);
        }


        // Index 1: car; being a substring test, the pattern also counts any other category whose
        // text contains car.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "car" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no for car");
            expenceCategories.add(0.0);
        }

        // Index 2: children.
        try {

            SQLiteDatabase database = mDbHelper.getReadableDatabase();

            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "children" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no children");
            expenceCategories.add(0.0);
        }

        // Index 3: clothing.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "clothing" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no clothing");
            expenceCategories.add(0.0);
        }


        // Index 4: education.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "education" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no education");
            expenceCategories.add(0.0);
        }


        // Index 5: electricity.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "electricity" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no electricity");
            expenceCategories.add(0.0);
        }


        // Index 6: electronics.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "electronics" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no electronics");
            expenceCategories.add(0.0);
        }


        // Index 7: family.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "family" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no family");
            expenceCategories.add(0.0);
        }

        // Index 8: food.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "food" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no food");
            expenceCategories.add(0.0);
        }


        // Index 9: gift.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "gift" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no gift");
            expenceCategories.add(0.0);
        }


        // Index 10: health.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "health" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no health");
            expenceCategories.add(0.0);
        }


        // Index 11: rent expense, kept apart from rent income by its full text.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "rent expense" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no rent expense");
            expenceCategories.add(0.0);
        }


        // Index 12: insurance.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "insurance" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no insurance");
            expenceCategories.add(0.0);
        }


        // Index 13: pet.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "pet" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no pet");
            expenceCategories.add(0.0);
        }


        // Index 14: public transport.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "public transport" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no public transport");
            expenceCategories.add(0.0);
        }


        // Index 15: shopping.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "shopping" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no shopping");
            expenceCategories.add(0.0);
        }


        // Index 16: tax.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "tax" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no tax");
            expenceCategories.add(0.0);
        }


        // Index 17: travelling.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "travelling" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no travelling");
            expenceCategories.add(0.0);
        }


        // Index 18: water, the last expense category.
        try {
            SQLiteDatabase database = mDbHelper.getReadableDatabase();


            Cursor c = database.query(
                    "budget",
                    new String[]{"SUM(amount)"},
                    "category like '%" + "water" + "%' AND currency like '%" + choosenInChartsSpinnerCurrencyString + "%' AND date BETWEEN date('now','-" + choosenInChartsSpinnerDateString
                            + " day') AND date('now','+1 day')", null,
                    null,
                    null,
                    null);


            Double commonIncome = 0.0;

            if (c.moveToFirst()) {
                commonIncome = c.getDouble(0);
                expenceCategories.add(commonIncome);
            }

        } catch (Exception e) {
            Log.i("INFO", "there is no water");
            expenceCategories.add(0.0);
        }

        // Nineteen values in the fixed category order above, each a sum or 0.0 after a failure.
        return expenceCategories;
    }
}
