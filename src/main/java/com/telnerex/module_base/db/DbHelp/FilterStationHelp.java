/*
 * Stores filter choices (opening hours, current type, station status, operator) as a single row in
 * filter_station. save counts the rows and updates every row when any exist, or inserts one
 * otherwise, so the table stays at one row while it is written only through save. select reads the
 * row back, and deleteTable clears it under ShopSQLiteHelper._writeLock.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.FilterStationInfo;
import com.telnerex.module_base.utils.ComUtility;

public class FilterStationHelp {


    private SQLiteDatabase db;
    private ShopSQLiteHelper dbHelper;
    static FilterStationHelp helper;

    public FilterStationHelp(Context context){
        this.dbHelper = new ShopSQLiteHelper(context);
        this.db = this.dbHelper.getWritableDatabase();
    }

    public static FilterStationHelp getInstance(Context context){
        if(helper==null){
            synchronized(FilterStationHelp.class){
                if(helper==null){
                    helper = new FilterStationHelp(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    //如果存在则更新，否则新增
    public void save(FilterStationInfo filterStationInfo) {
        // count(*) always returns exactly one row, so the loop runs once and leaves count in its
        // text form, e.g. "0" for an empty table.
        Cursor c = db.rawQuery("select count(*) from filter_station", null);
        String count = "0";
        while (c.moveToNext()) {
            count = c.getString(0);
        }
        if (!count.equals("0")) {
            // With no WHERE clause, every row is overwritten. The getters map onto differently
            // named columns: busineHours to openingType, powerType to stationCurrentType,
            // stationStatusCode to stationStatus and syorgCode to operatorId.
            db.execSQL("update filter_station set openingType = ?,stationCurrentType = ?, stationStatus= ?,operatorId = ? ", new Object[]{filterStationInfo.getBusineHours(), filterStationInfo.getPowerType(),filterStationInfo.getStationStatusCode(),filterStationInfo.getSyorgCode()});
        } else {
            db.execSQL("insert into filter_station (openingType,stationCurrentType,stationStatus,operatorId) values (?,?,?,?)", new Object[]{filterStationInfo.getBusineHours(), filterStationInfo.getPowerType(),filterStationInfo.getStationStatusCode(),filterStationInfo.getSyorgCode()});
        }
        c.close();
    }
    //查询
    public FilterStationInfo select(){
        FilterStationInfo filterStationInfo = new FilterStationInfo();
        Cursor c = db.rawQuery("select * from filter_station",null);
        // When several rows exist the last one read wins, and an empty table returns the
        // default-constructed FilterStationInfo. Values are read by column position in the order
        // openingType, stationCurrentType, stationStatus, operatorId.
        while(c.moveToNext()){
            filterStationInfo = new FilterStationInfo(ComUtility.objectToString(c.getString(0)), ComUtility.objectToString(c.getString(1)), ComUtility.objectToString(c.getString(2)),ComUtility.objectToString(c.getString(3)));
        }
        c.close();

        return filterStationInfo;
    }

    /**
     * 清空表里的数据_
     */
    public void deleteTable() {
        synchronized (ShopSQLiteHelper._writeLock) {
            db.beginTransaction();
            try {
                String delSql = "delete from filter_station";
                db.execSQL(delSql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("filter_station",e.getMessage(),e);
            } finally {
                db.endTransaction();
            }

        }
    }








}
