// Stand-in for the ad SDK's start: every ad place is switched on, with an ad every 30 seconds.
package com.manlgame.sdk.sdkinit;

import android.app.Activity;
import android.util.Log;

import com.manlgame.sdk.listener.MSDKCallback;

public class MlySDK {

	private static final String TAG = "MlySDK";
	private static final int AD_INTERVAL = 30;

	public static void setDebug(boolean debug) {
		Log.i(TAG, "setDebug " + debug);
	}

	public static void setYH(String yh) {
		Log.i(TAG, "setYH");
	}

	public static void init(Activity activity, String appId, boolean b, MSDKCallback callback) {
		Log.i(TAG, "init " + appId + ": ad interval " + AD_INTERVAL + " s");
		callback.onSuccess("init", AD_INTERVAL);
	}

	public static boolean isShow(int place) {
		Log.i(TAG, "isShow " + place + ": on");
		return true;
	}
}
