package com.bh.sdk;

import android.app.Application;

/** Stand-in for the union SDK's Application (the union SDK can't be had): a plain Application. */
public class BHApplication extends Application {
}
