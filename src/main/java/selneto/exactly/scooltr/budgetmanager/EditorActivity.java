/*
 * Edits one income or expense row of the app's content provider: with an item URI in the intent it
 * loads that row, otherwise it starts a blank form dated today. onCreate settles the item's kind
 * and currency before building any view, because the sign, its colour, the category arrays and the
 * saved picture all follow mIsActive. saveItem checks name and amount, packs every field into
 * ContentValues with a yyyy-MM-dd date, and inserts or updates depending on whether
 * mCurrentItemUri is set.
 */
package selneto.exactly.scooltr.budgetmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import selneto.exactly.scooltr.budgetmanager.data.ItemContract.ItemEntry;

/**
 * Adds a new income or expense item, or edits and deletes the one whose URI opened it. A new
 * item's kind comes from CatalogActivity.activeORpassiveOpenEdActivity: 0 income, 1 expense.
 */
public class EditorActivity extends AppCompatActivity {

    /**
     * The currency of new items. The first-run dialog sets it together with
     * CatalogActivity.changedefault_currency; each start of the editor brings it in step with that.
     */
    public static String change_currency = "$";

    /**
     * Null for a new item; otherwise the URI the caller put in the intent's data, used for the
     * query, the update and the delete.
     */
    private Uri mCurrentItemUri;
    private int mIsActive;
    private String mCurrency;
    /**
     * Stored category values, parallel to the label array shown in the spinner; the spinner
     * position indexes this array both when loading and when saving.
     */
    private String[] mCategoryValues;

    private EditText mNameEditText;
    private EditText mAmountEditText;
    private EditText mNotesEditText;
    private Spinner mPaymentSpinner;
    private Spinner mCategorySpinner;
    private DatePicker mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        mNameEditText = (EditText) findViewById(R.id.edit_item_name);
        mAmountEditText = (EditText) findViewById(R.id.edit_item_amount);
        mNotesEditText = (EditText) findViewById(R.id.edit_item_notes);
        mPaymentSpinner = (Spinner) findViewById(R.id.edit_item_payment);
        mCategorySpinner = (Spinner) findViewById(R.id.edit_item_category);
        mDatePicker = (DatePicker) findViewById(R.id.edit_item_date);
        Button deleteButton = (Button) findViewById(R.id.edit_item_delete);

        change_currency = CatalogActivity.changedefault_currency;
        // A new item takes the list's default currency; a stored item replaces it below with its
        // own.
        mCurrency = change_currency;
        mIsActive = CatalogActivity.activeORpassiveOpenEdActivity;

        // A stored item keeps its own kind and currency.
        mCurrentItemUri = getIntent().getData();
        Cursor cursor = null;
        if (mCurrentItemUri != null) {
            cursor = getContentResolver().query(mCurrentItemUri, null, null, null, null);
            // Only the first row is read; the URI names a single item.
            cursor.moveToFirst();
            mIsActive = cursor.getInt(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_ISACTIVE));
            mCurrency = cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_CURRENCY));
            // Made visible only when editing a stored item, which gives the delete handler a URI
            // to remove.
            deleteButton.setVisibility(View.VISIBLE);
        }

        TextView sign = (TextView) findViewById(R.id.edit_item_sign);
        sign.setText(mIsActive == 0 ? "+" : "-");
        sign.setTextColor(ContextCompat.getColor(this, mIsActive == 0 ? R.color.income : R.color.expense));
        ((TextView) findViewById(R.id.edit_item_currency)).setText(mCurrency);

        // Values and labels come from the pair of arrays that matches the kind; for an expense,
        // the label at position 2 saves expense_category_values[2].
        mCategoryValues = getResources().getStringArray(
                mIsActive == 0 ? R.array.income_category_values : R.array.expense_category_values);
        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(this,
                mIsActive == 0 ? R.array.income_category_labels : R.array.expense_category_labels,
                android.R.layout.simple_spinner_item);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategorySpinner.setAdapter(categoryAdapter);

        // The cursor is applied only after the category adapter is set, since showItem selects a
        // spinner position that must already exist; the cursor stays open until then.
        if (cursor != null) {
            showItem(cursor);
            cursor.close();
        } else {
            Calendar today = Calendar.getInstance();
            mDatePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }

        findViewById(R.id.edit_item_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveItem();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row named by the item URI, then closes the editor without saving the
                // form.
                getContentResolver().delete(mCurrentItemUri, null, null);
                Toast.makeText(EditorActivity.this, R.string.item_deleted, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void showItem(Cursor cursor) {
        mNameEditText.setText(cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_NAME)));
        // String.valueOf shows the stored double as is, so 12.5 becomes "12.5" and 20 becomes
        // "20.0".
        mAmountEditText.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_AMOUNT))));
        mNotesEditText.setText(cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_NOTES)));
        String payment = cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_PAYMENT));
        // Payment is stored as its label text, so it is looked up among the labels; a text that is
        // not found gives -1, which Math.max turns into the first entry.
        mPaymentSpinner.setSelection(Math.max(0,
                Arrays.asList(getResources().getStringArray(R.array.payment_labels)).indexOf(payment)));
        String category = cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_CATEGORY));
        // Category is stored as its value rather than its label, so it is found in
        // mCategoryValues; unknown values fall back to position 0.
        mCategorySpinner.setSelection(Math.max(0, Arrays.asList(mCategoryValues).indexOf(category)));
        // Stored as yyyy-MM-dd.
        String[] date = cursor.getString(cursor.getColumnIndex(ItemEntry.COLUMN_ITEM_DATE)).split("-");
        // DatePicker months run from 0, so "2026-03-04" becomes updateDate(2026, 2, 4).
        mDatePicker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
    }

    private void saveItem() {
        String name = mNameEditText.getText().toString().trim();
        double amount;
        try {
            // Empty or non-numeric text throws here, and NaN then marks the amount invalid. The
            // one check below therefore rejects a blank name, an unparsable amount and a typed
            // "NaN".
            amount = Double.parseDouble(mAmountEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = Double.NaN;
        }
        if (name.isEmpty() || Double.isNaN(amount)) {
            Toast.makeText(this, R.string.name_and_amount_required, Toast.LENGTH_SHORT).show();
            return;
        }

        // The picture saved with the item is the kind's drawable encoded as PNG; PNG is lossless,
        // so the quality value 100 does not change the bytes.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        BitmapFactory.decodeResource(getResources(),
                mIsActive == 0 ? R.drawable.item_income : R.drawable.item_expense)
                .compress(Bitmap.CompressFormat.PNG, 100, picture);

        ContentValues values = new ContentValues();
        values.put(ItemEntry.COLUMN_ITEM_ISACTIVE, mIsActive);
        values.put(ItemEntry.COLUMN_ITEM_NAME, name);
        values.put(ItemEntry.COLUMN_ITEM_AMOUNT, amount);
        // Payment is saved as the shown label text, which is what showItem matches against
        // payment_labels.
        values.put(ItemEntry.COLUMN_ITEM_PAYMENT, mPaymentSpinner.getSelectedItem().toString());
        values.put(ItemEntry.COLUMN_ITEM_NOTES, mNotesEditText.getText().toString().trim());
        values.put(ItemEntry.COLUMN_ITEM_CURRENCY, mCurrency);
        values.put(ItemEntry.COLUMN_ITEM_CATEGORY, mCategoryValues[mCategorySpinner.getSelectedItemPosition()]);
        // Locale.US keeps the digits ASCII whatever the device language. getMonth() + 1 turns
        // March (2) into "03", giving e.g. "2026-03-04", the form showItem splits on "-".
        values.put(ItemEntry.COLUMN_ITEM_DATE, String.format(Locale.US, "%04d-%02d-%02d",
                mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
        values.put(ItemEntry.COLUMN_ITEM_IMAGE, picture.toByteArray());

        // Without a URI the form creates a new row; with one it overwrites the loaded row's
        // columns, the picture included.
        if (mCurrentItemUri == null) {
            getContentResolver().insert(ItemEntry.CONTENT_URI, values);
        } else {
            getContentResolver().update(mCurrentItemUri, values, null, null);
        }
        Toast.makeText(this, R.string.item_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
