package com.baidu.frontia;

import android.app.Application;

/** Stand-in for the push SDK's Application (which can't be had): a plain Application. */
public class FrontiaApplication extends Application {
}
