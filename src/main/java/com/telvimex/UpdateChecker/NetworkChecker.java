/*
 * Reports whether the device currently has a connected active network. A missing connectivity
 * service and a missing active network both yield false. The version-check task calls it before
 * making any request.
 */
package com.telvimex.UpdateChecker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	/**
	 * 네트워크 연결 상태
	 */
	public static boolean isAvailable(Context _mContext) {
		boolean isAvailable = false;
		ConnectivityManager connectivity = (ConnectivityManager) _mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo  networkInfo = connectivity.getActiveNetworkInfo();
			if (networkInfo != null) {
				isAvailable = networkInfo.isConnected();
			}
		}
		return isAvailable;
	}
}
