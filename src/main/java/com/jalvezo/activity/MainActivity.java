/*
 * Hosts the game view as a UnityPlayerActivity and drives the timed ad placement 0. On creation it
 * hands itself to GameInterfaces and starts the MiCommplatform login, whose success sets
 * isMiLoginSuccess for GameInterfaces.onExit. If FristActivity stored a nonzero interval, it also
 * schedules the first ad, and the ad callbacks reschedule every later showing through showAdAfter.
 */
package com.jalvezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.manlgame.sdk.adinit.MlyAd;
import com.manlgame.sdk.listener.MlyADCallback;
import com.unity3d.player.UnityPlayerActivity;
import com.jalvezo.game.GameInterfaces;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MainActivity extends
		UnityPlayerActivity {

	private Activity mActivity;
	/**
	 * Ad interval in seconds, written by FristActivity's SDK callback; 0 turns off all scheduling
	 * of placement 0.
	 */
	public static int times;
	public static boolean isMiLoginSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		// Must run before anything calls into GameInterfaces, which keeps this activity as its
		// static mCurrentActivity.
		GameInterfaces.init(this);
		GameInterfaces.showSplashAd();
		initMiSDK();
		initSDK();
	}

	private void initMiSDK() {
		MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				//登陆成功
				if (code == 0) {
					isMiLoginSuccess = true;
					accountInfo.getSessionId();
				}

			}
		});

	}

	private void initSDK() {
		// The interval is read only once, here. If the SDK callback has not delivered it yet, no
		// first ad is scheduled; with times = 30 the first ad comes 30 s after creation.
		if (times != 0) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showAd(0);
				}
			}, times * 1000);
		}

	}

	private void showAdAfter(int time) {
		// Posts on the calling thread's looper; showAd then moves the SDK call onto the main
		// thread.
		Handler handler = new Handler(Looper.myLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				showAd(0);
			}
		}, time * 1000);

	}

	/**
	 * 展示广告；位置 0 在失败、点击或关闭后按间隔重新展示
	 */
	public void showAd(int place) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MlyAd.init(mActivity, place, 1, new MlyADCallback() {

					@Override
					public void onSuccess(String result) {
						Log.e("==========", "=========" + result);
					}

					@Override
					public void onFail(String failMsg) {
						Log.e("==========", "=========" + failMsg);
						if (place == 0) {
							if (times != 0) {
								// Retry delay after a failure: an interval above 30 s is used as
								// it is, otherwise 10 s are added. For example, times = 20 retries
								// after 30 s and times = 45 retries after 45 s.
								if (times > 30) {
									showAdAfter(times);
								} else {
									showAdAfter(times + 10);
								}

							}
						}
					}

					@Override
					public void onClick(int type) {
						if (place == 0) {
							if (type == 2) {
								if (times != 0) {
									showAdAfter(times + 10);
								}
							}
						}
					}

					@Override
					public void onClose() {
						if (place == 0) {
							if (times != 0) {
								showAdAfter(times);
							}
						}
					}

				});
			}
		});

	}
}
