/*
 * Bridges the Unity game to the ad, payment and exit services. The public static methods are the
 * entry points: showAd routes ad ids to MlyAd placements, buy and showShop lead to MiCommplatform
 * payments, onUnityInited pushes feature flags, and onExit closes the app. Results go back through
 * UnitySendMessage to the "_AndroidCallback" object as strings such as "cash0,true". Every path
 * uses mCurrentActivity, so init must be called first, as MainActivity does in onCreate.
 */
package com.jalvezo.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.manlgame.sdk.adinit.MlyAd;
import com.manlgame.sdk.listener.MlyADCallback;
import com.manlgame.sdk.sdkinit.MlySDK;
import com.unity3d.player.UnityPlayer;
import com.jalvezo.activity.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class GameInterfaces {
	/**
	 * Sent unchanged to Unity as the setAdsAsWhite flag when onUnityInited runs.
	 */
	public static boolean isGame = false;

	public static void init(Activity activity) {
		GameInterfaces.mCurrentActivity = activity;
	}

	public static void onUnityInited() {
		// The MlySDK.isShow answers for placements 2 and 3 become the role and weapon unlock-by-ad
		// flags; setShowLevAds is always sent as true.
		boolean isUnlockRoleByAd = MlySDK.isShow(2);//激励广告
		boolean isUnlockWeaponByAd = MlySDK.isShow(3);//激励广告


		Log.e("========", "=====" + isGame);
		setAdsAsWhite(isGame);
		setUnlockRoleByAd(isUnlockRoleByAd);
		setUnlockWeaponByAd(isUnlockWeaponByAd);
		setShowLevAds(true);

	}

	public static void showSplashAd() {
		Log.i("uvulog", "显示开屏广告 ");
	}

	/**
	 * Id "8" plays placement 2 and "9" plays placement 1, and both report only after the ad's
	 * success result. Id "3" reports success at once without showing an ad, and any other id does
	 * nothing.
	 */
	private static void showRewardedVideo(final String id) {
		Log.i("uvulog", "显示激励广告 " + id);
		if("8".equals(id)){
			showAd(2, id);
		}else if("9".equals(id)){
			showAd(1, id);
		}else if("3".equals(id)){
			adCallback(id,true);
		}
	}

	private static void showInsertAd() {
		Log.i("uvulog", "显示插屏广告 ");
	}

	private static void billing(final String id, final String name, final int price) {
		Log.i("uvulog", "购买 " + name + ",id:" + id + ",price:" + price);
		// Switches to the UI thread before starting payment; an id without a product code falls
		// through and nothing is paid.
		mCurrentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("unlockallcharacter".equals(id)) {
					payMi("dbzd05", id);
				} else if ("unlockallweapons".equals(id)) {
					payMi("dbzd06", id);
				} else if ("cash0".equals(id)) {
					payMi("dbzd01", id);
				} else if ("cash1".equals(id)) {
					payMi("dbzd02", id);
				} else if ("cash2".equals(id)) {
					payMi("dbzd03", id);
				} else if ("cash3".equals(id)) {
					payMi("dbzd04", id);
				}
			}
		});

	}

	private static void payMi(String productCode, final String id){
		final MiBuyInfo miBuyInfo = new MiBuyInfo();
		// A fresh random UUID serves as the order id, so two purchases of the same product get
		// distinct orders.
		miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
		miBuyInfo.setProductCode(productCode);//应用内自定义的金币档次代码
		miBuyInfo.setCount(1);//购买个数
		MiCommplatform.getInstance().miUniPay(mCurrentActivity, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				// Only code 0 reports back to Unity; any other result code sends no
				// billingCallback.
				switch (code) {
					case 0: //支付成功
						billingCallback(id, true);
						break;
				}
			}
		});
	}

	/**
	 * "-1" and "-2" map to placements 3 and 4, which never send an adCallback; every other id goes
	 * to showRewardedVideo.
	 */
	public static  void showAd(String id) {
		if ("-1".equals(id)) {
			showAd(3, id);
		} else if ("-2".equals(id)) {
			showAd(4, id);
		} else {
			showRewardedVideo(id);
		}
	}

	private static void showAd(final int place, final String id) {
		mCurrentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MlyAd.init(mCurrentActivity, place, 1, new MlyADCallback() {
					@Override
					public void onSuccess(String result) {
						// Only the result "201" counts, and only ids "8" and "9" are answered;
						// fail, click and close send nothing to Unity.
						if (result.equals("201")) {
							if ("8".equals(id)) {
								adCallback(id, true);
							}
							if ("9".equals(id)) {
								adCallback(id, true);
							}
						}
					}

					@Override
					public void onFail(String failMsg) {

					}

					@Override
					public void onClick(int type) {

					}

					@Override
					public void onClose() {

					}

				});
			}
		});
	}

	private static void adCallback(String target, boolean result) {
		UnityPlayer.UnitySendMessage("_AndroidCallback", "adCallback", target + "," + result);
	}

	private static void billingCallback(String id, boolean result) {
		UnityPlayer.UnitySendMessage("_AndroidCallback", "billingCallback", id + "," + result);
	}

	/**
	 * Maps the id to a display name and price; the prices match ShopView's price column, where
	 * cash0 at 600 shows as 6元. An unknown id leaves target null, and the call ends without
	 * billing.
	 */
	public static  void buy(String id) {
		Log.i("uvulog", "购买" + id);
		int price = 0;
		String name = null;
		String target = null;
		if ("unlockallcharacter".equals(id)) {
			name = "解锁所有角色";
			price = 4500;
			target = id;
		} else if ("unlockallweapons".equals(id)) {
			name = "解锁所有武器";
			price = 4500;
			target = id;
		} else if ("cash0".equals(id)) {
			name = "500现金";
			price = 600;
			target = id;
		} else if ("cash1".equals(id)) {
			name = "1600现金";
			price = 1800;
			target = id;
		} else if ("cash2".equals(id)) {
			name = "4400现金";
			price = 4800;
			target = id;
		} else if ("cash3".equals(id)) {
			name = "9500现金";
			price = 9600;
			target = id;
		}
		if (target != null) {
			billing(target, name, price);
		}
	}

	private static void setAdsAsWhite(boolean b) {
		UnityPlayer.UnitySendMessage("_AndroidCallback", "setAdsAsWhite", b + "");
	}

	private static void setShowLevAds(boolean b) {
		UnityPlayer.UnitySendMessage("_AndroidCallback", "setShowLevAds", b + "");
	}

	private static void setUnlockByAd(boolean b) {
		UnityPlayer.UnitySendMessage("_AndroidCallback", "setUnlockByAd", b + "");
	}

	private static void setUnlockRoleByAd(boolean b) {
		UnityPlayer.UnitySendMessage("_AndroidCallback", "setUnlockRoleByAd", b + "");
	}

	private static void setUnlockWeaponByAd(boolean b) {
		UnityPlayer.UnitySendMessage("_AndroidCallback", "setUnlockWeaponByAd", b + "");
	}

	public static  void showShop() {
		Log.i("uvulog", "显示商城");
		ShopView.show(mCurrentActivity, new ShopView.ShopListener() {
			public boolean onBuy(String id) {
				buy(id);
				return true;
			}
		});
	}

	private static Activity mCurrentActivity;

	public static  void onExit() {
		// After a successful login the MiCommplatform exit dialog decides, and the process is
		// killed only on code 10001. Without login a local confirmation dialog is shown instead.
		if (MainActivity.isMiLoginSuccess) {
			mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MiCommplatform.getInstance().miAppExit(mCurrentActivity, new OnExitListner() {
						@Override
						public void onExit(int code) {
							if (code == 10001) {//退出游戏
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}
					});
				}
			});

		} else {
			AlertDialog dialog = new AlertDialog.Builder(mCurrentActivity).setMessage("是否确定退出？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The negative button kills the process; the positive one only
							// dismisses the dialog.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.create();
			dialog.show();
		}

	}
}
