/*
 * Stores and reads activity icon records in the Activity_icon table of the app database. A single
 * static instance is created lazily from the application context and keeps one writable database,
 * opened in the constructor. Writes upsert rows keyed by img_type inside one transaction, holding
 * DatabaseHelper's write lock. getActivityIcon and getActivityIcons read every row into IconInfo
 * or DisplayIcon objects. queryTime returns the newest updateTime, and delAll empties the table.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.isv.app.domain.IconInfo;
import com.telnerex.module_base.db.DbHelp.DatabaseHelper;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.mylibrary.logger.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityIconHelper {

    private DatabaseHelper dbHelper;

    private SQLiteDatabase db;

    public ActivityIconHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        // Opened once here and reused by every method, so no method reopens or closes it.
        db = dbHelper.getWritableDatabase();
    }

    static ActivityIconHelper helper;

    /**
     * Uses a check, then a lock, then a second check, so concurrent first calls build one
     * instance; the application context is stored rather than the caller's context.
     */
    public static ActivityIconHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (ActivityIconHelper.class) {
                if (helper == null)
                    helper = new ActivityIconHelper(context.getApplicationContext());
            }
        }
        return helper;
    }

    /**
     * 插入数据信息
     */
    public void insertActivityIcon(List<DisplayIcon> infos) {
        // Rows are built before taking the lock, so the lock covers only database work; a null
        // picture URL fails at trim() here, before anything is written.
        List<ContentValues> list = new ArrayList<ContentValues>();
        ContentValues values = null;
        for (int i = 0; i < infos.size(); i++) {
            values = new ContentValues();
            values.put("img_type", infos.get(i).getIconNumber());
            values.put("imageUrl", infos.get(i).getPictureUrl().trim());
            values.put("updateTime", infos.get(i).getUpdateTime());
            list.add(values);
        }
        // Shares the write lock with other users of DatabaseHelper so their transactions do not
        // interleave with this batch.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    // Upsert by img_type: for example, if type "3" has no row, update returns 0
                    // and the same values are inserted as a new row.
                    int count = db.update("Activity_icon", list.get(i), " img_type= ?  ",
                            new String[]{list.get(i).get("img_type").toString()});
                    if (count == 0 || count == -1) {
                        db.insert("Activity_icon", null, list.get(i));
                    }
                }
                /** 设置事务标志为成功，当结束事务时就会提交事务 */
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The transaction is never marked successful on this path, so endTransaction rolls
                // back every row in the batch.
                Log.e("insertShopIcon", e.getMessage(), e);
            } finally {
                /** 结束事务 */
                db.endTransaction();
            }
        }


    }


    /**
     * 获取图片信息
     */
    public List<IconInfo> getActivityIcon() {
        List<IconInfo> lists = new ArrayList<IconInfo>();
        String[] columns = {"img_type", "imageUrl", "updateTime"};
        // Reads all rows in no set order; an empty table gives an empty list.
        Cursor cursor = db.query("Activity_icon", columns, null, null, null, null, null);
        while (cursor.moveToNext()) {
            IconInfo icon = new IconInfo();
            icon.setImgType(cursor.getString(0));
            icon.setImageUrl(cursor.getString(1));
            icon.setUpdateTime(cursor.getString(2));
            lists.add(icon);
        }
        cursor.close();
        return lists;
    }

    public List<DisplayIcon> getActivityIcons() {
        List<DisplayIcon> lists = new ArrayList<DisplayIcon>();
        String[] columns = {"img_type", "imageUrl", "updateTime"};
        Cursor cursor = db.query("Activity_icon", columns, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DisplayIcon icon = new DisplayIcon();
            icon.setIconNumber(cursor.getString(0));
            icon.setPictureUrl(cursor.getString(1));
            icon.setUpdateTime(cursor.getString(2));
            lists.add(icon);
        }
        cursor.close();

        return lists;
    }

    /**
     * 查询数据表最近一次更新时间
     */
    public String queryTime() {
        AppLog.e("---Activity_icon2");
        String lastUpdateTime = "";
        String[] colums = {"max(updateTime)"};
        // max() with no grouping returns one row even on an empty table, and that row's value is
        // SQL NULL, so the result is then null rather than "".
        Cursor cursor = db.query("Activity_icon", colums, null, null, null, null,
                "updateTime desc ", null);
        if (cursor.moveToNext()) {
            lastUpdateTime = cursor.getString(0);
        }
        cursor.close();
        return lastUpdateTime;
    }

    /**
     * 删除所有的记录
     */
    public void delAll() {
        String sql = "DELETE FROM " + "Activity_icon";
        // Removes every row but keeps the table.
        db.execSQL(sql);
    }


}
