/*
 * Keeps a history of charge records in the CHARGE_HISTORY table through one shared instance that
 * holds a writable database from DatabaseHelper. insertMessageInfo appends all given beans in one
 * transaction guarded by DatabaseHelper._writeLock. getMessageInfo reads them back newest first by
 * updatedTime, and queryUpdateTime returns the largest updatedTime. deleteTable clears the table
 * without that lock or an explicit transaction.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.telnerex.module_base.utils.ComUtility;

import java.util.ArrayList;
import java.util.List;

public class ChargeMessage {

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    /**
     * Created lazily by getInstance from the application context and reused for every later call.
     */
    private static ChargeMessage messageHelper;

    private ChargeMessage(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static ChargeMessage getInstance(Context ctx) {
        if (messageHelper == null) {
            synchronized (ChargeMessage.class) {
                if (messageHelper == null) {
                    messageHelper = new ChargeMessage(ctx.getApplicationContext());
                }
            }
        }
        return messageHelper;
    }

    /**
     * 添加消息列表
     */
    public void insertMessageInfo(ArrayList<ChargeHistoryBean> messageBeans) {
        // Each bean becomes one new row with amount as a string, its time stored as updatedTime
        // and type as an integer; nothing removes duplicates, so inserting the same list twice
        // stores every record twice.
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (int i = 0; i < messageBeans.size(); i++) {
            ChargeHistoryBean messageBean = messageBeans.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("amount", ComUtility.objectToString(messageBean.getAmount()));
            contentValues.put("updatedTime", ComUtility.objectToString(messageBean.getTime()));
            contentValues.put("type", ComUtility.objectToInteger(messageBean.getType()));
            valuesList.add(contentValues);
        }
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                int num = valuesList.size();
                for (int i = 0; i < num; i++) {
                    // insert returns -1 instead of throwing when a row breaks a constraint, so
                    // such a row is skipped while the rest still commit.
                    db.insert("CHARGE_HISTORY", null, valuesList.get(i));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MESSAGE_INFO", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 查询数据
     *
     * @return 返回一个list的 ChargeHistoryBean
     */
    public ArrayList<ChargeHistoryBean> getMessageInfo() {
        ArrayList<ChargeHistoryBean> infos = new ArrayList<ChargeHistoryBean>();
        // A null projection selects every column in table order, so the positional reads below
        // depend on how CHARGE_HISTORY declares its columns.
        Cursor cursor = db.query("CHARGE_HISTORY", null, null, null, null, null, "updatedTime" + " desc ", null);
        while (cursor.moveToNext()) {
            ChargeHistoryBean shopInfoBean = new ChargeHistoryBean();
            // Index 0 is read as the time, 1 as the amount and 2 as the type.
            shopInfoBean.setTime(cursor.getString(0));
            shopInfoBean.setAmount(cursor.getString(1));
            shopInfoBean.setType(cursor.getInt(2));
            infos.add(shopInfoBean);
        }
        cursor.close();
        return infos;
    }

    public void deleteTable() {
        // Runs outside DatabaseHelper._writeLock, so it is not ordered against a concurrent
        // insertMessageInfo batch.
        String sql = "DELETE FROM " + "CHARGE_HISTORY";
        db.execSQL(sql);
    }

    /**
     * 最新更新时间
     *
     * @return 返回最新的更新时间
     */
    public String queryUpdateTime() {
        // The aggregate always returns one row, so on an empty table the result is null rather
        // than the empty string set here.
        String result = "";
        String[] proj = new String[]{
                "max(" + "updatedTime" + ")"
        };
        String orderBy = "updatedTime" + " desc ";
        Cursor cursor = db.query("CHARGE_HISTORY", proj, null, null, null, null, orderBy, null);
        while (cursor.moveToNext()) {
            String msgId = cursor.getString(0);
            result = msgId;
        }
        cursor.close();
        return result;
    }
}
