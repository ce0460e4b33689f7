/*
 * Defines the app's SQLite schema and its version-driven migrations through SQLiteOpenHelper.
 * Table names are public constants that other helpers such as CityInfoHelper use in their queries,
 * and _writeLock is a shared monitor those helpers hold while writing. On a new install onCreate
 * builds nine tables: order, message, tag, city, screening, courier, charge history, activity icon
 * and POI history. On an older install onUpgrade applies, in ascending order, each step whose
 * threshold the stored version falls under. Each table is built as a CREATE TABLE string and run
 * with execSQL.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnerex.mylibrary.logger.AppLog;

/**
 * @ClassName: DatabaseHelper
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // 门店基础信息
    public static final String DB_SHOP_INFO_TABLE = "SHOP_INFO";
    public static final String DB_ORDER_INFO = "ORDER_INFO";
    // 车辆型号
    public static final String DB_VEHICLEMODE_TABLE = "vehicleMode";
    // 四级行政区域
    public static final String DB_AREA_CODE_INFO = "AREA_INFO";
    //城市信息
    public static final String DB_CITY_INFO = "CITY_INFO";
    //消息信息
    public static final String DB_MESSAGE_INFO = "MESSAGE_INFO";
    //标签信息
    public static final String DB_TAG_INFO = "TAG_INFO";
    //检索门店信息
    public static final String DB_SELECT_SHOP=" Screening_shop";

    public static final String DB_CHARGE_HISTORY="CHARGE_HISTORY";
    public static final String DB_COURIER_INFO="Courier_Info";
    public static final String DB_ACTIVITYICON="Activity_icon";
    public static final String DB_POI = "POI_INFO";
    // 默认四级地址
    public static final String AREA_CODE = "code";
    /**
     * Column names of the area table, where AREA_CODE is the primary key.
     */
    public static final String AREA_LAVEL = "label";
    /**
     * File name that SQLiteOpenHelper opens in the app's database directory.
     */
    public static final String DATABASE_NAME = "carsharing.db";


    /**
     * 定义了当前数据库版本号,修改后数据库版本号必须增加
     */
    public static final int DATABASE_VERSION = 2280;

    /**
     * Zero-length array used only as a lock object; CityInfoHelper synchronizes its batch writes
     * on it, so two batches do not interleave their transactions.
     */
    public static final byte[] _writeLock = new byte[0];
    Context context;

    public DatabaseHelper(Context context)
    {
        // On first open, SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the
        // file. With no file it runs onCreate, and with a lower stored version it runs onUpgrade;
        // afterwards the stored version becomes 2280.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Builds a fresh install's schema; each create method runs a plain CREATE TABLE, so it
        // must only run where the table does not yet exist, as here.
        CreateOrderInfo(db);
        CreateMessageInfo(db);
        CreatTagInfo(db);
        CreatCityInfo(db);
        CreatScreening(db);
        CreatCourier(db);
        charge_Message(db);
        CreateActivityIcon(db);
        creatPoiHistoryTable(db);
    }

    /**
     * Drops the message, screening and activity icon tables so onUpgrade can rebuild them with
     * current columns; IF EXISTS lets this run twice in one upgrade without error.
     */
    public void dropTable(SQLiteDatabase db){
        db.execSQL("drop table if exists MESSAGE_INFO");         //删除表
        db.execSQL("drop table if exists  Screening_shop");
        // SQLite table names are case-insensitive, so activity_icon matches the Activity_icon
        // table.
        db.execSQL("drop table if exists activity_icon");
    }

    /*升级规则:加减column表名,列名用varchar2 增加列名后,记得在插入或更新时进入数据库*/
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        AppLog.d(" db oldVersion:"+oldVersion+" newVersion:"+newVersion);
        // Steps are cumulative and checked in order. A stored version of 2150 skips this step and
        // runs addColumnAppealStatus. It then rebuilds the message table at the 2190 step,
        // rebuilds the message, activity icon and screening tables at the 2230 step, and finally
        // creates the POI table.
        if(oldVersion <2150){
            addColumn(db);
        }
        if(oldVersion<=2180){
            addColumnAppealStatus(db);
        }
        if(oldVersion<=2190){
           // This also drops the screening and activity icon tables; any stored version up to 2190
           // also meets the 2230 condition, so the next step always recreates them.
           dropTable(db);
           CreateMessageInfo(db);
        }
        if(oldVersion<=2230){
            // When both steps run, this drops the message table the previous step just rebuilt.
            // Its rows were already gone, so recreating it only restores the structure.
            dropTable(db);
            CreateMessageInfo(db);
            CreateActivityIcon(db);
            CreatScreening(db);
        }
        // onUpgrade runs only when the stored version is below 2280, so this step runs on every
        // upgrade; creatPoiHistoryTable uses a plain CREATE TABLE, so it expects the POI table to
        // be absent.
        if(oldVersion<=2280){
            creatPoiHistoryTable(db);
        }
    }

    /**
     * addColumn.
     * @param db db
     */
    private void addColumn(SQLiteDatabase db){
        // Runs only for stored versions below 2150 and needs Screening_shop and ORDER_INFO to
        // exist. isHaveOrder and orderType are also part of CreatScreening, so a rebuilt screening
        // table keeps them.
        db.execSQL("alter table  Screening_shop add column "  +"isHaveOrder"+" varchar2(5) ");
        db.execSQL("alter table  Screening_shop add column "  +"orderType"+" varchar2(5) ");
        db.execSQL("alter table ORDER_INFO add column "  +"orderType"+" INTEGER ");

    }
    private void addColumnAppealStatus(SQLiteDatabase db){
        // ADD COLUMN leaves the new column NULL in rows that already exist.
        db.execSQL("alter table ORDER_INFO add column "  +"appealStatus"+" INTEGER ");
    }
    private void addColumnMessageId(SQLiteDatabase db){
        db.execSQL("alter table "+ DB_MESSAGE_INFO + " add column "+ "messageId" +" varchar2(50) ");
    }


    private void CreateActivityIcon(SQLiteDatabase db){

        StringBuilder sb=new StringBuilder();
        sb.append("CREATE TABLE ").append(DB_ACTIVITYICON);
        // The table has no primary key, so inserting the same img_type again adds a row rather
        // than replacing one.
        sb.append(" (").append("img_type").append("  VARCHAR2(64),");
        sb.append(" ").append("imageUrl").append(" VARCHAR2(1000),");
        sb.append("updateTime").append(" varchar(17) )");
        db.execSQL(sb.toString());
        // Logs on every creation, whether from onCreate or from the 2230 upgrade step.
        AppLog.e("---Activity_icon1");
    }

    private void CreatCourier(SQLiteDatabase db){
        StringBuilder sb=new StringBuilder();
        sb.append("CREATE TABLE ").append(DB_COURIER_INFO);
        // Courier rows have no key, and every column is text, including the two time values.
        sb.append(" (").append("number").append(" VARCHAR2(64) ,");
        sb.append(" ").append("status").append(" VARCHAR2(1000),");
        sb.append(" ").append("deliveryStatus").append(" VARCHAR2(10),");
        sb.append(" ").append("time").append(" VARCHAR2(17),");
        sb.append(" ").append("selecttime").append(" VARCHAR2 (17) )");
        db.execSQL(sb.toString());
    }
    /**
     * 创建地址表
     * @param db     db
     */
    private void createAreaCode(SQLiteDatabase db)
    {
        StringBuilder areaCode = new StringBuilder();
        areaCode.append("CREATE TABLE ").append(DB_AREA_CODE_INFO);
        areaCode.append(" (");
        areaCode.append(DatabaseHelper.AREA_CODE).append(" varchar(10), ");
        areaCode.append(DatabaseHelper.AREA_LAVEL).append(" varchar(60),");
        areaCode.append("city").append(" varchar(20), ");
        areaCode.append("updatedTime").append(" varchar(17), ");
        areaCode.append("cityId").append(" integer,");
        areaCode.append("latitude").append(" VARCHAR2(64) ,");
        areaCode.append("longitude").append(" VARCHAR2(64), " );
        // code is the primary key, so a second row with the same code fails unless a conflict
        // strategy replaces or ignores it.
        areaCode.append("primary key(");
        areaCode.append(DatabaseHelper.AREA_CODE);
        areaCode.append(") ");
        areaCode.append(")");
        db.execSQL(areaCode.toString());
    }

    /**
     * 创建车辆型号表
     * @param db   db
     */
    private void CreateVehicleMode(SQLiteDatabase db)
    {
        StringBuilder vehicle = new StringBuilder();
        vehicle.append("CREATE TABLE ").append(DB_VEHICLEMODE_TABLE);
        vehicle.append(" (");
        // vehicleModelSeq is a plain integer column with no key, so duplicate model rows are
        // allowed.
        vehicle.append("vehicleModelSeq").append(" integer,");
        vehicle.append("vehicleModelName").append(" varchar(60),");
        vehicle.append("approvedSeats").append(" integer,");
        vehicle.append("price").append(" integer,");
        vehicle.append("maxMileage").append(" integer,");
        vehicle.append("priceUnit").append(" varchar(60),");
        vehicle.append("priceDesc").append(" varchar(60),");
        vehicle.append("vehicleType").append(" integer,");
        vehicle.append("updateTime").append(" varchar(60),");
        vehicle.append("grade").append(" integer,");
       vehicle.append("vehicleBrandType").append(" integer,");
       vehicle.append("vehicleModelImg").append(" VARCHAR2(256))");
        db.execSQL(vehicle.toString());
    }

    /**
     * 门店基础信息列表
     *
     * @param db
     */
    private void CreateShopInfo(SQLiteDatabase db)
    {

        StringBuilder shopinfo = new StringBuilder();
        shopinfo.append("CREATE TABLE ").append(DB_SHOP_INFO_TABLE);
        shopinfo.append(" (");
        shopinfo.append("shopSeq").append(" INTEGER not null,");
        shopinfo.append(" ").append("shopName").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("address").append(" VARCHAR2(128),");
        shopinfo.append(" ").append("areaCode").append(" VARCHAR2(64),");
        // latitude and longitude are declared INTEGER here, unlike the text coordinates of the
        // city and POI tables; INTEGER affinity still stores a non-integral value such as 116.4 as
        // REAL.
        shopinfo.append(" ").append("latitude").append(" INTEGER,");
        shopinfo.append(" ").append("longitude").append(" INTEGER,");
        shopinfo.append(" ").append("shopPicUrl").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("stackCnt").append(" INTEGER,");
        shopinfo.append(" ").append("allowStackCnt").append(" INTEGER,");
        shopinfo.append(" ").append("allowVehileCnt").append(" INTEGER,");
        shopinfo.append(" ").append("agencyId").append(" VARCHAR2(100),");
        shopinfo.append(" ").append("shopDesc").append(" VARCHAR2(256),");
        shopinfo.append(" ").append("forPublic").append(" INTEGER,");
        shopinfo.append(" ").append("restRict").append(" INTEGER,");
        shopinfo.append(" "+"deleteFlag").append(" INTEGER DEFAULT 0,");//---删除的门店 0-正常,1-删除
        shopinfo.append(" "+"parkCnt").append("  INTEGER DEFAULT 0, ");//---是否有停车位 0-没有,非0-有
        shopinfo.append(" ").append("updatedTime").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("shopProperty").append(" INTEGER,");
        shopinfo.append(" ").append("canParkNum").append("  INTEGER DEFAULT 0,");
        shopinfo.append(" ").append("parkAmount").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("pickVehAmount").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("returnVehAmount").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("stackType").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("navigateAddress").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("shopOpenTime").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("shopCloseTime").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("orgId").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("grade").append(" VARCHAR2(10),");//站点等级 0：普通站点 1：优选站点 2：共享站点 3：自营站点
        shopinfo.append(" ").append("shopKind").append(" INTEGER,");//站点中心 0-普通,1-定点停车场
        shopinfo.append(" ").append("shopCoordinates").append(" TEXT,");
        shopinfo.append(" ").append("shopBrandType").append(" INTEGER,");
        shopinfo.append(" ").append("leftIconNumber").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("centerIconNumber").append(" VARCHAR2(64),");
        shopinfo.append(" ").append("rightIconNumber").append(" VARCHAR2(64),");
        // The last column, shopType, is written inline together with the closing parenthesis.
        shopinfo.append(" ").append("displayIconNumber").append(" VARCHAR2(64), shopType INTEGER)");
        db.execSQL(shopinfo.toString());
    }

    /**
     * 订单信息
     */

    private void CreateOrderInfo(SQLiteDatabase db)
    {

        // Already includes orderType and appealStatus, so a fresh database matches one upgraded
        // through addColumn and addColumnAppealStatus.
        StringBuilder orderinfo = new StringBuilder();
        orderinfo.append("CREATE TABLE ").append(DB_ORDER_INFO);
        orderinfo.append(" (");
        // orderSeq is NOT NULL, and together with the primary key clause below it identifies each
        // order.
        orderinfo.append("orderSeq").append(" varchar(30) NOT NULL,");
        orderinfo.append(" ").append("authId").append(" varchar(20),");
        orderinfo.append(" ").append("vin").append(" varchar(20),");
        orderinfo.append(" ").append("vehicleNo").append(" varchar(20),");
        orderinfo.append(" ").append("vehicleModelSeq").append(" integer,");
        orderinfo.append(" ").append("vehicleModelName").append(" varchar(20),");
        orderinfo.append(" ").append("returnErrorContent").append(" varchar(15),");
        orderinfo.append(" ").append("pickupdatetime").append(" varchar(14),");
        orderinfo.append(" ").append("returndatetime").append(" varchar(14),");
        orderinfo.append(" ").append("pickupStoreSeq").append(" varchar(20),");
        orderinfo.append(" ").append("returnStoreSeq").append(" varchar(20),");
        orderinfo.append(" ").append("pickupStoreName").append(" varchar(100), ");
        orderinfo.append(" ").append("returnStoreName").append(" varchar(100), ");
        orderinfo.append(" ").append("amount").append(" integer, ");//应付金额
        orderinfo.append(" ").append("exemptionAmount").append(" integer, ");//免除金额
        orderinfo.append(" ").append("paymentStatus").append(" integer, ");//支付状态 0 正常 1 挂账
        orderinfo.append(" ").append("mileage").append(" integer, ");
        orderinfo.append(" ").append("orderTime").append(" varchar(14), ");
        orderinfo.append(" ").append("internalNo").append(" varchar(15), ");//工单号
        orderinfo.append(" ").append("orgId").append(" varchar(50), ");//订单所属组织Id
        orderinfo.append(" ").append("illegalSeq").append(" varchar(100), ");
        orderinfo.append(" ").append("createdUser").append(" varchar(50), ");//下单用户CustomerSeq
        orderinfo.append(" ").append("costTime").append(" integer, ");//用车时长 分钟
        orderinfo.append(" ").append("illegalStatus").append(" varchar(100), ");//订单违章状态
        orderinfo.append(" ").append("billTime").append(" integer, ");
        orderinfo.append(" ").append("payWay").append(" integer, ");
        orderinfo.append(" ").append("itemSeq").append(" integer, ");
        orderinfo.append(" ").append("pickVehAmount").append(" varchar(100), ");
        orderinfo.append(" ").append("returnVehAmount").append(" varchar(100),");
        orderinfo.append(" ").append("isVehAssess").append(" integer, ");
        orderinfo.append(" ").append("isShowCheckCar").append(" varchar(10),");
        orderinfo.append(" ").append("couponAmount").append(" varchar(100), ");
        orderinfo.append(" ").append("discountAmount").append(" varchar(100), ");
        orderinfo.append(" ").append("rentAmount").append(" varchar(100),");
        orderinfo.append(" ").append("crossDistrictAmount").append(" varchar(100),");//跨区费用
        orderinfo.append(" ").append("reduceCrossDistrictAmount").append(" varchar(100),");//跨区抵扣
        orderinfo.append(" ").append("insuranceAmount").append(" varchar(100),");//保险费用
        orderinfo.append(" ").append("orderAmount").append(" varchar(100),");//产生费用
        orderinfo.append(" ").append("updatedTime").append(" varchar(17),");
        orderinfo.append(" ").append("secretKey").append(" varchar(50), ");
        orderinfo.append(" ").append("dynamicCode").append(" varchar(50), ");
        orderinfo.append(" ").append("bluetoothName").append(" varchar(50), ");
        orderinfo.append(" ").append("bookEndTime").append(" varchar(50), ");
        orderinfo.append(" ").append("cardID").append(" varchar(50), ");
        orderinfo.append(" ").append("orderTimeHex").append(" varchar(50), ");
        orderinfo.append(" ").append("bluetoothVer").append(" integer, ");
        orderinfo.append(" ").append("userCouponSeq").append(" integer,");
        orderinfo.append(" ").append("activityType").append(" integer,"); //活动类型：  2-押金抵扣
        orderinfo.append(" ").append("depositDeductAmount").append(" varchar(100),"); //抵扣金额
        orderinfo.append(" ").append("illegalOrderSeq").append(" varchar(100),");
        orderinfo.append(" ").append("repairOrderSeq").append(" varchar(100),");
        orderinfo.append(" ").append("illegalOrderStatus").append(" varchar(100),");
        orderinfo.append(" ").append("repairOrderStatus").append(" varchar(100),");
        orderinfo.append(" ").append("breakPromiseStatus").append(" varchar(100),");
        orderinfo.append(" ").append("accessKey").append(" varchar(100),");
        orderinfo.append(" ").append("signature").append(" varchar(100),");
        orderinfo.append(" ").append("payMode").append(" integer,");
        orderinfo.append(" ").append("orderType").append(" integer,");
        orderinfo.append("appealStatus").append(" integer,");
        // The table-level primary key makes orderSeq unique, so a second insert with the same
        // orderSeq raises a constraint error unless a replace strategy is used.
        orderinfo.append("primary key(");
        orderinfo.append("orderSeq");
        orderinfo.append("))");
        db.execSQL(orderinfo.toString());
    }

    private void CreateMessageInfo(SQLiteDatabase db){
        StringBuffer msgInfo=new StringBuffer();
        msgInfo.append(" CREATE TABLE "+DatabaseHelper.DB_MESSAGE_INFO);
        msgInfo.append(" ( ");
        // messageId is the primary key, so each message id appears once, and re-inserting one
        // conflicts unless a replace strategy is used.
        msgInfo.append(" messageId VARCHAR2(50) PRIMARY KEY,");
        msgInfo.append(" messageContent VARCHAR2(2048),");
        msgInfo.append(" userName VARCHAR2(50),");
        msgInfo.append(" messageTime VARCHAR2(17),");
        msgInfo.append(" messageType integer,");
        msgInfo.append(" messageTitle VARCHAR2(512),");
        msgInfo.append(" isRead integer");
        msgInfo.append(" )");
        db.execSQL(msgInfo.toString());
    }

    private void CreatTagInfo(SQLiteDatabase db){
        StringBuffer TagInfo=new StringBuffer();
        TagInfo.append(" CREATE TABLE "+DatabaseHelper.DB_TAG_INFO);
        TagInfo.append("( ");
        // AUTOINCREMENT gives each tag row a fresh id that is not reused, even after deletes.
        TagInfo.append(" id integer PRIMARY KEY AUTOINCREMENT ,");
        TagInfo.append(" versionNo VARCHAR2(30),");
        TagInfo.append(" tagType integer,");
        TagInfo.append(" tagId integer,");
        TagInfo.append(" tagContent VARCHAR2(20),");
        TagInfo.append(" starLevel integer");
        TagInfo.append(")");
        db.execSQL(TagInfo.toString());
    }


    /**
     * 充电记录
     * @param db
     */
    private void charge_Message(SQLiteDatabase db){

        StringBuilder charge=new StringBuilder();
        charge.append("CREATE TABLE ").append(DB_CHARGE_HISTORY);
        charge.append(" (");
        // Charge rows keep time and amount as text and type as an integer, with no key.
        charge. append("updatedTime").append(" VARCHAR2(64) , ");
        charge.append("amount").append(" VARCHAR2(64), ");
        charge.append("type").append(" INTEGER)");
        db.execSQL(charge.toString());
    }

    private void CreatCityInfo(SQLiteDatabase db){
        StringBuilder cityInfo=new StringBuilder();
        cityInfo.append("CREATE TABLE ").append(DB_CITY_INFO);
        cityInfo.append(" (").append("updatedTime").append(" VARCHAR2(64) ,");
        cityInfo.append(" ").append("longitude").append(" VARCHAR2(64),");
        cityInfo.append(" ").append("latitude").append(" VARCHAR2(64),");
        cityInfo.append(" ").append("fatherId").append(" INTEGER,");
        cityInfo.append(" ").append("cityName").append(" VARCHAR2(64),");
        // cityId is a plain INTEGER with no key or unique constraint; CityInfoHelper's
        // update-then-insert is what keeps one row per cityId.
        cityInfo.append(" ").append("cityId").append(" INTEGER )");
        db.execSQL(cityInfo.toString());
    }

    private void CreatScreening(SQLiteDatabase db){
        StringBuilder chosen=new StringBuilder();
        // No space follows CREATE TABLE here; the statement still parses because DB_SELECT_SHOP
        // begins with a space.
        chosen.append("CREATE TABLE").append( DB_SELECT_SHOP);
        chosen.append(" (carType varchar2(64),");
        chosen.append(" payFee varchaar2(5),");
        chosen.append(" inside varchar2(5),");
        // orderType and isHaveOrder match the columns addColumn adds to older screening tables, so
        // both paths end with the same columns.
        chosen.append(" orderType varchar2(5),");
        chosen.append(" isHaveOrder varchar2(5),");
        chosen.append(" carFilter INTEGER)");
        db.execSQL(chosen.toString());
    }

    /**
     * poi检索建议条目
     *
     * @param db
     */
    private void creatPoiHistoryTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(DB_POI);
        sb.append(" (");
        sb.append("poiname").append(" VARCHAR2(64),");
        sb.append(" updatedTime").append(" VARCHAR2(64),");
        sb.append(" poiaddress").append(" VARCHAR2(64),");
        // lat and lng are stored as text; SQLite does not enforce the declared length of 20.
        sb.append(" lat").append(" VARCHAR2(20),");
        sb.append(" lng").append(" VARCHAR2(20))");
        db.execSQL(sb.toString());
    }

}
