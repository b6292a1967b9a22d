/*
 * Adds nothing; MainActivity extends Unity's UnityPlayerActivity instead.
 */
package com.eltelio.wqds;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerNativeActivity {
}
