package com.baidu.platformsdk;

import android.app.Activity;

public class BaiduBeanDetailActivity extends Activity {
}
