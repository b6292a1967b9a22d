package com.unity3d.player;

/**
 * Stand-in for the Unity engine's native player activity (Unity's own classes.jar, which can't be
 * had). A plain Activity like {@link UnityPlayerActivity}.
 */
public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
