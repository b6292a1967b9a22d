package com.baidu.platformsdk;

import android.app.Activity;

public class AuthenticateActivity extends Activity {
}
