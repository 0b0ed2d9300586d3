/*
 * Keeps one SQLite database of conid records open in db from construction until closeDb. Callers
 * can run raw SQL through queryRaw, countRows, queryRows and the execSql overloads, or call a
 * replace method, which rebuilds a collection table from a list of maps inside one transaction.
 * queryRows hands its cursor to cursorToList, which turns each row into a column-name map and
 * closes the cursor.
 */
package com.privonor.onegift.component.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryDbHelper extends SQLiteOpenHelper {
	/**
	 * Every method here shares this handle; getReadableDatabase normally returns a writable
	 * database, and the deletes and inserts rely on that.
	 */
	public SQLiteDatabase db;
	// 类没有实例化,是不能用作父类构造器的参数,必须声明为静态
	private static final String dbName = "History_Browser.db";
	// 版本号,升级时修改,会自动调用onUpgrade方法
	private static final int dbVersion = 2;

	public HistoryDbHelper(Context context) {
		super(context, dbName, null, dbVersion);
		db = getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		db.execSQL("create table if not exists browser_conid(_id integer primary key autoincrement , conid)");
		// The conid and status columns have no declared type, so SQLite keeps whatever is bound;
		// the replace methods bind strings, status included.
		db.execSQL("create table if not exists collect_strargey_conid(_id integer primary key autoincrement , conid ,status)");
		db.execSQL("create table if not exists collect_goodgift_conid(_id integer primary key autoincrement , conid ,status)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only tb_mywords is dropped. The three tables above keep their rows, because onCreate
		// uses create if not exists.
		if (newVersion > oldVersion) {
			db.execSQL("drop table if exists tb_mywords");
			onCreate(db);
		}
	}

	// 输入查询的语句 然后处理一下将查询出来的结果生成Cursor
	public Cursor queryRaw(String sql, String[] values) {
		// The caller owns the returned cursor and must close it.
		return db.rawQuery(sql, values);
	}

	// 返回查询结果的行数
	public int countRows(String sql, String[] values) {
		int count = 0;
		Cursor cus = db.rawQuery(sql, values);
		if (cus != null) {
			cus.moveToFirst();
			// getCount reports the full result size whatever the cursor position, so a match on 3
			// rows returns 3.
			count = cus.getCount();
			cus.close();
		} else {
			cus.close();
		}
		return count;
	}

	// 返回指定sql的查询结果列表
	public List<Map<String, Object>> queryRows(String sql, String[] values) {
		return cursorToList(db.rawQuery(sql, values));
	}

	// 从cursor将数据转封装到Map
	public List<Map<String, Object>> cursorToList(Cursor cursor) {
		List<Map<String, Object>> array = new ArrayList<Map<String, Object>>();
		String[] columnNamer = cursor.getColumnNames();
		// On a fresh cursor, moveToNext moves to the first row, so an empty result yields an empty
		// list.
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < columnNamer.length; i++) {
				Object obj = null;
				// A NULL column is stored as a null value under its column name.
				switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_INTEGER:
					// Integer columns are read with getInt, so each _id key maps to an Integer.
					obj = cursor.getInt(i);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					obj = cursor.getFloat(i);
					break;
				case Cursor.FIELD_TYPE_STRING:
					obj = cursor.getString(i);
					break;
				case Cursor.FIELD_TYPE_BLOB:
					obj = cursor.getBlob(i);
					break;
				}
				map.put(columnNamer[i], obj);
			}
			array.add(map);
		}
		if (cursor != null) {
			cursor.close();
		}
		return array;
	}

	/**
	 * Rebuilds collect_strargey_conid so it holds the conids in str_reps, each with status "1".
	 * Any exception, such as a map without conid, skips setTransactionSuccessful, so
	 * endTransaction restores the old rows. An existing-row check deduplicates, so conids 7, 7, 9
	 * give rows 7 and 9.
	 */
	public void replaceStrategyConids(List<Map<String, Object>> str_reps) {
		db.beginTransaction();
		try {
			String strargeyDel = "delete from collect_strargey_conid";
			execSql(strargeyDel);
			String sql = "select * from collect_strargey_conid where conid = ?";
			for (Map<String, Object> rep : str_reps) {
				int count = this.countRows(sql,
						new String[] { rep.get("conid").toString() });
				if (count == 0) {
					// Binding null to _id lets AUTOINCREMENT assign the next id, which keeps
					// rising across deletes.
					db.execSQL(
							"insert into collect_strargey_conid values (?,?,?)",
							new String[] { null, rep.get("conid").toString(),
									"1" });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Does the same rebuild, with the same transaction and rollback rules, for
	 * collect_goodgift_conid.
	 */
	public void replaceGoodgiftConids(List<Map<String, Object>> str_reps) {
		db.beginTransaction();
		try {
			// 先清空表数据
			String goodgiftDel = "delete from collect_goodgift_conid";
			execSql(goodgiftDel);
			String sql = "select * from collect_goodgift_conid where conid = ?";
			for (Map<String, Object> rep : str_reps) {
				int count = this.countRows(sql,
						new String[] { rep.get("conid").toString() });
				if (count == 0) {
					db.execSQL(
							"insert into collect_goodgift_conid values (?,?,?)",
							new String[] { null, rep.get("conid").toString(),
									"1" });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}

	// 执行带参数的sql,成功返回true
	public boolean execSql(String sql, Object[] binds) {
		// Any exception from execSQL is swallowed and shows only as a false return.
		boolean b = false;
		try {
			db.execSQL(sql, binds);
			b = true;
		} catch (Exception e) {

		}
		return b;
	}

	// 执行sql,成功返回true
	public boolean execSql(String sql) {
		// As in the overload above, a failure shows only as false.
		boolean b = false;
		try {
			db.execSQL(sql);
			b = true;
		} catch (Exception e) {

		}
		return b;
	}

	public void closeDb() {
		if (db != null)
			db.close();
	}
}
