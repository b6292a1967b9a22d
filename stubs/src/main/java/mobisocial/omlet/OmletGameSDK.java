package mobisocial.omlet;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the screen-recording SDK (which can't be had): recording is not supported here, and
 * the recording controls are only a switch.
 */
public class OmletGameSDK {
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
    }

    public static void onGameActivityResume(Activity activity) {
    }
}
