package com.baidu.platformsdk;

import android.app.Activity;

public class BindPhoneActivity extends Activity {
}
