// Stand-in for the Unity engine: a message sent to the game is written to the log.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Only logs, unlike Unity, which calls the named method on that game object.
		Log.i("UnityPlayer", gameObject + " " + method + " " + message);
	}
}
