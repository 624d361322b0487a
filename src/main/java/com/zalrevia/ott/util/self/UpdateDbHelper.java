/*
 * Opens the app's SQLite database and creates the apk_update table the first time it is opened.
 */
package com.zalrevia.ott.util.self;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Singleton open helper for zalrevia_ott.db at schema version 1.
 */
public class UpdateDbHelper extends SQLiteOpenHelper {

	private static UpdateDbHelper instance = null;
	
	private UpdateDbHelper(Context context) {
		super(context, "zalrevia_ott.db", null, 1);
	}

	public static UpdateDbHelper getInstance(Context context){
		if(instance==null){
			instance = new UpdateDbHelper(context);
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// version is declared REAL, so SQLite's affinity stores version text that looks numeric as
		// a number; DownloadStore reads it back with getString.
		String createClickBoxSql = "create table "+
				"apk_update"+
				" (_id integer primary key autoincrement," +
				"version REAL," +
				"path text," +
				"state INTEGER," +
				"time INTEGER)";
		db.execSQL(createClickBoxSql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
