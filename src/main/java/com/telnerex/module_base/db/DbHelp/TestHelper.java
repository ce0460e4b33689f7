/*
 * Keeps one process-wide holder of a writable shop.db connection, opened through ShopSQLiteHelper
 * on the first getInstance call, and reads matching rows from table AAA through it.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TestHelper {
    private TestHelper(Context context) {
        dbHelper = new ShopSQLiteHelper(context);
        // Opening here means the first getInstance call creates or upgrades the database file, and
        // it throws if the file cannot be opened.
        db = dbHelper.getWritableDatabase();
    }
    static TestHelper helper;
    public static TestHelper getInstance(Context context){
        if (helper==null){
            synchronized (TestHelper.class){
                if (helper==null){
                    // The application context is kept, so the singleton does not hold on to the
                    // caller's Activity.
                    helper=new TestHelper(context.getApplicationContext());
                }
            }
        }
      return helper;
    }
    private ShopSQLiteHelper dbHelper;
    public void insertTest() {
            // code has text affinity, so SQLite compares it with the integer 1 as the text '1';
            // each value read is discarded.
            Cursor cursor =  db.rawQuery("select code from AAA where code = 1" , null);
            while(cursor.moveToNext()) {
                cursor.getString(0);
            }
            cursor.close();
    }
    private SQLiteDatabase db;
}
