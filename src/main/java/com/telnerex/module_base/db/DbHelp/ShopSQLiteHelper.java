/*
 * Creates and versions the local SQLite file shop.db. On first open, onCreate builds eight tables:
 * shops, area codes, vehicle models, recent shop searches, charging stations, live charger counts,
 * station filter options, and a one-column table AAA. When the stored version is below
 * DATABASE_VERSION, onUpgrade drops and rebuilds only the station table and resets two preference
 * values through BLUtils, while the other tables keep their rows. Each table's schema is assembled
 * by string concatenation in its own private builder, so column order and separators live in those
 * builders.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.telnerex.mylibrary.util.BLUtils;

import java.io.File;

/**
 * 门店、区域 数据库管理类
 */
public class ShopSQLiteHelper extends SQLiteOpenHelper {
    /**
     * Read by onUpgrade and deleteDb; only the one-argument constructor assigns it, and the other
     * two constructors leave it null.
     */
    private Context context;
    public static final String DATABASE_NAME = "shop.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it, for example
     * from 3007 to 3008, makes the next open call onUpgrade, which rebuilds the station table and
     * discards its cached rows.
     */
    public static final int DATABASE_VERSION = 3007;
    public static final String TABLE_STATION = "station";
    public static final String DB_Last_Shop = "Last_Shop";
    public static final String DB_SHOP_INFO_TABLE = "SHOP_INFO";
    public static final String DB_VEHICLEMODE_TABLE = "vehicleMode";
    public static final String DB_DYNAMIC = "Dynamic";
    public static final String DB_FILTER_STATION = "filter_station";

    private static String PACKAGE_NAME = "com.telnerex.hainan";
    /**
     * Environment.getDataDirectory() returns "/data", so this resolves to
     * "/data/data/com.telnerex.hainan/databases".
     */
    private static String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME + "/" + "databases";
    public static final String DB_AREA_CODE_INFO = "AREA_INFO";

    /**
     * Public and static, so every helper instance and every caller share this single object; a
     * zero-length array is the cheapest object that can act as a synchronized monitor.
     */
    public static final byte[] _writeLock = new byte[0];

    public ShopSQLiteHelper(Context context) {
        // Uses the fixed name shop.db and the current DATABASE_VERSION, so onCreate and onUpgrade
        // manage this constructor's file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public ShopSQLiteHelper(Context context, String name, CursorFactory factory,
                            int version) {
        super(context, name, factory, version);
    }

    public ShopSQLiteHelper(Context context, String name,
                            CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each builder issues a plain CREATE TABLE without IF NOT EXISTS, which works because
        // SQLiteOpenHelper calls onCreate only for a file that has no tables yet; no table
        // references another, so the call order carries no dependency.
        CreateAreaCode2(db);
        CreateShopInfo(db);
        CreateDynamicInfo(db);
        CreateVehicleMode(db);
        CreateLastSearchShop(db);
        CreateAreaCode(db);
        creatStation(db);
        CreateFilterStation(db);
    }

    private final int BUFFER_SIZE = 400000;

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // With equal versions nothing changes here; SQLiteOpenHelper sends downgrades to
        // onDowngrade rather than to this method.
        if (newVersion > oldVersion) {
            Log.i("testuser", "onUpgrade: " + newVersion + "----" + oldVersion);
            // 清空更新时间，删除充电站表并重建
            BLUtils.setStringValue(context, "DBUpdateTime", "");
            BLUtils.setBooleanValue(context, "isDBUpdateTime", true);
            // Dropping rather than altering loses every cached station row; creatStation then
            // recreates the table with its full current column list, so a new station column needs
            // to be added only there.
            db.execSQL("drop table if exists " + TABLE_STATION);
            creatStation(db);
        }
    }

    private void deleteDb() {
        //先删库
        String DB_NAME = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.telnerex.hainan/databases/shop.db";
        // deleteDatabase removes shop.db from the running app's own database directory; the File
        // check below then deletes any file still left at the fixed path under the
        // com.telnerex.hainan package directory.
        context.deleteDatabase("shop.db");
        //再删文件
        File dbFile = new File(DB_NAME);
        if (dbFile.isFile() && dbFile.exists()) {
            dbFile.delete();
        }
    }

    // 创建门店列表
    private void CreateShopInfo(SQLiteDatabase db) {
        // sql 建表
        String shop_slq = "CREATE TABLE " + DB_SHOP_INFO_TABLE;
        // Every column fragment ends with a comma because the last fragment appends the table
        // constraint primary key(shopSeq); losing a comma or placing a column after that line
        // breaks the statement.
        shop_slq += " (shopSeq INTEGER not null,";// 门店序号
        shop_slq += " shopName VARCHAR2(64),";// 门店名称
        shop_slq += " address VARCHAR2(128),";// 门店地址
        shop_slq += " areaCode VARCHAR2(64),";// 门店所在区域编码
        shop_slq += " latitude INTEGER,";// 门店所在地理坐标纬度
        shop_slq += " longitude INTEGER,";// 门店所在地理坐标经度
        shop_slq += " shopPicUrl VARCHAR2(64),";// 门店图片
        shop_slq += " stackCnt INTEGER,";// 门店车位总数量
        shop_slq += " allowStackCnt INTEGER,";// 门店可用车位数量
        shop_slq += " allowVehileCnt INTEGER,";// 门店可用车辆数量
        shop_slq += " agencyId VARCHAR2(100),";// 网点ID
        shop_slq += " shopDesc VARCHAR2(256),";// 门店描述
        shop_slq += " forPublic INTEGER,";
        shop_slq += " restRict INTEGER,";// 限制类型
        shop_slq += " deleteFlag INTEGER DEFAULT 0,";//删除标志位
        shop_slq += " parkCnt  INTEGER DEFAULT 0, ";
        shop_slq += " updatedTime VARCHAR2(64),";// 修改时间
        shop_slq += " shopProperty INTEGER,";
        shop_slq += " canParkNum  INTEGER DEFAULT 0,";

        shop_slq += " parkAmount VARCHAR2(64),";
        shop_slq += " pickVehAmount VARCHAR2(64),";
        shop_slq += " returnVehAmount VARCHAR2(64),";
        shop_slq += " stackType VARCHAR2(64),";
        shop_slq += " navigateAddress VARCHAR2(64),";// 导航地址
        shop_slq += " shopOpenTime VARCHAR2(64),";// 门店营业开始时间
        shop_slq += " shopCloseTime VARCHAR2(64),";// 门店营业结束时间
        shop_slq += " orgId VARCHAR2(64),";// 组织ID
        shop_slq += " grade VARCHAR2(10),";// 门店评分
        shop_slq += " shopKind INTEGER,";// 门店类型
        shop_slq += " shopCoordinates TEXT,";// 门店经纬度数组
        shop_slq += " shopBrandType INTEGER,";// 网点品牌类型
        shop_slq += " leftIconNumber VARCHAR2(64),";
        shop_slq += " centerIconNumber VARCHAR2(64),";
        shop_slq += " rightIconNumber VARCHAR2(64),";
        shop_slq += " displayIconNumber VARCHAR2(64),";
        shop_slq += " isHomeDelivery INTEGER,";
        shop_slq += " isTransferStation INTEGER,";// 是否换电站
        shop_slq += " isDisplayTransferStation INTEGER,";// 是否展示换电标识
        shop_slq += " isStopWithE INTEGER,";
        shop_slq += " shopType INTEGER,";// 门店操作类型

        // shopSeq is the primary key, so a plain insert of a second row with the same shop number
        // fails unless the caller replaces or updates instead.
        shop_slq += "primary key(shopSeq))";

        db.execSQL(shop_slq);
        Log.i("ShopInfo", "创建门店列表成功");
    }

    private void CreateAreaCode2(SQLiteDatabase db) {
        // sql 建表
        String shop_slq = "CREATE TABLE " + "AAA";
        shop_slq += " (code varchar(10))";
        db.execSQL(shop_slq);
    }


    /**
     * 创建区域编码表
     */
    private void CreateAreaCode(SQLiteDatabase db) {
        // sql 建表
        String shop_slq = "CREATE TABLE " + DB_AREA_CODE_INFO;
        // There is no key or unique constraint, so the same area code can be stored more than
        // once; latitude and longitude are text here, while SHOP_INFO stores them as INTEGER.
        shop_slq += " (code varchar(10), label varchar(60),city varchar(20), updatedTime varchar(17), cityId integer,latitude VARCHAR2(64) ,longitude VARCHAR2(64))";
        db.execSQL(shop_slq);
        Log.i("createAreaCode", "创建行政区域表成功");
    }

    private void CreateVehicleMode(SQLiteDatabase db) {
        // sql 建表
        String shop_slq = "CREATE TABLE " + DB_VEHICLEMODE_TABLE;
        // No primary key is declared, so inserting the same vehicleModelSeq twice leaves two rows.
        shop_slq += " (vehicleModelSeq integer,vehicleModelName varchar(60),approvedSeats integer," +
                "price integer,maxMileage integer,priceUnit varchar(60),priceDesc varchar(60)," +
                "vehicleType integer,updateTime varchar(60),grade integer,vehicleBrandType integer," +
                "vehicleModelImg VARCHAR2(256)," +
                "vehicleModelZhiMaIntegral integer," +
                "useRuleUrl VARCHAR2(256))";

        db.execSQL(shop_slq);
        Log.i("ShopInfo", "创建车型表创建");
    }

    // 创建最近搜索网点

    private void CreateLastSearchShop(SQLiteDatabase db) {
        // sql 建表
        String shop_slq = "CREATE TABLE " + DB_Last_Shop;
        // shopSeq is not a key here, so one shop can occupy several recent-search rows; restRict
        // is text here but INTEGER in SHOP_INFO.
        shop_slq += " (shopSeq INTEGER ,";// 门店序号
        shop_slq += " shopName VARCHAR2(64),";// 门店名称
        shop_slq += " address VARCHAR2(128),";// 门店地址
        shop_slq += " latitude INTEGER,";// 门店所在地理坐标纬度
        shop_slq += " longitude INTEGER,";// 门店所在地理坐标经度
        shop_slq += " parkAmount VARCHAR2(64),";
        shop_slq += " pickVehAmount VARCHAR2(64),";
        shop_slq += " updateTime varchar(17) ,";
        shop_slq += " isPoi VARCHAR2 (64) ,";
        shop_slq += " restRict VARCHAR2 (64),";
        shop_slq += " grade VARCHAR2 (64),";
        shop_slq += " shopKind INTEGER,";// 门店类型
        shop_slq += " shopType INTEGER,";// 门店操作类型
        shop_slq += " shopBrandType INTEGER,";// 网点品牌类型
        shop_slq += " agencyId VARCHAR2 (64) )";
        db.execSQL(shop_slq);
    }

    // 创建充电站列表
    private void creatStation(SQLiteDatabase db) {

        String station_slq = "CREATE TABLE " + TABLE_STATION;
        // stationSeq is a text primary key, so a station sequence can be stored only once; because
        // onUpgrade drops and recreates this table, a column added here reaches upgraded installs
        // as well as new ones.
        station_slq += " (stationSeq  VARCHAR2(64)  PRIMARY KEY  ,"; // 充电站唯一id
        station_slq += " stationId VARCHAR2(64),";// 充电站id
        station_slq += " stationName VARCHAR2(64),";// 充电站名称
        station_slq += " stationAddress VARCHAR2(64),";// 充电站地址
        station_slq += " operatorId TEXT(264),";// 运营商ID
        station_slq += " operatorName VARCHAR2(64),";// 运营商名称
        station_slq += " areaCode VARCHAR2(64),";// 地区编码
        station_slq += " openingType VARCHAR2(64),";// 公共自用类型
        station_slq += " longitude VARCHAR2(64),";
        station_slq += " latitude VARCHAR2(64),";
        station_slq += " stationStatus VARCHAR2(64),";// 充电站状态
        station_slq += " acCount VARCHAR2(64),";//充电站交流电桩数
        station_slq += " dcCount VARCHAR2(64),";//充电站直流电桩数
        station_slq += " stationCurrentType VARCHAR2(64),";
        station_slq += " cityLevelAreaCode VARCHAR2(64),";// 区域编码
        station_slq += " cityName VARCHAR2(64),";// 区域名称

        station_slq += " isSearch INTEGER,";
        station_slq += " appStationRating VARCHAR2(64),";// 充电站评分
        station_slq += " appStationType INTEGER,";// 充电站类型
        station_slq += " busineHours VARCHAR2(128),";// 营业时间
        station_slq += " districtName VARCHAR2(128),";// 所在区县
        station_slq += " orgName VARCHAR2(128),";// 运营商
        station_slq += " openingTime VARCHAR2(64),";
        station_slq += " onLine INTEGER ,";
        station_slq += " picture  VARCHAR2(512) ,";
        station_slq += " stationTel  VARCHAR2(64) ,";
        station_slq += " fastChargerIdle INTEGER ,";
        station_slq += " fastChargerSum INTEGER ,";
        station_slq += " slowChargerIdle INTEGER ,";
        station_slq += " slowChargerSum INTEGER ,";
        station_slq += " orderTime VARCHAR2(64)  ,";
        station_slq += " fee VARCHAR2(64) ,";
        station_slq += " updateTimeNew VARCHAR2(64),";
        station_slq += " longitudeGcj VARCHAR2(64),";// 经度
        station_slq += " latitudeGcj VARCHAR2(64),";// 纬度
        station_slq += " orgLogo VARCHAR2(512),";//Logo
        station_slq += " parkingFee VARCHAR2(32),";//停车费
        station_slq += " labelList VARCHAR2(128),";// 标签
        station_slq += " travelTime VARCHAR2(32),";//出行时间
        station_slq += " distances VARCHAR2(32))";//出行距离
        db.execSQL(station_slq);
    }


    private void addColumn(SQLiteDatabase db) {
        // Adds sixteen columns with ALTER TABLE, and every one already exists in the table
        // creatStation builds; SQLite rejects a duplicate column name, so this succeeds only on a
        // station table created without them.
        db.execSQL("alter table station add column " + "isSearch INTEGER ");
        db.execSQL("alter table station add column " + " appStationRating VARCHAR2(64) ");
        db.execSQL("alter table station add column " + "appStationType INTEGER ");
        db.execSQL("alter table station add column " + " busineHours VARCHAR2(128) ");
        db.execSQL("alter table station add column " + " districtName VARCHAR2(128) ");
        db.execSQL("alter table station add column " + " orgName VARCHAR2(128) ");
        db.execSQL("alter table station add column " + "openingTime VARCHAR2(64) ");
        db.execSQL("alter table station add column " + " picture  VARCHAR2(512) ");
        db.execSQL("alter table station add column " + " stationTel  VARCHAR2(64) ");
        db.execSQL("alter table station add column " + "  fastChargerIdle INTEGER");
        db.execSQL("alter table station add column " + "  fastChargerSum INTEGER");
        db.execSQL("alter table station add column " + "  slowChargerIdle INTEGER");
        db.execSQL("alter table station add column " + "  slowChargerSum INTEGER");
        db.execSQL("alter table station add column " + "  orderTime VARCHAR2(64) ");
        db.execSQL("alter table station add column " + "  fee VARCHAR2(64) ");
        db.execSQL("alter table station add column " + "  updateTimeNew VARCHAR2(64) ");
    }


    // 创建充电站列表实时信息
    private void CreateDynamicInfo(SQLiteDatabase db) {

        String shop_slq = "CREATE TABLE " + DB_DYNAMIC;

        // Unlike in station, stationSeq here is an INTEGER AUTOINCREMENT key, so rows inserted
        // without it get strictly increasing numbers that are not reused after deletion.
        shop_slq += " (stationSeq INTEGER PRIMARY KEY AUTOINCREMENT ,";// 序号

        shop_slq += " fee VARCHAR2(64),";
        shop_slq += " orderTime VARCHAR2(64),";
        shop_slq += " fastChargerIdle INTEGER ,";
        shop_slq += " fastChargerSum INTEGER ,";
        shop_slq += " slowChargerIdle INTEGER ,";
        shop_slq += " slowChargerSum INTEGER )";

        db.execSQL(shop_slq);
    }

    // 创建充电站筛选条件表
    private void CreateFilterStation(SQLiteDatabase db) {

        String shop_slq = "CREATE TABLE " + DB_FILTER_STATION;

        // Four text columns with no key, so nothing prevents identical filter rows from being
        // stored twice.
        shop_slq += " (openingType VARCHAR2(64),";
        shop_slq += " stationCurrentType VARCHAR2(64),";
        shop_slq += " stationStatus VARCHAR2(64),";
        shop_slq += " operatorId VARCHAR2(512))";


        db.execSQL(shop_slq);
    }

}
