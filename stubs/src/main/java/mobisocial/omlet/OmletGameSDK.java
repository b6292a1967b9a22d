package mobisocial.omlet;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the screen-recording SDK (which can't be had): recording is not supported here, and
 * the recording controls are only a switch. The game's pause and resume are logged.
 */
public class OmletGameSDK {
    private static final String TAG = "OmletGameSDK";
    private static boolean controlsEnabled;

    public static boolean isRecordingSupported(Context context) {
        return false;
    }

    public static boolean areRecordingControlsEnabled(Context context) {
        return controlsEnabled;
    }

    public static void setRecordingControlsEnabled(Context context, boolean enabled) {
        controlsEnabled = enabled;
    }

    public static void onGameActivityPause(Activity activity) {
        Log.i(TAG, "onGameActivityPause " + activity);
    }

    public static void onGameActivityResume(Activity activity) {
        Log.i(TAG, "onGameActivityResume " + activity);
    }
}
