package selneto.exactly.scooltr.budgetmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

//this adapter binds the views with the cursor from the database.
public class ItemCursorAdapter extends CursorAdapter {

    /**
     * Shared by every row: each bindView call overwrites it before reading it, so it only ever
     * holds the latest row's price.
     */
    public static String stringPrice;
    public Context mContext;
    private SharedPreferences mSharedPreferences;


    public ItemCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    // inflate the layout for each list row
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(
                R.layout.list_item, parent, false);
    }


    // populate current cursor item on ListView row
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView image = (ImageView) view.findViewById(R.id.imageforListView);

        TextView name = (TextView) view.findViewById(R.id.name);
        //this amount is for single category of BM
        TextView amount = (TextView) view.findViewById(R.id.amount);
        //this is the payment method: CreditCard or Cash
        TextView payment = (TextView) view.findViewById(R.id.cash_or_credcard);
        TextView date = (TextView) view.findViewById(R.id.date);

        int isActiveColumnIndex = cursor.getColumnIndex("isactive");
        int nameColumnIndex = cursor.getColumnIndex("name");
        int amountColumnIndex = cursor.getColumnIndex("amount");
        int paymentColumnIndex = cursor.getColumnIndex("payment");
        //the currency of this amount
        int currencyColumnIndex = cursor.getColumnIndex("currency");
        int dateColumnIndex = cursor.getColumnIndex("date");
        int imageColumnIndex = cursor.getColumnIndex("image");

        String itemName = cursor.getString(nameColumnIndex);
        int itemIsActive = cursor.getInt(isActiveColumnIndex);
        double itemAmount = cursor.getDouble(amountColumnIndex);
        String itemPayment = cursor.getString(paymentColumnIndex);
        String itemCurrency = cursor.getString(currencyColumnIndex);
        String itemDate = cursor.getString(dateColumnIndex);
        String mItemDate;
        //reorder the stored date according to the date setting
        if (CatalogActivity.changedefault_date_pos.equals("American")) {
            //american style
            String yearmonth = itemDate.replace("-", "/");
            StringBuilder cust = new StringBuilder(yearmonth);
            // Everything after "yyyy/", which is "MM/dd".
            String month = cust.substring(5);
            String year = cust.substring(0, 4);
            //throw them back toghether in the correct order
            mItemDate = month + "/" + year;
        } else {
            //non american style.
            String daymonth = itemDate.replace("-", "/");
            StringBuilder custom = new StringBuilder(daymonth);
            // "/MM/" keeps both slashes, so day + month + year needs no extra separators.
            String month = custom.substring(4, 8);
            String day = custom.substring(8, 10);
            String year = custom.substring(0, 4);
            //throw them back toghether in the correct order
            mItemDate = day + month + year;
        }
        byte[] imageuri = cursor.getBlob(imageColumnIndex);
        //properly set the text color according to the value active
        if (itemIsActive == 0) {
            name.setTextColor(Color.parseColor("#529f12"));
            payment.setTextColor(Color.parseColor("#529f12"));
            amount.setTextColor(Color.parseColor("#529f12"));
            date.setTextColor(Color.parseColor("#529f12"));
        }
        if (itemIsActive == 1) {
            name.setTextColor(Color.parseColor("#e23c0f"));
            payment.setTextColor(Color.parseColor("#e23c0f"));
            amount.setTextColor(Color.parseColor("#e23c0f"));
            date.setTextColor(Color.parseColor("#e23c0f"));
        }

        // No grouping and two decimals: 1234.5 -> "1234.50". Zero formats as ".00", or ",00" where
        // the locale uses a decimal comma.
        DecimalFormat pricef = new DecimalFormat("#.00");
        String checkRu = Locale.getDefault().toString();
        String ru = "ru_RU";
        String he = "iw_IL";
        String heh = "heb_IL";

        // left to right - currency symbol before the price
        if (!checkRu.equals(ru) && !checkRu.equals(he) && !checkRu.equals(heh)) {
            stringPrice = itemCurrency + " " + pricef.format(itemAmount);
        }

        // in right to left currency symbol after the price
        if (checkRu.equals(ru) || checkRu.equals(he) || checkRu.equals(heh)) {
            stringPrice = pricef.format(itemAmount) + " " + itemCurrency;
        }

        name.setText(itemName);
        // This raw value stays only when the amount is non-zero and isactive is neither 0 nor 1.
        amount.setText(String.valueOf(itemAmount));
        // A zero amount shows as a plain "0" with no sign, in either currency order.
        if (stringPrice.equals(itemCurrency + " .00") || stringPrice.equals(itemCurrency + " ,00")) {
            amount.setText(itemCurrency + " " + "0" );
        } else if (stringPrice.equals(".00" + " " + itemCurrency) || stringPrice.equals(",00" + " " + itemCurrency)) {
            amount.setText("0" + " " + itemCurrency);
        } else {
            if (itemIsActive == 0) {
            amount.setText("+ "+ stringPrice);

            }
            if (itemIsActive == 1) {
                amount.setText("- "+ stringPrice);
            }


       }

        payment.setText(itemPayment);
        date.setText(mItemDate);
        // set the image decoded from the byte[] stored in the cursor
        image.setImageBitmap(BitmapFactory.decodeByteArray(imageuri, 0, imageuri.length));
    }
    /*
         * Inserts a character every N characters from the right of the string
         *
         * @param n - The number of characters after which to add a character.
         * @param data - The String to insert characters into.
         * @param thousandsSeparator - The character to insert.
         * @return String with characters inserted
         */

    protected static String insertCharacterForEveryNSpaceFromRight(int n, String data, char thousandsSeparator){
        // Walks the input left to right while i counts the characters left. A separator goes
        // before a character when the count left is a multiple of n, but never before the first.
        // With n=3, "1234567" -> "1,234,567". An empty string gives "", and n=0 throws
        // ArithmeticException.
        StringBuilder sb = new StringBuilder();
        char[] charArray = data.toCharArray();
        for (int i = charArray.length-1; i >= 0; i--){
            if((i+1)%n == 0 && i!=charArray.length-1){
                sb.append(thousandsSeparator);}
            sb.append(charArray[charArray.length-1-i]);
        }
        return sb.toString();
    }

}
