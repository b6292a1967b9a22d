/*
 * Reports whether external storage is mounted and gives the path of its root directory.
 */
package com.baidu.bdgame.sdk.account;

import android.os.Environment;

/** The shared external storage. */
class StorageUtils {

    static boolean isAvailable() {
        // Only the fully mounted state counts, so read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    static String getDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
