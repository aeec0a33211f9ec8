/*
 * Opens an SQLite database under a name chosen by the caller and creates its schema with one SQL
 * statement when the database is first created. The shorter constructors pass a null cursor
 * factory and, when no version is given, version 1. An upgrade only prints the new version and
 * leaves the tables unchanged.
 */
package com.ab.ads.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.StringDecryptor;
import com.bellalor.commonlib.utils.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static Integer version = 1;

	public DatabaseHelper(Context context, String name,
	                      SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DatabaseHelper(Context context, String name) {
		this(context, name, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.d(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), true);
		db.execSQL(StringDecryptor.decrypt(new byte[]{}, ""));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		System.out.println(StringDecryptor.decrypt(new byte[]{}, "") + newVersion);
	}
}
