// Stand-in for the ad SDK's start answer.
package com.manlgame.sdk.listener;

public interface MSDKCallback {
	void onSuccess(String result, int times);

	void onFail(String e);
}
