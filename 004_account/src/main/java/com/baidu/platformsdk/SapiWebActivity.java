package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Context;

public class SapiWebActivity extends Activity {

    public static void start(Context context, int action) {
    }
}
