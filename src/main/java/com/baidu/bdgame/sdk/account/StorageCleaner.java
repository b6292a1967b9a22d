/*
 * Deletes both of the engine's stored files, the identifier file and the app data file.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

/** Deletes the engine's stored files. */
class StorageCleaner {

    void clear(Context context) {
        // The return values of delete are ignored, and a missing file is no error.
        StorageReader.file(context, StorageReader.TYPE_IDENTIFIER).delete();
        StorageReader.file(context, StorageReader.TYPE_APP_DATA).delete();
    }
}
