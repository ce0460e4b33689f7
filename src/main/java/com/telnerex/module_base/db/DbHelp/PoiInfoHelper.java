/*
 * Records place searches in POI_INFO (name, address, coordinates and an update time) and returns
 * the ten most recent. queryByName reports how many rows share a name. insertSearchShop always
 * adds a row, while updateLastShop rewrites every row with that name. None of these methods takes
 * a write lock or opens a transaction.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.SearchPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiInfoHelper {

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    static PoiInfoHelper helper;

    public PoiInfoHelper(Context context){
        this.dbHelper = new DatabaseHelper(context);
        this.db = this.dbHelper.getWritableDatabase();
    }

    public static PoiInfoHelper getInstance(Context context){
        if(helper==null){
            synchronized(PoiInfoHelper.class){
                if(helper==null){
                    helper = new PoiInfoHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 根据name查
     * @param poiname
     * @return
     */
    public String queryByName(String poiname){
        // The count comes back as text, e.g. "0" when no row has that name or "2" when two do. The
        // while loop runs once because count(*) yields one row.
        Cursor c = db.rawQuery("select count(*) from POI_INFO where poiname = ?  ", new String[]{poiname});
        String count = "0";
        while(c.moveToNext()){
            count = c.getString(0);
        }
        c.close();
        return count;
    }


    /**
     * 插入搜索记录
     * @param poiname
     * @param poiaddress
     * @param updatedTime
     * @param lat
     * @param lng
     */
    public void insertSearchShop(String poiname,String poiaddress,String updatedTime,String lat,String lng){
        db.execSQL("insert into POI_INFO (poiname ,poiaddress,updatedTime,lat,lng) values (?,?,?,?,?)", new Object[]{poiname ,poiaddress,updatedTime,lat,lng});

    }

    /**
     * 更新新记录
     * @param poiname
     * @param poiaddress
     * @param updatedTime
     * @param lat
     * @param lng
     */
    public void updateLastShop(String poiname, String poiaddress, String updatedTime, String lat, String lng){
        // poiname serves only as the match key here, so it is bound last to line up with the final
        // placeholder.
        db.execSQL("update POI_INFO  set poiaddress =  ? ,updatedTime = ? ,lat = ? ,lng = ? where poiname = ? ", new String[]{ poiaddress, updatedTime, lat, lng,poiname});
    }

    public List<SearchPoiInfo> getAll(){
        List<SearchPoiInfo> list = new ArrayList<SearchPoiInfo>();
        // The limit is appended to the orderBy argument, so the query returns at most the ten rows
        // with the greatest updatedTime. Columns are looked up by name, so their order in the
        // table does not matter.
        Cursor c = db.query("POI_INFO", null, null, null, null, null, "updatedTime desc limit 10");
        while (c.moveToNext()) {
            SearchPoiInfo item = new SearchPoiInfo();
            item.setPoiName(c.getString(c.getColumnIndex("poiname")));
            item.setUpdatedTime(c.getString(c.getColumnIndex("updatedTime")));
            item.setPoiAddress(c.getString(c.getColumnIndex("poiaddress")));
            item.setLat(c.getString(c.getColumnIndex("lat")));
            item.setLng(c.getString(c.getColumnIndex("lng")));
            list.add(item);
        }
        c.close();
        return list;
    }
}
