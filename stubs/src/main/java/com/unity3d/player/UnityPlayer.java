package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player (Unity's own classes.jar, which can't be had). Unity would
 * deliver each message to a method of a scene object; here each message is logged, one a line.
 */
public class UnityPlayer {

	public static final String TAG = "UnityPlayer";

	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.i(TAG, gameObject + " " + method + " " + arg);
	}
}
