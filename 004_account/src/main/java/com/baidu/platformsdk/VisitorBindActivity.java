package com.baidu.platformsdk;

import android.app.Activity;

public class VisitorBindActivity extends Activity {
}
