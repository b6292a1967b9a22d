package com.baidu.platformsdk;

import android.app.Activity;

public class LoginActivity extends Activity {

    public static void resetState() {
    }
}
