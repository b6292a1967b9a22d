package com.baidu.bdgame.sdk.account;

import android.content.Context;

/** Saves the engine's app data (StorageReader type 1). */
class StorageWriter {

    void save(Context context, String data) {
        StorageReader.write(context, StorageReader.TYPE_APP_DATA, data);
    }
}
