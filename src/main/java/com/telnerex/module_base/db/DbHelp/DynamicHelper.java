/*
 * Caches per-station charger availability and fee records in the Dynamic table, using the database
 * opened through ShopSQLiteHelper and one process-wide instance from getInstance. Writes first
 * turn every DynamicInfo into ContentValues. They then hold ShopSQLiteHelper._writeLock while a
 * single transaction replaces the rows, and deleteTable takes the same lock to empty the table.
 * queryDynamicInfo reads every stored row back into new DynamicInfo objects without taking the
 * lock.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.DynamicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 启停充动态数据
 */
public class DynamicHelper {
    static DynamicHelper helper;
    private SQLiteDatabase db;
    private ShopSQLiteHelper dbHelper;
    public DynamicHelper(Context context) {
        this.dbHelper = new ShopSQLiteHelper(context);
        this.db = this.dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked creation keeps one instance per process, and later calls skip the class lock.
     * It is built from the application context so the cached helper does not hold on to the
     * caller's Activity or Service.
     */
    public static DynamicHelper getInstance(Context context) {
        if (helper == null) {
            synchronized(DynamicHelper.class) {
                if (helper == null) {
                    helper = new DynamicHelper(context.getApplicationContext());
                }
            }
        }

        return helper;
    }


    /**
     * 清空表里的数据_
     */
    public void deleteTable() {
        // Holding the shared write lock keeps this delete from interleaving with a batch of
        // replaces from insertStation. If execSQL throws, the error is logged,
        // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
        synchronized (ShopSQLiteHelper._writeLock) {
            db.beginTransaction();
            try {
                String delSql = "delete from " + "Dynamic";
                db.execSQL(delSql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("Dynamic", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * @param dynamicLists
     * @param context
     */
    public void insertOrReplace(List<DynamicInfo> dynamicLists, Context context) {
        insertStation(dynamicLists,context);

    }

    public List<DynamicInfo> queryDynamicInfo(){
        List<DynamicInfo> list =new ArrayList<>();
        String querySql = "select * from " + "Dynamic" ;
        // Columns are read by position, so this mapping expects the table to store stationSeq,
        // fee, orderTime, fastChargerIdle, fastChargerSum, slowChargerIdle and slowChargerSum in
        // that order. An empty table yields an empty list.
        Cursor cursor = db.rawQuery(querySql, new String[]{});
        while (cursor.moveToNext()) {
            DynamicInfo dynamicInfo = new DynamicInfo();
            dynamicInfo.setStationSeq(cursor.getString(0));
            dynamicInfo.setFee(cursor.getFloat(1));
            dynamicInfo.setOrderTime(cursor.getString(2));
            dynamicInfo.setFastChargerIdle(cursor.getInt(3));
            dynamicInfo.setFastChargerSum(cursor.getInt(4));
            dynamicInfo.setSlowChargerIdle(cursor.getInt(5));
            dynamicInfo.setSlowChargerSum(cursor.getInt(6));

            list.add(dynamicInfo);


        }

        cursor.close();

        return list;

    }


    /**
     * 插入服务器附近站点数据
     *
     * @param dynamicLists
     * @param context
     */
    public void insertStation(List<DynamicInfo> dynamicLists, Context context) {

        // The values are built before the lock is taken, so the lock is held only for the database
        // writes.
        List<ContentValues> stationContentValues = new ArrayList<ContentValues>();
        for (DynamicInfo dynamicList : dynamicLists) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("stationSeq", dynamicList.getStationSeq());
            contentValues.put("fastChargerIdle", dynamicList.getFastChargerIdle());
            contentValues.put("fastChargerSum", dynamicList.getFastChargerSum());
            contentValues.put("slowChargerIdle", dynamicList.getSlowChargerIdle());
            contentValues.put("slowChargerSum", dynamicList.getSlowChargerSum());
            contentValues.put("orderTime", dynamicList.getOrderTime());
            contentValues.put("fee", dynamicList.getFee());
            stationContentValues.add(contentValues);
        }


        synchronized (ShopSQLiteHelper._writeLock) {

            db.beginTransaction();
            try {

                for (int i = 0; i < stationContentValues.size(); i++) {
                    // replace inserts the row, and when the row clashes with an existing one on a
                    // unique constraint the old row is removed first. An exception here skips
                    // setTransactionSuccessful, so the whole batch is rolled back.
                    db.replace("Dynamic", null, stationContentValues.get(i));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }


        }


    }




}
