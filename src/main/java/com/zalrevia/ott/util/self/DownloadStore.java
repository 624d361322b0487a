/*
 * Keeps records of downloaded update packages in the apk_update table, opened through
 * UpdateDbHelper. Each method opens the database, runs one insert, query, update or delete and
 * closes it before returning, so no connection stays open between calls. Rows come back as
 * DownloadRecord objects built from the _id, version, path, state and time columns.
 */
package com.zalrevia.ott.util.self;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrevia.ott.model.DownloadRecord;

import java.util.ArrayList;

public class DownloadStore {
	
	/**
	 * Lazily created without synchronization; the first caller's context is the one passed to the
	 * helper.
	 */
	private static DownloadStore instance = null;
	private UpdateDbHelper dbHelper;
	
	private DownloadStore(Context context){
		this.dbHelper = UpdateDbHelper.getInstance(context);
	}
	
	public static DownloadStore getInstance(Context context){
		if(instance==null){
			instance = new DownloadStore(context);
		}
		return instance;
	}
	
	/**
	 * 插入
	 * @param version
	 * @param path
	 * @return
	 */
	public int insertUpdate(String version,String path) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// Stays -1 when the database is not open; insert also returns -1 on failure, and the int
		// cast keeps only the low 32 bits of the row id.
		int id = -1;
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("version",version);
			values.put("path",path);
			// New rows start in state 0, with the current time in milliseconds.
			values.put("state","0");
			values.put("time",System.currentTimeMillis());
			id = (int) db.insert("apk_update", null,values);
			db.close();
		}
		return id;
	}
	
	/**
	 * 根据版本号查找
	 * @param version
	 * @return
	 */
	public DownloadRecord findByVersion(String version){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		DownloadRecord obj = null ;
		if(db.isOpen()){
			// If several rows share the version, only the first the cursor returns is used; no
			// match gives null.
			Cursor cursor = db.query("apk_update", null, " version=?", new String[]{version}, null, null, null);
			if(cursor.moveToFirst()){
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				obj = new DownloadRecord(id, version,path,state, time);
			}
			cursor.close();
			db.close();
		}
		return obj;
	}
	
	/**
	 * 查找全部记录
	 * @return
	 */
	public ArrayList findAll() {
		// Untyped list of DownloadRecord, empty when the table is empty or the database is not
		// open.
		ArrayList list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query("apk_update", null,null,null,null,null,null);
			while(cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String version = cursor.getString(cursor.getColumnIndex("version"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				DownloadRecord obj = new DownloadRecord(id,version,path,state,time);
				list.add(obj);
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	
	/**
	 * 根据ID删除
	 * @param id
	 */
	public void deleteById(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete("apk_update", " _id=?",new String[]{String.valueOf(id)});
			db.close();
		}
	}
	
	/**
	 * 更新
	 * @param obj
	 */
	public void update(DownloadRecord obj) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("version",obj.getVersion());
			values.put("path",obj.getPath());
			values.put("state",obj.getState());
			// time is reset to now on every update rather than copied from the record; the row is
			// matched by the record's id.
			values.put("time",System.currentTimeMillis());
			db.update("apk_update", values, " _id=?", new String[]{String.valueOf(obj.getId())});
			db.close();
		}
	}
	
	/**
	 * 删除全部
	 */
	public void deleteAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete("apk_update", null, null);
			db.close();
		}
	}
	
	
	
}
