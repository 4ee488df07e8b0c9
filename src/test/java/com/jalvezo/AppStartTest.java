/*
 * Starts the app the way the launcher would and follows it through a minute of simulated time,
 * echoing every log line to stdout. The launch activity is checked first: it asks for three
 * permissions, shows one content view and leaves MainActivity.times at 30. Five seconds later it
 * must have started MainActivity and be finishing, after which MainActivity is started with that
 * intent and the main looper runs for a minute.
 */
package com.jalvezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalvezo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: plays the launcher's part, with the app's log on stdout.
 * Run alone: mvn -B -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launch() throws Exception {
		// Robolectric then echoes every android.util.Log call to stdout as it happens, so the run
		// can be followed.
		ShadowLog.stream = System.out;
		// times is static and outlives a test, so clearing it first lets the later check of 30
		// show that this launch set it.
		MainActivity.times = 0; // as in a new process
		Context app = RuntimeEnvironment.getApplication();
		// The activity comes from the manifest's launcher entry rather than a named class, so the
		// test follows whatever the manifest declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity first = start(launch);
		// Robolectric grants no permission by default, so a request is made; the array comparison
		// is order-sensitive.
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.INTERNET}, shadowOf(first).getLastRequestedPermission().requestedPermissions);
		assertEquals(1, ((ViewGroup) first.findViewById(android.R.id.content)).getChildCount());
		// 30 is the interval that MlySDK.init passes to its onSuccess callback.
		assertEquals(30, MainActivity.times);

		// Moving the main looper's clock five seconds runs every delayed task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		start(next);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
	}

	/**
	 * asSubclass throws ClassCastException when the named class is not an Activity; setup() runs
	 * create, start, resume and makes it visible.
	 */
	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
