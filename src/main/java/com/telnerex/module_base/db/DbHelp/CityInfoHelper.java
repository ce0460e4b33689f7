/*
 * Stores and reads city rows in the CITY_INFO table: it upserts cities from raw map lists or
 * CityBean lists and reads them back as beans, a map coordinate, a parent id or the newest version
 * tag. A single instance from getInstance opens one writable connection in its constructor, and
 * every method reuses it. Both bulk writers build all their ContentValues first, then hold
 * DatabaseHelper._writeLock and run the whole batch in one transaction, so a failure part way
 * leaves the table as it was.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.utils.ComUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @ClassName: CityInfoHelper
 * @Description: 数据库操作
 */
public class CityInfoHelper {


    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    static CityInfoHelper helper;

    /**
     * Double-checked locking means concurrent first calls create one instance, and the application
     * context is kept so the helper does not hold a short-lived screen context.
     */
    public static CityInfoHelper getInstance(Context context){
        if(helper == null){
            synchronized (CityInfoHelper.class){
                if(helper == null){
                    helper = new CityInfoHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }
    public CityInfoHelper(Context context)
    {
        dbHelper = new DatabaseHelper(context);
        // Opening the database here may run DatabaseHelper.onCreate or onUpgrade, so the schema
        // exists before any query.
        db = dbHelper.getWritableDatabase();

    }

    /**
     * 插入城市信息
     * @param list
     * @param version
     */
    public void insertCityInfo(List list, String version)
    {
        List<ContentValues> lstValues= new ArrayList<ContentValues>();
        for (int i = 0; i < list.size(); i++)
        {
            // Each element must be a LinkedHashMap; any other type throws ClassCastException here,
            // before the lock and transaction are taken.
            LinkedHashMap areainfo=(LinkedHashMap)list.get(i);

            ContentValues cv = new ContentValues();
            cv.put("cityId", ComUtility.objectToInteger(areainfo.get("cityId")));
            cv.put("cityName", ComUtility.objectToString(areainfo.get("cityName")));
            cv.put("fatherId", ComUtility.objectToInteger(areainfo.get("fatherId")));
            cv.put("longitude", ComUtility.objectToString(areainfo.get("longitude")));
            cv.put("latitude", ComUtility.objectToString(areainfo.get("latitude")));
            cv.put("updatedTime", version);

            lstValues.add(cv);

        }

        synchronized (DatabaseHelper._writeLock)
        {
            db.beginTransaction();
            try
            {
                int count = lstValues.size();
                for (int i = 0; i < count; i++)
                {
                    //先根据主键到CITY_INFO表中去搜索
                    int num = db.update(DatabaseHelper.DB_CITY_INFO, lstValues.get(i), " cityId= ?  ", new String[]
                            { lstValues.get(i).get("cityId").toString() });
                    // update returns the number of rows changed, and zero means no row has this
                    // cityId yet. The table has no key on cityId, so this update-then-insert is
                    // what keeps one row per city: a second batch with cityId 110000 rewrites that
                    // row instead of adding another.
                    if (num == 0||num==-1)
                    {
                        //如果修改失败表明该记录不存在，则执行插入动作
                        db.insert(DatabaseHelper.DB_CITY_INFO, null, lstValues.get(i));
                    }
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                // The failure is only logged, and setTransactionSuccessful is skipped, so
                // endTransaction rolls back every row of this batch.
                Log.e("insertShopBaseInfo", e.getMessage(), e);
            }
            finally
            {
                db.endTransaction();
            }
        }
    }

    public void insertCitys(List<CityBean> list, String version)
    {
        List<ContentValues> lstValues= new ArrayList<ContentValues>();
        for (CityBean bean : list){
            ContentValues cv = new ContentValues();
            // Any exception while building the values propagates before the lock and transaction,
            // so no row of the batch is written.
            cv.put("cityId", Integer.valueOf(bean.districtCode));
            cv.put("cityName", bean.districtName);
            cv.put("fatherId", Integer.valueOf(bean.districtPid));
            // Coordinates are stored as text, so 116.4 becomes the string 116.4, which queryAll
            // and queryLatLng parse back into numbers.
            cv.put("longitude", bean.getLongitude()+"");
            cv.put("latitude", bean.getLatitude()+"");
            cv.put("updatedTime", version);
            lstValues.add(cv);
        }

        synchronized (DatabaseHelper._writeLock)
        {
            db.beginTransaction();
            try
            {
                int count = lstValues.size();
                for (int i = 0; i < count; i++)
                {
                    //先根据主键到CITY_INFO表中去搜索
                    int num = db.update(DatabaseHelper.DB_CITY_INFO, lstValues.get(i), " cityId= ?  ", new String[]
                            { lstValues.get(i).get("cityId").toString() });
                    if (num == 0||num==-1)
                    {
                        //如果修改失败表明该记录不存在，则执行插入动作
                        db.insert(DatabaseHelper.DB_CITY_INFO, null, lstValues.get(i));
                    }
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                Log.e("insertShopBaseInfo", e.getMessage(), e);
            }
            finally
            {
                db.endTransaction();
            }
        }
    }

    public ArrayList<CityBean>queryAll(){
        ArrayList<CityBean>cityList=new ArrayList<CityBean>();
        String[] columns = new String[]
                { "cityId","cityName","fatherId","latitude","longitude","updatedTime"};

        Cursor cursor = db.query(DatabaseHelper.DB_CITY_INFO, columns, null, null, null, null, null);

        try
        {
        while (cursor.moveToNext())
        {
            CityBean cityBean=new CityBean();
            // Indexes follow the columns array above, not the table's column order, so latitude is
            // at 3 and longitude at 4.
            cityBean.setCityId(cursor.getInt(0));
            cityBean.setCityName(cursor.getString(1));
            cityBean.setFatherId(cursor.getInt(2));
            // Latitude and longitude are converted the same way as in queryLatLng.
            cityBean.setLatitude(ComUtility.objectToDouble(cursor.getString(3)));
            cityBean.setLongitude(ComUtility.objectToDouble(cursor.getString(4)));
            cityBean.setVersionNo(cursor.getString(5));
            cityList.add(cityBean);
        }
        }
        finally
        {
            cursor.close();
        }
        return cityList;
    }

    /**
     * 查询地理位置相关信息
     * @param cityName
     * @return
     */
    public LatLng queryLatLng(String cityName){
        Cursor cursor = db.rawQuery("select longitude,latitude from CITY_INFO where cityName = ?",new String[]{cityName});
        LatLng cityCenterLatLng=null;
        while(cursor.moveToNext()){
            // LatLng takes latitude first, so index 1 comes before index 0. With several rows of
            // the same name the last one wins, and with none the result stays null.
            cityCenterLatLng= new LatLng(ComUtility.objectToDouble(cursor.getString(1)),ComUtility.objectToDouble(cursor.getString(0)));
        }
        cursor.close();
        return cityCenterLatLng;
    }

    /**
     * 根据名称查数据库id
     * @param cityName
     * @return
     */
    public String queryByName(String cityName){
        String str="0";
        Cursor cursor = db.rawQuery("select fatherId from CITY_INFO where cityName = ?",new String[]{cityName});

        while(cursor.moveToNext()){
            // Returns the fatherId, not the cityId, of the last matching row; a row with fatherId
            // 1 yields "1", and no match leaves "0".
            str=cursor.getString(0);
        }
        cursor.close();
        return str;
    }

    public String queryVersion()
    {
        String[] columns = new String[]
                { "max(updatedTime)" };

        // MAX is an aggregate, so the query yields one row and the ordering has no effect on it.
        // Values compare as text, because updatedTime has text affinity.
        Cursor cursor = db.query(DatabaseHelper.DB_CITY_INFO, columns, null, null, null, null, "updatedTime desc ", null);

        String version = "";
        // The aggregate row is always present; on an empty table its value is NULL, so getString
        // returns null rather than the empty default.
        if (cursor.moveToNext())
        {
            version = cursor.getString(0);
        }
        cursor.close();
        return version;

    }
    /**
     * 批量删除数据
     */
    public void delAll() {
        String sql = "DELETE FROM " + DatabaseHelper.DB_CITY_INFO;
        db.execSQL(sql);
    }
    /**
     * 关闭数据库连接
     */
    public void CloseDb()
    {
        db.close();
    }
}
