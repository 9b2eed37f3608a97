/*
 * Keeps dictionary entries (id, key name, value) in a local SQLite table, where each entry belongs
 * to a group named by its key name. One shared instance comes from getInstance. Reads reuse one
 * cached database handle and reopen it whenever an earlier write has closed it. importData
 * bulk-inserts entries within one transaction and records success through LocalUserData, and
 * clearData empties the table.
 */
package com.zallabex.yxbd.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zallabex.yxbd.model.Dictionary;
import com.zallabex.yxbd.model.Pair;

import java.util.ArrayList;

public class DictionaryDb extends SQLiteOpenHelper {

	private static final String DB_NAME = "dictionary_db";
	private static final String TABLE_NAME = "dictionary_table";
	public static DictionaryDb mDictionaryDb = null;
	private SQLiteDatabase mSQLiteDababase = null;
	private static Context mContext = null;

	/**
	 * Values stored in key_name; passing one of these to getDicListByKeyName returns that group's
	 * entries.
	 */
	public static final String DICT_NAME_RELATION = "relation";
	public static final String DICT_NAME_EDU = "degree";
	public static final String DICT_NAME_ALL_BANK_NAME = "all_bank_name";
	public static final String DICT_NAME_BANK_TYPE = "bank_type";
	public static final String DICT_NAME_LIVE_HOUSE_TYPE = "live_house_type";
	public static final String DICT_NAME_JOB_TYPE = "job_type";
	public static final String DICT_NAME_INCOME = "income";

	public DictionaryDb(Context pContext) {
		super(pContext, DB_NAME, null, 1);
	}

	/**
	 * Double-checked locking builds the instance once. Later contexts are stored but are not used
	 * to rebuild it.
	 */
	public static DictionaryDb getInstance(Context pContex) {

		mContext = pContex;
		if (mDictionaryDb == null) {
			synchronized (DictionaryDb.class) {
				if (mDictionaryDb == null) {
					mDictionaryDb = new DictionaryDb(mContext);
				}
			}
		}
		return mDictionaryDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. The text id is not declared unique,
		// so rows are keyed by the autoincrement _id.
		db.execSQL("create table " + TABLE_NAME
				+ " (_id INTEGER primary key autoincrement," + "id TEXT, "
				+ "key_name TEXT," + "value TEXT" + ")");
	}

	public ArrayList<Pair> getDicListByKeyName(String keyName) {

		ArrayList<Pair> dictionaryList = null;
		// An empty key name skips the query and returns null, while a key with no rows returns an
		// empty list.
		if (Utils.isNotEmpty(keyName)) {
			if (mSQLiteDababase == null) {
				mSQLiteDababase = this.getReadableDatabase();
			} else if (!mSQLiteDababase.isOpen()) {
				mSQLiteDababase = this.getReadableDatabase();
			}

			Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[] {
					"id", "value" }, "key_name= ?",
					new String[] { keyName },
					null, null, null);
			if (cursor != null) {

				dictionaryList = new ArrayList<Pair>(cursor.getCount());
				while (cursor.moveToNext()) {
					Pair pair = new Pair(cursor.getString(cursor
							.getColumnIndex("id")), cursor.getString(cursor
							.getColumnIndex("value")));
					dictionaryList.add(pair);
				}
				cursor.close();
			}
		}
		return dictionaryList;
	}

	public Pair getDicById(String id) {
		Pair dic = null;
		if (mSQLiteDababase == null) {
			mSQLiteDababase = this.getReadableDatabase();
		} else if (!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = this.getReadableDatabase();
		}

		Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[] { "id",
				"value" }, "id=?", new String[] { id }, null, null, null);
		if (cursor != null) {

			// When several rows share the id, the last one read wins; if nothing matches, the
			// result is null.
			while (cursor.moveToNext()) {
				dic = new Pair(cursor.getString(cursor.getColumnIndex("id")),
						cursor.getString(cursor.getColumnIndex("value")));
			}
			cursor.close();
		}
		return dic;
	}

	public void importData(ArrayList<Dictionary> dictionaryList) {

		if (mSQLiteDababase == null) {
			mSQLiteDababase = this.getWritableDatabase();
		} else if (!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = this.getWritableDatabase();
		}
		// One transaction wraps all the inserts. Any failure skips setTransactionSuccessful, so
		// endTransaction in finally rolls every row back and the ready flag stays unset.
		mSQLiteDababase.beginTransaction();

		try {
			String sql = "insert into " + TABLE_NAME
					+ "(id,key_name,value) values (?,?,?)";
			SQLiteStatement stat = mSQLiteDababase.compileStatement(sql);
			for (Dictionary dictionary : dictionaryList) {
				stat.bindString(1, dictionary.getId());
				stat.bindString(2, dictionary.getKeyName());
				stat.bindString(3, dictionary.getValue());
				stat.executeInsert();
			}
			mSQLiteDababase.setTransactionSuccessful();
			LocalUserData.setDictionaryDbAlready(true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is closed after each import, so the next read reopens it through the
			// isOpen check.
			mSQLiteDababase.endTransaction();
			mSQLiteDababase.close();
		}
	}

	public void clearData() {
		if (mSQLiteDababase == null) {
			mSQLiteDababase = this.getWritableDatabase();
		} else if (!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = this.getWritableDatabase();
		}
		// Removes every row but keeps the table, leaving it ready for another importData.
		mSQLiteDababase.delete(TABLE_NAME, null, null);
		mSQLiteDababase.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
