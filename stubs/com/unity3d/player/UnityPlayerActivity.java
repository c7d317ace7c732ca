package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity (the host program): a plain Activity for the game's
 * activity to extend. It shows no engine view.
 */
public class UnityPlayerActivity extends Activity {
}
