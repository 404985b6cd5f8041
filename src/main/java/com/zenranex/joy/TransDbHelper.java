/*
 * Keeps SDK purchase and account data in the SQLite database trans.db through one shared helper
 * returned by getInstance. onCreate builds four tables together: trans for purchase records keyed
 * by order id, mycard_table for MyCard orders keyed by order id, equipment_information for a
 * device id, and account_token_table for account JSON strings. Outside the open callbacks, every
 * method reaches the database through getWritableDatabaseM. Most reads and writes catch and drop
 * exceptions, so a failed insert or query shows up only as a missing row or an empty result.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.utils.JoySdkLogger;
import com.utils.Native2AsciiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade drop and recreate both order tables, losing stored
	 * orders.
	 */
	public static final int DATABASE_VERSION = 3;
	public static final String DATABASE_NAME = "trans.db";
	/**
	 * Both order tables use orderid as primary key, so SQLite rejects a second insert with the
	 * same id, and the insert methods report nothing.
	 */
	private String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS trans (orderid TEXT PRIMARY KEY, sku TEXT,type TEXT, price TEXT, priceAmountMicros TEXT, priceCurrencyCode TEXT, title TEXT, description TEXT, ext TEXT, googlePurchaseData TEXT, googleSignature TEXT, googleOrder TEXT,accountid TEXT )";
	private String SQL_CREATE_MYCARD = "CREATE TABLE IF NOT EXISTS mycard_table(orderid TEXT PRIMARY KEY,productid TEXT, message TEXT, mycardauth TEXT, mycardtradeseq TEXT, ext TEXT,accountid TEXT )";
	/**
	 * Has no key, so the table can hold several rows; selectDeviceId returns the last one read.
	 */
	private String SQL_CREATE_EQUIPMENT_INFORMATION = "CREATE TABLE if not exists equipment_information (deviceId VARCHAR  )";
	private String SQL_CREATE_ACCOUNT = "CREATE TABLE if not exists account_token_table (data VARCHAR  )";
	public static final String EQUIPMENT_INFORMATION_TABLE = "equipment_information";
	public static final String MycardTable = "mycard_table";
	public static final String ACCOUNT_TABLE = "account_token_table";

	/**
	 * Created once, with the context from the first getInstance call; contexts passed in later
	 * calls are ignored.
	 */
	public static TransDbHelper transDbHelper = null;

	public static TransDbHelper getInstance(Context context) {
		if (transDbHelper == null) {
			synchronized (TransDbHelper.class) {
				if (transDbHelper == null) {
					transDbHelper = new TransDbHelper(context);
				}
			}
		}
		return transDbHelper;
	}

	public TransDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_ENTRIES);
		db.execSQL(SQL_CREATE_MYCARD);
		db.execSQL(SQL_CREATE_EQUIPMENT_INFORMATION);
		db.execSQL(SQL_CREATE_ACCOUNT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change clears both order tables; the other two are created only if missing,
		// so device and account rows survive.
		if (newVersion != oldVersion) {
			drop(db);
			db.execSQL(SQL_CREATE_ENTRIES);
			db.execSQL(SQL_CREATE_MYCARD);
			db.execSQL(SQL_CREATE_EQUIPMENT_INFORMATION);
			db.execSQL(SQL_CREATE_ACCOUNT);
		}
	}
	


	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops both order tables without recreating them.
		drop(db);
	}

	/**
	 * Errors are printed, not thrown, so onUpgrade still runs its create statements after a failed
	 * drop.
	 */
	public void drop(SQLiteDatabase db) {
		try {
			System.out.println("更新数据库表");
			db.execSQL("DROP TABLE IF EXISTS trans");
			db.execSQL("DROP TABLE IF EXISTS mycard_table");
		} catch (Exception e) {
			System.out.println("删除表结构错误:" + e.getLocalizedMessage());
		}

	}

	public synchronized void remove(TransInf inf) {
		try {
			SQLiteDatabase db = getWritableDatabaseM();
			// Matches on inf.order; nothing happens when no row has that id, and errors are
			// ignored.
			db.delete("trans", "orderid = ?", new String[] { inf.order });
		} catch (Exception e) {
		}
	}

	public synchronized void removeMyCard(MyCardInf inf) {
		SQLiteDatabase db = getWritableDatabaseM();
		try {
			if (inf != null) {
				// A null record is ignored.
				db.delete(MycardTable, "orderid = ?", new String[] { inf.order });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Keyed by inf.order; a duplicate order id or any error leaves the table unchanged with no
	 * signal to the caller.
	 */
	public void insert(TransInf inf) {
		try {
			SQLiteDatabase db = getWritableDatabaseM();
			ContentValues values = new ContentValues();
			values.put("orderid", inf.order);
			values.put("sku", inf.sku);
			values.put("type", inf.type);
			values.put("price", inf.price);
			values.put("priceAmountMicros", inf.priceAmountMicros);
			values.put("priceCurrencyCode", inf.priceCurrencyCode);
			values.put("title", inf.title);
			values.put("description", inf.description);
			values.put("ext", inf.ext);
			values.put("googlePurchaseData", inf.googlePurchaseData);
			values.put("googleSignature", inf.googleSignature);
			values.put("googleOrder", inf.googleOrder);
			values.put("accountid", inf.accountid);
			db.insert("trans", null, values);
		} catch (Exception e) {
		}
	}

	/**
	 * Same rules as the trans insert: keyed by inf.order, and failures and duplicates pass
	 * silently.
	 */
	public void insert(MyCardInf inf) {
		try {
			SQLiteDatabase db = getWritableDatabaseM();
			ContentValues values = new ContentValues();
			values.put("orderid", inf.order);
			values.put("productid", inf.productid);
			values.put("message", inf.message);
			values.put("mycardauth", inf.mycardauth);
			values.put("mycardtradeseq", inf.mycardtradeseq);
			values.put("ext", inf.ext);
			values.put("accountid", inf.accountid);
			db.insert(MycardTable, null, values);
		} catch (Exception e) {
		}
	}

	/**
	 * The helper keeps the opened database, so repeated calls reuse one connection.
	 */
	public synchronized SQLiteDatabase getWritableDatabaseM() {
		return getWritableDatabase();
	}

	/**
	 * Returns a new TransInf with all fields empty when no row matches or the query fails. Check
	 * sku or order to tell whether a row was found.
	 */
	public TransInf select(TransInf inf) {
		SQLiteDatabase db = getWritableDatabaseM();
		TransInf retInf = new TransInf();
		try {
			Cursor c = db.query("trans", new String[] { "orderid", "sku", "type", "price", "priceAmountMicros", "priceCurrencyCode", "title", "description", "ext", "googlePurchaseData", "googleSignature", "googleOrder", "accountid", }, "orderid = ?", new String[] { inf.order }, null, null, null);
			// Only the first row is read; orderid is the primary key, so at most one row matches.
			if (c.moveToNext()) {
				retInf.order = c.getString(c.getColumnIndex("orderid"));
				retInf.sku = c.getString(c.getColumnIndex("sku"));
				retInf.type = c.getString(c.getColumnIndex("type"));
				retInf.price = c.getString(c.getColumnIndex("price"));
				retInf.priceAmountMicros = c.getString(c.getColumnIndex("priceAmountMicros"));
				retInf.priceCurrencyCode = c.getString(c.getColumnIndex("priceCurrencyCode"));
				retInf.title = c.getString(c.getColumnIndex("title"));
				retInf.description = c.getString(c.getColumnIndex("description"));
				retInf.ext = c.getString(c.getColumnIndex("ext"));
				retInf.googlePurchaseData = c.getString(c.getColumnIndex("googlePurchaseData"));
				retInf.googleSignature = c.getString(c.getColumnIndex("googleSignature"));
				retInf.googleOrder = c.getString(c.getColumnIndex("googleOrder"));
				retInf.accountid = c.getString(c.getColumnIndex("accountid"));
				System.out.println("查询google支付功能  订单 循环:" + retInf);
			}
			c.close();

		} catch (Exception e) {
		}

		return retInf;
	}

	/**
	 * Returns every trans row; the list is empty when the table is empty or the query fails.
	 */
	public List<TransInf> select() {
		SQLiteDatabase db = getWritableDatabaseM();
		List<TransInf> retInfs = new ArrayList<TransInf>();

		try {
			// Only logs whether the trans schema mentions accountid; the result does not change
			// the query.
			System.out.println("accountid字段存在否：" + isExistField(db, "trans", "accountid"));
			Cursor c = db.query("trans", new String[] { "orderid", "sku", "type", "price", "priceAmountMicros", "priceCurrencyCode", "title", "description", "ext", "googlePurchaseData", "googleSignature", "googleOrder", "accountid", }, null, null, null, null, null);

			while (c.moveToNext()) {
				TransInf retInf = new TransInf();
				retInf.order = c.getString(c.getColumnIndex("orderid"));
				retInf.sku = c.getString(c.getColumnIndex("sku"));
				retInf.type = c.getString(c.getColumnIndex("type"));
				retInf.price = c.getString(c.getColumnIndex("price"));
				retInf.priceAmountMicros = c.getString(c.getColumnIndex("priceAmountMicros"));
				retInf.priceCurrencyCode = c.getString(c.getColumnIndex("priceCurrencyCode"));
				retInf.title = c.getString(c.getColumnIndex("title"));
				retInf.description = c.getString(c.getColumnIndex("description"));
				retInf.ext = c.getString(c.getColumnIndex("ext"));
				retInf.googlePurchaseData = c.getString(c.getColumnIndex("googlePurchaseData"));
				retInf.googleSignature = c.getString(c.getColumnIndex("googleSignature"));
				retInf.googleOrder = c.getString(c.getColumnIndex("googleOrder"));
				retInf.accountid = c.getString(c.getColumnIndex("accountid"));
				retInfs.add(retInf);
			}
			c.close();
		} catch (Exception e) {
		}

		return retInfs;
	}

	// 查询mycard订单列表
	public List<MyCardInf> selectMycardList() {
		SQLiteDatabase db = getWritableDatabaseM();
		List<MyCardInf> myCardInfs = new ArrayList<MyCardInf>();
		try {
			Cursor c = db.query(MycardTable, new String[] { "orderid", "productid", "message", "mycardauth", "mycardtradeseq", "ext", "accountid" }, null, null, null, null, null);

			while (c.moveToNext()) {
				MyCardInf myCardInf = new MyCardInf();
				myCardInf.order = c.getString(c.getColumnIndex("orderid"));
				myCardInf.productid = c.getString(c.getColumnIndex("productid"));
				myCardInf.ext = c.getString(c.getColumnIndex("ext"));
				myCardInf.message = c.getString(c.getColumnIndex("message"));
				myCardInf.mycardauth = c.getString(c.getColumnIndex("mycardauth"));
				myCardInf.mycardtradeseq = c.getString(c.getColumnIndex("mycardtradeseq"));
				myCardInf.accountid = c.getString(c.getColumnIndex("accountid"));
				myCardInfs.add(myCardInf);
			}
			System.out.println("myCardInfs:" + myCardInfs.toString());
			c.close();
		} catch (Exception e) {
		}

		return myCardInfs;
	}

	/**
	 * Empties the table but keeps it; unlike most methods here, errors propagate to the caller.
	 */
	public synchronized void deleteTable(String tablename) {
		SQLiteDatabase db = getWritableDatabaseM();
		db.delete(tablename, null, null);
	}

	public synchronized void dropTable(String tablename) {
		SQLiteDatabase db = getWritableDatabaseM();
		// tablename is concatenated into the SQL, so it must be a plain table name.
		String sql = "DROP TABLE IF EXISTS " + tablename;
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保存设备id
	public synchronized void insertDeviceId(String deviceId) {

		SQLiteDatabase db = getWritableDatabaseM();
		ContentValues values = new ContentValues();
		values.put("deviceId", deviceId);
		// Adds a row without clearing earlier ones; isInsertDeviceId empties the table first.
		db.insert(EQUIPMENT_INFORMATION_TABLE, null, values);
	}

	/**
	 * Replaces the stored id only when isDevice rejects it, storing deviceId, or an id from
	 * Native2AsciiUtils.getDeviceIdM when deviceId is rejected too. Example: stored null and
	 * deviceId "abc" empties the table, saves "abc" and returns it. When an accepted id is already
	 * stored, the argument is ignored.
	 */
	public String isInsertDeviceId(Activity activity, String deviceId) {
		System.out.println("是否存在设备id，不存在存储，存在就取:" + deviceId);
		if (isDevice(selectDeviceId())) {
			deleteTable(EQUIPMENT_INFORMATION_TABLE);
			insertDeviceId(isDevice(deviceId) ? Native2AsciiUtils.getDeviceIdM(activity) : deviceId);
		}
		return selectDeviceId();
	}

	/**
	 * Returns true for null, empty or either of the two listed fixed strings, which callers treat
	 * as an id that must be replaced.
	 */
	public Boolean isDevice(String deviceId) {
		if (deviceId == null || "".equals(deviceId) || "02:00:00:00:00:00".equals(deviceId) || "00:00:00:00:00:00".equals(deviceId)) {
			return true;
		}
		return false;
	}

	public synchronized String selectDeviceId() {
		SQLiteDatabase db = getWritableDatabaseM();
		String deviceId = null;
		try {
			Cursor c = db.query(EQUIPMENT_INFORMATION_TABLE, null, null, null, null, null, null);

			// Keeps overwriting, so the last row the query returns wins; stays null when the table
			// is empty.
			while (c.moveToNext()) {
				deviceId = c.getString(c.getColumnIndex("deviceId"));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	// json解析查询字符串
	private String accountIdOf(String data) {
		String accountid = "";
		try {
			JSONObject joyToken;
			joyToken = new JSONObject(data);
			accountid = joyToken.getString("accountid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accountid;
	}

	/**
	 * Stores data only when no saved entry has the same accountid; null or empty data is ignored.
	 * Example: saved ids "a" and "b" with new id "b" inserts nothing, new id "c" appends. Entries
	 * without accountid all map to "", so only the first is kept.
	 */
	public synchronized void insertAccount(String data) {
		JoySdkLogger.d("data length:" + (data == null ? 0 : data.length()));
		List<String> accountIds = new ArrayList<String>();
		try {
			if (!"".equals(data) && data != null) {
				List<String> accountData = selectAccount();
				if (accountData != null && accountData.size() > 0) {
					for (int i = 0; i < accountData.size(); i++) {
						accountIds.add(accountIdOf(accountData.get(i)));
					}
					if (!accountIds.contains(accountIdOf(data))) {
						insertDataAccount(data);
					}
				} else {
					insertDataAccount(data);
				}
			}
		} catch (Exception e) {
		}
	}

	private synchronized void insertDataAccount(String data) {
		SQLiteDatabase db = getWritableDatabaseM();
		ContentValues values = new ContentValues();
		values.put("data", data);
		db.insert(ACCOUNT_TABLE, null, values);
		Log.d("ttt", "" + selectAccount().size());
		
	}

	// 删除account
	public List<String> removeAccount(String accountId) {
		SQLiteDatabase db = getWritableDatabaseM();
		// 每行的data是json，按其中的accountid删除
		for (String data : selectAccount()) {
			if (accountId.equals(accountIdOf(data))) {
				db.delete(ACCOUNT_TABLE, "data = ?", new String[] { data });
			}
		}
		return selectAccount();
	}

	// 查询accunt
	public List<String> selectAccount() {
		List<String> accountDatas = new ArrayList<String>();
		try {
			SQLiteDatabase db = getWritableDatabaseM();
			Cursor cursor = db.query(ACCOUNT_TABLE, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				String accountData = cursor.getString(cursor.getColumnIndex("data"));
				accountDatas.add(accountData);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountDatas;
	}

	// 判断字段是否存在
	private boolean isExistField(SQLiteDatabase db, String tableName, String field) {
		Cursor cursor = null;
		try {
			StringBuilder sqlQuery = new StringBuilder();
			sqlQuery.append("name = '").append(tableName).append("' AND ").append("sql LIKE '%").append(field).append("%'");
			cursor = db.query("sqlite_master", null, sqlQuery.toString(), null, null, null, null);
			return cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

}
