package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity (Unity's own classes.jar, which can't be had).
 * A plain Activity, so that the game's MainActivity runs under Android without the engine.
 */
public class UnityPlayerActivity extends Activity {
}
