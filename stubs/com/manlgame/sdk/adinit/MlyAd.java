// Stand-in for the ad SDK's ads: no ad is drawn; the player watches each one through, then it closes.
package com.manlgame.sdk.adinit;

import android.app.Activity;
import android.util.Log;

import com.manlgame.sdk.listener.MlyADCallback;

public class MlyAd {

	public static void init(Activity activity, int place, int type, MlyADCallback callback) {
		Log.i("MlyAd", "ad place " + place);
		callback.onSuccess("201");
		callback.onClose();
	}
}
