/*
 * Keeps a local SQLite table of charging stations in step with data passed in by callers, and
 * answers the app's list, filter, search and detail queries from it. One shared instance, built
 * from the application context, holds a single writable database handle. Every write method takes
 * ShopSQLiteHelper._writeLock and runs in one transaction, while the read methods query without
 * the lock. Full station lists go in through insertStation, and partial refreshes go through
 * updateStation and updateDynamicList; the two list writers then set a preference flag and post
 * bus events. The readers map rows to ShopInfo by column position, and most of them compute a
 * distance from the current location.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.module_base.entity.DynamicInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.event.FilterStationEvent;
import com.telnerex.module_base.event.HomeRefreshFinishedEvent;
import com.telnerex.module_base.event.UpdateDynamicEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance opens its own database handle in the constructor; getInstance hands out one shared
 * instance so that callers use the same handle and the same lock.
 */
public class StationHelper {
    /**
     * Supplies the database handle and the TABLE_STATION name that every statement below is built
     * on.
     */
    private ShopSQLiteHelper dbHelper;
    /**
     * Opened once in the constructor and used by every method; nothing in this class closes it.
     */
    private SQLiteDatabase db;

    /**
     * Declared volatile so that a thread which reads helper outside the lock in getInstance sees a
     * fully built instance, as double-checked locking requires.
     */
    static volatile StationHelper helper;

    /**
     * Calls getWritableDatabase at once, so building an instance does disk work on the calling
     * thread.
     */
    public StationHelper(Context context){
        dbHelper = new ShopSQLiteHelper(context);
        db = dbHelper.getWritableDatabase();

    }

    /**
     * The first null check skips the lock once an instance exists. The second check stops two
     * threads that both saw null from building two instances. After the first call, the context
     * argument is ignored.
     */
    public static StationHelper getInstance(Context context){
        if (helper == null) {
            synchronized (StationHelper.class) {
                if (helper == null) {
                    // Keeps the application context, so the singleton does not hold on to whatever
                    // Activity or Service was passed in.
                    helper =  new StationHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    //删除表中数据
    public void deleteTable(){
        // Removes every station row, including the searched marks. If the delete throws, the
        // transaction is never marked successful, so endTransaction rolls it back and the error is
        // only logged.
        synchronized (ShopSQLiteHelper._writeLock){
            db.beginTransaction();//开始事务
            try {
                db.execSQL("delete from "+dbHelper.TABLE_STATION);
                db.setTransactionSuccessful();
            }catch (Exception e){
                Log.e(dbHelper.TABLE_STATION, e.getMessage(), e);
            }finally {
                db.endTransaction();
            }
        }
    }

    //存储电站列表
    public void insertOrReplace(List<StationInfo> info, Context context){
        // Delegates unchanged, so callers get the same replace semantics, preference flag and bus
        // events as insertStation.
        insertStation(info, context);
    }

    //更新动态信息，如价格与空闲桩数
    public void updateDynamicList(List<DynamicInfo> dynamicInfos){
        // All updates run in one transaction under the write lock. If any statement throws, the
        // updates already made earlier in the loop are rolled back as well.
        synchronized (ShopSQLiteHelper._writeLock){
            db.beginTransaction();//开始事务
            try {
                for (DynamicInfo info: dynamicInfos) {
                    // A DynamicInfo whose stationSeq matches no row changes nothing; this method
                    // never adds rows. An empty list commits an empty transaction.
                    String sql = "update "+dbHelper.TABLE_STATION+" set fee = ?,orderTime = ?,fastChargerIdle = ?"
                        +",fastChargerSum = ?,slowChargerIdle = ?,slowChargerSum = ? where stationSeq = ?";

                    // Every value is bound as a String via String.valueOf, and SQLite's column
                    // affinity decides how it is stored. The bind order must match the
                    // placeholders: fee, orderTime, the four charger counts, then stationSeq for
                    // the where clause.
                    db.execSQL(sql, new Object[]{String.valueOf(info.getFee()), String.valueOf(info.getOrderTime()),
                        String.valueOf(info.getFastChargerIdle()), String.valueOf(info.getFastChargerSum()),
                        String.valueOf(info.getSlowChargerIdle()), String.valueOf(info.getSlowChargerSum()),
                        String.valueOf(info.getStationSeq())});
                }
                db.setTransactionSuccessful();
            }catch (Exception e){
                Log.e(dbHelper.TABLE_STATION, e.getMessage(), e);
            }finally {
                db.endTransaction();
            }
        }
    }

    //标记电站为已搜索
    public void updateSearchStatus(String stationSeq){

        synchronized (ShopSQLiteHelper._writeLock){
            db.beginTransaction();//开始事务
            try {
                // Stamps updateTimeNew with the current epoch millis, which
                // queryStationByFilterIsSearch sorts on to show the latest searches first. The
                // timestamp is written into the SQL text as a number; only stationSeq is bound.
                String sql = "update "+dbHelper.TABLE_STATION+" set isSearch = 1 ,updateTimeNew = "+System
                    .currentTimeMillis()+" where stationSeq = ?";

                db.execSQL(sql, new Object[]{stationSeq});
                db.setTransactionSuccessful();
            }catch (Exception e){
                Log.e(dbHelper.TABLE_STATION, e.getMessage(), e);
            }finally {
                db.endTransaction();
            }
        }
    }

    //清空搜索状态
    public void updateSearchStatus(){
        synchronized (ShopSQLiteHelper._writeLock){
            db.beginTransaction();//开始事务
            try {
                // Clears the searched mark on every row but leaves updateTimeNew as it is. A
                // station gets a new timestamp only when it is marked again through the
                // single-station overload.
                String sql = "update "+dbHelper.TABLE_STATION+" set isSearch = 0";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            }catch (Exception e){
                Log.e(dbHelper.TABLE_STATION, e.getMessage(), e);
            }finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 更新所有电站（除动态信息外）至最新信息
     *
     * @param shop shop
     * @param context
     */
    public void updateStation(final List<StationInfo> shop, Context context){

        // The ContentValues are built before the lock is taken, so the lock is held only for the
        // database work.
        List<ContentValues> valuesList = new ArrayList<>();
        ContentValues values;
        for (StationInfo info: shop
        ) {
            values = new ContentValues();
            // stationSeq is written back with its own value, because the same entry is read below
            // as the key of the where clause.
            values.put("stationSeq",info.getStationSeq());//电站唯一标识
            values.put("orgLogo",info.orgLogo);
            values.put("parkingFee",info.parkingFee);//停车费
            // labelList is stored as a JSON string; selectByStationSeq and queryRangeStation parse
            // it back with Gson.
            values.put("labelList",new Gson().toJson(info.labelList));//电站标签
            values.put("travelTime",info.travelTime);
            values.put("distances",info.distances);
            valuesList.add(values);
        }

        synchronized (ShopSQLiteHelper._writeLock){
            db.beginTransaction();

            try {
                for (int i = 0; i < valuesList.size(); i++) {
                    // Only these six columns change. Fee, charger counts and the other station
                    // columns keep their values, and stations that are not yet in the table are
                    // not added.
                    db.update(dbHelper.TABLE_STATION, valuesList.get(i), "stationSeq=?", new String[]{valuesList.get(i)
                        .get("stationSeq").toString()});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The error is printed rather than logged, and the whole batch rolls back because
                // setTransactionSuccessful was never reached.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Runs after the lock is released, whether or not the updates committed. The flag and both
        // events go out on every call, even for an empty list.
        BLUtils.setBooleanValue(context,"isDBClick",true);
        BusManager.getBus().post(new FilterStationEvent());
        BusManager.getBus().post(new UpdateDynamicEvent());
        // 2s后发送首页刷新完成事件
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new HomeRefreshFinishedEvent(0));
            }
        },2000);
    }

    /**
     * Writes full station records with replace: a row that conflicts on a primary or unique key is
     * deleted and the new row is inserted. Afterwards it sets the same preference flag and posts
     * the same events as updateStation.
     */
    public void insertStation(final List<StationInfo> shop, Context context){

        List<ContentValues> valuesList = new ArrayList<>();
        ContentValues values;
        for (StationInfo info: shop
        ) {
            values = new ContentValues();
            values.put("stationSeq",info.getStationSeq());
            values.put("stationId",info.getStationId());
            values.put("stationName",info.getStationName());
            values.put("stationAddress",info.getStationAddress());
            values.put("operatorId",info.getOperatorId());
            values.put("operatorName",info.getOperatorName());
            values.put("areaCode",info.getAreaCode());
            values.put("openingType",info.getOpeningType());
            values.put("longitude",info.getLongitude());
            values.put("latitude",info.getLatitude());
            values.put("stationStatus",info.getStationStatus());
            values.put("acCount",info.getAcCount());
            values.put("dcCount",info.getDcCount());
            values.put("stationCurrentType",info.getStationCurrentType());
            values.put("cityLevelAreaCode",info.getCityLevelAreaCode());
            values.put("cityName",info.getCityName());
            // isSearch comes from the incoming object, so a replace can set or clear a station's
            // searched mark.
            values.put("isSearch",info.getSearch());
            values.put("appStationRating",info.getAppStationRating());
            values.put("appStationType",info.getAppStationType());
            values.put("busineHours",info.getBusineHours());
            values.put("districtName",info.getDistrictName());
            values.put("orgName",info.getOrgName());
            values.put("onLine",info.getOnLine());
            values.put("openingTime",info.getOpeningTime());
            values.put("picture",info.getPicture());
            values.put("stationTel",info.getStationTel());
            values.put("fastChargerIdle",info.getFastChargerIdle());
            values.put("fastChargerSum",info.getFastChargerSum());
            values.put("slowChargerIdle",info.getSlowChargerIdle());
            values.put("slowChargerSum",info.getSlowChargerSum());
            values.put("orderTime",info.getOrderTime());
            values.put("fee",info.getFee());
            // Every row written here gets the current time, which also moves it within the
            // searched list ordered by updateTimeNew.
            values.put("updateTimeNew",System.currentTimeMillis());
            values.put("longitudeGcj",info.getLongitudeGcj());
            values.put("latitudeGcj",info.getLatitudeGcj());
            values.put("orgLogo",info.orgLogo);
            values.put("parkingFee",info.parkingFee);
            values.put("labelList",new Gson().toJson(info.labelList));
            values.put("travelTime",info.travelTime);
            values.put("distances",info.distances);
            valuesList.add(values);
        }

        synchronized (ShopSQLiteHelper._writeLock){
            db.beginTransaction();

            try {
                for (int i = 0; i < valuesList.size(); i++) {
                    // SQLiteDatabase.replace catches its own SQL errors and returns -1 instead of
                    // throwing, so one bad row does not roll back the rest of the batch.
                    db.replace(dbHelper.TABLE_STATION,null,valuesList.get(i));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // As in updateStation, these run after the transaction whatever its outcome, and they need
        // a Looper thread for the delayed post.
        BLUtils.setBooleanValue(context,"isDBClick",true);
        BusManager.getBus().post(new FilterStationEvent());
        BusManager.getBus().post(new UpdateDynamicEvent());
        // 2s后发送首页刷新完成事件
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new HomeRefreshFinishedEvent(0));
            }
        },2000);
    }

    /**
     * Returns online stations of one station type, narrowed further by up to four comma-separated
     * value lists. Each non-empty list adds an in clause whose values are bound as parameters. No
     * distance is computed, and rows come in whatever order SQLite returns them.
     */
    public List<ShopInfo> querySatationByFilter(String openingType, String currentType,
        String operatorId, String status, int typeFlag) {

        List<ShopInfo> list = new ArrayList<>();

        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ")
            .append(dbHelper.TABLE_STATION);
        /**过滤电站数据*/
        List<String> params = new ArrayList<>();
        // Only typeFlag 0, 4 and 1 open a where clause. The filters below all begin with "and", so
        // they depend on one of these values.
        if (typeFlag == 0) {
            buffer.append(" where onLine = 0 and appStationType in (0,1)  ");
        } else if (typeFlag == 4) {
            buffer.append(" where onLine = 0 and appStationType = 4 ");
        } else if (typeFlag == 1) {
            buffer.append(" where onLine = 0 and appStationType = 1 ");
        }

        /**类型*/
        if (!TextUtils.isEmpty(openingType) && !openingType.equals(",")) {
            buffer.append(" and openingType in ");

            String[] filterValues = openingType.split(",");
            String placeholders = ",";
            for (final String s : filterValues) {
                placeholders += "?,";
                params.add(s.replace("'",""));
            }
            buffer.append("(");
            buffer.append(placeholders.substring(1, placeholders.length() - 1));
            buffer.append(") ");
        }
        // The current type, operator and status lists follow the same steps. params receives
        // values in the same order the clauses are appended, and that is the order rawQuery binds
        // them in.
        if (!TextUtils.isEmpty(currentType) && !currentType.equals(",")) {
            /**电流类型*/
            buffer.append(" and stationCurrentType in ");

            String[] filterValues = currentType.split(",");
            String placeholders = ",";
            for (final String s : filterValues) {
                placeholders += "?,";
                params.add(s.replace("'",""));
            }
            buffer.append("(");
            buffer.append(placeholders.substring(1, placeholders.length() - 1));
            buffer.append(") ");
        }
        /**品牌商*/
        if (!TextUtils.isEmpty(operatorId) && !operatorId.equals(",")) {
            buffer.append(" and operatorId in ");
            String[] filterValues = operatorId.split(",");
            String placeholders = ",";
            for (final String s : filterValues) {
                placeholders += "?,";
                params.add(s.replace("'",""));
            }
            buffer.append("(");
            buffer.append(placeholders.substring(1, placeholders.length() - 1));
            buffer.append(") ");

        }
        /**状态*/
        if (!TextUtils.isEmpty(status) && !status.equals(",")) {
            buffer.append(" and stationStatus in ");
            String[] filterValues = status.split(",");
            String placeholders = ",";
            for (final String s : filterValues) {
                placeholders += "?,";
                params.add(s.replace("'",""));
            }
            buffer.append("(");
            buffer.append(placeholders.substring(1, placeholders.length() - 1));
            buffer.append(") ");

        }
        // With select *, the numeric indexes below follow the table's column order. Adding or
        // reordering a column shifts every index.
        Cursor cursor = db.rawQuery(buffer.toString(), params.toArray(new String[0]));
        while (cursor.moveToNext()) {
            ShopInfo shopInfo = new ShopInfo();
            shopInfo.setStationSeq(cursor.getString(0));
            shopInfo.setStationId(cursor.getString(1));
            shopInfo.setStationName(cursor.getString(2));
            shopInfo.setStationAddress(cursor.getString(3));
            shopInfo.setOperatorId(cursor.getString(4));
            shopInfo.setOperatorName(cursor.getString(5));
            shopInfo.setAreaCodes(cursor.getString(6));
            shopInfo.setOpeningType(cursor.getString(7));
            shopInfo.setLongitude(cursor.getDouble(8));
            shopInfo.setLatitude(cursor.getDouble(9));
            shopInfo.setStationStatus(cursor.getInt(10));
            shopInfo.setAcCount(cursor.getInt(11));
            shopInfo.setDcCount(cursor.getInt(12));
            shopInfo.setStationCurrentType(cursor.getInt(13));
            shopInfo.setCityLevelAreaCode(cursor.getString(14));
            shopInfo.setCityName(cursor.getString(15));
            shopInfo.setSearch(cursor.getInt(16));
            shopInfo.setAppStationRating(cursor.getDouble(17)); //评分
            shopInfo.setAppStationType(cursor.getInt(18)); // 1可大车 0可小车
            shopInfo.setBusineHours(cursor.getString(19));
            shopInfo.setDistrictName(cursor.getString(20));
            shopInfo.setOrgName(cursor.getString(21));
            shopInfo.setOpeningTime(cursor.getString(22));
            shopInfo.setOnLine(cursor.getInt(23));
            shopInfo.setPicture(cursor.getString(24));
            shopInfo.setStationTel(cursor.getString(25));
            shopInfo.setFastChargerIdle(cursor.getInt(26));
            shopInfo.setFastChargerSum(cursor.getInt(27));
            shopInfo.setSlowChargerIdle(cursor.getInt(28));
            shopInfo.setSlowChargerSum(cursor.getInt(29));
            shopInfo.setOrderTime(cursor.getString(30));
            shopInfo.setFee(cursor.getFloat(31));
            // Index 32 is not read here, nor are columns 35 onward, so these results carry no
            // logo, parking fee, labels, travel time or distance.
            shopInfo.setLongitudeGcj(cursor.getDouble(33));
            shopInfo.setLatitudeGcj(cursor.getDouble(34));
            list.add(shopInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Maps every column of one station, including the JSON label list, and adds a distance from
     * the current location. If no row matches, the result is a fresh ShopInfo with its defaults
     * rather than null; if several rows match, the last one wins.
     */
    public ShopInfo selectByStationSeq(String stationSeq){
        ShopInfo shopInfo = new ShopInfo();
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ")
            .append(dbHelper.TABLE_STATION);
        /**过滤电站数据*/
        buffer.append(" where " + "stationSeq" + " = ?");
        Cursor cursor = db.rawQuery(buffer.toString(), new String[]{stationSeq});
        while (cursor.moveToNext()) {
            shopInfo.setStationSeq(cursor.getString(0));
            shopInfo.setStationId(cursor.getString(1));
            shopInfo.setStationName(cursor.getString(2));
            shopInfo.setStationAddress(cursor.getString(3));
            shopInfo.setOperatorId(cursor.getString(4));
            shopInfo.setOperatorName(cursor.getString(5));
            shopInfo.setAreaCodes(cursor.getString(6));
            shopInfo.setOpeningType(cursor.getString(7));
            shopInfo.setLongitude(cursor.getDouble(8));
            shopInfo.setLatitude(cursor.getDouble(9));
            shopInfo.setStationStatus(cursor.getInt(10));
            shopInfo.setAcCount(cursor.getInt(11));
            shopInfo.setDcCount(cursor.getInt(12));
            shopInfo.setStationCurrentType(cursor.getInt(13));
            shopInfo.setCityLevelAreaCode(cursor.getString(14));
            shopInfo.setCityName(cursor.getString(15));
            shopInfo.setSearch(cursor.getInt(16));
            shopInfo.setAppStationRating(cursor.getDouble(17)); //评分
            shopInfo.setAppStationType(cursor.getInt(18)); // 1可大车 0可小车
            shopInfo.setBusineHours(cursor.getString(19));
            shopInfo.setDistrictName(cursor.getString(20));
            shopInfo.setOrgName(cursor.getString(21));
            shopInfo.setOpeningTime(cursor.getString(22));
            shopInfo.setOnLine(cursor.getInt(23));
            shopInfo.setPicture(cursor.getString(24));
            shopInfo.setStationTel(cursor.getString(25));
            shopInfo.setFastChargerIdle(cursor.getInt(26));
            shopInfo.setFastChargerSum(cursor.getInt(27));
            shopInfo.setSlowChargerIdle(cursor.getInt(28));
            shopInfo.setSlowChargerSum(cursor.getInt(29));
            shopInfo.setOrderTime(cursor.getString(30));
            shopInfo.setFee(cursor.getFloat(31));
            shopInfo.setLongitudeGcj(cursor.getDouble(33));
            shopInfo.setLatitudeGcj(cursor.getDouble(34));
            shopInfo.orgLogo = cursor.getString(35);
            shopInfo.parkingFee = cursor.getString(36);
            // Parses the stored JSON back into a raw List; Gson returns null when the column holds
            // null.
            shopInfo.labelList = new Gson().fromJson(cursor.getString(37),List.class);
            shopInfo.travelTime = cursor.getString(38);
            shopInfo.distances = cursor.getString(39);
            // Latitude and longitude are multiplied by 1E6 and truncated to int before being
            // passed to MapUtil.gpsTobaidu. For example, 30.5 becomes 30500000. The distance is
            // then measured from MapUtil.getCurrentLocation.
            shopInfo.setDistance(MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),MapUtil.gpsTobaidu((int) (shopInfo.getLatitude()*1E6),(int) (shopInfo.getLongitude()*1E6))));

        }
        cursor.close();
        return shopInfo;
    }


    /**
     * 查询方圆内的电站进行展示
     *
     * @param openingType
     * @param range
     * @param isFilter
     * @param sorting
     * @return
     */
    public List<ShopInfo> queryRangeStation(String openingType, String range,
        int isFilter, String sorting,StringBuilder strBuilder1,StringBuilder strBuilder2,StringBuilder strBuilder3,StringBuilder strBuilder4) {
        // The four StringBuilders hold comma-terminated value lists for opening type, current
        // type, status and operator, in that order. range is an areaCode pattern when isFilter is
        // 1 and a distance label when isFilter is 0. Attribute filtering happens in SQL; distance
        // filtering and sorting happen in Java after the rows are read.
        List<ShopInfo> list = new ArrayList<>();

        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ").append(dbHelper.TABLE_STATION);
        /**过滤电站数据*/

        List<String> params = new ArrayList<>();
        // openingType must not be null. An empty string selects all online stations, and the three
        // labels select type 0 or 1, type 4, or type 1. Any other non-empty value adds no where
        // clause, while the clauses below start with "and".
        if (!openingType.equals("")) {
            if (openingType.equals("充电站")) {
                buffer.append(" where onLine = 0 and appStationType in (0,1) ");
            } else if (openingType.equals("换电站")) {
                buffer.append(" where onLine = 0 and appStationType = 4 ");
            } else if (openingType.equals("大车可用")) {
                buffer.append(" where onLine = 0 and appStationType = 1 ");
            }
        } else {
            buffer.append( " where onLine = 0 ");
        }

        /**城市过滤*/
        if (isFilter == 1) {
            // range is bound as the like pattern unchanged, so it only matches exactly unless the
            // caller includes % or _ wildcards.
            buffer.append(" and areaCode like ? ");
            String s = range.replace("'","");
            params.add(s);
        }

        /**类型*/
        if (strBuilder1.length()>0 ) {
            StringBuilder sb = strBuilder1;
            String  str = sb.toString();
            // Drops the last character, the trailing comma: "1,2," becomes "1,2". A builder
            // holding only "," becomes empty and is then skipped by the check below.
            str = str.substring(0,str.length()-1);

            if (!TextUtils.isEmpty(str) && !str.equals(",")) {
                buffer.append(" and openingType in ");
                String[] filterValues = str.split(",");
                String placeholders = ",";
                for (final String s : filterValues) {
                    placeholders += "?,";
                    params.add(s.replace("'",""));
                }
                buffer.append("(");
                buffer.append(placeholders.substring(1,placeholders.length()-1 ));
                buffer.append(") ");
            }
        }
        /**电流类型*/
        if (strBuilder2.length()>0) {
            StringBuilder currentType = strBuilder2;
            String  str = currentType.toString();
            str = str.substring(0,str.length()-1);

            if (!TextUtils.isEmpty(str) && !str.equals(",")) {
                buffer.append(" and stationCurrentType in ");
                String[] filterValues = str.split(",");
                String placeholders = ",";
                for (final String s : filterValues) {
                    placeholders += "?,";
                    params.add(s.replace("'",""));
                }
                buffer.append("(");
                buffer.append(placeholders.substring(1,placeholders.length()-1));
                buffer.append(") ");
            }
        }
        /**状态*/
        if (strBuilder3.length()>0) {
            StringBuilder status = strBuilder3;
            String  str = status.toString();
            str = str.substring(0,str.length()-1);

            if (!TextUtils.isEmpty(str) && !str.equals(",")) {
                buffer.append(" and stationStatus in ");
                String[] filterValues = str.split(",");
                String placeholders = ",";
                for (final String s : filterValues) {
                    placeholders += "?,";
                    params.add(s.replace("'",""));
                }
                buffer.append("(");
                buffer.append(placeholders.substring(1,placeholders.length()-1));
                buffer.append(") ");

            }
        }

        /**品牌商*/
        if (strBuilder4.length()>0) {
            StringBuilder operatorId = strBuilder4;
            String  str = operatorId.toString();
            str = str.substring(0,str.length()-1);

            if (!TextUtils.isEmpty(str) && !str.equals(",")) {
                buffer.append(" and operatorId in ");
                String[] filterValues = str.split(",");
                String placeholders = ",";
                for (final String s : filterValues) {
                    placeholders += "?,";
                    params.add(s.replace("'",""));
                }
                buffer.append("(");
                buffer.append(placeholders.substring(1,placeholders.length()-1));
                buffer.append(") ");

            }
        }

        Cursor cursor = db.rawQuery(buffer.toString(), params.toArray(new String[0]));

        while (cursor.moveToNext()) {
            ShopInfo shopInfo = new ShopInfo();
            shopInfo.setStationSeq(cursor.getString(0));
            shopInfo.setStationId(cursor.getString(1));
            shopInfo.setStationName(cursor.getString(2));
            shopInfo.setStationAddress(cursor.getString(3));
            shopInfo.setOperatorId(cursor.getString(4));
            shopInfo.setOperatorName(cursor.getString(5));
            shopInfo.setAreaCodes(cursor.getString(6));
            shopInfo.setOpeningType(cursor.getString(7));
            shopInfo.setLongitude(cursor.getDouble(8));
            shopInfo.setLatitude(cursor.getDouble(9));
            shopInfo.setStationStatus(cursor.getInt(10));
            shopInfo.setAcCount(cursor.getInt(11));
            shopInfo.setDcCount(cursor.getInt(12));
            shopInfo.setStationCurrentType(cursor.getInt(13));
            shopInfo.setCityLevelAreaCode(cursor.getString(14));
            shopInfo.setCityName(cursor.getString(15));
            shopInfo.setSearch(cursor.getInt(16));
            shopInfo.setAppStationRating(cursor.getDouble(17)); //评分
            shopInfo.setAppStationType(cursor.getInt(18)); // 1可大车 0可小车
            shopInfo.setBusineHours(cursor.getString(19));
            shopInfo.setDistrictName(cursor.getString(20));
            shopInfo.setOrgName(cursor.getString(21));
            shopInfo.setOpeningTime(cursor.getString(22));
            shopInfo.setOnLine(cursor.getInt(23));
            shopInfo.setPicture(cursor.getString(24));
            shopInfo.setStationTel(cursor.getString(25));
            shopInfo.setFastChargerIdle(cursor.getInt(26));
            shopInfo.setFastChargerSum(cursor.getInt(27));
            shopInfo.setSlowChargerIdle(cursor.getInt(28));
            shopInfo.setSlowChargerSum(cursor.getInt(29));
            shopInfo.setOrderTime(cursor.getString(30));
            shopInfo.setFee(cursor.getFloat(31));
            shopInfo.setLongitudeGcj(cursor.getDouble(33));
            shopInfo.setLatitudeGcj(cursor.getDouble(34));
            shopInfo.orgLogo = cursor.getString(35);
            shopInfo.parkingFee = cursor.getString(36);
            shopInfo.labelList = new Gson().fromJson(cursor.getString(37),List.class);
            shopInfo.travelTime = cursor.getString(38);
            shopInfo.distances = cursor.getString(39);
            // Computed for every row so the distance bands and the distance sort can use it; the
            // coordinates are scaled by 1E6 as in selectByStationSeq.
            int distance = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),MapUtil.gpsTobaidu((int) (shopInfo.getLatitude()*1E6),(int) (shopInfo.getLongitude()*1E6)));
            shopInfo.setDistance(distance);
            // With isFilter 0, range picks a band: "500m" keeps distance <= 500, "1km" keeps <=
            // 1000, "3km" keeps < 3000, "3km及以上" keeps >= 3000, and any other label keeps every
            // row. A station exactly 3000 away falls only in the last band. isFilter 1 and 3 keep
            // every row; any other isFilter value keeps none.
            if (isFilter == 0) {
                if (range.equals("500m")) {
                    // 查询 500m内的数据
                    if (distance <= 500) {
                        list.add(shopInfo);
                    }
                } else if (range.equals("1km")) {
                    // 将1km内的数据拿出来
                    if (distance <= 1000) {
                        list.add(shopInfo);
                    }
                } else if (range.equals("3km")) {
                    // 将3km内的数据拿出来
                    if (distance < 3000) {
                        list.add(shopInfo);
                    }
                }else if(range.equals("3km及以上")){
                    if (distance >= 3000) {
                        list.add(shopInfo);
                    }
                } else {
                    list.add(shopInfo);
                }
            } else if(isFilter == 3 || isFilter == 1){
                list.add(shopInfo);
            }
        }

        // Collections.sort is stable, so stations with equal keys keep the cursor order. A sorting
        // label that matches none of the branches leaves the list in cursor order.
        if (sorting.equals("综合排序") || sorting.equals("离我最近")) {
            // 综合排序、离我最近：按距离升序
            Collections.sort(list, new Comparator<ShopInfo>() {
                @Override
                public int compare(ShopInfo o1, ShopInfo o2) {
                    return o1.getDistance() - o2.getDistance();
                }
            });
        } else {
            // 价格降序、价格升序、评分最高
            if (sorting.equals("价格降序")) {
                Collections.sort(list, new Comparator<ShopInfo>() {
                    @Override
                    public int compare(ShopInfo o1, ShopInfo o2) {
                        // Comparing o2 to o1 puts the highest fee first; the rating sort below
                        // uses the same swap.
                        return Double.valueOf(o2.getFee()).compareTo(Double.valueOf(o1.getFee()));
                    }
                });
            } else if (sorting.equals("价格升序")) {
                Collections.sort(list, new Comparator<ShopInfo>() {
                    @Override
                    public int compare(ShopInfo o1, ShopInfo o2) {
                        return Double.valueOf(o1.getFee()).compareTo(Double.valueOf(o2.getFee()));
                    }
                });
            } else if (sorting.equals("评分最高")) {
                Collections.sort(list, new Comparator<ShopInfo>() {
                    @Override
                    public int compare(ShopInfo o1, ShopInfo o2) {
                        return Double.valueOf(o2.getAppStationRating()).compareTo(Double.valueOf(o1.getAppStationRating()));
                    }
                });
            }
        }

        // Closed only after sorting; the ShopInfo objects hold copied values and no longer need
        // the cursor.
        cursor.close();
        return list;
    }


    /**
     * 查询已搜索的电站
     *
     * @return
     */
    public List<ShopInfo> queryStationByFilterIsSearch() {

        // Returns every row with isSearch = 1, newest mark first, whatever its onLine or type.
        // Like querySatationByFilter it reads up to index 34 and skips 32, but it does fill in the
        // distance.
        List<ShopInfo> list = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ")
            .append(dbHelper.TABLE_STATION)
            .append(" where isSearch = 1");
        buffer.append(" order by updateTimeNew desc ");
        Cursor cursor = db.rawQuery(buffer.toString(), new String[0]);
        while (cursor.moveToNext()) {
            ShopInfo shopInfo = new ShopInfo();
            shopInfo.setStationSeq(cursor.getString(0));
            shopInfo.setStationId(cursor.getString(1));
            shopInfo.setStationName(cursor.getString(2));
            shopInfo.setStationAddress(cursor.getString(3));
            shopInfo.setOperatorId(cursor.getString(4));
            shopInfo.setOperatorName(cursor.getString(5));
            shopInfo.setAreaCodes(cursor.getString(6));
            shopInfo.setOpeningType(cursor.getString(7));
            shopInfo.setLongitude(cursor.getDouble(8));
            shopInfo.setLatitude(cursor.getDouble(9));
            shopInfo.setStationStatus(cursor.getInt(10));
            shopInfo.setAcCount(cursor.getInt(11));
            shopInfo.setDcCount(cursor.getInt(12));
            shopInfo.setStationCurrentType(cursor.getInt(13));
            shopInfo.setCityLevelAreaCode(cursor.getString(14));
            shopInfo.setCityName(cursor.getString(15));
            shopInfo.setSearch(cursor.getInt(16));
            shopInfo.setAppStationRating(cursor.getDouble(17)); //评分
            shopInfo.setAppStationType(cursor.getInt(18)); // 1可大车 0可小车
            shopInfo.setBusineHours(cursor.getString(19));
            shopInfo.setDistrictName(cursor.getString(20));
            shopInfo.setOrgName(cursor.getString(21));
            shopInfo.setOpeningTime(cursor.getString(22));
            shopInfo.setOnLine(cursor.getInt(23));
            shopInfo.setPicture(cursor.getString(24));
            shopInfo.setStationTel(cursor.getString(25));
            shopInfo.setFastChargerIdle(cursor.getInt(26));
            shopInfo.setFastChargerSum(cursor.getInt(27));
            shopInfo.setSlowChargerIdle(cursor.getInt(28));
            shopInfo.setSlowChargerSum(cursor.getInt(29));
            shopInfo.setOrderTime(cursor.getString(30));
            shopInfo.setFee(cursor.getFloat(31));
            shopInfo.setLongitudeGcj(cursor.getDouble(33));
            shopInfo.setLatitudeGcj(cursor.getDouble(34));
            shopInfo.setDistance(MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),MapUtil.gpsTobaidu((int) (shopInfo.getLatitude()*1E6),(int) (shopInfo.getLongitude()*1E6))));
            list.add(shopInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * 搜索电站功能
     *
     * @param keyword
     * @return
     */
    public List<ShopInfo> searchStation(String keyword) {

        List<ShopInfo> list = new ArrayList<>();
        // The explicit column list makes the cursor indexes follow these array positions rather
        // than the table's own column order. Here onLine is index 22, openingTime is 23 and
        // updateTimeNew is 32.
        String[] colums = new String[]{"stationSeq"
            ,"stationId"
            ,"stationName"
            ,"stationAddress"
            ,"operatorId"
            ,"operatorName"
            ,"areaCode"
            ,"openingType"
            ,"longitude"
            ,"latitude"
            ,"stationStatus"
            ,"acCount"
            ,"dcCount"
            ,"stationCurrentType"
            ,"cityLevelAreaCode"
            ,"cityName"
            ,"isSearch"
            ,"appStationRating"
            ,"appStationType"
            ,"busineHours"
            ,"districtName"
            ,"orgName"
            ,"onLine"
            , "openingTime"
            , "picture"
            , "stationTel"
            , "fastChargerIdle"
            , "fastChargerSum"
            , "slowChargerIdle"
            , "slowChargerSum"
            , "orderTime"
            , "fee"
            , "updateTimeNew"
            , "longitudeGcj"
            , "latitudeGcj"};
        // Searches only online stations of type 0 or 1. A station matches when the keyword appears
        // anywhere in its name or its address.
        String selection = " onLine = 0 and appStationType in (0,1) and (stationName like ? or stationAddress like ? )";
        // The keyword is wrapped in % and bound, so a % or _ inside the keyword also acts as a
        // like wildcard.
        String[] params = new String[]{
        "%" + keyword + "%",
        "%" + keyword + "%"};
        Cursor cursor = db.query(dbHelper.TABLE_STATION,colums,selection,params,null,null,null);

        while(cursor.moveToNext()){
            ShopInfo shopInfo = new ShopInfo();
            shopInfo.setStationSeq(cursor.getString(0));
            shopInfo.setStationId(cursor.getString(1));
            shopInfo.setStationName(cursor.getString(2));
            shopInfo.setStationAddress(cursor.getString(3));
            shopInfo.setOperatorId(cursor.getString(4));
            shopInfo.setOperatorName(cursor.getString(5));
            shopInfo.setAreaCodes(cursor.getString(6));
            shopInfo.setOpeningType(cursor.getString(7));
            shopInfo.setLongitude(cursor.getDouble(8));
            shopInfo.setLatitude(cursor.getDouble(9));
            shopInfo.setStationStatus(cursor.getInt(10));
            shopInfo.setAcCount(cursor.getInt(11));
            shopInfo.setDcCount(cursor.getInt(12));
            shopInfo.setStationCurrentType(cursor.getInt(13));
            shopInfo.setCityLevelAreaCode(cursor.getString(14));
            shopInfo.setCityName(cursor.getString(15));
            shopInfo.setSearch(cursor.getInt(16));
            shopInfo.setAppStationRating(cursor.getDouble(17)); //评分
            shopInfo.setAppStationType(cursor.getInt(18)); // 1可大车 0可小车
            shopInfo.setBusineHours(cursor.getString(19));
            shopInfo.setDistrictName(cursor.getString(20));
            shopInfo.setOrgName(cursor.getString(21));
            // Indexes 22 and 23 follow the colums array above, where onLine comes before
            // openingTime.
            shopInfo.setOpeningTime(cursor.getString(23));
            shopInfo.setOnLine(cursor.getInt(22));
            // picture, stationTel and the charger counts are not copied, so they keep their
            // ShopInfo defaults.
            shopInfo.setOrderTime(cursor.getString(30));
            shopInfo.setFee(cursor.getFloat(31));
            shopInfo.setUpdateTimeNew(cursor.getLong(32));
            shopInfo.setLongitudeGcj(cursor.getDouble(33));
            shopInfo.setLatitudeGcj(cursor.getDouble(34));
            shopInfo.setDistance(MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),MapUtil.gpsTobaidu((int) (shopInfo.getLatitude()*1E6),(int) (shopInfo.getLongitude()*1E6))));
            list.add(shopInfo);
        }

        cursor.close();
        // The comparator turns the distance difference into -1, 0 or 1, which puts the nearest
        // station first. The size check only skips sorting an empty list.
        if(list.size()>0){
            Collections.sort(list, new Comparator<ShopInfo>() {
                @Override
                public int compare(ShopInfo o1, ShopInfo o2) {
                    int distance = o1.getDistance() - o2.getDistance();
                    int ret = 0;
                    if (distance > 0) {
                        ret = 1;
                    }
                    if (distance < 0) {
                        ret = -1;
                    }
                    return ret;
                }
            });
        }

        return list;
    }


    /**
     * 按城市分组查询电站，3km以内的电站另归入“附近”
     *
     * @return
     */
    public Map<String, List<ShopInfo>> queryStationList() {
        // Builds a map from city name to that city's online stations, plus a "附近" entry for
        // stations under 3000 from the current location. The SQL orders rows by cityName, but
        // HashMap keys carry no order, so that order does not survive as key order.
        List<ShopInfo> list = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ")
            .append(dbHelper.TABLE_STATION)
            .append(" where onLine = 0 ");
        buffer.append(" order by cityName ");
        Cursor cursor = db.rawQuery(buffer.toString(), new String[0]);
        while (cursor.moveToNext()) {
            ShopInfo shopInfo = new ShopInfo();
            shopInfo.setStationSeq(cursor.getString(0));
            shopInfo.setStationId(cursor.getString(1));
            shopInfo.setStationName(cursor.getString(2));
            shopInfo.setStationAddress(cursor.getString(3));
            shopInfo.setOperatorId(cursor.getString(4));
            shopInfo.setOperatorName(cursor.getString(5));
            shopInfo.setAreaCodes(cursor.getString(6));
            shopInfo.setOpeningType(cursor.getString(7));
            shopInfo.setLongitude(cursor.getDouble(8));
            shopInfo.setLatitude(cursor.getDouble(9));
            shopInfo.setStationStatus(cursor.getInt(10));
            shopInfo.setAcCount(cursor.getInt(11));
            shopInfo.setDcCount(cursor.getInt(12));
            shopInfo.setStationCurrentType(cursor.getInt(13));
            shopInfo.setCityLevelAreaCode(cursor.getString(14));
            shopInfo.setCityName(cursor.getString(15));
            shopInfo.setSearch(cursor.getInt(16));
            shopInfo.setAppStationRating(cursor.getDouble(17)); //评分
            shopInfo.setAppStationType(cursor.getInt(18)); // 1可大车 0可小车
            shopInfo.setBusineHours(cursor.getString(19));
            shopInfo.setDistrictName(cursor.getString(20));
            shopInfo.setOrgName(cursor.getString(21));
            shopInfo.setOpeningTime(cursor.getString(22));
            shopInfo.setOnLine(cursor.getInt(23));
            shopInfo.setPicture(cursor.getString(24));
            shopInfo.setStationTel(cursor.getString(25));
            shopInfo.setFastChargerIdle(cursor.getInt(26));
            shopInfo.setFastChargerSum(cursor.getInt(27));
            shopInfo.setSlowChargerIdle(cursor.getInt(28));
            shopInfo.setSlowChargerSum(cursor.getInt(29));
            shopInfo.setOrderTime(cursor.getString(30));
            shopInfo.setFee(cursor.getFloat(31));
            shopInfo.setLongitudeGcj(cursor.getDouble(33));
            shopInfo.setLatitudeGcj(cursor.getDouble(34));
            // 默认距离值
            shopInfo.setDistance(-1);
            list.add(shopInfo);
        }

        cursor.close();
        // 整理电站城市数据结构
        Map<String, List<ShopInfo>> map = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            List<ShopInfo> tempList;
            List<ShopInfo> listNear;
            // Stations with an empty or null city name are left out of every list, including the
            // near list.
            if (TextUtils.isEmpty(list.get(i).getCityName())) {
                continue;
            }
            // 筛选离我3km以内的附近电站，加入附近列表中去
            int distanceNear = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),MapUtil.gpsTobaidu((int) (list.get(i).getLatitude()*1E6),(int) (list.get(i).getLongitude()*1E6)));
            // Example: a station 2500 away goes into both "附近" and its city list as one shared
            // ShopInfo, whose distance is now 2500. A station 3000 away goes only into its city
            // list and keeps distance -1.
            if (distanceNear < 3000) {
                list.get(i).setDistance(distanceNear);
                if (map.get("附近") != null) {
                    // 如果map中有附近列表
                    listNear = map.get("附近");
                    listNear.add(list.get(i));
                } else {
                    // 如果map中无附近列表
                    listNear = new ArrayList<>();
                    listNear.add(list.get(i));
                    map.put("附近", listNear);
                }
            }
            // Both branches add to the list stored in the map, so a later get returns the same
            // growing list.
            if (map.get(list.get(i).getCityName()) != null) {
                // 如果map中有城市信息
                tempList = map.get(list.get(i).getCityName());
                tempList.add(list.get(i));
            } else {
                // 如果map中无城市信息
                tempList = new ArrayList<>();
                tempList.add(list.get(i));
                map.put(list.get(i).getCityName(), tempList);
            }

        }
        // Only the near list is sorted, nearest first; each city list keeps the cursor order.
        List<ShopInfo> listNear = map.get("附近");
        if (listNear!=null && listNear.size() > 0) {
            Collections.sort(listNear, new Comparator<ShopInfo>() {
                @Override
                public int compare(ShopInfo o1, ShopInfo o2) {
                    // o1 minus o2 puts the nearest near station first; the result is clamped to
                    // -1, 0 or 1.
                    int sort = o1.getDistance() - o2.getDistance();
                    int ret = 0;
                    if (sort > 0) {
                        ret = 1;
                    }
                    if (sort < 0) {
                        ret = -1;
                    }
                    return ret;
                }
            });
            map.put("附近", listNear);
        }
        // An empty table, or one with no named cities, yields an empty map. "附近" is present only
        // when at least one station is under 3000 away.
        return map;
    }
}
