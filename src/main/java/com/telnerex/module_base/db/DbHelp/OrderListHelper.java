/*
 * Keeps a local SQLite copy of rental orders in the ORDER_INFO table and reads it back in several
 * filtered views. Server rows arrive either as maps or as OrderInfo objects, and both insert
 * methods flatten them into ContentValues and upsert them by orderSeq inside one transaction held
 * under DatabaseHelper._writeLock. Most readers choose their filter from the orgUser value in the
 * "count" preferences and return each requested column as a String in one HashMap per row. Every
 * method uses the single handle opened in the constructor, and closeDb must come last because
 * nothing reopens that handle.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.BreakPromiseBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns its own DatabaseHelper and open handle. deleteTable and both insert methods
 * synchronize on the static DatabaseHelper._writeLock before writing, so batch writes from
 * different instances do not interleave.
 */
public class OrderListHelper {
    /**
     * Created per instance in the constructor and used only to obtain db.
     */
    private DatabaseHelper dbHelper;
    private OrderListHelper shopInfo;
    /**
     * Opened once in the constructor and used by every query and write; closeDb closes it and
     * nothing assigns it again.
     */
    private SQLiteDatabase db;

    /**
     * Opening runs under _writeLock so it does not overlap a batch write that another instance is
     * doing while holding the same lock.
     */
    public OrderListHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        synchronized (DatabaseHelper._writeLock) {
            db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Empties ORDER_INFO but keeps the table itself. On failure the catch only logs;
     * setTransactionSuccessful is then skipped, so endTransaction rolls the delete back and no row
     * is removed.
     */
    public void deleteTable() {
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                db.execSQL("delete from " + "ORDER_INFO");
                db.setTransactionSuccessful();

            } catch (Exception e) {
                Log.e("ORDER_INFO", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 多数据入库
     */
    public void insertOrderList(List resultList) {
        // Upserts server rows given as LinkedHashMaps keyed by column name. Each element must be a
        // LinkedHashMap: any other type throws ClassCastException in this loop, before any
        // database work, and that exception reaches the caller. A key missing from a map is read
        // as null and passed to the ComUtility converter for that column.
        List contentValuesList = new ArrayList();
        int resultSize = resultList.size();
        for (int i = 0; i < resultSize; i++) {
            LinkedHashMap valueMap = (LinkedHashMap) resultList.get(i);
            // Each column is converted to the type it is stored as: text through objectToString,
            // whole numbers through objectToInteger, and amount, exemptionAmount, billTime and
            // depositDeductAmount through objectToFloat. insertOrderListBean repeats this column
            // list, so a new column has to be added to both methods.
            ContentValues values = new ContentValues();
            values.put("authId", ComUtility.objectToString(valueMap.get("authId")));
            values.put("orderSeq", ComUtility.objectToString(valueMap.get("orderSeq")));
            values.put("vehicleNo", ComUtility.objectToString(valueMap.get("vehicleNo")));
            values.put("vin", ComUtility.objectToString(valueMap.get("vin")));
            values.put("vehicleModelName", ComUtility.objectToString(valueMap.get("vehicleModelName")));
            values.put("pickupDateTime", ComUtility.objectToString(valueMap.get("pickupDateTime")));
            values.put("returnDateTime", ComUtility.objectToString(valueMap.get("returnDateTime")));
            values.put("pickupStoreName", ComUtility.objectToString(valueMap.get("pickupStoreName")));
            values.put("returnStoreName", ComUtility.objectToString(valueMap.get("returnStoreName")));
            values.put("orderTime", ComUtility.objectToString(valueMap.get("orderTime")));
            values.put("updatedTime", ComUtility.objectToString(valueMap.get("updatedTime")));
            values.put("internalNo", ComUtility.objectToString(valueMap.get("internalNo")));
            values.put("createdUser", ComUtility.objectToString(valueMap.get("createdUser")));
            values.put("orgId", ComUtility.objectToString(valueMap.get("orgId")));
            values.put("vehicleModelSeq", ComUtility.objectToInteger(valueMap.get("vehicleModelSeq")));
            values.put("pickupStoreSeq", ComUtility.objectToInteger(valueMap.get("pickupStoreSeq")));
            values.put("returnStoreSeq", ComUtility.objectToInteger(valueMap.get("returnStoreSeq")));
            values.put("amount", ComUtility.objectToFloat(valueMap.get("amount")));
            values.put("exemptionAmount", ComUtility.objectToFloat(valueMap.get("exemptionAmount")));
            values.put("paymentStatus", ComUtility.objectToInteger(valueMap.get("paymentStatus")));
            values.put("mileage", ComUtility.objectToInteger(valueMap.get("mileage")));
            values.put("costTime", ComUtility.objectToInteger(valueMap.get("costTime")));
            values.put("illegalSeq", ComUtility.objectToString(valueMap.get("illegalSeq")));
            values.put("illegalStatus", ComUtility.objectToString(valueMap.get("illegalStatus")));
            values.put("billTime", ComUtility.objectToFloat(valueMap.get("billTime")));
            values.put("payWay", ComUtility.objectToInteger(valueMap.get("payWay")));
            values.put("returnErrorContent", ComUtility.objectToString(valueMap.get("returnErrorContent")));

            values.put("itemSeq", ComUtility.objectToInteger(valueMap.get("itemSeq")));
            values.put("pickVehAmount", ComUtility.objectToString(valueMap.get("pickVehAmount")));
            values.put("returnVehAmount", ComUtility.objectToString(valueMap.get("returnVehAmount")));
            values.put("isVehAssess", ComUtility.objectToInteger(valueMap.get("isVehAssess")));
            values.put("couponAmount", ComUtility.objectToString(valueMap.get("couponAmount")));
            values.put("discountAmount", ComUtility.objectToString(valueMap.get("discountAmount")));

            values.put("rentAmount", ComUtility.objectToString(valueMap.get("rentAmount")));
            values.put("crossDistrictAmount", ComUtility.objectToString(valueMap.get("crossDistrictAmount")));
            values.put("reduceCrossDistrictAmount", ComUtility.objectToString(valueMap.get("reduceCrossDistrictAmount")));
            values.put("insuranceAmount", ComUtility.objectToString(valueMap.get("insuranceAmount")));
            values.put("orderAmount", ComUtility.objectToString(valueMap.get("orderAmount")));
            values.put("secretKey", ComUtility.objectToString(valueMap.get("secretKey")));
            values.put("dynamicCode", ComUtility.objectToString(valueMap.get("dynamicCode")));
            values.put("bluetoothName", ComUtility.objectToString(valueMap.get("bluetoothName")));
            values.put("bookEndTime", ComUtility.objectToString(valueMap.get("bookEndTime")));
            values.put("cardID", ComUtility.objectToString(valueMap.get("cardID")));
            values.put("orderTimeHex", ComUtility.objectToString(valueMap.get("orderTimeHex")));
            values.put("bluetoothVer", ComUtility.objectToInteger(valueMap.get("bluetoothVer")));
            values.put("accessKey", ComUtility.objectToString(valueMap.get("accessKey")));
            values.put("signature", ComUtility.objectToString(valueMap.get("signature")));
            values.put("payMode", ComUtility.objectToInteger(valueMap.get("payMode")));
            values.put("userCouponSeq", ComUtility.objectToInteger(valueMap.get("userCouponSeq")));
            values.put("activityType", ComUtility.objectToInteger(valueMap.get("activityType")));
            values.put("depositDeductAmount", ComUtility.objectToFloat(valueMap.get("depositDeductAmount")));
            values.put("illegalOrderSeq", ComUtility.objectToString(valueMap.get("illegalOrderSeq")));
            values.put("repairOrderSeq", ComUtility.objectToString(valueMap.get("repairOrderSeq")));
            values.put("illegalOrderStatus", ComUtility.objectToString(valueMap.get("illegalOrderStatus")));
            values.put("repairOrderStatus", ComUtility.objectToString(valueMap.get("repairOrderStatus")));
            values.put("breakPromiseStatus", ComUtility.objectToString(valueMap.get("breakPromiseStatus")));
            values.put("orderType", ComUtility.objectToInteger(valueMap.get("orderType")));
            values.put("appealStatus", ComUtility.objectToInteger(valueMap.get("appealStatus")));
            contentValuesList.add(values);
        }

        // All rows are converted before the lock is taken, so _writeLock and the transaction cover
        // only the database writes.
        synchronized (DatabaseHelper._writeLock) {
            // One transaction covers the whole batch. If any update or insert throws, the catch
            // only logs, setTransactionSuccessful is skipped, and endTransaction rolls back every
            // row of this call, including rows already written.
            db.beginTransaction();
            try {
                int updateNum;
                int size = contentValuesList.size();
                for (int i = 0; i < size; i++) {
                    // Upsert by orderSeq. update returns the number of matched rows, so an order
                    // already stored once (say orderSeq 1001) gives 1 and is overwritten in place,
                    // while a new one gives 0 and falls through to insert. Columns absent from the
                    // ContentValues, such as isShowCheckCar, keep their stored value on update.
                    updateNum = db.update("ORDER_INFO", (ContentValues) contentValuesList.get(i), " orderSeq=? ", new String[]{((ContentValues) contentValuesList.get(i)).get("orderSeq").toString()});

                    // insert runs only when nothing matched. Two maps with the same orderSeq in
                    // one batch therefore leave a single row holding the later map's values: the
                    // first is inserted and the second updates it.
                    if (updateNum == 0 || updateNum == -1) {
                        db.insert("ORDER_INFO", null, (ContentValues) contentValuesList.get(i));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("ORDER_INFO", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }

        }
    }

    /**
     * 多数据入库
     */
    public void insertOrderListBean(ArrayList<OrderInfo> mList) {
        // Same upsert as insertOrderList, but fed from OrderInfo getters instead of map keys. The
        // column names and converters must match that method one for one so that both paths write
        // identical rows.
        List contentValuesList = new ArrayList();
        int resultSize = mList.size();
        for (int i = 0; i < resultSize; i++) {
            OrderInfo valueMap = mList.get(i);
            ContentValues values = new ContentValues();
            values.put("authId", ComUtility.objectToString(valueMap.getAuthId()));
            values.put("orderSeq", ComUtility.objectToString(valueMap.getOrderSeq()));
            values.put("vehicleNo", ComUtility.objectToString(valueMap.getVehicleNo()));
            values.put("vin", ComUtility.objectToString(valueMap.getVin()));
            values.put("vehicleModelName", ComUtility.objectToString(valueMap.getVehicleModelName()));
            values.put("pickupDateTime", ComUtility.objectToString(valueMap.getPickupDateTime()));
            values.put("returnDateTime", ComUtility.objectToString(valueMap.getReturnDateTime()));
            values.put("pickupStoreName", ComUtility.objectToString(valueMap.getPickupStoreName()));
            values.put("returnStoreName", ComUtility.objectToString(valueMap.getReturnStoreName()));
            values.put("orderTime", ComUtility.objectToString(valueMap.getOrderTime()));
            values.put("updatedTime", ComUtility.objectToString(valueMap.getUpdatedTime()));
            values.put("internalNo", ComUtility.objectToString(valueMap.getInternalNo()));
            values.put("createdUser", ComUtility.objectToString(valueMap.getCreatedUser()));
            values.put("orgId", ComUtility.objectToString(valueMap.getOrgId()));
            values.put("vehicleModelSeq", ComUtility.objectToInteger(valueMap.getVehicleModelSeq()));
            values.put("pickupStoreSeq", ComUtility.objectToInteger(valueMap.getPickupStoreSeq()));
            values.put("returnStoreSeq", ComUtility.objectToInteger(valueMap.getReturnStoreSeq()));
            values.put("amount", ComUtility.objectToFloat(valueMap.getAmount()));
            values.put("exemptionAmount", ComUtility.objectToFloat(valueMap.getExemptionAmount()));
            values.put("paymentStatus", ComUtility.objectToInteger(valueMap.getPaymentStatus()));
            values.put("mileage", ComUtility.objectToInteger(valueMap.getMileage()));
            values.put("costTime", ComUtility.objectToInteger(valueMap.getCostTime()));
            values.put("illegalSeq", ComUtility.objectToString(valueMap.getIllegalSeq()));
            values.put("illegalStatus", ComUtility.objectToString(valueMap.getIllegalStatus()));
            values.put("billTime", ComUtility.objectToFloat(valueMap.getBillTime()));
            values.put("payWay", ComUtility.objectToInteger(valueMap.getPayWay()));
            values.put("returnErrorContent", ComUtility.objectToString(valueMap.getReturnErrorContent()));
            values.put("itemSeq", ComUtility.objectToInteger(valueMap.getItemSeq()));
            values.put("pickVehAmount", ComUtility.objectToString(valueMap.getPickVehAmount()));
            values.put("returnVehAmount", ComUtility.objectToString(valueMap.getReturnVehAmount()));
            values.put("isVehAssess", ComUtility.objectToInteger(valueMap.getIsVehAssess()));
            values.put("couponAmount", ComUtility.objectToString(valueMap.getCouponAmount()));
            values.put("discountAmount", ComUtility.objectToString(valueMap.getDiscountAmount()));

            values.put("rentAmount", ComUtility.objectToString(valueMap.getRentAmount()));
            values.put("crossDistrictAmount", ComUtility.objectToString(valueMap.getCrossDistrictAmount()));
            values.put("reduceCrossDistrictAmount", ComUtility.objectToString(valueMap.getReduceCrossDistrictAmount()));
            values.put("insuranceAmount", ComUtility.objectToString(valueMap.getInsuranceAmount()));
            values.put("orderAmount", ComUtility.objectToString(valueMap.getOrderAmount()));
            values.put("secretKey", ComUtility.objectToString(valueMap.getSecretKey()));
            values.put("dynamicCode", ComUtility.objectToString(valueMap.getDynamicCode()));
            values.put("bluetoothName", ComUtility.objectToString(valueMap.getBluetoothName()));
            values.put("bookEndTime", ComUtility.objectToString(valueMap.getBookEndTime()));
            values.put("cardID", ComUtility.objectToString(valueMap.getCardID()));
            values.put("orderTimeHex", ComUtility.objectToString(valueMap.getOrderTimeHex()));
            values.put("bluetoothVer", ComUtility.objectToInteger(valueMap.getBluetoothVer()));
            values.put("accessKey", ComUtility.objectToString(valueMap.getAccessKey()));
            values.put("signature", ComUtility.objectToString(valueMap.getSignature()));
            values.put("payMode", ComUtility.objectToInteger(valueMap.getPayMode()));
            values.put("userCouponSeq", ComUtility.objectToInteger(valueMap.getUserCouponSeq()));
            values.put("activityType", ComUtility.objectToInteger(valueMap.getActivityType()));
            values.put("depositDeductAmount", ComUtility.objectToFloat(valueMap.getDepositDeductAmount()));
            values.put("illegalOrderSeq", ComUtility.objectToString(valueMap.getIllegalOrderSeq()));
            values.put("repairOrderSeq", ComUtility.objectToString(valueMap.getRepairOrderSeq()));
            values.put("illegalOrderStatus", ComUtility.objectToString(valueMap.getIllegalOrderStatus()));
            values.put("repairOrderStatus", ComUtility.objectToString(valueMap.getRepairOrderStatus()));
            values.put("breakPromiseStatus", ComUtility.objectToString(valueMap.getBreakPromiseStatus()));
            values.put("orderType", ComUtility.objectToInteger(valueMap.getOrderType()));
            values.put("appealStatus", ComUtility.objectToInteger(valueMap.getAppealStatus()));
            contentValuesList.add(values);
        }

        // Writes the converted rows under the lock with the same update-then-insert rule and the
        // same all-or-nothing rollback on any exception.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                int updateNum;
                int size = contentValuesList.size();
                for (int i = 0; i < size; i++) {
                    updateNum = db.update("ORDER_INFO", (ContentValues) contentValuesList.get(i), " orderSeq=? ", new String[]{((ContentValues) contentValuesList.get(i)).get("orderSeq").toString()});

                    if (updateNum == 0 || updateNum == -1) {
                        db.insert("ORDER_INFO", null, (ContentValues) contentValuesList.get(i));
                    }

                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("ORDER_INFO", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }

        }
    }

    /**
     * Closes the shared handle if it is still open; errors are logged, not thrown. Nothing reopens
     * db, so this must be the instance's last call, and any query or write after it fails.
     */
    public void closeDb() {
        try {
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            Log.e("ORDER_INFO", e.getMessage(), e);
        }
    }

    /**
     * Returns every stored order in the current scope, newest updatedTime first. The scope comes
     * from orgUser in the count preferences: 1 matches createdUser against the saved userName and
     * ignores internalNo, 2 matches orgId against internalNo, and any other value, including -1
     * when the key is absent, matches authId against internalNo. The scoped readers below reuse
     * this three-way choice.
     */
    public ArrayList<Map> getOrderInfo(String internalNo, Context context) {
        ArrayList<Map> orderList = new ArrayList<Map>();
        // Map keys are these names, and cursor index i is read for position i, so this array is
        // both the projection and the key list. getString turns every column into text, so an
        // amount stored as 12.5 comes back as "12.5" and a NULL column comes back as null.
        String[] orderAttribute = {"orderSeq", "authId", "vehicleNo", "vin", "vehicleModelSeq",
                "vehicleModelName", "pickupDateTime", "returnDateTime",
                "pickupStoreSeq", "pickupStoreName", "returnStoreSeq", "returnStoreName", "amount",
                "exemptionAmount", "paymentStatus", "mileage", "orderTime", "orgId","internalNo","illegalSeq",
                "updatedTime","costTime","createdUser","illegalStatus", "billTime", "payWay","returnErrorContent","itemSeq","pickVehAmount"
                ,"returnVehAmount","insuranceAmount","orderAmount","isVehAssess","depositDeductAmount",
                "illegalOrderSeq","repairOrderSeq","illegalOrderStatus","repairOrderStatus",
                "orderType","appealStatus"};
        // Preferences are read on every call, so a change to orgUser or userName applies to the
        // next query.
        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        // beginTransaction opens an exclusive transaction around the read. It is ended without
        // setTransactionSuccessful, which changes no data because nothing is written.
        db.beginTransaction();
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            queryData = db.query("ORDER_INFO", orderAttribute, "createdUser = ?",
                    new String[]{username}, null, null, "updatedTime desc ", null);
        } else if (inOrgUser == 2) {
            queryData = db.query("ORDER_INFO", orderAttribute, " orgId = ? ",
                    new String[]{internalNo}, null, null, "updatedTime desc ", null);
        } else {
            queryData = db.query("ORDER_INFO", orderAttribute, "authId = ?",
                    new String[]{internalNo}, null, null, "updatedTime desc ", null);
        }

        // One HashMap per row, in cursor order; no matching rows gives an empty list, not null.
        while (queryData.moveToNext()) {
            Map orderMap = new HashMap();
            for (int i = 0; i < orderAttribute.length; i++) {
                orderMap.put(orderAttribute[i], queryData.getString(i));
            }
            orderList.add(orderMap);
        }

        queryData.close();
        db.endTransaction();
        return orderList;
    }

    /**
     * Returns scoped orders that pass any one of three tests: paymentStatus from 1 to 5,
     * illegalStatus "0" with a return time at or after the cutoff, or illegalStatus "2" whatever
     * the payment state. For example, an order with paymentStatus 6 and illegalStatus "2" is
     * listed here, while one with paymentStatus 6 and illegalStatus "0" returned before the cutoff
     * is not.
     */
    public ArrayList<Map> getUndoOrder(String internalNo, Context context) {
        ArrayList<Map> orderList = new ArrayList<Map>();
        String[] orderAttribute = {"orderSeq", "authId", "vehicleNo", "vin", "vehicleModelSeq",
                "vehicleModelName", "pickupDateTime", "returnDateTime",
                "pickupStoreSeq", "pickupStoreName", "returnStoreSeq", "returnStoreName", "amount",
                "exemptionAmount", "paymentStatus", "mileage", "orderTime", "orgId","internalNo","illegalSeq",
                "updatedTime","costTime","createdUser","illegalStatus", "billTime", "payWay","returnErrorContent","itemSeq","pickVehAmount"
                ,"returnVehAmount","insuranceAmount","orderAmount","isVehAssess","depositDeductAmount",
                "illegalOrderSeq","repairOrderSeq","illegalOrderStatus","repairOrderStatus",
                "orderType","appealStatus"};
        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        // The cutoff text comes from DateUtil.getOneMonthTime and is compared with returnDateTime
        // as text. Both must therefore use a format whose string order follows time order.
        String time= DateUtil.getOneMonthTime();
        db.beginTransaction();
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            // SQLite column names ignore case, so returndatetime here refers to the returnDateTime
            // column.
            queryData = db.query("ORDER_INFO", orderAttribute, "createdUser = ? and ((paymentStatus >= 1 and paymentStatus < 6) or (illegalStatus = ? and returndatetime >= ?) or illegalStatus =?)",
                    new String[]{username,"0",time,"2"}, null, null, "updatedTime desc ", null);
        } else if (inOrgUser == 2) {
            queryData = db.query("ORDER_INFO", orderAttribute, " orgId = ? and ((paymentStatus >= 1 and paymentStatus < 6) or (illegalStatus = ?  and returndatetime >= ? ) or illegalStatus =?)",
                    new String[]{internalNo,"0",time,"2"}, null, null, "updatedTime desc ", null);
        } else {
            queryData = db.query("ORDER_INFO", orderAttribute, "authId = ? and ((paymentStatus >= 1 and paymentStatus < 6) or (illegalStatus = ?  and returndatetime >= ? ) or illegalStatus =?)",
                    new String[]{internalNo,"0",time,"2"}, null, null, "updatedTime desc ", null);
        }

        while (queryData.moveToNext()) {
            Map orderMap = new HashMap();
            for (int i = 0; i < orderAttribute.length; i++) {
                orderMap.put(orderAttribute[i], queryData.getString(i));
            }
            orderList.add(orderMap);
        }

        queryData.close();
        db.endTransaction();
        return orderList;
    }

    /**
     * Returns scoped orders with paymentStatus 6 and illegalStatus "1", "3", or "0" with a return
     * time before the cutoff; illegalStatus "2" never appears here. Some orders fit neither this
     * list nor getUndoOrder, for example paymentStatus 0 with illegalStatus "1".
     */
    public ArrayList<Map> getDoneOrder(String internalNo, Context context) {
        ArrayList<Map> orderList = new ArrayList<Map>();
        String[] orderAttribute = {"orderSeq", "authId", "vehicleNo", "vin", "vehicleModelSeq",
                "vehicleModelName", "pickupDateTime", "returnDateTime",
                "pickupStoreSeq", "pickupStoreName", "returnStoreSeq", "returnStoreName", "amount",
                "exemptionAmount", "paymentStatus", "mileage", "orderTime", "orgId","internalNo","illegalSeq",
                "updatedTime","costTime","createdUser","illegalStatus", "billTime", "payWay","returnErrorContent","itemSeq","pickVehAmount"
                ,"returnVehAmount","insuranceAmount","orderAmount","isVehAssess","depositDeductAmount",
                "illegalOrderSeq","repairOrderSeq","illegalOrderStatus","repairOrderStatus",
                "orderType","appealStatus"};
        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        // The strict < used here mirrors the >= in getUndoOrder. For a given cutoff, a
        // paymentStatus 6, illegalStatus "0" order with a return time therefore lands in only one
        // of the two lists.
        String time= DateUtil.getOneMonthTime();
        db.beginTransaction();
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            // In SQLite, == is the same operator as =.
            queryData = db.query("ORDER_INFO", orderAttribute, "createdUser = ? and paymentStatus == 6 and (illegalStatus = ? or illegalStatus = ? or (illegalStatus = ? and returndatetime < ?))",
                    new String[]{username,"1","3","0",time}, null, null, "updatedTime desc ", null);
        } else if (inOrgUser == 2) {
            queryData = db.query("ORDER_INFO", orderAttribute, " orgId = ? and paymentStatus == 6 and (illegalStatus = ? or illegalStatus = ? or (illegalStatus = ? and returndatetime < ?))",
                    new String[]{internalNo,"1","3","0",time}, null, null, "updatedTime desc ", null);
        } else {
            queryData = db.query("ORDER_INFO", orderAttribute, "authId = ? and paymentStatus == 6 and (illegalStatus = ? or illegalStatus = ? or (illegalStatus = ? and returndatetime < ?))",
                    new String[]{internalNo,"1","3","0",time}, null, null, "updatedTime desc ", null);
        }

        while (queryData.moveToNext()) {
            Map orderMap = new HashMap();
            for (int i = 0; i < orderAttribute.length; i++) {
                orderMap.put(orderAttribute[i], queryData.getString(i));
            }
            orderList.add(orderMap);
        }

        queryData.close();
        db.endTransaction();
        return orderList;
    }

    /**
     * Returns scoped orders with illegalStatus "2", newest orderTime first. Unlike the lists
     * above, it includes breakPromiseStatus and leaves out depositDeductAmount, the illegal and
     * repair order columns, orderType and appealStatus.
     */
    public ArrayList<Map> getillegalOrder(String internalNo, Context context) {
        ArrayList<Map> orderList = new ArrayList<Map>();

        String[] attributes = {"orderSeq", "authId", "vehicleNo", "vin", "vehicleModelSeq",
                "vehicleModelName", "pickupDateTime", "returnDateTime",
                "pickupStoreSeq", "pickupStoreName", "returnStoreSeq", "returnStoreName", "amount",
                "exemptionAmount", "paymentStatus", "mileage", "orderTime", "orgId","internalNo","illegalSeq",
                "updatedTime","costTime","createdUser","illegalStatus", "billTime", "payWay","returnErrorContent","itemSeq",
                "pickVehAmount","returnVehAmount","insuranceAmount","orderAmount","breakPromiseStatus","isVehAssess"};

        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        db.beginTransaction();
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            queryData = db.query("ORDER_INFO", attributes, "createdUser = ?  and illegalStatus = ?",
                    new String[]{username,"2"}, null, null, "orderTime desc ", null);
        } else if (inOrgUser == 2) {
            queryData = db.query("ORDER_INFO", attributes, " orgId = ?  and illegalStatus = ? ",
                    new String[]{internalNo,"2"}, null, null, "orderTime desc ", null);
        } else {
            queryData = db.query("ORDER_INFO", attributes, "authId = ? and illegalStatus = ? ",
                    new String[]{internalNo,"2"}, null, null, "orderTime desc ", null);
        }

        while (queryData.moveToNext()) {
            Map orderMap = new HashMap();
            for (int i = 0; i < attributes.length; i++) {
                orderMap.put(attributes[i], queryData.getString(i));
            }
            orderList.add(orderMap);
        }

        queryData.close();
        db.endTransaction();
        return orderList;
    }
    /**
     * Counts the same rows that getillegalOrder lists and returns the count as text, for example
     * "3". count(*) always yields exactly one row, so the loop runs once and an empty scope
     * returns "0", not the initial empty string.
     */
    public String getNum(String internalNo, Context context) {
        String num="";
        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            queryData = db.rawQuery("select count(*) from ORDER_INFO where createdUser = ?  and illegalStatus = ?",
                    new String[]{username,"2"});
        } else if (inOrgUser == 2) {
            queryData = db.rawQuery("select count(*) from ORDER_INFO where orgId = ?  and illegalStatus = ?",
                    new String[]{internalNo,"2"});
        } else {
            queryData = db.rawQuery("select count(*) from ORDER_INFO where authId = ?  and illegalStatus = ?",
                    new String[]{internalNo,"2"});
        }

        while (queryData.moveToNext()) {
            num=queryData.getString(0);
        }

        queryData.close();
        return num;
    }


    /**
     * Builds one BreakPromiseBean for each scoped illegalStatus "2" row whose breakPromiseStatus
     * text contains the character 0 anywhere: "10" and "0" qualify, "1" does not. The list size is
     * the number of such rows, and each bean carries the raw status text.
     */
    public ArrayList<BreakPromiseBean> getIllNum(String internalNo, Context context) {
        ArrayList<BreakPromiseBean> list =new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            queryData = db.rawQuery("select breakPromiseStatus from ORDER_INFO where createdUser = ?  and illegalStatus = ?",
                    new String[]{username,"2"});
        } else if (inOrgUser == 2) {
            queryData = db.rawQuery("select breakPromiseStatus from ORDER_INFO where orgId = ?  and illegalStatus = ?",
                    new String[]{internalNo,"2"});
        } else {
            queryData = db.rawQuery("select breakPromiseStatus from ORDER_INFO where authId = ?  and illegalStatus = ?",
                    new String[]{internalNo,"2"});
        }

        while (queryData.moveToNext()) {
            String msg=queryData.getString(0);
            if(msg.contains("0"))
            {
                BreakPromiseBean bean=new BreakPromiseBean();
                bean.setMsg(msg);
                list.add(bean);
            }
        }

        queryData.close();
        return list;
    }

    /**
     * Returns scoped orders with paymentStatus 1 to 5, together with the Bluetooth, key, coupon
     * and price columns the other lists leave out. This query overload gets a null orderBy, so the
     * row order is whatever SQLite returns.
     */
    public ArrayList<Map> getUnfinishOrderInfo1(String internalNo, Context context) {
        ArrayList<Map> orderList = new ArrayList<Map>();
        String[] orderAttribute = {"orderSeq", "authId", "vehicleNo", "vin", "vehicleModelSeq",
                "vehicleModelName", "pickupDateTime", "returnDateTime",
                "pickupStoreSeq", "pickupStoreName", "returnStoreSeq", "returnStoreName", "amount",
                "exemptionAmount", "paymentStatus", "mileage", "orderTime", "orgId","internalNo","illegalSeq",
                "updatedTime","costTime","createdUser","illegalStatus", "billTime", "payWay","returnErrorContent",
                "itemSeq","discountAmount","pickVehAmount","returnVehAmount","rentAmount","crossDistrictAmount",
                "reduceCrossDistrictAmount", "insuranceAmount","orderAmount","isVehAssess","secretKey","dynamicCode",
                "bluetoothName","bookEndTime","couponAmount","orderTimeHex","bluetoothVer","cardID",
                "userCouponSeq","activityType","illegalOrderSeq","accessKey","signature","repairOrderSeq"};

        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        db.beginTransaction();
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            queryData = db.query("ORDER_INFO", orderAttribute, "createdUser = ? and paymentStatus > 0 and paymentStatus < 6 ",
                    new String[]{username}, null, null, null);
        } else if (inOrgUser == 2) {
            queryData = db.query("ORDER_INFO", orderAttribute, " orgId = ? and paymentStatus > 0 and paymentStatus < 6 ",
                    new String[]{internalNo}, null, null, null);
        } else {
            queryData = db.query("ORDER_INFO", orderAttribute, "authId = ? and paymentStatus > 0 and paymentStatus < 6 ",
                    new String[]{internalNo}, null, null, null);
        }

        while (queryData.moveToNext()) {
            Map orderMap = new HashMap();
            for (int i = 0; i < orderAttribute.length; i++) {
                orderMap.put(orderAttribute[i], queryData.getString(i));
            }
            orderList.add(orderMap);
        }

        queryData.close();
        db.endTransaction();
        return orderList;
    }
    /**
     * Returns only orderSeq, vin and paymentStatus for scoped orders with paymentStatus 2, 3 or 4.
     * An empty list means none of the scope's orders is in that range.
     */
    public ArrayList<Map> getDuanzuOrderInfo1(String internalNo, Context context) {
        ArrayList<Map> orderList = new ArrayList<Map>();
        String[] orderAttribute = {"orderSeq", "vin", "paymentStatus"};

        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        db.beginTransaction();
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            queryData = db.query("ORDER_INFO", orderAttribute, "createdUser = ? and paymentStatus > 1 and paymentStatus < 5 ",
                    new String[]{username}, null, null, null);
        } else if (inOrgUser == 2) {
            queryData = db.query("ORDER_INFO", orderAttribute, " orgId = ? and paymentStatus > 1 and paymentStatus < 5 ",
                    new String[]{internalNo}, null, null, null);
        } else {
            queryData = db.query("ORDER_INFO", orderAttribute, "authId = ? and paymentStatus > 1 and paymentStatus < 5 ",
                    new String[]{internalNo}, null, null, null);
        }

        while (queryData.moveToNext()) {
            Map orderMap = new HashMap();
            for (int i = 0; i < orderAttribute.length; i++) {
                orderMap.put(orderAttribute[i], queryData.getString(i));
            }
            orderList.add(orderMap);
        }

        queryData.close();
        db.endTransaction();
        return orderList;
    }


    /**
     * Returns at most one map: the scoped order with the latest orderTime among those with
     * paymentStatus 0 to 6 whose illegalSeq equals the text bound as the second argument. A NULL
     * illegalSeq never matches, because an = comparison with NULL is never true in SQL.
     */
    public ArrayList<Map> getOrderInfo1(String internalNo, Context context) {
        ArrayList<Map> orderList = new ArrayList<Map>();
        String[] orderAttribute = {"orderSeq", "authId", "vehicleNo", "vin", "vehicleModelSeq",
                "vehicleModelName", "pickupDateTime", "returnDateTime",
                "pickupStoreSeq", "pickupStoreName", "returnStoreSeq", "returnStoreName", "amount",
                "exemptionAmount", "paymentStatus", "mileage", "orderTime", "orgId","internalNo","illegalSeq",
                "updatedTime","costTime","createdUser","illegalStatus", "billTime", "payWay","returnErrorContent","itemSeq",
                "pickVehAmount","returnVehAmount","isVehAssess"};

        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        db.beginTransaction();
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            // LIMIT 1 travels inside the orderBy string, which query places after ORDER BY. The
            // SQL therefore ends in "ORDER BY orderTime desc LIMIT 1" while the separate limit
            // argument stays null.
            queryData = db.query("ORDER_INFO", orderAttribute, "createdUser = ? and paymentStatus >= 0 and paymentStatus < 7 and illegalSeq = ?",
                    new String[]{username,""}, null, null, "orderTime desc LIMIT 1", null);
        } else if (inOrgUser == 2) {
            queryData = db.query("ORDER_INFO", orderAttribute, " orgId = ? and paymentStatus >= 0 and paymentStatus < 7 and illegalSeq = ?",
                    new String[]{internalNo,""}, null, null, "orderTime desc LIMIT 1", null);
        } else {
            queryData = db.query("ORDER_INFO", orderAttribute, "authId = ? and paymentStatus >= 0 and paymentStatus < 7 and illegalSeq = ?",
                    new String[]{internalNo,""}, null, null, "orderTime desc LIMIT 1 ", null);
        }

        while (queryData.moveToNext()) {
            Map orderMap = new HashMap();
            for (int i = 0; i < orderAttribute.length; i++) {
                orderMap.put(orderAttribute[i], queryData.getString(i));
            }
            orderList.add(orderMap);
        }

        queryData.close();
        db.endTransaction();
        return orderList;
    }


    /**
     * 查询最大updatetime
     */
    public String queryUpdateTime(String internalNo, Context context) {
        // Computes the scoped maximum of updatedTime, compared as text. The aggregate always
        // yields one row, so the if below always reads it. With no matching orders, max() is NULL
        // and the method returns null rather than the initial empty string. The orderBy clause has
        // no effect on a single aggregate row.
        String updateTime = "";
        String[] orderAttribute = {"max(updatedTime)"};
        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int inOrgUser = prefs.getInt("orgUser", -1);
        Cursor queryData = null;
        db.beginTransaction();
        if (inOrgUser == 1) {
            String username = prefs.getString("userName", "");
            queryData = db.query("ORDER_INFO", orderAttribute, "createdUser = ?", new String[]{username},
                    null, null, "updatedTime desc ", null);
        } else if (inOrgUser == 2) {
            queryData = db.query("ORDER_INFO", orderAttribute, "orgId = ?", new String[]{internalNo},
                    null, null, "updatedTime desc ", null);
        } else {
            queryData = db.query("ORDER_INFO", orderAttribute, "authId = ?", new String[]{internalNo},
                    null, null, "updatedTime desc ", null);
        }

        if (queryData.moveToNext()) {
            updateTime = queryData.getString(0);
        }

        queryData.close();
        db.endTransaction();
        return updateTime;
    }

    /**
     * 查询 isShowCheckCar 标记
     */
    public String queryCheckCar(String orderSeq) {
        // Reads the flag that updateCheckCar writes. If no row has this orderSeq, the result stays
        // empty; a matching row whose flag was never set returns whatever the column holds, null
        // for NULL. The upserts never write this column, so re-syncing an order leaves the flag as
        // it was.
        String isShowCheckCar = "";
        Cursor queryData = null;
        queryData = db.rawQuery("select isShowCheckCar from ORDER_INFO where orderSeq = ?",
                new String[]{orderSeq});
        while (queryData.moveToNext()) {
            isShowCheckCar = queryData.getString(0);
        }
        queryData.close();
        return isShowCheckCar;
    }

    /**
     * 更新数据库车况信息
     */
    public void updateCheckCar( String mOrderSeq) {
        // Sets the flag to the text "true", which queryCheckCar then returns, on each row with
        // this orderSeq. An unknown orderSeq updates nothing and raises no error.
        db.execSQL("UPDATE ORDER_INFO SET isShowCheckCar = ? WHERE orderSeq = ?",
                new Object[]{"true", mOrderSeq});
    }


    /**
     * Looks up by orderSeq alone, with no scope filter, so the orgUser preference plays no part.
     * The upserts insert only when no row has the orderSeq, so they never create a second row for
     * one order. Its columns add the price breakdown and payMode to the common list.
     */
    public ArrayList<Map> getOrderBySeq(String orderSeq) {

        ArrayList<Map> orderList = new ArrayList<Map>();
        String[] orderAttribute = {"orderSeq", "authId", "vehicleNo", "vin", "vehicleModelSeq",
                "vehicleModelName", "pickupDateTime", "returnDateTime",
                "pickupStoreSeq", "pickupStoreName", "returnStoreSeq", "returnStoreName", "amount",
                "exemptionAmount", "paymentStatus", "mileage", "orderTime", "orgId", "internalNo", "illegalSeq",
                "updatedTime", "costTime", "createdUser", "illegalStatus", "billTime", "payWay", "returnErrorContent",
                "itemSeq", "pickVehAmount", "returnVehAmount", "couponAmount","discountAmount","rentAmount",
                "crossDistrictAmount","reduceCrossDistrictAmount","insuranceAmount","orderAmount", "isVehAssess", "depositDeductAmount",
                "payMode"};

        db.beginTransaction();
        Cursor queryData = db.query("ORDER_INFO", orderAttribute, "orderSeq = ? ",
                    new String[]{orderSeq}, null, null, "orderTime desc ", null);

        while (queryData.moveToNext()) {
            Map orderMap = new HashMap();
            for (int i = 0; i < orderAttribute.length; i++) {
                orderMap.put(orderAttribute[i], queryData.getString(i));
            }
            orderList.add(orderMap);
        }
        queryData.close();
        db.endTransaction();
        return orderList;
    }


    /**
     * Fills a fresh OrderInfo from the row with this orderSeq. If no row exists, the object comes
     * back with its default field values, not null. If several rows match, the last one read wins.
     */
    public OrderInfo getOrderPickDataBySeq(String orderSeq) {

        OrderInfo info = new OrderInfo();
        // Positions 8 and 14 both name the returnDateTime column, since SQLite ignores case, so
        // both setReturnDateTime calls store the same value. Getter index i in the loop must match
        // position i in this array.
        String[] orderAttribute ={"orderSeq", "paymentStatus", "vehicleNo", "mileage", "costTime","orderTime",
                "vehicleModelName","illegalStatus","returndatetime","updatedTime","depositDeductAmount",
                "illegalOrderSeq","repairOrderSeq","pickupdatetime","returndatetime","pickupStoreName","returnStoreName"};

        db.beginTransaction();
        Cursor queryData = db.query("ORDER_INFO", orderAttribute, "orderSeq = ? ",
                new String[]{orderSeq}, null, null, null, null);

        while (queryData.moveToNext()) {
            info.setOrderSeq(queryData.getString(0));
            // paymentStatus, mileage and costTime are read as numbers through getInt, while
            // depositDeductAmount, stored through objectToFloat, is read back as text.
            info.setPaymentStatus(queryData.getInt(1));
            info.setVehicleNo(queryData.getString(2));
            info.setMileage(queryData.getInt(3));
            info.setCostTime(queryData.getInt(4));
            info.setOrderTime(queryData.getString(5));
            info.setVehicleModelName(queryData.getString(6));
            info.setIllegalStatus(queryData.getString(7));
            info.setReturnDateTime(queryData.getString(8));

            info.setUpdatedTime(queryData.getString(9));
            info.setDepositDeductAmount(queryData.getString(10));
            info.setIllegalOrderSeq(queryData.getString(11));
            info.setRepairOrderSeq(queryData.getString(12));
            info.setPickupDateTime(queryData.getString(13));
            info.setReturnDateTime(queryData.getString(14));
            info.setPickupStoreName(queryData.getString(15));
            info.setReturnStoreName(queryData.getString(16));
        }
        queryData.close();
        db.endTransaction();
        return info;
    }



}
