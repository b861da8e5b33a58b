package com.zenvabex.dmgame.test;

import android.database.Cursor;
import android.test.AndroidTestCase;
import android.util.Log;

import com.zenvabex.dmgame.utils.DBManager;

/**
 * Reads every stored row with typeid "1". Cursor indexes follow the artcle column order, where
 * index 1 is title and index 2 is date.
 */
public class test extends AndroidTestCase{
	private DBManager dbManager;

	public void testDB(){
		dbManager=new DBManager(getContext());
		Cursor cursor=dbManager.queryAll("1");
		while(cursor.moveToNext()){
			String title=cursor.getString(1);
			String date=cursor.getString(2);
			Log.i("test", title+" "+date);
		}
		cursor.close();
	}
}
