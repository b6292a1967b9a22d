package com.baidu.platformsdk;

import android.app.Activity;

public class CashierDeskActivity extends Activity {
}
