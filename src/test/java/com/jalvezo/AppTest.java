/*
 * Robolectric tests of the splash screen, MainActivity and the static GameInterfaces calls the
 * game makes. A fresh MainActivity is built before each test, and building it signs in through
 * MiCommplatform. The tests then call in and check what reached the log under each tag, because
 * MlyAd, MiCommplatform and UnityPlayer write their calls there. HeldAd and PaidPlatform are
 * shadows that a test switches on with @Config to replace the ad call or the payment call, and
 * timed behaviour is driven by advancing the main looper's clock.
 */
package com.jalvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvezo.activity.FristActivity;
import com.jalvezo.activity.MainActivity;
import com.jalvezo.game.GameInterfaces;
import com.manlgame.sdk.adinit.MlyAd;
import com.manlgame.sdk.listener.MlyADCallback;
import com.mly.dbzd.hlqk.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** An ad the player has not answered yet. */
	@Implements(MlyAd.class)
	public static class HeldAd {
		/**
		 * The latest init's callback, which nextAd answers after checking that one ad was shown.
		 */
		static MlyADCallback callback;
		/**
		 * Count of init calls; nextAd resets it to 0 before each run.
		 */
		static int shown;

		/**
		 * Stores the callback and counts the call without answering or logging, so the ad stays
		 * open until the test answers it and nothing is written under MlyAd.
		 */
		@Implementation
		protected static void init(Activity activity, int place, int type, MlyADCallback callback) {
			HeldAd.callback = callback;
			shown++;
		}
	}

	/** The Xiaomi payment, paid. */
	@Implements(MiCommplatform.class)
	public static class PaidPlatform {
		/**
		 * Answers code 0 where MiCommplatform.miUniPay answers -1; buyPaidSendsBillingCallback
		 * shows that code 0 makes the game receive a billingCallback.
		 */
		@Implementation
		protected void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
			listener.finishPayProcess(0);
		}
	}

	private Activity main;

	@Before
	public void startMain() {
		// Both fields are static and survive between tests, so they are reset before the activity
		// is built.
		MainActivity.times = 0;
		MainActivity.isMiLoginSuccess = false;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Messages for one tag in the order they were logged; the log starts empty in each test.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Advances the main looper's clock and runs the delayed tasks that fall due; idle(0) runs only
	 * what is already due.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void splashAsksNoPermissionWhenAllAreGranted() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
		Activity first = Robolectric.buildActivity(FristActivity.class).setup().get();
		// A null last request means the splash asked for nothing.
		assertNull(shadowOf(first).getLastRequestedPermission());
	}

	@Test
	public void mainSignsInAndShowsAdPlaceZeroEveryInterval() {
		// The sign-in ran while startMain built the activity; with times at 0 no timed ad appears
		// within a minute.
		assertTrue(MainActivity.isMiLoginSuccess);
		idle(60);
		assertTrue(log("MlyAd").isEmpty());

		MainActivity.times = 30;
		Robolectric.buildActivity(MainActivity.class).setup();
		// With times at 30 the first ad appears at exactly 30 s (none at 29 s), then again 30 s
		// later.
		idle(29);
		assertTrue(log("MlyAd").isEmpty());
		idle(1);
		assertEquals(List.of("ad place 0"), log("MlyAd"));
		idle(30);
		assertEquals(List.of("ad place 0", "ad place 0"), log("MlyAd"));
	}

	/** Seconds from an ad's answer to the next ad, or -1 when none comes within a minute. */
	private static int nextAd(int times, Consumer<MlyADCallback> answer) {
		// The loop below advances one second at a time until HeldAd sees a second init.
		MainActivity.times = times;
		HeldAd.shown = 0;
		Robolectric.buildActivity(MainActivity.class).setup();
		idle(times);
		assertEquals(1, HeldAd.shown);
		answer.accept(HeldAd.callback);
		for (int seconds = 1; seconds <= 60; seconds++) {
			idle(1);
			if (HeldAd.shown == 2) {
				return seconds;
			}
		}
		return -1;
	}

	@Test
	@Config(shadows = HeldAd.class)
	public void mainRetriesAdPlaceZero() {
		// As traced: with times 40 the ad after a failure comes 40 s later; with times 20 it comes
		// after 30 s, as it also does after onClick(2); after onClick(1) none comes within the
		// minute.
		assertEquals(40, nextAd(40, callback -> callback.onFail("no fill")));
		assertEquals(30, nextAd(20, callback -> callback.onFail("no fill")));
		assertEquals(30, nextAd(20, callback -> callback.onClick(2)));
		assertEquals(-1, nextAd(20, callback -> callback.onClick(1)));
	}

	@Test
	public void unityInitedSendsTheAdSwitches() {
		GameInterfaces.onUnityInited();
		// Each line is game object, method and message, as UnityPlayer.UnitySendMessage logs them.
		assertEquals(List.of("_AndroidCallback setAdsAsWhite false", "_AndroidCallback setUnlockRoleByAd true",
				"_AndroidCallback setUnlockWeaponByAd true", "_AndroidCallback setShowLevAds true"), log("UnityPlayer"));
	}

	@Test
	public void showAdShowsItsPlaceAndAnswersRewards() {
		GameInterfaces.showAd("-1");
		GameInterfaces.showAd("-2");
		GameInterfaces.showAd("8");
		GameInterfaces.showAd("9");
		GameInterfaces.showAd("3");
		GameInterfaces.showAd("7");
		// Six calls give four ad places and three reward answers, each list in call order; "-1",
		// "-2" and "7" give no reward answer.
		assertEquals(List.of("ad place 3", "ad place 4", "ad place 2", "ad place 1"), log("MlyAd"));
		assertEquals(List.of("_AndroidCallback adCallback 8,true", "_AndroidCallback adCallback 9,true",
				"_AndroidCallback adCallback 3,true"), log("UnityPlayer"));
	}

	/**
	 * Game product name and the product code that its order carries.
	 */
	private static final String[][] PRODUCTS = {{"cash0", "dbzd01"}, {"cash1", "dbzd02"}, {"cash2", "dbzd03"},
			{"cash3", "dbzd04"}, {"unlockallcharacter", "dbzd05"}, {"unlockallweapons", "dbzd06"}};

	@Test
	public void buyPaysEachProductUnpaid() {
		GameInterfaces.buy("cash9");
		for (String[] product : PRODUCTS) {
			GameInterfaces.buy(product[0]);
		}
		// Index 0 is the sign-in line written while startMain built the activity, so a size of 1 +
		// 6 shows that "cash9" placed no order.
		List<String> orders = log("MiCommplatform");
		assertEquals(1 + PRODUCTS.length, orders.size());
		for (int i = 0; i < PRODUCTS.length; i++) {
			// The order id changes on every run, so only the prefix built by MiBuyInfo.toString is
			// compared.
			assertTrue(orders.get(1 + i), orders.get(1 + i).startsWith("miUniPay: " + PRODUCTS[i][1] + " x1, order "));
		}
		// MiCommplatform answers every payment with -1, and no unpaid answer reaches the game.
		assertTrue(log("UnityPlayer").isEmpty());
	}

	@Test
	@Config(shadows = PaidPlatform.class)
	public void buyPaidSendsBillingCallback() {
		GameInterfaces.buy("unlockallweapons");
		assertEquals(List.of("_AndroidCallback billingCallback unlockallweapons,true"), log("UnityPlayer"));
	}

	@Test
	public void shopShowsFourItemsAndCloses() {
		GameInterfaces.showShop();
		ViewGroup list = main.findViewById(R.id.shoplist);
		// Seven children: the four items sit at indexes 0, 2, 4 and 6, with another view between
		// each pair.
		assertEquals(7, list.getChildCount());
		String[] texts = {"x500 6元", "x1600 18元", "x4400 48元", "x9500 96元"};
		int[] images = {R.drawable.cash0, R.drawable.cash1, R.drawable.cash2, R.drawable.cash3};
		for (int i = 0; i < 4; i++) {
			ViewGroup item = (ViewGroup) list.getChildAt(2 * i);
			assertEquals(texts[i], ((TextView) item.findViewById(R.id.num)).getText() + " "
					+ ((TextView) item.findViewById(R.id.price)).getText());
			assertEquals(images[i], shadowOf(((ImageView) item.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		}
		// Child 2 is the second item, cash1, so its buy button orders dbzd02, which is log index 1
		// after the sign-in line; the shop is then removed.
		list.getChildAt(2).findViewById(R.id.buy).performClick();
		assertTrue(log("MiCommplatform").get(1).startsWith("miUniPay: dbzd02"));
		assertNull(main.findViewById(R.id.shoplist));

		GameInterfaces.showShop();
		main.findViewById(R.id.bt_back).performClick();
		assertNull(main.findViewById(R.id.shoplist));
	}

	@Test
	public void exitSignedInLeavesThroughXiaomi() {
		GameInterfaces.onExit();
		assertEquals("miAppExit: the player leaves", log("MiCommplatform").get(1));
		// ShadowProcess records the kill instead of ending the JVM, so wasKilled shows that the
		// app left.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitNotSignedInAsks() {
		MainActivity.isMiLoginSuccess = false;
		GameInterfaces.onExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper without moving the clock; the positive
		// button keeps the app running, the negative one kills it.
		idle(0);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
