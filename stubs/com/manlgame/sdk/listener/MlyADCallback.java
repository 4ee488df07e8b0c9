// Stand-in for the ad SDK's ad answer.
package com.manlgame.sdk.listener;

public interface MlyADCallback {
	void onSuccess(String result);

	void onFail(String failMsg);

	void onClick(int type);

	void onClose();
}
