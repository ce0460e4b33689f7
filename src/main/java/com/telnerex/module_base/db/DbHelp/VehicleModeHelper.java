/*
 * Keeps a local SQLite copy of vehicle models in the vehicleMode table and lets callers look
 * models up by their sequence number. One process-wide instance opens a single writable database
 * and keeps it for its whole life. Bulk writers replace the whole table inside one transaction
 * while holding ShopSQLiteHelper._writeLock, so concurrent writers on that lock cannot interleave.
 * Readers query the same handle without that lock and return empty strings, zero or blank objects
 * when no row matches.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.mylibrary.logger.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车型查询插入表
 */
public class VehicleModeHelper {



    private ShopSQLiteHelper dbHelper;
    /**
     * Opened once in the constructor and never closed here, so every method shares this one
     * connection.
     */
    private SQLiteDatabase db;
    private static VehicleModeHelper mVehicleModeHelper;

    private VehicleModeHelper(Context context) {
        super();
        dbHelper = new ShopSQLiteHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Lazily builds the single instance; the outer null check skips locking after creation, and
     * the inner check stops two threads that both saw null from building two helpers.
     */
    public static VehicleModeHelper getInstance(Context context) {
        if (mVehicleModeHelper == null) {
            synchronized (VehicleModeHelper.class) {
                if (mVehicleModeHelper == null) {
                    // The application context is stored rather than the caller's, so the helper
                    // does not keep an Activity alive; contexts passed on later calls are ignored.
                    mVehicleModeHelper = new VehicleModeHelper(context.getApplicationContext());
                }
            }
        }

        return mVehicleModeHelper;
    }


    /**
     * Replaces the table with the given list, converting each field through ComUtility before
     * storing it. An empty list clears the table and inserts nothing.
     */
    public void insertShop(List<VehicleModel> list) {
        List<ContentValues> values = new ArrayList<ContentValues>();
        // All ContentValues are built before taking the lock, so the time spent holding _writeLock
        // covers only database work.
        for (int i = 0; i < list.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("vehicleModelSeq", ComUtility.objectToInteger(list.get(i).getVehicleModelSeq()));
            cv.put("vehicleModelName", ComUtility.objectToString(list.get(i).getVehicleModelName()));
            cv.put("approvedSeats", ComUtility.objectToInteger(list.get(i).getApprovedSeats()));
            cv.put("price", ComUtility.objectToInteger(list.get(i).getPrice()));
            cv.put("maxMileage", ComUtility.objectToInteger(list.get(i).getMaxMileage()));
            cv.put("priceUnit", ComUtility.objectToString(list.get(i).getPriceUnit()));
            cv.put("priceDesc", ComUtility.objectToString(list.get(i).getPriceDesc()));
            cv.put("vehicleType", ComUtility.objectToInteger(list.get(i).getVehicleType()));
            cv.put("updateTime", ComUtility.objectToString(list.get(i).getUpdateTime()));
            cv.put("grade", ComUtility.objectToInteger(list.get(i).getGrade()));
            cv.put("vehicleBrandType", ComUtility.objectToInteger(list.get(i).getVehicleBrandType()));
            cv.put("vehicleModelImg", ComUtility.objectToString(list.get(i).getVehicleModelImg()));
            //芝麻信用打标开关
            cv.put("vehicleModelZhiMaIntegral", ComUtility.objectToInteger( list.get(i).getVehicleModelZhiMaIntegral()));
            cv.put("useRuleUrl", ComUtility.objectToString( list.get(i).getUseRuleUrl()));
            values.add(cv);
        }

        // Delete and inserts share one transaction: if anything throws, endTransaction runs
        // without the success flag and the old rows stay.
        synchronized (ShopSQLiteHelper._writeLock) {
            db.beginTransaction();
            try {
                db.delete("vehicleMode", null, null);
                int listsize = values.size();
                for (int i = 0; i < listsize; i++) {
                    // SQLiteDatabase.insert reports failure by returning -1 instead of throwing,
                    // so a rejected row does not stop the commit.
                    db.insert("vehicleMode", null, values.get(i));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

    }

    /**
     * Same full-table replace as insertShop, but stores the getter results as they are, with no
     * ComUtility conversion.
     */
    public void insertShops(List<VehicleModel> list) {
        AppLog.d("insertShop");

        List<ContentValues> values = new ArrayList<ContentValues>();
        // Caching size in the loop header reads list.size() once.
        for (int i = 0, size = list.size(); i < size; i++) {
            VehicleModel vehicleModelBean = list.get(i);
            ContentValues cv = new ContentValues();
            cv.put("vehicleModelSeq", vehicleModelBean.getVehicleModelSeq() );
            cv.put("vehicleModelName", vehicleModelBean.getVehicleModelName() );
            cv.put("approvedSeats", vehicleModelBean.getApprovedSeats() );
            cv.put("price", vehicleModelBean.getPrice() );
            cv.put("maxMileage", vehicleModelBean.getMaxMileage());
            cv.put("priceUnit", vehicleModelBean.getPriceUnit());
            cv.put("priceDesc", vehicleModelBean.getPriceDesc() );
            cv.put("vehicleType", vehicleModelBean.getVehicleType() );
            cv.put("updateTime", vehicleModelBean.getUpdateTime() );
            cv.put("grade", vehicleModelBean.getGrade() );
            cv.put("vehicleBrandType", vehicleModelBean.getVehicleBrandType() );
            cv.put("vehicleModelImg", vehicleModelBean.getVehicleModelImg());
            //芝麻信用打标开关
            cv.put("vehicleModelZhiMaIntegral", vehicleModelBean.getVehicleModelZhiMaIntegral() );
            //使用规则链接地址
            cv.put("useRuleUrl", vehicleModelBean.getUseRuleUrl() );
            values.add(cv);
        }
        synchronized (ShopSQLiteHelper._writeLock) {
            db.beginTransaction();
            try {
                db.delete("vehicleMode", null, null);
                for (int i = 0, size = values.size(); i < size; i++) {
                    db.insert("vehicleMode", null, values.get(i));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

    }

    /**
     * Returns every row but fills only seq, name, seats, price and max mileage; the other fields
     * are left unset on each model.
     */
    public ArrayList<VehicleModel> getAll() {
        ArrayList<VehicleModel> vehicleModelBeanList = new ArrayList<VehicleModel>();

        // Passing null for the column array selects all columns, so getColumnIndex finds every
        // name used below.
        Cursor cursor = db.query("vehicleMode", null, null,
                null, null, null, null);
        while (cursor.moveToNext()) {
            VehicleModel b = new VehicleModel();
            b.setVehicleModelSeq(cursor.getInt(cursor.getColumnIndex("vehicleModelSeq")));
            b.setVehicleModelName(cursor.getString(cursor.getColumnIndex("vehicleModelName")));
            b.setApprovedSeats(cursor.getInt(cursor.getColumnIndex("approvedSeats")));
            b.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
            b.setMaxMileage(cursor.getInt(cursor.getColumnIndex("maxMileage")));
            vehicleModelBeanList.add(b);
        }
        // Closed after the loop; an exception while reading would skip this close.
        cursor.close();
        return vehicleModelBeanList;
    }

    /**
     * Builds a map from vehicleModelSeq to a fully populated model, reading the fourteen listed
     * columns.
     */
    public HashMap<Integer, VehicleModel> getModeList() {

        String[] colums = {"vehicleModelSeq", "vehicleModelName", "approvedSeats"
                , "price", "maxMileage", "priceUnit", "priceDesc", "vehicleType", "updateTime", "grade", "vehicleBrandType", "vehicleModelImg","vehicleModelZhiMaIntegral","useRuleUrl"};

        HashMap<Integer, VehicleModel> vehicleModelMap = new HashMap<Integer, VehicleModel>();

        Cursor cursor = db.query("vehicleMode", colums,
                null, null, null, null, null);
        while (cursor.moveToNext()) {

            // Runs once per entry in colums for each row, rebuilding the same model from the same
            // row each time.
            for (int i = 0; i < colums.length; i++) {
                VehicleModel b = new VehicleModel();
                b.setVehicleModelSeq(cursor.getInt(cursor.getColumnIndex("vehicleModelSeq")));
                b.setVehicleModelName(cursor.getString(cursor.getColumnIndex("vehicleModelName")));
                b.setApprovedSeats(cursor.getInt(cursor.getColumnIndex("approvedSeats")));
                b.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                b.setMaxMileage(cursor.getInt(cursor.getColumnIndex("maxMileage")));
                b.setPriceUnit(cursor.getString(cursor.getColumnIndex("priceUnit")));
                b.setPriceDesc(cursor.getString(cursor.getColumnIndex("priceDesc")));
                b.setVehicleType(cursor.getInt(cursor.getColumnIndex("vehicleType")));
                b.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
                b.setGrade(cursor.getInt(cursor.getColumnIndex("grade")));
                b.setVehicleBrandType(cursor.getInt(cursor.getColumnIndex("vehicleBrandType")));
                b.setVehicleModelImg(cursor.getString(cursor.getColumnIndex("vehicleModelImg")));
                //芝麻信用打标开关
                b.setVehicleModelZhiMaIntegral(cursor.getInt(cursor.getColumnIndex("vehicleModelZhiMaIntegral")));
                //使用规则
                b.setUseRuleUrl(cursor.getString(cursor.getColumnIndex("useRuleUrl")));

                // Keyed by seq, so each put for a seq replaces the previous entry; with fourteen
                // passes per row the map still ends with one model per distinct seq.
                vehicleModelMap.put(b.getVehicleModelSeq(), b);
            }

        }
        cursor.close();
        return vehicleModelMap;
    }

    /**
     * Empties the table in its own transaction; on an exception it logs and the transaction rolls
     * back, leaving the rows in place.
     */
    public void deleteTable() {
        synchronized (ShopSQLiteHelper._writeLock) {
            db.beginTransaction();
            try {
                db.execSQL("delete from " + "vehicleMode");
                db.setTransactionSuccessful();
            } catch (Exception ignored) {
                Log.e("vehicleMode", ignored.getMessage(), ignored);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 查询车型表的最新更新时间
     */
    public String queryUpdateTime() {
        // Aggregate query: SQLite returns exactly one row even for an empty table, with a null
        // max, so getString(0) gives null there rather than the empty default.
        String[] colums = {"max(updateTime)"};
        String updateTime = "";
        // The ORDER BY does not change the single aggregate row.
        Cursor cursor = db.query("vehicleMode", colums,
                null, null, null, null, "updateTime" + " desc ", null);
        if (cursor.moveToNext()) {
            updateTime = cursor.getString(0);
        }
        cursor.close();
        return updateTime;
    }

    /**
     * count(*) always yields one row, so moveToFirst succeeds and getLong(0) is 0 for an empty
     * table.
     */
    public long getSzie() {
        Cursor cursor = db.rawQuery("select count(*) from " + "vehicleMode", null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * Looks up the name for one seq; returns an empty string when no row matches.
     */
    public String vehicleName(String modeId) {
        String carName="";
        String[] selectionArgs = {modeId};
        // modeId is bound as a parameter instead of being concatenated into the SQL.
        Cursor cursor = db.rawQuery("select vehicleModelName from vehicleMode where vehicleModelSeq = ?", selectionArgs);
        if (cursor.moveToNext()) {
            carName = cursor.getString(0);
        }
        cursor.close();
        return  carName;
    }
    //查询车型等级
    public int queryGradeBy  (String modeId) {
        // 0 is returned when no row has this seq.
        int grade = 0 ;
        String[] selectionArgs = {modeId};
        // When several rows share the seq, only the first one the cursor returns is read.
        String sql = "select grade from vehicleMode where vehicleModelSeq = ?";
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToNext()) {
            grade = cursor.getInt(0);
        }
        cursor.close();
        return grade;
    }


    //车型图片
    public String getVehicleImg(String modeId){
        // Stays empty if the seq is not found.
        String vehicleModelImg = "";
        String[] selectionArgs = {modeId};
        String sql = "select vehicleModelImg from vehicleMode where vehicleModelSeq = ?";
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToNext()) {
            vehicleModelImg = cursor.getString(0);
        }
        cursor.close();
        return vehicleModelImg;
    }
    //获取车型等级和最大里程数
    public VehicleModel getMaxMileage  (String modeId) {
        // If no row matches, the setters are never called and the model is returned with whatever
        // defaults VehicleModel gives it.
        VehicleModel model = new VehicleModel();
        int maxMileage = 0 ;
        int grade = 0 ;
        String[] selectionArgs = {modeId};
        String sql = "select grade,maxMileage from vehicleMode where vehicleModelSeq = ?";
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToNext()) {
            // Column 0 is grade and column 1 is maxMileage, matching the order in the select list
            // above.
            grade = cursor.getInt(0);
            maxMileage = cursor.getInt(1);

            model.setGrade(grade);
            model.setMaxMileage(maxMileage);
        }
        cursor.close();
        return model;
    }
    //查询车型品牌类型
    public int queryBrandType  (String modeId) {
        // 0 is returned when no row has this seq.
        int brandType = 0 ;
        String[] selectionArgs = {modeId};
        String sql = "select vehicleBrandType from vehicleMode where vehicleModelSeq = ?";
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // Only the first matching row is used.
        if (cursor.moveToNext()) {
            brandType = cursor.getInt(0);
        }
        cursor.close();
        return brandType;
    }



}
