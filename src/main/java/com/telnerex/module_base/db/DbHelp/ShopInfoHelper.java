/*
 * Keeps a local SQLite cache of shop records in SHOP_INFO, plus the AREA_INFO table used for city
 * lookups, behind one process-wide instance. Server data enters through the insert methods, which
 * first turn each list entry into ContentValues and then write the whole batch in one transaction
 * while holding ShopSQLiteHelper._writeLock; reads use the same open handle without that lock. The
 * query methods build a WHERE clause from keyword, agency, fee, parking and grade arguments and
 * map each cursor row into a ShopInfo by fixed column index. Several searches also mark pick-up
 * and return shops from values read through ApiUtils.getValue, and can add an extra entry for the
 * planned return point.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.ShopData;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.mylibrary.logger.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoHelper {

	/**
	 * Used only in the constructor to open the writable handle below.
	 */
	private ShopSQLiteHelper dbHelper;

	/**
	 * The one writable handle opened in the constructor and shared by every read and write in this
	 * class; nothing here closes it, so it stays open for the life of the instance.
	 */
	private SQLiteDatabase db;

	/**
	 * The lazily created singleton; set once by getInstance and returned on every later call.
	 */
	static ShopInfoHelper helper;

	private Context context;

	/**
	 * Double-checked creation: the outer null test skips locking once the instance exists, and the
	 * inner test inside the class lock stops two threads that both saw null from each building an
	 * instance. The application context is passed so the long-lived singleton does not keep the
	 * caller's context reachable. Later calls ignore their context argument entirely.
	 */
	public static ShopInfoHelper getInstance(Context context) {
		if (helper == null)
			synchronized (ShopInfoHelper.class) {
				if (helper == null)
					helper = new ShopInfoHelper(context.getApplicationContext());
			}
		return helper;
	}

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	private ShopInfoHelper(Context context) {
		dbHelper = new ShopSQLiteHelper(context);
		// The database is opened once here, so constructing the singleton does the disk work and
		// every later method reuses this handle.
		db = dbHelper.getWritableDatabase();
		AppLog.d("shop_info db version:"+db.getVersion());
	}


	/**
	 * Updates the live counters (stack, parking and vehicle counts) of shops already in SHOP_INFO,
	 * matched by shopSeq. Each element must be a LinkedHashMap; any other type throws
	 * ClassCastException before any write. Only update is called, so a shopSeq with no existing
	 * row changes nothing; rows have to be created by insertShopBaseInfo or insertShopBaseInfo1
	 * first.
	 */
	public void insertShopRealInfo(List list) {
		LinkedHashMap<String, Object> map;
		List<ContentValues> values = new ArrayList<ContentValues>();
		ContentValues cv;
		// Conversion runs before the lock is taken, so the lock is held only for the database
		// writes, and a bad element ends the call with nothing written.
		for (int i = 0, count = list.size(); i < count; i++) {
			map = (LinkedHashMap<String, Object>) list.get(i);
			cv = new ContentValues();
			cv.put("shopSeq", ComUtility.objectToInteger(map.get("shopSeq")));
			cv.put("stackCnt", ComUtility.objectToInteger(map.get("stackCnt")));
			cv.put("allowStackCnt", ComUtility.objectToInteger(map.get("allowStackCnt")));
			cv.put("allowVehileCnt", ComUtility.objectToInteger(map.get("allowVehileCnt")));
			cv.put("parkCnt", ComUtility.objectToInteger(map.get("parkCnt")));
			cv.put("canParkNum", ComUtility.objectToInteger(map.get("canParkNum")));
			values.add(cv);
		}
		// The shared write lock serialises this batch with every other writer in the class; the
		// transaction makes the batch all-or-nothing.
		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();
			try {
				for (int i = 0, count = values.size(); i < count; i++) {
					// shopSeq is both a SET value and the WHERE key, so the row's key is rewritten
					// to the same value and stays put.
					db.update("SHOP_INFO", values.get(i),
							" shopSeq=? ", new String[]{values.get(i).get("shopSeq").toString()});
				}
				// Reached only when every update succeeded; an exception skips it, so
				// endTransaction in finally rolls the whole batch back, and the error is only
				// logged, not rethrown.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("insertShopRealInfo", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}

	}

	/**
	 * Updates allowVehileCnt for existing shops from compact "shopSeq:count" strings; for example
	 * "12:3" sets the count of shop 12 to 3. An element without a colon leaves parts with one
	 * entry, so parts[1] throws ArrayIndexOutOfBoundsException in the first loop, outside the try,
	 * and the method exits before the transaction starts. A JSONException from list.get also
	 * reaches the caller.
	 */
	public void insertShopRealInfo2(JSONArray list) throws JSONException{

		String[] parts;
		List<ContentValues> values = new ArrayList<ContentValues>();
		ContentValues cv;
		for (int i = 0; i < list.length(); i++) {

			// Only the pieces before and after the first colon are used; for "12:3:9" the key is
			// "12" and the count "3", and the rest is ignored.
			parts =list.get(i).toString().split(":");
			cv = new ContentValues();
			cv.put("shopSeq", ComUtility.objectToInteger(parts[0]));
			cv.put("allowVehileCnt", ComUtility.objectToInteger(parts[1]));
			values.add(cv);
		}
		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();
			try {
				// The second loop re-splits each element to get the raw key text, and relies on
				// values holding exactly one entry per element in the same order, which the first
				// loop guarantees.
				for (int i = 0; i < list.length(); i++) {
					parts =list.get(i).toString().split(":");
					// The WHERE argument is the raw text before the colon rather than the
					// converted integer, so it is passed to the comparison exactly as received.
					db.update("SHOP_INFO", values.get(i),
							" shopSeq=? ", new String[]{parts[0]});
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("insertShopRealInfo", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}

	}

	/**
	 * 插入网点信息
	 *
	 * @param list
	 */
	public void insertShopBaseInfo(List list) {
		// Upserts full shop records: each map is converted to typed columns, then each row is
		// updated by shopSeq and inserted only when the update touched no row. Numbers go through
		// ComUtility.objectToInteger or objectToFloat, so latitude and longitude are stored as
		// integers. The map key "restrict" feeds the column "restRict".
		LinkedHashMap<String, Object> map;
		List<ContentValues> values = new ArrayList<ContentValues>();
		ContentValues cv;
		for (int i = 0, count = list.size(); i < count; i++) {
			map = (LinkedHashMap<String, Object>) list.get(i);
			cv = new ContentValues();
			cv.put("shopSeq", ComUtility.objectToInteger(map.get("shopSeq")));
			cv.put("shopName", ComUtility.objectToString(map.get("shopName")));
			cv.put("address", ComUtility.objectToString(map.get("address")));
			cv.put("areaCode", ComUtility.objectToString(map.get("areaCode")));
			cv.put("latitude", ComUtility.objectToInteger(map.get("latitude")));
			cv.put("longitude", ComUtility.objectToInteger(map.get("longitude")));
			cv.put("shopPicUrl", ComUtility.objectToString(map.get("shopPicUrl")));
			cv.put("forPublic", ComUtility.objectToInteger(map.get("forPublic")));
			cv.put("shopDesc", ComUtility.objectToString(map.get("shopDesc")));
			cv.put("agencyId", ComUtility.objectToString(map.get("agencyId")));
			cv.put("restRict", ComUtility.objectToInteger(map.get("restrict")));
			cv.put("deleteFlag", ComUtility.objectToInteger(map.get("deleteFlag")));
			cv.put("updatedTime", ComUtility.objectToString(map.get("updatedTime")));
			cv.put("shopProperty", ComUtility.objectToInteger(map.get("shopProperty")));
			cv.put("pickVehAmount", ComUtility.objectToFloat(map.get("pickVehAmount")));
			cv.put("returnVehAmount", ComUtility.objectToFloat(map.get("returnVehAmount")));
			cv.put("stackType", ComUtility.objectToString(map.get("stackType")));
			cv.put("shopType", ComUtility.objectToInteger(map.get("shopType")));
			cv.put("navigateAddress", ComUtility.objectToInteger(map.get("navigateAddress")));
			values.add(cv);
		}
		// Same lock-and-transaction pattern as insertShopRealInfo: one failing update or insert
		// rolls back every row of this call.
		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();
			try {
				int updateFlag = 0;
				for (int i = 0, count = values.size(); i < count; i++) {
					// update returns the number of matched rows; 0 means no row has this shopSeq
					// yet, so the insert below adds it. A row that already exists counts as
					// matched even when its values are unchanged, so an existing shop is not
					// inserted a second time by this path.
					updateFlag = db.update("SHOP_INFO", values.get(i),
							" shopSeq=?  ", new String[]{values.get(i).get("shopSeq").toString()});
					// Both 0 and -1 lead to an insert of the same values.
					if (updateFlag == 0 || updateFlag == -1) {
						db.insert("SHOP_INFO", null, values.get(i));
					}
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("insertShopBaseInfo", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 插入网点信息
	 *
	 * @param list
	 */
	public void insertShopBaseInfo1(List<Map<String, Object>> list) {
		// Builds full shop rows from the server's map list, including coordinate strings and
		// normalised open and close times, then writes them with replace. Each map is processed in
		// its own try, so a row whose conversion throws, such as one with malformed
		// shopCoordinates JSON, is dropped while the others are still written. allowVehileCnt is
		// set to 0 on every row written, so counts from insertShopRealInfo2 have to be applied
		// after this call to survive.
		Map<String, Object> map;
		// The pattern matches the 14-digit text assembled below: today's year, month and day, then
		// the shop's HHmm value, then "00" seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");// 大写的MM用来表示月份，小写的mm用来表示分钟，
		// Today's date supplies the date part so an HHmm value can be parsed as a full timestamp;
		// getYear counts years from 1900 and getMonth is zero-based, hence the +1900 and +1.
		int year = new Date().getYear() + 1900;
		int month = new Date().getMonth() + 1;
		int date = new Date().getDate();
		int hours = new Date().getHours();
		int minute = new Date().getMinutes();
		String hoursStr = ComUtility.objectToString(hours);
		String minuteStr = ComUtility.objectToString(minute);
		String yearStr = ComUtility.objectToString(year);
		String monthStr = ComUtility.objectToString(month);
		String dateStr = ComUtility.objectToString(date);
		if (hoursStr.length() == 1) {
			hoursStr = "0" + hoursStr;
		}
		if (minuteStr.length() == 1) {
			minuteStr = "0" + minuteStr;
		}
		if (yearStr.length() == 1) {
			yearStr = "0" + yearStr;
		}
		// Month and day are zero-padded to two digits so the date prefix is always eight
		// characters, e.g. month 3 becomes "03"; without it the yyyyMMdd pattern would read the
		// time digits into the wrong fields.
		if (monthStr.length() == 1) {
			monthStr = "0" + monthStr;
		}
		if (dateStr.length() == 1) {
			dateStr = "0" + dateStr;
		}
		List<ContentValues> values = new ArrayList<ContentValues>();
		ContentValues cv;
		// These hold the normalised times of the current row; both are reset to null before each
		// parse.
		String shopStartTime = null;
		String shopnEndTime = null;
		Date dataTime = null;
		Map<String, String> shopCoordinatesHashMap=new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			try {
				map = list.get(i);
				cv = new ContentValues();
				// String.valueOf turns a missing key into the text "null", so absent fields are
				// stored as "null", not as SQL NULL. The emptiness checks on the open and close
				// times below therefore only catch a real empty string.
				cv.put("shopSeq", String.valueOf(map.get("shopSeq")));
				cv.put("shopName", String.valueOf(map.get("shopName")));
				cv.put("address", String.valueOf(map.get("address")));
				cv.put("areaCode", String.valueOf(map.get("areaCode")));
				cv.put("latitude", String.valueOf(map.get("latitude")));
				cv.put("longitude", String.valueOf(map.get("longitude")));
				cv.put("shopPicUrl", String.valueOf(map.get("shopPicUrl")));
				cv.put("forPublic", String.valueOf(map.get("forPublic")));
				cv.put("shopDesc", String.valueOf(map.get("shopDesc")));
				cv.put("agencyId", String.valueOf(map.get("agencyId")));
				cv.put("restRict", String.valueOf(map.get("restrict")));
				cv.put("deleteFlag", String.valueOf(map.get("deleteFlag")));
				cv.put("updatedTime", String.valueOf(map.get("updatedTime")));
				cv.put("shopProperty", String.valueOf(map.get("shopProperty")));
				cv.put("pickVehAmount", String.valueOf(map.get("pickVehAmount")));
				cv.put("returnVehAmount", String.valueOf(map.get("returnVehAmount")));
				cv.put("stackType", String.valueOf(map.get("stackType")));
				cv.put("shopType", String.valueOf(map.get("shopType")));
				cv.put("navigateAddress", String.valueOf(map.get("navigateAddress")));
				// The vehicle count column is overwritten with 0 regardless of the incoming map.
				cv.put("allowVehileCnt", 0);
				cv.put("orgId", String.valueOf(map.get("orgId")));
				cv.put("grade", String.valueOf(map.get("grade")));
				cv.put("shopKind", String.valueOf(map.get("shopKind")));
				cv.put("shopBrandType", String.valueOf(map.get("shopBrandType")));
				cv.put("leftIconNumber", String.valueOf(map.get("leftIconNumber")));
				cv.put("centerIconNumber", String.valueOf(map.get("centerIconNumber")));
				cv.put("rightIconNumber", String.valueOf(map.get("rightIconNumber")));
				cv.put("displayIconNumber", String.valueOf(map.get("displayIconNumber")));
				cv.put("isHomeDelivery", String.valueOf(map.get("isHomeDelivery")));
				cv.put("isTransferStation", String.valueOf(map.get("isTransferStation")));
				cv.put("isDisplayTransferStation", String.valueOf(map.get("isDisplayTransferStation")));
				cv.put("isStopWithE", String.valueOf(map.get("isStopWithE")));
				// Coordinates are converted only when shopKind is neither 0 nor 4. The test
				// compares text, so it matches kinds that print as "0.0" or "4.0", such as Double
				// values; a kind that prints as "0" or "4" does not match and goes through the
				// conversion.
				if(!(String.valueOf(map.get("shopKind")).equals("0.0")||String.valueOf(map.get("shopKind")).equals("4.0"))){
					String coordinatesJson=ComUtility.objectToString(map.get("shopCoordinates"));
					// A missing shopCoordinates arrives as "", so the shop is stored with empty
					// coordinates. If new JSONArray throws, the outer catch drops the whole row.
					if(!TextUtils.isEmpty(coordinatesJson)){
						JSONArray jsonArray= new JSONArray(coordinatesJson);
						StringBuffer sb=new StringBuffer();
						// Each point object becomes "orderId,lat,lon-", so two points give
						// "1,a,b-2,c,d-" with a trailing dash; readers of shopCoordinates split on
						// "-" and then on ",". getJSONObject or point.get throws JSONException
						// when an element is not an object or lacks a key, which drops the whole
						// row.
						for(int j = 0; j < jsonArray.length(); j++){
							JSONObject point = jsonArray.getJSONObject(j);
							sb.append(ComUtility.objectToString(point.get("orderId"))+",");
							sb.append(ComUtility.objectToString(point.get("lat"))+",");
							sb.append(ComUtility.objectToString(point.get("lon"))+"-");
						}
						cv.put("shopCoordinates",sb.toString());
					}else{
						// Kinds that take the conversion path but have no coordinates still get an
						// empty string, so the column is never left unset by this method.
						cv.put("shopCoordinates", "");
					}
				}else {
					cv.put("shopCoordinates", "");
				}

				if(!TextUtils.isEmpty(String.valueOf(map.get("shopOpenTime")))){
					// The value "2359" is stored as-is and skips the parse below.
					if (String.valueOf(map.get("shopOpenTime")).equals("2359")){
						cv.put("shopOpenTime", String.valueOf(map.get("shopOpenTime")));
					}else{
						// Example: shopOpenTime "0830" builds the date prefix + "0830" + "00",
						// which parses to 08:30 and is written back as "0830". A missing key makes
						// the text contain "null", the parse throws, the exception is printed,
						// shopStartTime stays null and ComUtility.objectToString(null) is stored.
						String startTimeStr = yearStr + monthStr + dateStr + map.get("shopOpenTime") + "00";
						// Reset per row so a failed parse cannot carry over the previous shop's
						// time.
						shopStartTime = null;
						try {
							dataTime = sdf.parse(startTimeStr);
							dataTime.setMinutes(dataTime.getMinutes());
							String hoursStr1 = ComUtility.objectToString(dataTime.getHours());
							String minuteStr1 = ComUtility.objectToString(dataTime.getMinutes());
							// Hours and minutes are zero-padded, so 8:05 becomes "0805" and a
							// successful parse always stores four digits.
							if (hoursStr1.length() == 1) {
								hoursStr1 = "0" + hoursStr1;
							}
							if (minuteStr1.length() == 1) {
								minuteStr1 = "0" + minuteStr1;
							}
							shopStartTime = hoursStr1 + minuteStr1;
						} catch (Exception e) {
							e.printStackTrace();
						}
						cv.put("shopOpenTime", ComUtility.objectToString(shopStartTime));
					}
				}else{
					cv.put("shopOpenTime", "");
				}
				if(!TextUtils.isEmpty(String.valueOf(map.get("shopCloseTime")))){
					// The close time keeps "2359" untouched only when the open time is also
					// "2359"; a close of "2359" with any other open time goes through the parse,
					// which yields "2359" again.
					if(String.valueOf(map.get("shopOpenTime")).equals("2359")&& String.valueOf(map.get("shopCloseTime")).equals("2359")){
						cv.put("shopCloseTime", String.valueOf(map.get("shopCloseTime")));
					}else{
						// Same round trip as the open time, with the same null result when parsing
						// fails.
						String endTimeStr = yearStr + monthStr + dateStr + map.get("shopCloseTime") + "00";
						shopnEndTime = null;
						try {
							dataTime = sdf.parse(endTimeStr);
							dataTime.setMinutes(dataTime.getMinutes());
							String hoursStr2 = ComUtility.objectToString(dataTime.getHours());
							String minuteStr2 = ComUtility.objectToString(dataTime.getMinutes());
							if (hoursStr2.length() == 1) {
								hoursStr2 = "0" + hoursStr2;
							}
							if (minuteStr2.length() == 1) {
								minuteStr2 = "0" + minuteStr2;
							}
							shopnEndTime = hoursStr2 + minuteStr2;
						} catch (Exception e) {
							e.printStackTrace();

						}
						cv.put("shopCloseTime", ComUtility.objectToString(shopnEndTime));
					}
				}else{
					cv.put("shopCloseTime", "");
				}
				// Added only after every column was set; an exception anywhere above skips this
				// line, so the shop is missing from the batch rather than written half-filled.
				values.add(cv);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		// replace runs SQLite INSERT OR REPLACE: a row that clashes with an existing one on a
		// unique or primary key replaces it, otherwise a new row is added. A replaced row takes
		// column defaults for anything not in these values, such as stackCnt.
		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();
			try {
				for (int i = 0, count = values.size(); i < count; i++)
					db.replace("SHOP_INFO", null, values.get(i));
				// As in the other writers, any failing replace rolls back all rows of this call
				// and is only logged.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("insertShopBaseInfo", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 根据区域code查询网点列表
	 *
	 * @param areaCode
	 * @return
	 */
	public ArrayList<ShopInfo> getShopListByAreaCodenew(String areaCode, String agencyId) {
		// A null area code is treated as empty, and an empty code leaves the WHERE clause null, so
		// every row in SHOP_INFO is returned, including deleted and non-public ones, and agencyId
		// is not read. With a non-empty code, agencyId must not be null.
		areaCode = (areaCode == null) ? "" : areaCode;
		ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt","pickVehAmount","returnVehAmount","shopKind","shopBrandType","isTransferStation"};
		String selection = null;
		String[] selectionArgs = null;
		if (!areaCode.equals("")) {
			// An empty agencyId limits results to agency "00"; otherwise shops of "00" and of the
			// given agency both match. Example: area "310" with agency "A1" returns public,
			// non-deleted shops of area 310 whose kind is not 4 and whose agency is A1 or 00.
			if (agencyId.equals("")) {
				selection = " areaCode = ?  and forPublic=0 and deleteFlag = 0 and shopKind !=4 and   agencyId = ?";
				selectionArgs = new String[]{areaCode, "00"};
			} else {
				selection = " areaCode = ?  and forPublic=0 and deleteFlag = 0 and shopKind !=4  and ( agencyId = ? or agencyId = ?)";
				selectionArgs = new String[]{areaCode, agencyId, "00"};
			}
		}
		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();
			// Indices follow the columns array; columns 11 (forPublic) and 12 (updatedTime) are
			// fetched but not mapped, so the next getter jumps to 13.
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			// The amounts are read as text and converted through ComUtility.objectToFloat rather
			// than cursor.getFloat.
			info.setPickVehAmount(ComUtility.objectToFloat(cursor.getString(16)));
			info.setReturnVehAmount(ComUtility.objectToFloat(cursor.getString(17)));
			info.setShopKind(cursor.getInt(18));
			info.setShopBrandType(cursor.getInt(19));
			info.setIsTransferStation(cursor.getInt(20));
			result.add(info);
		}
		// The cursor is closed only after the loop; the list holds fully built objects, not
		// cursor-backed data.
		cursor.close();
		return result;
	}

	/**
	 * 根据区域code查询网点列表
	 *
	 * @param areaCode
	 * @return
	 */
	public ArrayList<ShopInfo> getShopListByAreaCode(String areaCode) {
		// Same shape as getShopListByAreaCodenew without the agency or kind filter and with fewer
		// columns; a null or empty code returns every row unfiltered.
		areaCode = (areaCode == null) ? "" : areaCode;
		ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt"};
		String selection = null;
		String[] selectionArgs = null;
		if (!areaCode.equals("")) {
			selection = " areaCode = ?  and forPublic=0 and deleteFlag = 0  ";
			selectionArgs = new String[]{areaCode};
		}
		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			result.add(info);
		}
		cursor.close();
		return result;
	}

	/**
	 * 根据城市查询网点列表
	 *
	 * @param city
	 * @return
	 */
	public ArrayList<ShopInfo> getShopListByCity(String city, String agencyId) {
		// A null city is treated as empty, which drops the city filter; agencyId must not be null.
		city = (city == null) ? "" : city;
		ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
		ShopInfo info;

		StringBuffer strBuffer = new StringBuffer();
		// Column order here sets the indices read below: 16 and 17 are the amounts, 18
		// shopBrandType, 19 isTransferStation and 20 isStopWithE.
		strBuffer.append("select B.shopSeq,B.shopName,B.address,B.areaCode,B.latitude,B.longitude,B.shopPicUrl,B.stackCnt,B.allowStackCnt,B.allowVehileCnt,  ");
		strBuffer.append(" B.shopDesc,B.forPublic,B.updatedTime,B.agencyId,B.restRict,B.parkCnt,B.pickVehAmount,B.returnVehAmount ,B.shopBrandType,B.isTransferStation,B.isStopWithE from ");
		strBuffer.append("AREA_INFO");
		strBuffer.append(" A, ");
		strBuffer.append("SHOP_INFO");
		strBuffer.append(" B ");
		// The join keeps only shops whose areaCode matches an AREA_INFO code, so a shop whose area
		// is absent from AREA_INFO never appears.
		strBuffer.append(" where A.code=B.areaCode and B.forPublic=0 and B.deleteFlag = 0 and shopKind !=4 ");

		Cursor cursor = null;

		// The city placeholder is appended before the agency clause, which keeps the bound
		// arguments in the same order as the ? marks: city first, then agencyId.
		if (!city.equals("")) {
			strBuffer.append(" and a.city = ? ");
		}

		// Agency "00" is written into the SQL as a literal and only city and agencyId are bound;
		// the argument arrays match the placeholder count in each of the four city and agency
		// combinations.
		if (agencyId.equals(""))
			cursor = db.rawQuery(strBuffer.append("and agencyId = '").append("00").append("'").toString(), city.equals("") ? null : new String[]{city});

		else
			cursor = db.rawQuery(strBuffer.append("and  (agencyId = '").append("00").append("' or ").append(" agencyId = ? )").toString(), city.equals("") ? new String[]{agencyId} : new String[]{city, agencyId});

		while (cursor.moveToNext()) {
			info = new ShopInfo();
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			// A null, empty or "null" amount leaves the ShopInfo default in place instead of
			// calling parseFloat.
			if (null != cursor.getString(16) && !"".equals(cursor.getString(16)) && !"null".equals(cursor.getString(16))) {
				info.setPickVehAmount(Float.parseFloat(cursor.getString(16)));
			}
			if (null != cursor.getString(17) && !"".equals(cursor.getString(17)) && !"null".equals(cursor.getString(17))) {
				info.setReturnVehAmount(Float.parseFloat(cursor.getString(17)));
			}
			info.setShopBrandType(cursor.getInt(18));
			info.setIsTransferStation(cursor.getInt(19));
			info.setIsStopWithE(cursor.getInt(20));
			result.add(info);
		}
		cursor.close();
		return result;
	}


	/**
	 * 根据网点seq查询网点信息
	 *
	 * @param shopSeq
	 * @return
	 */
	public ShopInfo selectByShopseq(int shopSeq) {
		// A new ShopInfo is returned even when no public, non-deleted shop has this seq, so
		// callers get default field values rather than null. If several rows match, the last one's
		// values win.
		ShopInfo info;
		info = new ShopInfo();
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt", "shopProperty", "canParkNum", "parkAmount",
				"stackType", "shopType", "shopOpenTime", "shopCloseTime", "pickVehAmount", "returnVehAmount",
				"navigateAddress", "orgId", "shopKind", "shopBrandType"};
		Cursor cursor = db.query("SHOP_INFO", columns, "shopSeq = ? and forPublic=0 and deleteFlag = 0 ",
				new String[]{shopSeq + ""}, null, null, null, null);
		while (cursor.moveToNext()) {
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			info.setShopProperty(cursor.getInt(16));
			info.setCanParkNum(cursor.getInt(17));
			// parkAmount stays text; the two amounts at 23 and 24 are read with getFloat directly,
			// without the empty or "null" text check used by the list queries.
			info.setParkAmount(cursor.getString(18));
			info.setStackType(cursor.getString(19));
			info.setShopType(cursor.getInt(20));
			info.setShopOpenTime(cursor.getString(21));
			info.setShopCloseTime(cursor.getString(22));
			info.setPickVehAmount(cursor.getFloat(23));
			info.setReturnVehAmount(cursor.getFloat(24));
			info.setNavigateAddress(cursor.getString(25));
			info.setOrgId(cursor.getString(26));
			info.setShopKind(cursor.getInt(27));
			info.setShopBrandType(cursor.getInt(28));
		}
		cursor.close();
		return info;
	}


	/**
	 * 根据网点seq查询网点名称
	 *
	 * @param shopSeq
	 * @return
	 */
	public String getShopName(int shopSeq) {
		// Returns null when no public, non-deleted row has this seq; with several rows the last
		// one read is returned.
		String name = null;
		String[] columns = new String[]{"shopName"};
		Cursor cursor = db.query("SHOP_INFO", columns, "shopSeq = ? and forPublic=0 and deleteFlag = 0 ",
				new String[]{shopSeq + ""}, null, null, null, null);
		while (cursor.moveToNext()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}

	/**
	 * 根据关键字搜索网点列表
	 *
	 * @param keyword
	 * @return
	 */
	public ArrayList<ShopInfo> getReachNowList(String keyword, String agencyId, Context mContext) {
		// Keyword search over brand types 1 and 2: a non-empty keyword matches as a substring of
		// shopName or address, e.g. "park" is bound as "%park%". A % or _ inside the keyword acts
		// as a LIKE wildcard. An empty keyword drops the text condition. agencyId must not be
		// null.
		keyword = (keyword == null) ? "" : keyword;
		ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt", "shopProperty", "canParkNum", "parkAmount",
				"stackType", "shopType", "pickVehAmount", "returnVehAmount", "navigateAddress", "shopOpenTime", "shopCloseTime", "shopKind",
				"shopCoordinates", "shopBrandType", "leftIconNumber", "centerIconNumber", "rightIconNumber", "displayIconNumber",
				"isHomeDelivery","isTransferStation","isDisplayTransferStation","isStopWithE"};
		String selection = null;
		String[] selectionArgs = null;
		if (!keyword.equals("")) {
			// An empty agencyId keeps only agency "00"; otherwise shops of "00" or of the given
			// agency match.
			if (agencyId.equals("")) {
				selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and (shopBrandType = 2 or shopBrandType = 1 ) and agencyId = ? ";
				selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00"};
			} else {
				selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and (shopBrandType = 2 or shopBrandType = 1 ) and ( agencyId = ? or agencyId = ?) ";
				selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", agencyId};
			}
		} else {
			if (agencyId.equals("")) {
				selection = " forPublic=0 and deleteFlag = 0  and (shopBrandType = 2 or shopBrandType = 1 ) and  agencyId = ? ";
				selectionArgs = new String[]{"00"};
			} else {
				selection = " forPublic=0 and deleteFlag = 0 and (shopBrandType = 2 or shopBrandType = 1 )  and ( agencyId = ? or agencyId = ? ) ";
				selectionArgs = new String[]{"00", agencyId};
			}
		}

		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();

			// A row is flagged as the pick-up shop when its seq equals the stored "getCarShop"
			// value after ComUtility.objectToInteger; the stored value is read again for every
			// row.
			if (ComUtility.objectToInteger(ApiUtils.getValue(mContext, "getCarShop")) == cursor.getInt(0)) {
				info.setIsPickShop(1);
			} else {
				info.setIsPickShop(0);
			}
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			info.setShopProperty(cursor.getInt(16));
			info.setCanParkNum(cursor.getInt(17));
			info.setParkAmount(cursor.getString(18));
			info.setStackType(cursor.getString(19));
			info.setShopType(cursor.getInt(20));
			// NULL, empty or the literal text "null" leave the ShopInfo default in place; any
			// other text must parse as a float or Float.parseFloat throws NumberFormatException
			// out of the method.
			if (null != cursor.getString(21) && !"".equals(cursor.getString(21)) && !"null".equals(cursor.getString(21))) {
				info.setPickVehAmount(Float.parseFloat(cursor.getString(21)));
			}
			if (null != cursor.getString(22) && !"".equals(cursor.getString(22)) && !"null".equals(cursor.getString(22))) {
				info.setReturnVehAmount(Float.parseFloat(cursor.getString(22)));
			}
			info.setNavigateAddress(cursor.getString(23));
			info.setShopOpenTime(cursor.getString(24));
			info.setShopCloseTime(cursor.getString(25));

			info.setShopKind(cursor.getInt(26));
			info.setShopCoordinates(cursor.getString(27));
			info.setShopBrandType(cursor.getInt(28));

			info.setLeftIconNumber(cursor.getString(29));
			info.setCenterIconNumber(cursor.getString(30));
			info.setRightIconNumber(cursor.getString(31));
			info.setDisplayIconNumber(cursor.getString(32));
			info.setIsHomeDelivery(cursor.getInt(33));
			info.setIsTransferStation(cursor.getInt(34));
			info.setIsDisplayTransferStation(cursor.getInt(35));
			info.setIsStopWithE(cursor.getInt(36));
			//当前网点是还车网点
			if (ComUtility.objectToInteger(ApiUtils.getValue(mContext, "returnCarShop")) == cursor.getInt(0)) {
				if ((!TextUtils.isEmpty(ApiUtils.getValue(mContext, "isShopNet"))) && ApiUtils.getValue(mContext, "isShopNet").equals("1")) {
					info.setIsReturnShop(1);
					result.add(info);
				} else {
					result.add(info);
					ShopInfo returnInfo = new ShopInfo();
					returnInfo.setShopKind(20);
					returnInfo.setIsReturnShop(1);
					returnInfo.setShopSeq(info.getShopSeq());
					returnInfo.setShopName(info.getShopName());
					// The planned return latitude and longitude, stored as integers, are converted
					// by MapUtil.gpsTobaidu into a LatLng; when that returns null the extra entry
					// keeps no return coordinates.
					LatLng point = MapUtil.gpsTobaidu(ComUtility.objectToInteger(ApiUtils.getValue(mContext, "planReturnLat")), ComUtility.objectToInteger(ApiUtils.getValue(mContext, "planReturnLon")));
					if (point != null) {
						returnInfo.setReturnLat(point.latitude);
						returnInfo.setReturnLog(point.longitude);
					}
					result.add(returnInfo);
				}
			}
			//当前网点不是还车网点
			else {
				// Every row that is not the return shop is marked 0 explicitly.
				info.setIsReturnShop(0);
				result.add(info);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 根据关键字搜索网点列表
	 *
	 * @param keyword
	 * @return
	 */
	public ArrayList<ShopInfo> getShopList(String keyword, String agencyId, Context context) {
		// Like getReachNowList, but filters on shopKind not equal to 4 instead of brand types 1
		// and 2, and has no return-shop handling: each row yields exactly one entry, flagged only
		// as pick-up or not.
		keyword = (keyword == null) ? "" : keyword;
		ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt", "shopProperty", "canParkNum", "parkAmount",
				"stackType", "shopType", "pickVehAmount", "returnVehAmount", "navigateAddress", "shopOpenTime", "shopCloseTime", "shopKind",
				"shopCoordinates", "shopBrandType", "leftIconNumber", "centerIconNumber", "rightIconNumber", "displayIconNumber",
				"isHomeDelivery","isTransferStation","isDisplayTransferStation","isStopWithE"};
		String selection = null;
		String[] selectionArgs = null;
		if (!keyword.equals("")) {
			if (agencyId.equals("")) {
				selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and agencyId = ? ";
				selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00"};
			} else {
				selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and ( agencyId = ? or agencyId = ?) ";
				selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", agencyId};
			}
		} else {
			if (agencyId.equals("")) {
				selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4 and agencyId = ? ";
				selectionArgs = new String[]{"00"};
			} else {
				selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4  and ( agencyId = ? or agencyId = ? ) ";
				selectionArgs = new String[]{"00", agencyId};
			}
		}

		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();
			if (ComUtility.objectToInteger(ApiUtils.getValue(context, "getCarShop")) == cursor.getInt(0)) {
				info.setIsPickShop(1);
			} else {
				info.setIsPickShop(0);
			}
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			info.setShopProperty(cursor.getInt(16));
			info.setCanParkNum(cursor.getInt(17));
			info.setParkAmount(cursor.getString(18));
			info.setStackType(cursor.getString(19));
			info.setShopType(cursor.getInt(20));
			if (null != cursor.getString(21) && !"".equals(cursor.getString(21)) && !"null".equals(cursor.getString(21))) {
				info.setPickVehAmount(Float.parseFloat(cursor.getString(21)));
			}
			if (null != cursor.getString(22) && !"".equals(cursor.getString(22)) && !"null".equals(cursor.getString(22))) {
				info.setReturnVehAmount(Float.parseFloat(cursor.getString(22)));
			}
			info.setNavigateAddress(cursor.getString(23));
			info.setShopOpenTime(cursor.getString(24));
			info.setShopCloseTime(cursor.getString(25));

			info.setShopKind(cursor.getInt(26));
			info.setShopCoordinates(cursor.getString(27));
			info.setShopBrandType(cursor.getInt(28));

			info.setLeftIconNumber(cursor.getString(29));
			info.setCenterIconNumber(cursor.getString(30));
			info.setRightIconNumber(cursor.getString(31));
			info.setDisplayIconNumber(cursor.getString(32));
			info.setIsHomeDelivery(cursor.getInt(33));
			info.setIsTransferStation(cursor.getInt(34));
			info.setIsDisplayTransferStation(cursor.getInt(35));
			info.setIsStopWithE(cursor.getInt(36));
			// One entry per cursor row, in the order SQLite returns them, since the query has no
			// ORDER BY.
			result.add(info);
		}
		cursor.close();
		return result;
	}

	/**
	 * 获取网点列表
	 *
	 * @return
	 */
	public ArrayList<ShopInfo> getFilterShopList(String agencyId) {
		// Lists every public, non-deleted shop whose kind is neither 3 nor 4, for agency "00" plus
		// the given agency when it is non-empty; there is no keyword and no pick-up or return
		// flagging. agencyId must not be null.
		ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt", "shopProperty", "canParkNum", "parkAmount",
				"stackType", "shopType", "pickVehAmount", "returnVehAmount", "navigateAddress", "shopOpenTime", "shopCloseTime", "shopKind",
				"shopCoordinates", "shopBrandType", "leftIconNumber", "centerIconNumber", "rightIconNumber", "displayIconNumber",
				"isHomeDelivery","isTransferStation","isDisplayTransferStation","isStopWithE"};
		String selection = null;
		String[] selectionArgs = null;
		if (agencyId.equals("")) {
			selection = " forPublic=0 and deleteFlag = 0 and  shopKind !=3  and shopKind !=4   and agencyId = ? ";
			selectionArgs = new String[]{"00"};
		} else {
			selection = " forPublic=0 and deleteFlag = 0 and   shopKind !=3  and shopKind !=4   and ( agencyId = ? or agencyId = ? ) ";
			selectionArgs = new String[]{"00", agencyId};
		}
		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();

			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			info.setShopProperty(cursor.getInt(16));
			info.setCanParkNum(cursor.getInt(17));
			info.setParkAmount(cursor.getString(18));
			info.setStackType(cursor.getString(19));
			info.setShopType(cursor.getInt(20));
			if (null != cursor.getString(21) && !"".equals(cursor.getString(21)) && !"null".equals(cursor.getString(21))) {
				info.setPickVehAmount(Float.parseFloat(cursor.getString(21)));
			}
			if (null != cursor.getString(22) && !"".equals(cursor.getString(22)) && !"null".equals(cursor.getString(22))) {
				info.setReturnVehAmount(Float.parseFloat(cursor.getString(22)));
			}
			info.setNavigateAddress(cursor.getString(23));
			info.setShopOpenTime(cursor.getString(24));
			info.setShopCloseTime(cursor.getString(25));

			info.setShopKind(cursor.getInt(26));
			info.setShopCoordinates(cursor.getString(27));
			info.setShopBrandType(cursor.getInt(28));

			info.setLeftIconNumber(cursor.getString(29));
			info.setCenterIconNumber(cursor.getString(30));
			info.setRightIconNumber(cursor.getString(31));
			info.setDisplayIconNumber(cursor.getString(32));
			info.setIsHomeDelivery(cursor.getInt(33));
			info.setIsTransferStation(cursor.getInt(34));
			info.setIsDisplayTransferStation(cursor.getInt(35));
			info.setIsStopWithE(cursor.getInt(36));
			result.add(info);
		}
		cursor.close();
		return result;
	}

	/**
	 * 根据关键字搜索网点列表
	 *
	 * @param keyword
	 * @return
	 */
	public ArrayList<ShopInfo> getShopMarvel(String keyword, String agencyId, Context mContext) {
		// Same as getReachNowList, including the extra return entry, except that it keeps only
		// shopBrandType 3 and excludes kind 4.
		keyword = (keyword == null) ? "" : keyword;
		ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt", "shopProperty", "canParkNum", "parkAmount",
				"stackType", "shopType", "pickVehAmount", "returnVehAmount", "navigateAddress", "shopOpenTime", "shopCloseTime", "shopKind",
				"shopCoordinates", "shopBrandType", "leftIconNumber", "centerIconNumber", "rightIconNumber", "displayIconNumber",
				"isHomeDelivery","isTransferStation","isDisplayTransferStation","isStopWithE"};
		String selection = null;
		String[] selectionArgs = null;
		if (!keyword.equals("")) {
			if (agencyId.equals("")) {
				selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and agencyId = ? and shopBrandType = 3";
				selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00"};
			} else {
				selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and ( agencyId = ? or agencyId = ?) and shopBrandType = 3";
				selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", agencyId};
			}
		} else {
			if (agencyId.equals("")) {
				selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4 and agencyId = ? and shopBrandType = 3";
				selectionArgs = new String[]{"00"};
			} else {
				selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4  and ( agencyId = ? or agencyId = ? ) and shopBrandType = 3";
				selectionArgs = new String[]{"00", agencyId};
			}
		}

		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();
			if (ComUtility.objectToInteger(ApiUtils.getValue(mContext, "getCarShop")) == cursor.getInt(0)) {
				info.setIsPickShop(1);
			} else {
				info.setIsPickShop(0);
			}

			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			info.setShopProperty(cursor.getInt(16));
			info.setCanParkNum(cursor.getInt(17));
			info.setParkAmount(cursor.getString(18));
			info.setStackType(cursor.getString(19));
			info.setShopType(cursor.getInt(20));
			if (null != cursor.getString(21) && !"".equals(cursor.getString(21)) && !"null".equals(cursor.getString(21))) {
				info.setPickVehAmount(Float.parseFloat(cursor.getString(21)));
			}
			if (null != cursor.getString(22) && !"".equals(cursor.getString(22)) && !"null".equals(cursor.getString(22))) {
				info.setReturnVehAmount(Float.parseFloat(cursor.getString(22)));
			}
			info.setNavigateAddress(cursor.getString(23));
			info.setShopOpenTime(cursor.getString(24));
			info.setShopCloseTime(cursor.getString(25));

			info.setShopKind(cursor.getInt(26));
			info.setShopCoordinates(cursor.getString(27));
			info.setShopBrandType(cursor.getInt(28));

			info.setLeftIconNumber(cursor.getString(29));
			info.setCenterIconNumber(cursor.getString(30));
			info.setRightIconNumber(cursor.getString(31));
			info.setDisplayIconNumber(cursor.getString(32));
			info.setIsHomeDelivery(cursor.getInt(33));
			info.setIsTransferStation(cursor.getInt(34));
			info.setIsDisplayTransferStation(cursor.getInt(35));
			info.setIsStopWithE(cursor.getInt(36));
			//当前网点是还车网点
			if (ComUtility.objectToInteger(ApiUtils.getValue(mContext, "returnCarShop")) == cursor.getInt(0)) {
				if ((!TextUtils.isEmpty(ApiUtils.getValue(mContext, "isShopNet"))) && ApiUtils.getValue(mContext, "isShopNet").equals("1")) {
					info.setIsReturnShop(1);
					result.add(info);
				} else {
					result.add(info);
					ShopInfo returnInfo = new ShopInfo();
					returnInfo.setShopKind(20);
					returnInfo.setIsReturnShop(1);
					returnInfo.setShopSeq(info.getShopSeq());
					returnInfo.setShopName(info.getShopName());
					LatLng point = MapUtil.gpsTobaidu(ComUtility.objectToInteger(ApiUtils.getValue(mContext, "planReturnLat")), ComUtility.objectToInteger(ApiUtils.getValue(mContext, "planReturnLon")));
					if (point != null) {
						returnInfo.setReturnLat(point.latitude);
						returnInfo.setReturnLog(point.longitude);
					}
					result.add(returnInfo);
				}
			}
			//当前网点不是还车网点
			else {
				info.setIsReturnShop(0);
				result.add(info);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 根据关键字搜索立即用车网点列表
	 *
	 * @param keyword
	 * @return
	 */
	public Map<String, ShopInfo> getShopReachNow(String keyword, String agencyId, int isNull,
												 int isParkNull, String grade, Context context) {
		// Map variant of the brand 1 and 2 search. isNull not 0 keeps only shops whose
		// pickVehAmount and returnVehAmount equal the bound text "0.0"; isParkNull not 0 keeps
		// only restRict "0". Keys are the shopSeq as text, e.g. "57", plus "57r" for an extra
		// return entry, so each shop appears once with the return point beside it; a HashMap keeps
		// no order.
		keyword = (keyword == null) ? "" : keyword;
		Map<String, ShopInfo> result = new HashMap<String, ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt", "shopProperty", "canParkNum", "parkAmount",
				"stackType", "shopType", "pickVehAmount", "returnVehAmount", "navigateAddress", "shopOpenTime", "shopCloseTime",
				"orgId", "grade", "shopKind",
				"shopCoordinates", "shopBrandType", "leftIconNumber", "centerIconNumber", "rightIconNumber", "displayIconNumber",
				"isHomeDelivery","isTransferStation","isDisplayTransferStation","isStopWithE"};
		String selection = null;
		String[] selectionArgs = null;
		if (!keyword.equals("")) {
			if (agencyId.equals("")) {
				// Four branches per agency case cover the two switches: neither, parking only,
				// fees only, or both, each adding its bound values after the agency arguments.
				if (isNull == 0) {
					if (isParkNull == 0) {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and (shopBrandType = 2 or shopBrandType = 1 )  and agencyId = ?";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00"};
					} else {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and (shopBrandType = 2 or shopBrandType = 1 ) and agencyId = ? and restRict = ?";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								"0"};
					}
				} else {
					if (isParkNull == 0) {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and (shopBrandType = 2 or shopBrandType = 1 ) and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? ";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								"0.0", "0.0"};
					} else {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and shopKind !=4 and (shopBrandType = 2 or shopBrandType = 1 ) and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? and restRict = ?";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								"0.0", "0.0", "0"};
					}

				}
			} else {
				if (isNull == 0) {
					if (isParkNull == 0) {
						// With an agency the agency test becomes "00" or the given id; the
						// conditions appear in a different order but mean the same.
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and (shopBrandType = 2 or shopBrandType = 1 ) and shopKind !=4 and  deleteFlag = 0 and ( agencyId = ? or agencyId = ?) ";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								agencyId};
					} else {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and (shopBrandType = 2 or shopBrandType = 1 ) and shopKind !=4 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and restRict = ? ";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								agencyId, "0"};
					}
				} else {
					if (isParkNull == 0) {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and (shopBrandType = 2 or shopBrandType = 1 ) and shopKind !=4 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ?";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								agencyId, "0.0", "0.0"};
					} else {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and (shopBrandType = 2 or shopBrandType = 1 ) and shopKind !=4 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ? and restRict = ?";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								agencyId, "0.0", "0.0", "0"};
					}

				}
			}

		} else {
			if (agencyId.equals("")) {
				if (isNull == 0) {
					if (isParkNull == 0) {
						selection = " forPublic=0 and deleteFlag = 0 and (shopBrandType = 2 or shopBrandType = 1 ) and shopKind !=4 and agencyId = ? ";
						selectionArgs = new String[]{"00"};
					} else {
						selection = " forPublic=0 and deleteFlag = 0 and (shopBrandType = 2 or shopBrandType = 1 ) and shopKind !=4 and agencyId = ? and restRict = ?";
						selectionArgs = new String[]{"00", "0"};
					}
				} else {
					if (isParkNull == 0) {
						selection = " forPublic=0 and deleteFlag = 0 and (shopBrandType = 2 or shopBrandType = 1 ) and shopKind !=4 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ?";
						selectionArgs = new String[]{"00", "0.0", "0.0"};
					} else {
						selection = " forPublic=0 and deleteFlag = 0 and (shopBrandType = 2 or shopBrandType = 1 ) and shopKind !=4 and agencyId = ? and restRict = ? and pickVehAmount = ? and returnVehAmount = ?";
						selectionArgs = new String[]{"00", "0", "0.0", "0.0"};
					}
				}
			} else {
				// With an agency and no keyword, the current order's shop from getShowPickShop is
				// added through "or shopSeq = ?". SQL AND binds tighter than OR, so that shop is
				// returned even when it is deleted, non-public, of kind 4 or of another agency.
				// When getShowPickShop yields 0 the clause matches a shop with seq 0, if one
				// exists.
				int shopseq = getShowPickShop(context);

				if (isNull == 0) {
					if (isParkNull == 0) {
						selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4 and (shopBrandType = 2 or shopBrandType = 1 ) and ( agencyId = ? or agencyId = ? ) or shopSeq = ?";
						selectionArgs = new String[]{"00", agencyId, shopseq + ""};
					} else {
						selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4 and (shopBrandType = 2 or shopBrandType = 1 )  and ( agencyId = ? or agencyId = ? ) and restRict = ? or shopSeq = ?";
						selectionArgs = new String[]{"00", agencyId, "0", shopseq + ""};
					}
				} else {
					if (isParkNull == 0) {
						selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4 and (shopBrandType = 2 or shopBrandType = 1 ) and ( agencyId = ? or agencyId = ? ) and pickVehAmount = ? and returnVehAmount = ? or shopSeq = ?";
						selectionArgs = new String[]{"00", agencyId, "0.0", "0.0", shopseq + ""};
					} else {
						selection = " forPublic=0 and deleteFlag = 0 and shopKind !=4 and (shopBrandType = 2 or shopBrandType = 1 ) and ( agencyId = ? or agencyId = ? ) and pickVehAmount = ? and returnVehAmount = ? and restRict = ? or shopSeq = ?";
						selectionArgs = new String[]{"00", agencyId, "0.0", "0.0", "0", shopseq + ""};
					}

				}
			}


		}

		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();

			// An empty "getCarShop" value is tested first, so no row is flagged as pick-up when
			// nothing is stored.
			if (TextUtils.isEmpty(ApiUtils.getValue(context, "getCarShop"))) {
				info.setIsPickShop(0);
			} else if (ComUtility.objectToInteger(ApiUtils.getValue(context, "getCarShop")) == cursor
					.getInt(0)) {
				info.setIsPickShop(1);
			} else {
				info.setIsPickShop(0);
			}
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			info.setShopProperty(cursor.getInt(16));
			info.setCanParkNum(cursor.getInt(17));
			info.setParkAmount(cursor.getString(18));
			info.setStackType(cursor.getString(19));
			info.setShopType(cursor.getInt(20));
			if (null != cursor.getString(21) && !"".equals(cursor.getString(21)) && !"null".equals(cursor.getString(21))) {
				info.setPickVehAmount(Float.parseFloat(cursor.getString(21)));
			}
			if (null != cursor.getString(22) && !"".equals(cursor.getString(22)) && !"null".equals(cursor.getString(22))) {
				info.setReturnVehAmount(Float.parseFloat(cursor.getString(22)));
			}
			info.setNavigateAddress(cursor.getString(23));
			info.setShopOpenTime(cursor.getString(24));
			info.setShopCloseTime(cursor.getString(25));
			// Columns 26 and 27 are orgId and grade, which shift every later index by two compared
			// with getReachNowList.
			info.setOrgId(cursor.getString(26));
			info.setGrade(cursor.getString(27));

			info.setShopKind(cursor.getInt(28));
			info.setShopCoordinates(cursor.getString(29));
			info.setShopBrandType(cursor.getInt(30));

			info.setLeftIconNumber(cursor.getString(31));
			info.setCenterIconNumber(cursor.getString(32));
			info.setRightIconNumber(cursor.getString(33));
			info.setDisplayIconNumber(cursor.getString(34));
			info.setIsHomeDelivery(cursor.getInt(35));
			info.setIsTransferStation(cursor.getInt(36));
			info.setIsDisplayTransferStation(cursor.getInt(37));
			info.setIsStopWithE(cursor.getInt(38));
			//当前网点是还车网点
			if (ComUtility.objectToInteger(ApiUtils.getValue(context, "returnCarShop")) == cursor.getInt(0)) {
				if ((!TextUtils.isEmpty(ApiUtils.getValue(context, "isShopNet"))) && ApiUtils.getValue(context, "isShopNet").equals("1")) {
					info.setIsReturnShop(1);
					result.put(cursor.getInt(0) + "", info);
				} else {
					// The shop's own entry goes in under its plain seq key and the return point
					// under the same seq with "r", so the two never overwrite each other.
					result.put(cursor.getInt(0) + "", info);
					ShopInfo returnInfo = new ShopInfo();
					returnInfo.setShopKind(20);
					returnInfo.setIsReturnShop(1);
					returnInfo.setShopSeq(info.getShopSeq());
					returnInfo.setShopName(info.getShopName());
					LatLng point = MapUtil.gpsTobaidu(ComUtility.objectToInteger(ApiUtils.getValue(context, "planReturnLat")), ComUtility.objectToInteger(ApiUtils.getValue(context, "planReturnLon")));
					if (point != null) {
						returnInfo.setReturnLat(point.latitude);
						returnInfo.setReturnLog(point.longitude);
					}
					result.put(cursor.getInt(0) + "r", returnInfo);
				}
			}
			//当前网点不是还车网点
			else {
				info.setIsReturnShop(0);
				result.put(cursor.getInt(0) + "", info);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 根据关键字搜索网点列表
	 *
	 * @param keyword
	 * @return
	 */
	public Map<String, ShopInfo> getShopList2(String keyword, String agencyId, int isNull, int isParkNull, String grade, Context context) {
		// Same map shape as getShopReachNow, without the brand-type and kind filters, plus a grade
		// filter: grade "0" means no grade filter, any other value matches as a substring, e.g.
		// "2" is bound as "%2%" and so also matches "12". grade must not be null.
		keyword = (keyword == null) ? "" : keyword;
		Map<String, ShopInfo> result = new HashMap<String, ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt", "shopProperty", "canParkNum", "parkAmount",
				"stackType", "shopType", "pickVehAmount", "returnVehAmount", "navigateAddress", "shopOpenTime", "shopCloseTime",
				"orgId", "grade", "shopKind",
				"shopCoordinates", "shopBrandType", "leftIconNumber", "centerIconNumber", "rightIconNumber", "displayIconNumber",
				"isHomeDelivery","isTransferStation","isDisplayTransferStation","isStopWithE"};
		String selection = null;
		String[] selectionArgs = null;
		if (!keyword.equals("")) {
			if (agencyId.equals("")) {
				if (isNull == 0) {
					if (isParkNull == 0) {
						if (!grade.equals("0")) {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? and grade like ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "%" + grade + "%"};
						} else {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ?";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00"};
						}

					} else {
						if (!grade.equals("0")) {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0  and agencyId = ? and restRict = ? and grade like ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0", "%" + grade + "%"};
						} else {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0  and agencyId = ? and restRict = ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0"};
						}

					}
				} else {
					if (isParkNull == 0) {
						if (!grade.equals("0")) {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ?  and grade like ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0.0", "0.0", "%" + grade + "%"};
						} else {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ?";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0.0", "0.0"};
						}

					} else {
						if (!grade.equals("0")) {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? and restRict = ?  and grade like ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0.0", "0.0", "0", "%" + grade + "%"};
						} else {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? and restRict = ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0.0", "0.0", "0"};
						}

					}
				}
			} else {
				if (isNull == 0) {
					if (isParkNull == 0) {
						if (!grade.equals("0")) {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?)  and grade like ?";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
									agencyId, "%" + grade + "%"};
						} else {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
									agencyId};
						}

					} else {
						if (!grade.equals("0")) {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and restRict = ? and grade like ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
									agencyId, "0", "%" + grade + "%"};
						} else {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and restRict = ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
									agencyId, "0"};
						}

					}
				} else {
					if (isParkNull == 0) {
						if (!grade.equals("0")) {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ? and grade like ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
									agencyId, "0.0", "0.0", "%" + grade + "%"};
						} else {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ?";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
									agencyId, "0.0", "0.0"};
						}
					} else {
						if (!grade.equals("0")) {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ? and restRict = ? and grade like ? ";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
									agencyId, "0.0", "0.0", "0", "%" + grade + "%"};
						} else {
							selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ? and restRict = ?";
							selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
									agencyId, "0.0", "0.0", "0"};
						}
					}
				}
			}

		} else {
			if (agencyId.equals("")) {
				if (isNull == 0) {
					if (isParkNull == 0) {
						if (!grade.equals("0")) {
							selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and grade like ?";
							selectionArgs = new String[]{"00", "%" + grade + "%"};
						} else {
							selection = " forPublic=0 and deleteFlag = 0 and agencyId = ?";
							selectionArgs = new String[]{"00"};
						}

					} else {
						if (!grade.equals("0")) {
							selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and restRict = ? and grade like ? ";
							selectionArgs = new String[]{"00", "0", "%" + grade + "%"};
						} else {
							selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and restRict = ?  ";
							selectionArgs = new String[]{"00", "0"};
						}

					}
				} else {
					if (isParkNull == 0) {
						if (!grade.equals("0")) {
							selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ?  and grade like ? ";
							selectionArgs = new String[]{"00", "0.0", "0.0", "%" + grade + "%"};
						} else {
							selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ?  ";
							selectionArgs = new String[]{"00", "0.0", "0.0"};
						}

					} else {
						if (!grade.equals("0")) {
							selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and restRict = ? and pickVehAmount = ? and returnVehAmount = ?  and grade like ? ";
							selectionArgs = new String[]{"00", "0", "0.0", "0.0", "%" + grade + "%"};
						} else {
							selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and restRict = ? and pickVehAmount = ? and returnVehAmount = ?";
							selectionArgs = new String[]{"00", "0", "0.0", "0.0"};
						}

					}
				}
			} else {
				// Same OR precedence as in getShopReachNow: the current order's pick-up or return
				// shop is added regardless of the other conditions, including grade.
				int shopseq = getShowPickShop(context);
				if (isNull == 0) {
					if (isParkNull == 0) {
						if (!grade.equals("0")) {
							selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) and grade like ? or shopSeq = ?";
							selectionArgs = new String[]{"00", agencyId, "%" + grade + "%", shopseq + ""};
						} else {
							selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) or shopSeq = ?";
							selectionArgs = new String[]{"00", agencyId, shopseq + ""};
						}
					} else {
						if (!grade.equals("0")) {
							selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) and restRict = ? and grade like ? or shopSeq = ?";
							selectionArgs = new String[]{"00", agencyId, "0", "%" + grade + "%", shopseq + ""};
						} else {
							selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) and restRict = ? or shopSeq = ?";
							selectionArgs = new String[]{"00", agencyId, "0", shopseq + ""};
						}
					}
				} else {
					if (isParkNull == 0) {
						if (!grade.equals("0")) {
							selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) and pickVehAmount = ? and returnVehAmount = ? and grade like ? or shopSeq = ?";
							selectionArgs = new String[]{"00", agencyId, "0.0", "0.0", "%" + grade + "%", shopseq + ""};
						} else {
							selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) and pickVehAmount = ? and returnVehAmount = ? or shopSeq = ?";
							selectionArgs = new String[]{"00", agencyId, "0.0", "0.0", shopseq + ""};
						}
					} else {
						if (!grade.equals("0")) {
							selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) " +
									" and pickVehAmount = ? and returnVehAmount = ? and restRict = ? and grade like ? or shopSeq = ?";
							selectionArgs = new String[]{"00", agencyId, "0.0", "0.0", "0", "%" + grade + "%", shopseq + ""};
						} else {
							selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) "
									+ " and pickVehAmount = ? and returnVehAmount = ? and restRict = ? or shopSeq = ?";
							selectionArgs = new String[]{"00", agencyId, "0.0", "0.0", "0", shopseq + ""};
						}

					}
				}
			}
		}

		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();

			// No empty check on "getCarShop" here; the comparison depends on what
			// ComUtility.objectToInteger returns for an empty value.
			if (ComUtility.objectToInteger(ApiUtils.getValue(context, "getCarShop")) == cursor
					.getInt(0)) {
				info.setIsPickShop(1);
			} else {
				info.setIsPickShop(0);
			}
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			info.setShopProperty(cursor.getInt(16));
			info.setCanParkNum(cursor.getInt(17));
			info.setParkAmount(cursor.getString(18));
			info.setStackType(cursor.getString(19));
			info.setShopType(cursor.getInt(20));
			if (null != cursor.getString(21) && !"".equals(cursor.getString(21)) && !"null".equals(cursor.getString(21))) {
				info.setPickVehAmount(Float.parseFloat(cursor.getString(21)));
			}
			if (null != cursor.getString(22) && !"".equals(cursor.getString(22)) && !"null".equals(cursor.getString(22))) {
				info.setReturnVehAmount(Float.parseFloat(cursor.getString(22)));
			}
			// navigateAddress passes through ComUtility.objectToString here, while the other
			// queries store the raw cursor string.
			info.setNavigateAddress(ComUtility.objectToString(cursor.getString(23)));
			info.setShopOpenTime(cursor.getString(24));
			info.setShopCloseTime(cursor.getString(25));
			info.setOrgId(cursor.getString(26));
			info.setGrade(cursor.getString(27));

			info.setShopKind(cursor.getInt(28));
			info.setShopCoordinates(cursor.getString(29));
			info.setShopBrandType(cursor.getInt(30));

			info.setLeftIconNumber(cursor.getString(31));
			info.setCenterIconNumber(cursor.getString(32));
			info.setRightIconNumber(cursor.getString(33));
			info.setDisplayIconNumber(cursor.getString(34));
			info.setIsHomeDelivery(cursor.getInt(35));
			info.setIsTransferStation(cursor.getInt(36));
			info.setIsDisplayTransferStation(cursor.getInt(37));
			info.setIsStopWithE(cursor.getInt(38));
			//当前网点是还车网点
			if (ComUtility.objectToInteger(ApiUtils.getValue(context, "returnCarShop")) == cursor.getInt(0)) {
				if ((!TextUtils.isEmpty(ApiUtils.getValue(context, "isShopNet"))) && ApiUtils.getValue(context, "isShopNet").equals("1")) {
					info.setIsReturnShop(1);
					result.put(cursor.getInt(0) + "", info);
				} else {
					// As in getShopReachNow, the return point is keyed by seq plus "r"; its kind
					// is 20 in this method.
					result.put(cursor.getInt(0) + "", info);
					ShopInfo returnInfo = new ShopInfo();
					returnInfo.setShopKind(20);
					returnInfo.setShopSeq(info.getShopSeq());
					returnInfo.setShopName(info.getShopName());
					returnInfo.setIsReturnShop(1);
					LatLng point = MapUtil.gpsTobaidu(ComUtility.objectToInteger(ApiUtils.getValue(context, "planReturnLat")), ComUtility.objectToInteger(ApiUtils.getValue(context, "planReturnLon")));
					if (point != null) {
						returnInfo.setReturnLat(point.latitude);
						returnInfo.setReturnLog(point.longitude);
					}
					result.put(cursor.getInt(0) + "r", returnInfo);
				}
			}
			//当前网点不是还车网点
			else {
				info.setIsReturnShop(0);
				result.put(cursor.getInt(0) + "", info);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 根据关键字搜索网点列表
	 *
	 * @param keyword
	 * @return
	 */
	public Map<String, ShopInfo> getShopMarvel2(String keyword, String agencyId, int isNull, int isParkNull, String grade, Context context) {
		// Brand type 3 map search with the fee and parking switches of getShopReachNow and the
		// same "or shopSeq = ?" addition when an agency is given without a keyword; there is no
		// kind filter.
		keyword = (keyword == null) ? "" : keyword;
		Map<String, ShopInfo> result = new HashMap<String, ShopInfo>();
		ShopInfo info;
		String[] columns = new String[]{"shopSeq", "shopName", "address", "areaCode", "latitude",
				"longitude", "shopPicUrl", "stackCnt", "allowStackCnt", "allowVehileCnt", "shopDesc", "forPublic",
				"updatedTime", "agencyId", "restRict", "parkCnt", "shopProperty", "canParkNum", "parkAmount",
				"stackType", "shopType", "pickVehAmount", "returnVehAmount", "navigateAddress", "shopOpenTime", "shopCloseTime",
				"orgId", "grade", "shopKind",
				"shopCoordinates", "shopBrandType", "leftIconNumber", "centerIconNumber", "rightIconNumber", "displayIconNumber",
				"isHomeDelivery","isTransferStation","isDisplayTransferStation","isStopWithE"};
		String selection = null;
		String[] selectionArgs = null;
		if (!keyword.equals("")) {
			if (agencyId.equals("")) {
				if (isNull == 0) {
					if (isParkNull == 0) {

						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? and shopBrandType = 3";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00"};
					} else {

						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0  and agencyId = ? and restRict = ? and shopBrandType = 3";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0"};
					}
				} else {
					if (isParkNull == 0) {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? and shopBrandType = 3";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0.0", "0.0"};
					} else {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? and restRict = ? and shopBrandType = 3";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00", "0.0", "0.0", "0"};
					}
				}
			} else {
				if (isNull == 0) {
					if (isParkNull == 0) {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and shopBrandType = 3 ";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								agencyId};
					} else {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and restRict = ? and shopBrandType = 3";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								agencyId, "0"};
					}
				} else {
					if (isParkNull == 0) {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ? and shopBrandType = 3";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								agencyId, "0.0", "0.0"};
					} else {
						selection = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ? and restRict = ? and shopBrandType = 3";
						selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%", "00",
								agencyId, "0.0", "0.0", "0"};
					}
				}
			}

		} else {
			if (agencyId.equals("")) {
				if (isNull == 0) {
					if (isParkNull == 0) {
						selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and shopBrandType = 3";
						selectionArgs = new String[]{"00"};
					} else {
						selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and restRict = ? and shopBrandType = 3";
						selectionArgs = new String[]{"00", "0"};
					}
				} else {
					if (isParkNull == 0) {
						selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? and shopBrandType = 3";
						selectionArgs = new String[]{"00", "0.0", "0.0"};
					} else {
						selection = " forPublic=0 and deleteFlag = 0 and agencyId = ? and restRict = ? and pickVehAmount = ? and returnVehAmount = ? and shopBrandType = 3";
						selectionArgs = new String[]{"00", "0", "0.0", "0.0"};
					}
				}
			} else {
				int shopseq = getShowPickShop(context);
				if (isNull == 0) {
					if (isParkNull == 0) {
						selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) and shopBrandType = 3 or shopSeq = ?";
						selectionArgs = new String[]{"00", agencyId, shopseq + ""};
					} else {
						selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) and restRict = ? and shopBrandType = 3 or shopSeq = ?";
						selectionArgs = new String[]{"00", agencyId, "0", shopseq + ""};
					}
				} else {
					if (isParkNull == 0) {
						selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) " +
								"and pickVehAmount = ? and returnVehAmount = ? and shopBrandType = 3 or shopSeq = ?";
						selectionArgs = new String[]{"00", agencyId, "0.0", "0.0", shopseq + ""};
					} else {
						selection = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) " +
								"and pickVehAmount = ? and returnVehAmount = ? and restRict = ? and shopBrandType = 3 or shopSeq = ?";
						selectionArgs = new String[]{"00", agencyId, "0.0", "0.0", "0", shopseq + ""};
					}

				}
			}
		}

		Cursor cursor = db.query("SHOP_INFO", columns, selection, selectionArgs, null, null,
				null);
		while (cursor.moveToNext()) {
			info = new ShopInfo();

			// An empty stored "getCarShop" flags no row as pick-up, as in getShopReachNow.
			if (TextUtils.isEmpty(ApiUtils.getValue(context, "getCarShop"))) {
				info.setIsPickShop(0);
			} else if (ComUtility.objectToInteger(ApiUtils.getValue(context, "getCarShop")) == cursor
					.getInt(0)) {
				info.setIsPickShop(1);
			} else {
				info.setIsPickShop(0);
			}
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setAreaCode(cursor.getString(3));
			info.setLatitude(cursor.getInt(4));
			info.setLongitude(cursor.getInt(5));
			info.setShopPicUrl(cursor.getString(6));
			info.setStackCnt(cursor.getInt(7));
			info.setAllowStackCnt(cursor.getInt(8));
			info.setAllowVehileCnt(cursor.getInt(9));
			info.setShopDesc(cursor.getString(10));
			info.setAgencyId(cursor.getString(13));
			info.setRestRict(cursor.getInt(14));
			info.setParkCnt(cursor.getInt(15));
			info.setShopProperty(cursor.getInt(16));
			info.setCanParkNum(cursor.getInt(17));
			info.setParkAmount(cursor.getString(18));
			info.setStackType(cursor.getString(19));
			info.setShopType(cursor.getInt(20));
			if (null != cursor.getString(21) && !"".equals(cursor.getString(21)) && !"null".equals(cursor.getString(21))) {
				info.setPickVehAmount(Float.parseFloat(cursor.getString(21)));
			}
			if (null != cursor.getString(22) && !"".equals(cursor.getString(22)) && !"null".equals(cursor.getString(22))) {
				info.setReturnVehAmount(Float.parseFloat(cursor.getString(22)));
			}
			info.setNavigateAddress(cursor.getString(23));
			info.setShopOpenTime(cursor.getString(24));
			info.setShopCloseTime(cursor.getString(25));
			info.setOrgId(cursor.getString(26));
			info.setGrade(cursor.getString(27));

			info.setShopKind(cursor.getInt(28));
			info.setShopCoordinates(cursor.getString(29));
			info.setShopBrandType(cursor.getInt(30));

			info.setLeftIconNumber(cursor.getString(31));
			info.setCenterIconNumber(cursor.getString(32));
			info.setRightIconNumber(cursor.getString(33));
			info.setDisplayIconNumber(cursor.getString(34));
			info.setIsHomeDelivery(cursor.getInt(35));
			info.setIsTransferStation(cursor.getInt(36));
			info.setIsDisplayTransferStation(cursor.getInt(37));
			info.setIsStopWithE(cursor.getInt(38));
			//当前网点是还车网点
			if (ComUtility.objectToInteger(ApiUtils.getValue(context, "returnCarShop")) == cursor.getInt(0)) {
				if ((!TextUtils.isEmpty(ApiUtils.getValue(context, "isShopNet"))) && ApiUtils.getValue(context, "isShopNet").equals("1")) {
					info.setIsReturnShop(1);
					result.put(cursor.getInt(0) + "", info);
				} else {
					result.put(cursor.getInt(0) + "", info);
					ShopInfo returnInfo = new ShopInfo();
					// The extra return entry here gets shopKind 0, where getShopReachNow and
					// getShopList2 use 20, so in this map only isReturnShop 1 tells it apart from
					// a normal kind-0 shop.
					returnInfo.setShopKind(0);
					returnInfo.setIsReturnShop(1);
					returnInfo.setShopSeq(info.getShopSeq());
					returnInfo.setShopName(info.getShopName());
					LatLng point = MapUtil.gpsTobaidu(ComUtility.objectToInteger(ApiUtils.getValue(context, "planReturnLat")), ComUtility.objectToInteger(ApiUtils.getValue(context, "planReturnLon")));
					if (point != null) {
						returnInfo.setReturnLat(point.latitude);
						returnInfo.setReturnLog(point.longitude);
					}
					result.put(cursor.getInt(0) + "r", returnInfo);
				}
			}
			//当前网点不是还车网点
			else {
				info.setIsReturnShop(0);
				result.put(cursor.getInt(0) + "", info);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Empties SHOP_INFO but keeps the table itself; afterwards queryUpdateTime finds no rows and
	 * every query returns empty results.
	 */
	public void deleteTable() {
		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();
			try {
				db.execSQL("delete from " + "SHOP_INFO");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("SHOP_INFO", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Drops AREA_INFO, not SHOP_INFO; getShopListByCity fails with an SQLite error until
	 * createTable recreates it. A failure, such as the table being absent, is logged and not
	 * rethrown.
	 */
	public void dropTable() {
		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();
			try {
				db.execSQL("drop TABLE " + "AREA_INFO");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("AREA_INFO", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Recreates AREA_INFO with its column set. It runs without the write lock or a transaction,
	 * and execSQL throws if the table already exists, so it has to follow dropTable when the table
	 * is present.
	 */
	public void createTable() {

		String sql = "CREATE TABLE " + "AREA_INFO"
				+ " (code varchar(10), label varchar(60),city varchar(20), updatedTime varchar(17), cityId integer," +
				"latitude VARCHAR2(64) ,longitude VARCHAR2(64))";

		db.execSQL(sql);
	}

	/**
	 * Returns the newest updatedTime among public, non-deleted shops. The aggregate always yields
	 * one row, so the loop reads it once; with no matching rows max() is NULL and null is returned
	 * rather than "". max compares stored values, so timestamps need one fixed-width format for
	 * the maximum to be the latest.
	 */
	public String queryUpdateTime() {

		AppLog.d("shop_info db version:"+db.getVersion());

		Cursor cursor;
		String returnStr = "";
		String[] columns = new String[]{"max(updatedTime)"};

		cursor = db.query("SHOP_INFO", columns, " forPublic=0 and deleteFlag = 0 ",
				null, null, null, "updatedTime desc ", null);
		while (cursor.moveToNext()) {
			returnStr = cursor.getString(0);
			AppLog.d("returnStr:"+returnStr);
			break;
		}
		cursor.close();
		return returnStr;
	}


    /**
     * Returns 0 when no row has this seq; no forPublic or deleteFlag filter applies, so deleted
     * shops still report their kind, and with several rows the last one wins.
     */
    public int getShopKind(int shopSeq) {
		int kind = 0;
		Cursor cursor = db.rawQuery("select shopKind from SHOP_INFO where shopSeq = ?  ", new String[]{shopSeq+""});
		while (cursor.moveToNext()) {
			kind = cursor.getInt(0);
		}
		cursor.close();
		return kind;
	}

	/**
	 * Returns "" when no row has this seq and null when the column is NULL; insertShopBaseInfo1
	 * stores the text "null" for a missing key, which comes back unchanged.
	 */
	public String getOrgid(int shopSeq) {
		String orgId = "";
		Cursor cursor = db.rawQuery("select orgId from SHOP_INFO where shopSeq = ?  ", new String[]{shopSeq + ""});
		while (cursor.moveToNext()) {
			orgId = cursor.getString(0);
		}
		cursor.close();
		return orgId;
	}

	/**
	 * 根据网点seq查询网点信息
	 *
	 * @param shopSeq
	 * @return
	 */
	public ShopInfo getLastShop(int shopSeq) {
		// Unlike selectByShopseq there is no forPublic or deleteFlag filter, so a deleted or
		// non-public shop is still found; a default ShopInfo comes back when nothing matches.
		ShopInfo info;
		info = new ShopInfo();
		String[] columns = new String[]{"shopSeq", "shopName", "address", "latitude",
				"longitude", "parkAmount", "pickVehAmount", "restRict", "agencyId", "shopKind", "grade"};
		Cursor cursor = db.query("SHOP_INFO", columns, "shopSeq = ?",
				new String[]{shopSeq + ""}, null, null, null, null);
		while (cursor.moveToNext()) {
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setLatitude(cursor.getInt(3));
			info.setLongitude(cursor.getInt(4));
			info.setParkAmount(cursor.getString(5));
			info.setPickVehAmount(cursor.getFloat(6));
			info.setRestRict(cursor.getInt(7));
			info.setAgencyId(cursor.getString(8));
			info.setShopKind(cursor.getInt(9));
			info.setGrade(cursor.getString(10));
		}
		cursor.close();
		return info;
	}

	/**
	 * Home-delivery shops: isHomeDelivery 1 and forPublic 0, with no deleteFlag filter; latitude
	 * and longitude are read as strings. Each row gives one ShopData, in whatever order SQLite
	 * returns them.
	 */
	public List<ShopData> getHomeDeliveryShop(){
		List<ShopData> listData = new ArrayList<>();
		ShopData info;
		String[] columns = new String[]{"shopSeq", "shopName", "address","shopOpenTime","shopCloseTime",
				"latitude","longitude"};
		Cursor cursor = db.query("SHOP_INFO", columns, "isHomeDelivery = 1 and forPublic=0",
				null, null, null, null, null);
		while (cursor.moveToNext()) {
			info = new ShopData();
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setShopAdress(cursor.getString(2));
			info.setShopOpenTime(cursor.getString(3));
			info.setShopCloseTime(cursor.getString(4));
			info.setShopLat(cursor.getString(5));
			info.setShopLon(cursor.getString(6));
			listData.add(info);
		}
		cursor.close();
		return listData;
	}

	/**
	 * Picks which shop the agency-filtered searches add from the stored order status: 2 gives the
	 * "getCarShop" value, 3 or 4 give "returnCarShop", and any other status gives 0.
	 */
	private int getShowPickShop(Context mContext) {
		int KEY_ORDER_STATUS = ApiUtils.getIntValue(mContext, "orderStatus");
		int shopSeq = 0;
		if (KEY_ORDER_STATUS == 2) {//取车
			shopSeq = ComUtility.objectToInteger(ApiUtils.getValue(mContext, "getCarShop"));
		} else if (KEY_ORDER_STATUS == 3 || KEY_ORDER_STATUS == 4) {//还车
			shopSeq = ComUtility.objectToInteger(ApiUtils.getValue(mContext, "returnCarShop"));
		}
		return shopSeq;
	}

}
