package com.baidu.platformsdk;

import android.app.Activity;

public class ModifyPasswordActivity extends Activity {
}
