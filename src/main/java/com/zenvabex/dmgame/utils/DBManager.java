/*
 * Opens the database through DBHelper on each call and runs statements and queries against the
 * artcle table.
 */
package com.zenvabex.dmgame.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

	private DBHelper dbHelper;

	public DBManager(Context context){
		dbHelper=new DBHelper(context);
	}

	/**
	 * Returns true after the statement runs, and false with the stack trace printed if opening the
	 * database or executing it throws.
	 */
	public boolean exeSQL(String sql,Object [] bindArgs){
		boolean flag=true;
		try {
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			flag=false;
			e.printStackTrace();
		}
		return flag;
	}

	public Cursor queryAll(String typeid){
		Cursor cursor=null;
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		try {
			// Passing null for columns selects every column in table order; a thrown query leaves
			// cursor null for the caller to check and close.
			cursor=db.query("artcle", null, "typeid=?", new String[]{typeid}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryAllTypes(String typeid){
		Cursor cursor=null;
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		try {
			cursor=db.query("artcle", null,null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
}
