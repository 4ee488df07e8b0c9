// Stand-in for the Xiaomi game SDK: signs the player in, answers every payment unpaid, lets the player leave.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

	private static final String TAG = "MiCommplatform";
	private static final int UNPAID = -1;
	private static final int EXIT = 10001;
	private static final MiCommplatform sInstance = new MiCommplatform();

	public static MiCommplatform getInstance() {
		return sInstance;
	}

	/**
	 * Answers at once with code 0 and a random session id; the real Xiaomi SDK first shows its
	 * sign-in screen.
	 */
	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		MiAccountInfo account = new MiAccountInfo(UUID.randomUUID().toString());
		Log.i(TAG, "miLogin: signed in, session " + account.getSessionId());
		listener.finishLoginProcess(0, account);
	}

	public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
		Log.i(TAG, "miUniPay: " + miBuyInfo + ", unpaid");
		listener.finishPayProcess(UNPAID);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		Log.i(TAG, "miAppExit: the player leaves");
		listener.onExit(EXIT);
	}
}
