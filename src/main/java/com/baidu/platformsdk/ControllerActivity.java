package com.baidu.platformsdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.platformsdk.controller.ViewControllerManager;

/** An SDK screen: its pages live in a ViewControllerManager, which also gets the back key. */
public class ControllerActivity extends Activity {
    protected ViewControllerManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new ViewControllerManager(this);
    }

    @Override
    public void onBackPressed() {
        manager.onBackPressed();
    }
}
