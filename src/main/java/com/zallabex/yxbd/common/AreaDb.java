/*
 * Stores area records (id, name, parent id) in a local SQLite table and looks them up by parent or
 * by id. One shared instance comes from getInstance, and every query reuses a single cached
 * database handle, reopening it when an earlier call has closed it. importData bulk-inserts a list
 * inside one transaction and records completion through LocalUserData. importData and clearData
 * both close the handle when they finish, so the next query opens a fresh one.
 */
package com.zallabex.yxbd.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zallabex.yxbd.model.Area;
import com.zallabex.yxbd.model.Pair;

import java.util.ArrayList;

public class AreaDb extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "area_db";
	private static final String TABLE_NAME = "area_table";
	public static AreaDb mAreaDb = null;
	/**
	 * The cached handle is shared by every method; the isOpen checks detect when a write has
	 * closed it.
	 */
	private SQLiteDatabase mSQLiteDababase = null;
	private static Context mContext = null;

	public AreaDb(Context pContext) {
		super(pContext, DB_NAME, null, 1);
	}
	
	/**
	 * Double-checked locking creates the helper only once. A context passed on a later call is
	 * stored, but it does not rebuild the instance, which keeps the first context.
	 */
	public static AreaDb getInstance(Context pContex) {
		
		mContext = pContex;
		if (mAreaDb == null) {
			synchronized (AreaDb.class) {
				if (mAreaDb == null) {
					mAreaDb = new AreaDb(mContext);
 				}
			}
		}
		return mAreaDb;
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. _id is a local row key, while lookups
		// use the text id and parent_id columns.
		db.execSQL("create table " + TABLE_NAME
				+ " (_id INTEGER primary key autoincrement," + "id TEXT, "
				+ "name TEXT," + "parent_id TEXT" + ")");
	}
	
	/**
	 * 获取指定父级ID下 level 为0 的地区名称
	 */
    public ArrayList<String> getlevelsByparent_id(String parent_id){
    	// Stays null when parent_id is empty or no row matches, so callers must handle null rather
    	// than an empty list.
    	ArrayList<String> areaList = null;
    	if(Utils.isNotEmpty(parent_id)){
	    	if (mSQLiteDababase == null) {
	    		mSQLiteDababase = this.getReadableDatabase();
	    	}else if (!mSQLiteDababase.isOpen()) {
	    		mSQLiteDababase = this.getReadableDatabase();
	    	}
	    	
	    	Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[] { "id", "name" }, "parent_id= ? and level=0",
	    			new String[]{parent_id}, null, null, null);
	    	if ((cursor != null) && (cursor.moveToFirst())) {
	    		
	    		areaList = new ArrayList<String>(cursor.getCount());
	    		do {
	    			areaList.add(cursor.getString(cursor
	    					.getColumnIndex("name")));
	    		} while (cursor.moveToNext());
	    	}
	    	if (cursor != null) {
	    		cursor.close();
	    	}
    	}
    	return areaList;
    }
	
	/**
	 * 获取所有省份
	 */
	public ArrayList<String> getProvinces(){
		ArrayList<String> areaList = null;
		if (mSQLiteDababase == null) {
			mSQLiteDababase = this.getReadableDatabase();
		}else if (!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = this.getReadableDatabase();
		}
		
		// Top-level rows are the ones whose parent_id is the string "0". Returns null, not an
		// empty list, when there are none.
		Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[] { "name" }, "parent_id=?",
				new String[]{"0"}, null, null, null);
		if ((cursor != null) && (cursor.moveToFirst())) {
			
			areaList = new ArrayList<String>(cursor.getCount());
			do {
				areaList.add(cursor.getString(cursor
						.getColumnIndex("name")));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return areaList;
	}
	
	
	public ArrayList<Pair> getListByParentId(String parentId){
		
		ArrayList<Pair> areaList = null;
		if (mSQLiteDababase == null) {
			mSQLiteDababase = this.getReadableDatabase();
		}else if (!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = this.getReadableDatabase();
		}
		
		Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[] { "id", "name" }, "parent_id=?",
				new String[]{parentId}, null, null, null);
		// Unlike getProvinces, this returns an empty list when no row matches.
		if (cursor != null) {
			
			areaList = new ArrayList<Pair>(cursor.getCount());
			while (cursor.moveToNext()) {
				Pair pair = new Pair(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")));
				areaList.add(pair);
			}
			cursor.close();
		}
		return areaList;
		
	}
	
	public Pair getAreaByAreaId(String areaId){
		Pair area = null;
		if (mSQLiteDababase == null) {
			mSQLiteDababase = this.getReadableDatabase();
		}else if (!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = this.getReadableDatabase();
		}
		
		Cursor cursor = mSQLiteDababase.query(TABLE_NAME, new String[] { "id", "name" }, "id=?",
				new String[]{areaId}, null, null, null);
		if (cursor != null) {
			
			// When several rows share the id, the last one read is kept; if nothing matches, the
			// result is null.
			while (cursor.moveToNext()) {
				area = new Pair(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")));
			}
			cursor.close();
		}
		return area;
	}
	
	public void importData(ArrayList<Area> areaList){
		
		if (mSQLiteDababase == null) {
			mSQLiteDababase = this.getWritableDatabase();
		}else if (!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = this.getWritableDatabase();
		}
		// All inserts share one transaction. If any insert fails, setTransactionSuccessful is
		// skipped, so every row is rolled back and the ready flag stays unset.
		mSQLiteDababase.beginTransaction();
		
        try{
        	String sql = "insert into "+TABLE_NAME+"(id,name,parent_id) values (?,?,?)";
            // The statement is compiled once and rebound for each row. bindString throws on a null
            // value, and the catch then turns that into a rollback.
            SQLiteStatement stat = mSQLiteDababase.compileStatement(sql);
            for(Area area : areaList){
            	 stat.bindString(1, area.getId());
                 stat.bindString(2, area.getName());
                 stat.bindString(3, area.getParentId());
                 stat.executeInsert();
            }
            stat.close();
            mSQLiteDababase.setTransactionSuccessful();
            LocalUserData.setAreaDbAlready(true);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // endTransaction commits if the transaction was marked successful and rolls back
            // otherwise. The handle is then closed.
            mSQLiteDababase.endTransaction();
            mSQLiteDababase.close();
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public void clearData(){
		if (mSQLiteDababase == null) {
			mSQLiteDababase = this.getWritableDatabase();
		}else if (!mSQLiteDababase.isOpen()) {
			mSQLiteDababase = this.getWritableDatabase();
		}
		// Deletes every row but keeps the table, so importData can refill it.
		mSQLiteDababase.delete(TABLE_NAME, null, null);
		mSQLiteDababase.close();
	}
}
