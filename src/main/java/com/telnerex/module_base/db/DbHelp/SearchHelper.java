/*
 * Stores and reads shop records in a local SQLite database, through one shared helper that keeps a
 * single writable connection open. Search history is kept in Last_Shop: the insert methods add
 * rows, updateLastShop refreshes a row's time, the del methods remove rows, and the getLast and
 * queryAll methods read them back with the newest first. Shop master data lives in SHOP_INFO,
 * which getShopList(key, agencyCode) searches and the single-field getters read one shop at a
 * time. getShopList(agencyId) joins the two tables so that history rows carry current shop
 * details. Every read maps cursor columns by position, so each column array or SELECT list must
 * stay in step with its getter indices.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telnerex.module_base.entity.LastShop;
import com.telnerex.module_base.entity.LastShopInfo;
import com.telnerex.module_base.entity.SearchShopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method runs its SQL at once on the shared connection and closes every cursor it opens
 * before returning.
 */
public class SearchHelper {

    /**
     * Lazily created singleton that getInstance hands out; it is shared by all callers in the
     * process.
     */
    static SearchHelper helper;
    /**
     * Owns the database file and schema; it is only used to open the connection in the
     * constructor.
     */
    private ShopSQLiteHelper dbHelper;
    /**
     * Writable connection opened once and kept for the helper's lifetime; every method uses it,
     * and none of them closes it.
     */
    private SQLiteDatabase db;

    /**
     * Private so that instances only come from getInstance; opening the writable database here
     * means the first getInstance call pays the cost of opening the file.
     */
    private SearchHelper(Context context) {
        dbHelper = new ShopSQLiteHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Checks for null twice, once outside and once inside the class lock, so that only the first
     * callers take the lock and only one instance is built.
     */
    public static SearchHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (SearchHelper.class) {
                if (helper == null) {
                    // Holding the application context rather than the caller's context keeps a
                    // short-lived Activity from being retained by the static field.
                    helper = new SearchHelper(context.getApplicationContext());
                }
            }

        }
        return helper;
    }

    /**
     * 添加查询查询记录
     * @param person
     */
    public void insertLastShop(LastShopInfo person){
        // Binds 15 values in the same order as the column list. The parkAmount column takes
        // getReturnVehAmount from this type, so its return amount is stored as the park amount. No
        // check for an existing row is made here, so repeated calls add duplicate history rows.
        db.execSQL("insert into Last_Shop (shopSeq ,shopName ,address ,latitude ,longitude,parkAmount,pickVehAmount,updateTime ,isPoi ,restRict,agencyId,grade,shopKind,shopType,shopBrandType ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{person.getShopSeq(),person.getShopName(),person.getAddress(),person.getLatitude(),person.getLongitude(),person.getReturnVehAmount(),person.getPickVehAmount(),person.getUpdateTime(),person.getIsPoi(),person.getRestrict(),person.getAgencyId(),person.getGrade(),person.getShopKind(),person.getShopType(),person.getShopBrandType()});
    }

    /**
     * 添加网点信息
     * @param bean
     */
    public void insertLastShop(LastShop bean){
        // Same statement and column order as the other insert, but parkAmount comes straight from
        // the bean's own park amount.
        db.execSQL("insert into Last_Shop (shopSeq ,shopName ,address ,latitude ,longitude,parkAmount,pickVehAmount,updateTime ,isPoi ,restRict,agencyId,grade,shopKind,shopType,shopBrandType ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{bean.getShopSeq(),bean.getShopName(),bean.getAddress(),bean.getLatitude(),bean.getLongitude(),bean.getParkAmount(),bean.getPickVehAmount(),bean.getUpdateTime(),bean.getIsPoi(),bean.getRestrict(),bean.getAgencyId(),bean.getGrade(),bean.getShopKind(),bean.getShopType(),bean.getShopBrandType()});
    }



    /**
     * 添加查询查询记录
     * @param person
     */
    public void insertSearchShop(SearchShopInfo person){
        // Writes a SHOP_INFO search result into the Last_Shop history table, not into SHOP_INFO,
        // using the same 15 bound columns.
        db.execSQL("insert into Last_Shop (shopSeq ,shopName ,address ,latitude ,longitude,parkAmount,pickVehAmount,updateTime ,isPoi ,restRict,agencyId,grade,shopKind,shopType,shopBrandType ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{person.getShopSeq(),person.getShopName(),person.getAddress(),person.getLatitude(),person.getLongitude(),person.getParkAmount(),person.getPickVehAmount(),person.getUpdateTime(),person.getIsPoi(),person.getRestrict(),person.getAgencyId(),person.getGrade(),person.getShopKind(),person.getShopType(),person.getShopBrandType()});
    }



    /**
     * 按照名称查询
     *
     * @param key
     * @return
     */
    public String queryByName(String key, String agencyCode) {
        // The "0" default is only returned if the cursor yields no row. count(*) always yields
        // exactly one row, so the loop runs once and returns the count as text, for example "2"
        // when two history rows share the name and agency.
        String result = "0";
        // Matches on exact shopName and agencyId equality with no LIKE, so it works as an "already
        // in history" check before an insert or update.
        Cursor cursor = db.rawQuery("select count(*) from Last_Shop where shopName = ?  and agencyId = ?", new String[]{key, agencyCode});
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }
    /**
     * 添加更新
     * @param
     */
    public void updateLastShop(String shopName,String updateTime,String agencyId){
        // Argument order is updateTime, then shopName, then agencyId, which matches the
        // placeholders. Every history row with that name in that agency gets the new time, and
        // nothing happens if none match.
        db.execSQL("update Last_Shop set updateTime = ? WHERE shopName = ? and agencyId = ? ",new String[]{updateTime,shopName,agencyId});
    }
    /**
     * 按照名称查询网点信息
     *
     * @param key
     * @return
     */
    public List<LastShop> getLastShopList(String key, String agencyCode) {
        // A null key is treated as empty and takes the list-all branch.
        if(key==null) key = "";
        List<LastShop> persons = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        // The cursor indices below follow this array: index 8 (isPoi) is read but not mapped, and
        // agencyId is not selected, so restRict is 9, grade is 10, and the type fields are 11 to
        // 13.
        String [] colums={
                "shopSeq",
                "shopName",
                "address",
                "latitude",
                "longitude",
                "parkAmount",
                "pickVehAmount",
                "updateTime",
                "isPoi",
                "restRict",
                "grade",
                "shopKind",
                "shopType",
                "shopBrandType"
        };
        // With an empty or null key, only shop records of the agency come back, and an empty or
        // null agencyCode means the "00" agency. With a key, agencyCode must not be
        // null, because equals is called on it.
        if (!key.equals("")) {
            if(agencyCode.equals("")) {
                // The ORDER BY clause is put inside the selection string; query places it after
                // WHERE, so rows come back newest first. For the key "Park", both placeholders get
                // "%Park%", so a row matches if either its name or its address contains it.
                selection = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ? ORDER BY updateTime desc";
                selectionArgs = new String[]{"%" + key + "%", "%" + key + "%", "00", "0"};
            }else{
                selection = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ?  ORDER BY updateTime desc";
                selectionArgs = new String[]{"%" + key + "%", "%" + key + "%", agencyCode, "0"};
            }
        }else{
            selection = " agencyId = ? and isPoi = ? ORDER BY updateTime desc";
            selectionArgs = new String[]{TextUtils.isEmpty(agencyCode) ? "00" : agencyCode, "0"};
        }

        // groupBy, having and orderBy are all null because the ordering already travels inside the
        // selection.
        Cursor cursor = db.query("Last_Shop", colums, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            LastShop person = new LastShop();
            person.setShopSeq(cursor.getInt(0));
            person.setShopName(cursor.getString(1));
            person.setAddress(cursor.getString(2));
            // Coordinates are read with getInt, so they are stored and returned as integers, not
            // decimal degrees.
            person.setLatitude(cursor.getInt(3));
            person.setLongitude(cursor.getInt(4));
            person.setParkAmount(cursor.getFloat(5));//出
            person.setPickVehAmount(cursor.getFloat(6));//入
            person.setUpdateTime(cursor.getString(7));
            person.setRestrict(cursor.getString(9));
            person.setGrade(cursor.getString(10));
            person.setShopKind(cursor.getInt(11));
            person.setShopType(cursor.getInt(12));
            person.setShopBrandType(cursor.getInt(13));
            // Set as a constant rather than read from index 8, which matches the isPoi = "0"
            // filter above.
            person.setIsPoi("0");
            persons.add(person);
        }
        cursor.close();
        return persons;
    }

    /**
     * 按照名称查询网点信息
     *
     * @param key
     * @return
     */
    public List<SearchShopInfo> getShopList(String key, String agencyCode) {
        // Unlike the history queries, every branch here calls equals on agencyCode, so agencyCode
        // must not be null even when the key is empty.
        if(key==null) key = "";
        List<SearchShopInfo> persons = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        // "updatedTime" is SHOP_INFO's spelling, unlike Last_Shop's updateTime. There is no isPoi
        // or agencyId in the list, so indices 8 to 15 run restRict through isStopWithE.
        String [] colums={
                "shopSeq",
                "shopName",
                "address",
                "latitude",
                "longitude",
                "returnVehAmount",
                "pickVehAmount",
                "updatedTime",
                "restRict",
                "grade",
                "shopKind",
                "shopType",
                "shopBrandType",
                "isTransferStation",
                "isDisplayTransferStation",
                "isStopWithE",
        };
        // Each branch keeps only rows with forPublic = 0 and deleteFlag = 0 whose shopKind is not
        // 4, and no ORDER BY is given, so the result order is whatever SQLite returns.
        if (!key.equals("")) {
            if(agencyCode.equals("")) {
                selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and agencyId = ? ";
                selectionArgs = new String[]{"%" + key + "%", "%" + key + "%", "00"};
            }else{
                // With an agencyCode such as "12", both shops of agency "00" and shops of agency
                // "12" match, so shared "00" shops always appear alongside the agency's own.
                selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and ( agencyId = ? or agencyId = ?) ";
                selectionArgs = new String[]{"%" + key + "%", "%" + key + "%", "00", agencyCode};
            }
        }else{
            // With no key and no agencyCode, only the "00" agency's shops are listed.
            if(agencyCode.equals("")) {
                selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4 and agencyId = ? ";
                selectionArgs = new String[]{"00"};
            }else {
                selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4  and ( agencyId = ? or agencyId = ? ) ";
                selectionArgs = new String[]{"00",agencyCode};
            }
        }
        // Reads from SHOP_INFO rather than the history table, so this lists current shops, not
        // past searches.
        Cursor cursor = db.query("SHOP_INFO", colums, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            SearchShopInfo person = new SearchShopInfo();
            person.setShopSeq(cursor.getInt(0));
            person.setShopName(cursor.getString(1));
            person.setAddress(cursor.getString(2));
            person.setLatitude(cursor.getInt(3));
            person.setLongitude(cursor.getInt(4));
            // Index 5 is the returnVehAmount column, stored into parkAmount, just as
            // insertLastShop(LastShopInfo) does.
            person.setParkAmount(cursor.getFloat(5));//出
            person.setPickVehAmount(cursor.getFloat(6));//入
            // Index 7 is SHOP_INFO's updatedTime column, placed into the bean's updateTime.
            person.setUpdateTime(cursor.getString(7));
            person.setRestrict(cursor.getString(8));
            person.setGrade(cursor.getString(9));
            person.setShopKind(cursor.getInt(10));
            person.setShopType(cursor.getInt(11));
            person.setShopBrandType(cursor.getInt(12));
            person.setIsTransferStation(cursor.getInt(13));
            person.setIsDisplayTransferStation(cursor.getInt(14));
            person.setIsStopWithE(cursor.getInt(15));
            // Every shop row from this table is marked as not being a POI.
            person.setIsPoi("0");
            persons.add(person);
        }
        cursor.close();
        return persons;
    }


    /**
     * 按照名称查询历史poi记录
     *
     * @param key
     * @return
     */
    public List<LastShop> getLastPoiList(String key, String agencyCode) {
        // Like getLastShopList, a null key becomes empty, and agencyCode must be non-null only
        // when a key is given.
        if(key==null) key = "";
        List<LastShop> persons = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        String [] colums={
                "shopSeq",
                "shopName",
                "address",
                "latitude",
                "longitude",
                "parkAmount",
                "pickVehAmount",
                "updateTime",
                "isPoi",
                "restRict",
                "grade",
                "shopKind"
        };
        // The history query is repeated here with isPoi "1" instead of "0".
        if (!key.equals("")) {
            if(agencyCode.equals("")) {
                selection = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ? ORDER BY updateTime desc";
                // Same filter as getLastShopList but with isPoi "1", so only POI history is
                // returned. With an empty key, only the agency and isPoi "1" filter is applied.
                selectionArgs = new String[]{"%" + key + "%", "%" + key + "%", "00", "1"};
            }else{
                selection = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ? ORDER BY updateTime desc";
                selectionArgs = new String[]{"%" + key + "%", "%" + key + "%", agencyCode, "1"};
            }
        }else{
            selection = " agencyId = ? and isPoi = ? ORDER BY updateTime desc";
            // An empty or null agencyCode falls back to "00" only in this no-key branch.
            selectionArgs = new String[]{TextUtils.isEmpty(agencyCode) ? "00" : agencyCode, "1"};
        }
        Cursor cursor = db.query("Last_Shop", colums, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            LastShop person = new LastShop();
            person.setShopSeq(cursor.getInt(0));
            person.setShopName(cursor.getString(1));
            person.setAddress(cursor.getString(2));
            person.setLatitude(cursor.getInt(3));
            person.setLongitude(cursor.getInt(4));
            person.setParkAmount(cursor.getFloat(5));//出
            person.setPickVehAmount(cursor.getFloat(6));//入
            person.setUpdateTime(cursor.getString(7));
            // Set to the constant "1" that the filter required, so index 8 is skipped when
            // reading.
            person.setIsPoi("1");
            person.setRestrict(cursor.getString(9));
            person.setGrade(cursor.getString(10));
            person.setShopKind(cursor.getInt(11));
            persons.add(person);
        }
        cursor.close();
        return persons;
    }

    /**
     * agencyId is bound as given, so its value must match the stored agencyId exactly; there is no
     * "00" fallback here.
     */
    public List<LastShop> queryAll(String agencyId) {
        List<LastShop> persons = new ArrayList<>();
        // select * returns every column in table order, and the newest updateTime comes first.
        Cursor cursor = db.rawQuery("select * from Last_Shop where agencyId = ? order by updateTime desc", new String[]{agencyId});
        while (cursor.moveToNext()) {
            // The 15 arguments are taken by position from the table's column order. Adding or
            // reordering a Last_Shop column would shift every value passed to the constructor.
            persons.add(new LastShop(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
                    cursor.getFloat(5), cursor.getFloat(6), cursor.getString(7), cursor.getString(8),
                    cursor.getString(9), cursor.getString(10), cursor.getInt(11),cursor.getInt(12),cursor.getInt(13),cursor.getString(14)));
        }
        cursor.close();
        return persons;
    }

    /**
     * 获取记录的当前区县的网点数据
     * @param agencyId
     * @return
     */
    public List<LastShop> getShopList(String agencyId) {
        // Builds one joined row per history entry, so history rows without a matching shop still
        // appear.
        List<LastShop> shopList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();

        // Columns 0 to 4 plus updateTime and isPoi come from history (A); the amounts, restRict,
        // grade and type flags come from SHOP_INFO (B). The LEFT JOIN leaves B's columns null when
        // a history row's shopSeq has no SHOP_INFO match.
        String sql = sb.append("select A.shopSeq,A.shopName,A.address,A.latitude,A.longitude,B.returnVehAmount,B.pickVehAmount,  ")
                .append("B.restRict,A.updateTime,A.isPoi,B.grade,B.shopKind,B.shopType,B.shopBrandType,B.isTransferStation,B.isDisplayTransferStation,B.isStopWithE from ")
                .append("Last_Shop").append(" A left join ").append("SHOP_INFO").append(" B ")
                .append(" on A.shopSeq=B.shopSeq where")
                .append(" A.agencyId = ? ").append(" order by A.updateTime desc ").toString();
        // Only agencyId is bound; the table names are fixed strings appended into the SQL, not
        // user input.
        Cursor cursor = db.rawQuery(sql, new String[]{agencyId});
        while (cursor.moveToNext()){
            LastShop shopBean = new LastShop();
            shopBean.setShopSeq(cursor.getInt(0));
            shopBean.setShopName(cursor.getString(1));
            shopBean.setAddress(cursor.getString(2));
            shopBean.setLatitude(cursor.getInt(3));
            shopBean.setLongitude(cursor.getInt(4));
            // Index 5 is B.returnVehAmount and goes into parkAmount. Index 6 is B.pickVehAmount
            // and goes into pickVehAmount. Null or empty becomes 0f. A non-numeric string throws
            // NumberFormatException from parseFloat.
            if(TextUtils.isEmpty(cursor.getString(5))){
                shopBean.setParkAmount(0f);
            }else {
                shopBean.setParkAmount(Float.parseFloat(cursor.getString(5)));
            }
            if(TextUtils.isEmpty(cursor.getString(6))){
                shopBean.setPickVehAmount(0f);
            }else {
                shopBean.setPickVehAmount(Float.parseFloat(cursor.getString(6)));
            }
            // An empty or null restRict, for example on a history row with no SHOP_INFO match,
            // becomes "0", so callers never see an empty restriction from this method.
            if(TextUtils.isEmpty(cursor.getString(7))){
                shopBean.setRestrict("0");
            }else {
                shopBean.setRestrict(cursor.getString(7));
            }
            // The select order puts restRict before updateTime and isPoi, so here indices 7, 8 and
            // 9 differ from the Last_Shop-only queries.
            shopBean.setUpdateTime(cursor.getString(8));
            shopBean.setIsPoi(cursor.getString(9));
            shopBean.setGrade(cursor.getString(10));
            shopBean.setShopKind(cursor.getInt(11));
            shopBean.setShopType(cursor.getInt(12));
            shopBean.setShopBrandType(cursor.getInt(13));
            shopBean.setIsTransferStation(cursor.getInt(14));
            shopBean.setIsDisplayTransferStation(cursor.getInt(15));
            shopBean.setIsStopWithE(cursor.getInt(16));
            shopList.add(shopBean);
        }
        cursor.close();
        return shopList;
    }

    /**
     * Clears one agency's history, both shop rows and POI rows, because isPoi is not filtered.
     */
    public void delByKey(String agencyId) {
        db.execSQL("delete FROM Last_Shop WHERE agencyId = ? ",new String[]{agencyId});
    }

    public void delAll() {
        // The delete runs with no placeholders and clears history for all agencies.
        db.execSQL("delete FROM Last_Shop ");
    }


    /**
     * Removes the history entries with exactly this name in this agency; like updateLastShop, it
     * may touch more than one row.
     */
    public void delByName(String key, String agencyId) {
        db.execSQL("delete FROM Last_Shop WHERE shopName =? and agencyId = ?", new String[]{key, agencyId});
    }

    /**
     * 按网点查询限制规则
     *
     * @return
     */
    public String getShopInfo(String key) {
        // Returns "" when no SHOP_INFO row has that shopSeq, and returns the last row read if
        // several match. If the stored value is null, the result may be null.
        String result = "";
        // shopSeq is bound as a string, and SQLite's type affinity lets it match a numeric column.
        Cursor cursor = db.rawQuery("select restRict from SHOP_INFO where shopSeq = ?", new String[]{key});
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 网点类型是否为流转站
     *
     * @return
     */
    public int getIsTransferStation(String shopSeq) {
        // Each getInt getter below follows the same pattern: the default 0 stands for both "not
        // found" and a stored 0, and the last matching row wins.
        int result = 0;
        Cursor cursor = db.rawQuery("select isTransferStation from SHOP_INFO where shopSeq = ?", new String[]{shopSeq});
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 还车站点是否停E0
     *
     * @return
     */
    public int getIsStopWithE(String shopSeq) {
        // Same lookup pattern as getIsTransferStation, reading the isStopWithE column.
        int result = 0;
        Cursor cursor = db.rawQuery("select isStopWithE from SHOP_INFO where shopSeq = ?", new String[]{shopSeq});
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }


    /**
     * 网点是否显示流转站
     *
     * @return
     */
    public int getIsDisplayTransferStation(String shopSeq) {
        // Same lookup pattern, reading the isDisplayTransferStation column.
        int result = 0;
        Cursor cursor = db.rawQuery("select isDisplayTransferStation from SHOP_INFO where shopSeq = ?", new String[]{shopSeq});
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }


    /**
     * 网点shopType
     *
     * @return
     */
    public int getshopType(String shopSeq) {
        // Same lookup pattern, reading shopType; callers cannot tell a missing shop from shopType
        // 0.
        int result = 0;
        Cursor cursor = db.rawQuery("select shopType from SHOP_INFO where shopSeq = ?", new String[]{shopSeq});
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 网点等级
     *
     * @return
     */
    public String getGrade(String key) {
        // String form of the lookup: "" means no row was found, like getShopInfo.
        String result = "";
        Cursor cursor = db.rawQuery("select grade from SHOP_INFO where shopSeq = ?", new String[]{key});
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 网点shopBrandType
     *
     * @return
     */
    public int getshopBrandType(String shopSeq) {
        // Same lookup pattern, reading shopBrandType, with 0 returned when the shopSeq is unknown.
        int result = 0;
        Cursor cursor = db.rawQuery("select shopBrandType from SHOP_INFO where shopSeq = ?", new String[]{shopSeq});
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

}
