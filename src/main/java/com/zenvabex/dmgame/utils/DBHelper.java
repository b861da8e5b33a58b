/*
 * Creates the local artdb.db database at version 1 with one artcle table whose rows are keyed by
 * the pair of _id and typeid, so one article can be stored once per type.
 */
package com.zenvabex.dmgame.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private final static String DB_NAME="artdb.db";
	private final static int VERSON=1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSON);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table artcle(_id varchar(10),title varchar(20),date varchar(20),"
				+ "imgpath varchar(50),comment varchar(10),typeid int ,primary key(_id,typeid))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
