package com.zallabex.yxbd.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zallabex.yxbd.model.Job;

import java.util.ArrayList;

/**
 * Keeps job entries in the local "job_db" database, all in the single table "job_table". Every
 * read and write reopens the cached handle when it is null or closed.
 */
public class JobDb extends SQLiteOpenHelper {

	public static JobDb mJobDb = null;
	private static Context mContext = null;
	private static final String TABLE_NAME = "job_table";
	private static final String DB_NAME = "job_db";
	private SQLiteDatabase mSQLiteDababase = null;

	public JobDb(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Returns the one shared helper, built on the first call under double-checked locking. Later
	 * calls overwrite mContext but never rebuild the helper.
	 */
	public static JobDb getInstance(Context context) {
		mContext = context;
		if (mJobDb == null) {
			synchronized (JobDb.class) {
				if (mJobDb == null) {
					mJobDb = new JobDb(mContext);
				}
			}
		}
		return mJobDb;
	}

	/**
	 * Returns the jname of rows whose jcategory equals the argument and whose jsubcategory is "0".
	 * Gives null on empty input or no match, never an empty list.
	 */
	public ArrayList<String> getJobList(String jcategory) {
		ArrayList<String> jobList = null;
		if(Utils.isNotEmpty(jcategory)) {
			// The write methods close this handle when they finish, so it has to be reopened here.
			if(mSQLiteDababase == null) {
				mSQLiteDababase = getReadableDatabase();
			} else if(!mSQLiteDababase.isOpen()) {
				mSQLiteDababase = getReadableDatabase();
			}
			Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[]{"jcid", "jname"}, "jcategory= ? and jsubcategory=0", new String[]{jcategory}, null, null, null);
			if(cursor!=null) {
				if(cursor.moveToFirst()) {
					jobList = new ArrayList<String>(cursor.getCount());
					do {
						jobList.add(cursor.getString(cursor.getColumnIndex("jname")));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return jobList;
	}
	
	/**
	 * Finds the first row named jobName, then lists every row with jsubcategory "0" whose
	 * jcategory equals that row's jcid. Returns null when either lookup finds nothing.
	 */
	public ArrayList<Job> getJobsByName(String jobName) {
		ArrayList<Job> jobList = null;
		if(Utils.isNotEmpty(jobName)) {
			if(mSQLiteDababase == null) {
				mSQLiteDababase = getReadableDatabase();
			} else if(!mSQLiteDababase.isOpen()) {
				mSQLiteDababase = getReadableDatabase();
			}
			
			Cursor cursor = mSQLiteDababase.query(TABLE_NAME, null, "jname=?", new String[]{jobName}, null, null, null);
			if(cursor!=null) {
				if(cursor.moveToFirst()) {
					// Only the first match is used when several rows share the same name.
					String jcategory = cursor.getString(cursor.getColumnIndex("jcid"));
					cursor.close();
					cursor = mSQLiteDababase.query(TABLE_NAME, null, "jcategory=? and jsubcategory=0", new String[]{jcategory}, null, null, null);
					if(cursor!=null&&cursor.moveToFirst()) {
						jobList = new ArrayList<Job>(cursor.getCount());
						do {
							String id = cursor.getString(cursor.getColumnIndex("jcid"));
							String name = cursor.getString(cursor.getColumnIndex("jname"));
							String category = cursor.getString(cursor.getColumnIndex("jcategory"));
							String subcategory = cursor.getString(cursor.getColumnIndex("jsubcategory"));
							jobList.add(new Job(id, category,subcategory,name));
						} while (cursor.moveToNext());
					}
				}
				if(cursor!=null) {
					cursor.close();
				}
			}
		}
		return jobList;
	}

	/**
	 * Inserts all jobs in one transaction. Any exception is printed and the whole batch rolls
	 * back, and the handle is closed either way.
	 */
	public void importData(ArrayList<Job> jobList) {
		if(mSQLiteDababase == null) {
			mSQLiteDababase = getWritableDatabase();
		} else if(!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = getWritableDatabase();
		}
		mSQLiteDababase.beginTransaction();
		try {
			String insertSQL = "insert into " +  TABLE_NAME + "(" + 
					"jcid"+ "," +
					"jname" + "," +
					"jcategory" + "," +
					"jsubcategory" +
					") values (?,?,?,?)";
			SQLiteStatement stat = mSQLiteDababase.compileStatement(insertSQL);
			int index = 1;
			for(Job job : jobList) {
				stat.bindString(index++, job.getId());
				stat.bindString(index++, job.getName());
				stat.bindString(index++, job.getCategory());
				stat.bindString(index++, job.getSubcategory());
				stat.executeInsert();
				// Reset so the next row binds from placeholder 1 again.
				index = 1;
			}
			stat.close();
			mSQLiteDababase.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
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
		// Removes every row but keeps the table.
		mSQLiteDababase.delete(TABLE_NAME, null, null);
		mSQLiteDababase.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is a local autoincrement key; jcid holds the entry's own id and is not declared
		// unique.
		db.execSQL("create table " + TABLE_NAME + " (_id INTEGER primary key autoincrement," +
				"jcid" + " TEXT, " + 
				"jname" + " TEXT," +
				"jcategory" + " TEXT," +
				"jsubcategory"  + " TEXT)");
	}

	/**
	 * Schema version is 1, and upgrading does nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
