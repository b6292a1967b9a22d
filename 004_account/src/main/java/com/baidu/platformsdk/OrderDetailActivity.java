package com.baidu.platformsdk;

import android.app.Activity;

public class OrderDetailActivity extends Activity {
}
