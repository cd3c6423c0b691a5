package selneto.exactly.scooltr.budgetmanager.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
        it will be helper class to describe our SQL request into app and data in db
         */
public class ItemDbHelper extends SQLiteOpenHelper {



        private static int DATABASE_VERSION = 3;// schema version of the database

        public ItemDbHelper(Context context){
            super(context,DATABASE_NAME,null,DATABASE_VERSION);
        }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // this is our request to create table for budget items
        String SQL_CREATE_ITEM_TABLE_REQUEST="CREATE TABLE "+ItemContract.ItemEntry.TABLE_NAME
                + " ("
                + ItemContract.ItemEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ItemContract.ItemEntry.COLUMN_ITEM_ISACTIVE + " INTEGER, "
                + ItemContract.ItemEntry.COLUMN_ITEM_NAME + " TEXT NOT NULL, "
                + ItemContract.ItemEntry.COLUMN_ITEM_AMOUNT + " REAL, "
                + ItemContract.ItemEntry.COLUMN_ITEM_PAYMENT + " TEXT NOT NULL, "
                + ItemContract.ItemEntry.COLUMN_ITEM_NOTES + " TEXT NOT NULL, "
                + ItemContract.ItemEntry.COLUMN_ITEM_CURRENCY + " TEXT NOT NULL, "
                + ItemContract.ItemEntry.COLUMN_ITEM_CATEGORY + " TEXT NOT NULL, "
                + ItemContract.ItemEntry.COLUMN_ITEM_DATE + " TEXT, "
                + ItemContract.ItemEntry.COLUMN_ITEM_IMAGE + " TEXT);";

        db.execSQL(SQL_CREATE_ITEM_TABLE_REQUEST);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    // name of db
    public static final String DATABASE_NAME = "budget.db";
    private static final String LOG_TAG = ItemDbHelper.class.getSimpleName();
}
