package selneto.exactly.scooltr.budgetmanager.data;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/*
                it will be like info about our table and all data we need
                and will work with table with our get methods - content provider
                 */


public final class ItemContract {
    // authority of the content provider
    public static final String CONTENT_AUTHORITY = "selneto.exactly.scooltr.budgetmanager.data";

    // pattern of Scheme to main communication
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_ITEMS = "budget";

    private ItemContract() {
    }

    // class for items data in diff activ
    public static final class ItemEntry implements BaseColumns {

        /**
         * Content URI for table of items.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_ITEMS);

        //type of the Cursor like table or item id
        //just for specific class of item + general with
        public static final String CONTENT_LIST_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE+"/" + CONTENT_AUTHORITY + "/" + PATH_ITEMS ;

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE +"/" + CONTENT_AUTHORITY + "/" + PATH_ITEMS;

        public final static String TABLE_NAME = "budget";

        public static final String _ID = BaseColumns._ID;
        public static final String _ITEM_ID = BaseColumns._ID;

        // where we will save our notes about payments
        public final static String COLUMN_ITEM_NAME ="name";
        public final static String COLUMN_ITEM_AMOUNT="amount";
        public final static String COLUMN_ITEM_PAYMENT="payment";
        public final static String COLUMN_ITEM_NOTES="notes";
        public final static String COLUMN_ITEM_CURRENCY="currency";
        public final static String COLUMN_ITEM_CATEGORY ="category";
        public final static String COLUMN_ITEM_DATE="date";
        public final static String COLUMN_ITEM_IMAGE = "image";

        public final static String COLUMN_ITEM_ISACTIVE ="isactive";

    }
}
