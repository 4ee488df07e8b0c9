// Stand-in for the Unity engine's activity: a plain Activity, no game is drawn.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's activity, which creates and shows the engine's view.
 */
public class UnityPlayerActivity extends Activity {
}
