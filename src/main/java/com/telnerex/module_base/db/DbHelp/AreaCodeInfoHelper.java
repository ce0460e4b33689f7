/*
 * Stores and reads area-code rows in the AREA_INFO table through one shared instance that keeps a
 * writable database opened from ShopSQLiteHelper. Each write method first builds its ContentValues
 * outside any lock. It then applies them in one transaction while holding
 * ShopSQLiteHelper._writeLock, so an exception rolls back the whole batch; errors are logged, not
 * thrown. Read methods query without that lock and map cursor columns by position into beans.
 * getAreaCodeList joins SHOP_INFO to count shops per area, while queryAll, getCityList and
 * queryUpdateTime read AREA_INFO alone.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.AreaCode;
import com.telnerex.module_base.entity.AreaCodeBean;
import com.telnerex.module_base.entity.CityAreaBean;
import com.telnerex.module_base.utils.ComUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 城市区域列表
 */

public class AreaCodeInfoHelper {

	/**
	 * Opened once in the constructor and shared by every method; nothing here closes it.
	 */
	private SQLiteDatabase db;
	private ShopSQLiteHelper dbHelper;
	/**
	 * Created lazily by getInstance; later calls return the same object whatever context they
	 * pass.
	 */
	static AreaCodeInfoHelper helper;

	private AreaCodeInfoHelper(Context context) {
		dbHelper = new ShopSQLiteHelper(context);
		// Opening the writable database on the first getInstance call may create or upgrade the
		// schema on that caller's thread.
		db = dbHelper.getWritableDatabase();
	}

	public static AreaCodeInfoHelper getInstance(Context ctx) {
		if (helper == null) {

			synchronized (AreaCodeInfoHelper.class) {
				if (helper == null) {
					// Using the application context keeps the singleton from holding on to the
					// caller's Activity or Service.
					helper = new AreaCodeInfoHelper(ctx.getApplicationContext());
				}
			}
		}

		return helper;
	}

	/**
	 * 添加 AreaCode List
	 */
	public void insertAreaCodeInfo(List shopinfos) {
		// Each element must be a LinkedHashMap with code, label and city keys; any other element
		// type throws ClassCastException before any write. This variant sets neither updatedTime
		// nor cityId.
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		LinkedHashMap<Object, Object> shopinfo;
		int saveContent = shopinfos.size();
		for (int i = 0; i < saveContent; i++) {
			Log.i("----111----", "---" + i);
			shopinfo = (LinkedHashMap<Object, Object>) shopinfos.get(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put("code", ComUtility.objectToString(shopinfo.get("code")));
			contentValues.put("label", ComUtility.objectToString(shopinfo.get("label")));
			contentValues.put("city", ComUtility.objectToString(shopinfo.get("city")));
			valuesList.add(contentValues);
		}

		// Sharing this lock with other ShopSQLiteHelper users serializes their transactions on the
		// same database.
		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();

			try {
				int num = valuesList.size();
				for (int i = 0; i < num; i++) {
					// Upsert by code: an existing row with this code is overwritten in place, and
					// only when no row matched is a new one inserted.
					int updatedRows = db.update("AREA_INFO", valuesList.get(i), " code=? ",
							new String[]{valuesList.get(i).get("code").toString()});
					if (updatedRows == 0 || updatedRows == -1) {
						db.insert("AREA_INFO", null, valuesList.get(i));
					}
				}

				// Reached only when no exception was thrown; otherwise endTransaction rolls back
				// every row of the batch.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("insertAreaCodeInfo", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}

		}
	}

	/**
	 * 添加 AreaCode List
	 */
	public void insertAreaCodeInfo(List shopinfos, String updateTime) {
		// Same upsert as the first variant, plus updatedTime and cityId, so every row written in
		// one call carries the same updateTime.
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		LinkedHashMap<Object, Object> shopinfo;
		int saveContent = shopinfos.size();
		for (int i = 0; i < saveContent; i++) {
			shopinfo = (LinkedHashMap<Object, Object>) shopinfos.get(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put("code", ComUtility.objectToString(shopinfo.get("code")));
			contentValues.put("label", ComUtility.objectToString(shopinfo.get("label")));
			contentValues.put("city", ComUtility.objectToString(shopinfo.get("city")));
			contentValues.put("updatedTime", ComUtility.objectToString(updateTime));
			contentValues.put("cityId", ComUtility.objectToInteger(shopinfo.get("cityId")));
			valuesList.add(contentValues);
		}

		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();

			try {
				int num = valuesList.size();
				for (int i = 0; i < num; i++) {
					int updatedRows = db.update("AREA_INFO", valuesList.get(i), " code=? ",
							new String[]{valuesList.get(i).get("code").toString()});
					if (updatedRows == 0 || updatedRows == -1) {
						db.insert("AREA_INFO", null, valuesList.get(i));
					}
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("insertAreaCodeInfo", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}

		}
	}

	/**
	 * 添加 AreaCode List
	 */
	public void insertAreaCodes(List<AreaCode> codes, String updateTime) {
		// Typed variant using replace: when a row clashes with a unique or primary key constraint,
		// SQLite deletes the old row and inserts the new one; otherwise it is a plain insert.
		List<ContentValues> valuesList = new ArrayList<>();
		for (AreaCode item : codes) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("code", item.getCode());
			contentValues.put("label", item.getLabel());
			contentValues.put("city", item.getCity());
			contentValues.put("updatedTime", updateTime);
			contentValues.put("cityId", item.getCityId());
			valuesList.add(contentValues);
		}

		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();

			try {
				for (ContentValues value : valuesList) {
					db.replace("AREA_INFO", null, value);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("insertAreaCodeInfo", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}

		}
	}





	/**
	 * 查询数据
	 *
	 * @return 返回一个list的 AreaCodeBean
	 */
	public ArrayList<AreaCodeBean> getAreaCodeList(String city) {
		// A null city is treated like an empty one, meaning no city filter and no bind argument.
		if (null == city) {
			city = "";
		}
		ArrayList<AreaCodeBean> infos = new ArrayList<AreaCodeBean>();
		StringBuffer sBuffer = new StringBuffer();
		// The comma join keeps only areas that have at least one matching shop, so areas with no
		// shop where forPublic and deleteFlag are both 0 are left out of the result.
		sBuffer.append("select A.code, A.label, A.city,  A.updatedTime, count(b.shopSeq) from "
				+ "AREA_INFO" + " A, " + "SHOP_INFO" + " B ");
		sBuffer.append(" where A.code=B.areaCode and B.forPublic=0 and ");
		sBuffer.append("B.deleteFlag = 0  ");


		if (!city.equals("")) {
			sBuffer.append(" and city = ?");
		}
		sBuffer.append(" group by A.code, A.label, A.city,  A.updatedTime ");
		// 只有按城市过滤时才有绑定参数
		Cursor cursor = db.rawQuery(sBuffer.toString(), city.equals("") ? null : new String[]{city});
		while (cursor.moveToNext()) {
			AreaCodeBean shopInfoBean = new AreaCodeBean();
			// Indices follow the select order: 0 code, 1 label, 2 city, 3 updatedTime, 4 shop
			// count.
			String label = cursor.getString(1);
			int count = cursor.getInt(4);
			shopInfoBean.setCode(cursor.getString(0));
			// The shop count is folded into the display label, e.g. label "North" with 3 shops
			// becomes "North(3)".
			shopInfoBean.setLabel(label + "(" + count + ")");
			shopInfoBean.setCity(cursor.getString(2));
			shopInfoBean.setUpdatedTime(cursor.getString(3));
			infos.add(shopInfoBean);
		}
		cursor.close();
		return infos;
	}

	public void deleteTable() {
		synchronized (ShopSQLiteHelper._writeLock) {
			db.beginTransaction();
			try {
				// Clears every area row inside a transaction under the write lock; the table
				// itself stays.
				db.execSQL("delete from " + "AREA_INFO");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("SHOP_INFO", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 取所有数据
	 *
	 * @return 返回一个list的 CityAreaBean
	 */
	public ArrayList<CityAreaBean> queryAll() {
		ArrayList<CityAreaBean> infos = new ArrayList<>();
		String[] proj = new String[]{
				"code",
				"label",
				"city",
				"cityId",
				"updatedTime"
		};
		// Rows come back with the highest cityId first; order among rows sharing a cityId is not
		// fixed.
		String sort = "cityId" + " desc";
		Cursor cursor = db.query("AREA_INFO", proj, null, null, null, null, sort);
		while (cursor.moveToNext()) {
			CityAreaBean shopInfoBean = new CityAreaBean();
			shopInfoBean.setCode(cursor.getString(0));
			shopInfoBean.setLabel(cursor.getString(1));
			shopInfoBean.setCity(cursor.getString(2));
			shopInfoBean.setCityId(cursor.getInt(3));
			shopInfoBean.setUpdatedTime(cursor.getString(4));
			infos.add(shopInfoBean);
		}
		cursor.close();
		return infos;

	}

	/**
	 * 取所有城市名称
	 * @return 返回城市名称列表
	 */
	public List<String> getCityList(){
		List<String> infos = new ArrayList<>();
		// Putting distinct before the only column turns this into SELECT DISTINCT city, so each
		// city name appears once, in no set order.
		String[] proj = new String[]{
			" distinct "+"city"
		};
		Cursor cursor = db.query("AREA_INFO", proj, null, null, null, null, null);
		while (cursor.moveToNext()) {
			infos.add(cursor.getString(0));
		}
		cursor.close();
		return infos;
	}



	/**
	 * 最新更新时间
	 *
	 * @return 返回最新的更新时间
	 */
	public String queryUpdateTime() {
		// The max aggregate always yields exactly one row, so on an empty table getString returns
		// null and that, not the initial empty string, is returned.
		String result = "";
		String[] proj = new String[]{
				"max(" + "updatedTime" + ")"
		};
		String orderBy = "updatedTime" + " desc ";
		Cursor cursor = db.query("AREA_INFO", proj, null, null, null, null, orderBy, null);
		while (cursor.moveToNext()) {
			String msgId = cursor.getString(0);
			result = msgId;
		}
		cursor.close();
		return result;
	}
}
