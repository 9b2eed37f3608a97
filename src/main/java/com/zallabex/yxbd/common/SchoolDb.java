/*
 * Keeps a local SQLite table of schools, each row holding a text id, a city id and a name, and
 * answers lookups against it. getInstance hands out one shared helper, and all its methods share
 * one cached database handle that is reopened whenever it is null or closed. importData and
 * clearData close that handle when they finish, which is why each method checks isOpen before
 * using it. importData loads a whole list inside one transaction and, on success, records in
 * LocalUserData that the school data is present.
 */
package com.zallabex.yxbd.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.model.School;

import java.util.ArrayList;

public class SchoolDb extends SQLiteOpenHelper {

	public static SchoolDb mSchoolDb = null;
	private static Context mContext = null;
	private static final String TABLE_NAME = "school_table";
	private static final String DB_NAME = "school_db";
	private SQLiteDatabase mSQLiteDababase = null;

	public SchoolDb(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Double-checked creation: the first caller's context builds the instance, and later contexts
	 * only overwrite mContext.
	 */
	public static SchoolDb getInstance(Context context) {
		mContext = context;
		if (mSchoolDb == null) {
			synchronized (SchoolDb.class) {
				if (mSchoolDb == null) {
					mSchoolDb = new SchoolDb(mContext);
				}
			}
		}
		return mSchoolDb;
	}

	/**
	 * Returns only the names, in query order, or null when city_id is empty or no row matches.
	 */
	public ArrayList<String> getSchoolsByCityId(String city_id) {
		ArrayList<String> schoolList = null;
		if(Utils.isNotEmpty(city_id)) {
			if(mSQLiteDababase == null) {
				mSQLiteDababase = getReadableDatabase();
			} else if(!mSQLiteDababase.isOpen()) {
				mSQLiteDababase = getReadableDatabase();
			}
			Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[]{"id", "school_name"}, "city_id= ?", new String[]{city_id}, null, null, null);
			if(cursor!=null) {
				if(cursor.moveToFirst()) {
					schoolList = new ArrayList<String>(cursor.getCount());
					do {
						schoolList.add(cursor.getString(cursor.getColumnIndex("school_name")));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return schoolList;
	}
	
	/**
	 * If several rows share the id, each one overwrites the previous, so the last row read is
	 * returned; the result is null when none match.
	 */
	public Pair getSchoolById(String id) {
		Pair scholl = null;
		if(mSQLiteDababase == null) {
			mSQLiteDababase = getReadableDatabase();
		} else if(!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = getReadableDatabase();
		}
		Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[]{"id", "school_name"}, "id=?", new String[]{id}, null, null, null);
		if(cursor!=null) {
			while(cursor.moveToNext()) {
				scholl = new Pair(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("school_name")));
			}
			cursor.close();
		}
		return scholl;
	}
	
	/**
	 * Runs the same city_id query once for each non-empty argument and appends the rows in
	 * argument order, so a school matching both values appears twice. The result is never null;
	 * with both arguments empty it is an empty list.
	 */
	public ArrayList<Pair> getSchoolsByProvinceAndCityId(String province_id, String city_id) {
		ArrayList<Pair> schoolList = new ArrayList<Pair>();
		if(Utils.isNotEmpty(province_id)) {
			if(mSQLiteDababase == null) {
				mSQLiteDababase = getReadableDatabase();
			} else if(!mSQLiteDababase.isOpen()) {
				mSQLiteDababase = getReadableDatabase();
			}
			Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[]{"id", "school_name"}, "city_id= ?", new String[]{province_id}, null, null, null);
			if(cursor!=null) {
				if(cursor.moveToFirst()) {
					Pair pair = null;
					do {
						pair = new Pair(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("school_name")));
						schoolList.add(pair);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		if(Utils.isNotEmpty(city_id)) {
			if(mSQLiteDababase == null) {
				mSQLiteDababase = getReadableDatabase();
			} else if(!mSQLiteDababase.isOpen()) {
				mSQLiteDababase = getReadableDatabase();
			}
			Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[]{"id", "school_name"}, "city_id= ?", new String[]{city_id}, null, null, null);
			if(cursor!=null) {
				if(cursor.moveToFirst()) {
					Pair pair = null;
					do {
						pair = new Pair(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("school_name")));
						schoolList.add(pair);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return schoolList;
	}

	public void importData(ArrayList<School> schoolList) {
		if(mSQLiteDababase == null) {
			mSQLiteDababase = getWritableDatabase();
		} else if(!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = getWritableDatabase();
		}
		// All inserts share one transaction, so a failure on any row rolls back the whole batch
		// and the ready flag stays unset.
		mSQLiteDababase.beginTransaction();
		try {
			String insertSQL = "insert into " +  TABLE_NAME + "(" + 
					"id" + "," +
					"city_id" + "," +
					"school_name" +
					") values (?,?,?)";
			SQLiteStatement stat = mSQLiteDababase.compileStatement(insertSQL);
			// Bind positions run from 1 to 3 for each row; index is reset after each insert so the
			// compiled statement can be reused for the next school.
			int index = 1;
			for(School school : schoolList) {
				stat.bindString(index++, school.getId());
				stat.bindString(index++, school.getCityId());
				stat.bindString(index++, school.getSchoolName());
				stat.executeInsert();
				index = 1;
			}
			stat.close();
			mSQLiteDababase.setTransactionSuccessful();
			// Reached only after the transaction has been marked successful.
			LocalUserData.setSchoolDbAlready(true);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is closed here, so later calls reopen it through the isOpen check.
			mSQLiteDababase.endTransaction();
			mSQLiteDababase.close();
		}
	}

	public void clearData() {
		if(mSQLiteDababase == null) {
			mSQLiteDababase = getWritableDatabase();
		} else if(!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = getWritableDatabase();
		}
		// Deletes every row but keeps the table. id has no uniqueness constraint, so importing
		// again without clearing first adds duplicate rows.
		mSQLiteDababase.delete(TABLE_NAME, null, null);
		mSQLiteDababase.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the SQLite row key; the school's own id is stored beside it as plain text.
		db.execSQL("create table " + TABLE_NAME + " (_id INTEGER primary key autoincrement," +
				"id" + " TEXT, " + 
				"city_id" + " TEXT," +
				"school_name"  + " TEXT)");
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
