/*
 * Keeps screening choices (car type, car filter, pay fee, inside, has-order, order type) as one
 * row in Screening_shop, via a process-wide instance built on DatabaseHelper. save inserts that
 * row when the table is empty and otherwise overwrites every row. The single-column setters and
 * the two reset methods also update every row, with no WHERE clause. select reads the row back,
 * and deleteTable empties the table under DatabaseHelper._writeLock.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.utils.ComUtility;

public class ScreenHelper {
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    static ScreenHelper screenHelper;
    public ScreenHelper(Context context){
        this.dbHelper = new DatabaseHelper(context);
        this.db = this.dbHelper.getWritableDatabase();
    }
    public static ScreenHelper getInstance(Context context){
        if(screenHelper==null){
            synchronized(ScreenHelper.class){
                if(screenHelper==null){
                    screenHelper = new ScreenHelper(context.getApplicationContext());
                }
            }
        }
        return screenHelper;
    }
    //如果存在则更新，否则新增
    public void save(Screening screening) {
        // count(*) gives one row, so count ends as its text value, and any value other than "0"
        // takes the update branch.
        Cursor c = db.rawQuery("select count(*) from Screening_shop", null);
        String count = "0";
        while (c.moveToNext()) {
            count = c.getString(0);
        }
        if (!count.equals("0")) {
            db.execSQL("update Screening_shop set carType = ?,carFilter = ?, payFee= ?,inside = ?,isHaveOrder = ?,orderType = ? ", new Object[]{screening.getCarType(), screening.getCarFilter(),screening.getPayFee(),screening.getInside(),screening.getIsHaveOrder(),screening.getOrderType()});
        } else {
            db.execSQL("insert into Screening_shop (carType,carFilter,payFee,inside,isHaveOrder,orderType) values (?,?,?,?,?,?)", new Object[]{screening.getCarType(), screening.getCarFilter(),screening.getPayFee(),screening.getInside(),screening.getIsHaveOrder(),screening.getOrderType()});
        }
        c.close();
    }

    //按payFee更新
    public void uodatePay(String pay){
        // While the table has no row this update changes nothing, so it takes effect only after
        // save has created the row; the same holds for the other single-column updates.
        db.execSQL("update Screening_shop set payFee= ?", new String[]{pay});
    }

    //按inside更新
    public void uodateInside(String ifInside){
        db.execSQL("update Screening_shop set inside= ?", new String[]{ifInside});
    }

    //按isHaveOrder更新
    public void uodateHaveOrder(String ifHaveOrder){
        db.execSQL("update Screening_shop set isHaveOrder= ?", new String[]{ifHaveOrder});
    }

    //按orderType更新
    public void uodateOrderType(String order){
        db.execSQL("update Screening_shop set orderType= ?", new String[]{order});
    }
    //查询
    public Screening select(){
        Screening screening = new Screening();
        Cursor c = db.rawQuery("select * from Screening_shop",null);
        while(c.moveToNext()){
            // Columns are read by position: the first five as strings and the sixth, orderType, as
            // an int. With several rows the last one wins, and an empty table returns the default
            // Screening.
            screening = new Screening( ComUtility.objectToString(c.getString(0)), ComUtility.objectToString(c.getString(1)), ComUtility.objectToString(c.getString(2)), ComUtility.objectToString(c.getString(3)), ComUtility.objectToString(c.getString(4)), c.getInt(5));
        }
        c.close();
        return screening;
    }
    //按CarType更新
    public void updataCarType(){
        // Sets carType to an empty string rather than NULL, while updataCarFilter below resets the
        // filter to 0.
        db.execSQL("update Screening_shop set carType= ?", new String[]{""});
    }
    //按CarFilter更新
    public void updataCarFilter(){
        db.execSQL("update Screening_shop set carFilter= ?", new Integer[]{0});
    }

    /**
     * 清空表里的数据_
     */
    public void deleteTable() {
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                String delSql = "delete from "+" Screening_shop";
                db.execSQL(delSql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(" Screening_shop",e.getMessage(),e);
            } finally {
                db.endTransaction();
            }
        }
    }

}
