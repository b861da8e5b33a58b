/*
 * Reports whether the device has a connected mobile or Wi-Fi network.
 */
package com.zenvabex.dmgame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
	private static ConnectivityManager manager;

	/**
	 * 判断是否能上网
	 * @param context 上下文
	 * @return 能不能上网
	 */
	public static boolean isConnection(Context context){
		// The manager is fetched again on every call and kept in the static field.
		manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		//手机网络
		NetworkInfo networkInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		//wifi网络
		NetworkInfo wifiworkInfo= manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Either network suffices; a null NetworkInfo for a type counts as not connected.
		if((networkInfo!=null && networkInfo.isConnected())||(wifiworkInfo!=null && wifiworkInfo.isConnected())){
			return true;
		}
		return false;
	}
}
