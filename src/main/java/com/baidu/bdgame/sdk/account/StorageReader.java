/*
 * Stores and reads the engine's two files in the app's private files directory, chosen by type.
 * write overwrites the whole file as UTF-8, and read returns the type paired with the file's text.
 * I/O failures are only logged, never thrown.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

import com.baidu.bdgame.sdk.core.LogUtil;
import com.baidu.bdgame.sdk.core.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The engine's stored files: type 0 is the identifier, type 1 the app data (StorageWriter). read
 * gives the type with the file's text, null text when there is none.
 */
class StorageReader {
    static final int TYPE_IDENTIFIER = 0;
    static final int TYPE_APP_DATA = 1;

    static File file(Context context, int type) {
        // Any type other than 0 maps to the app data file.
        return new File(context.getFilesDir(), type == TYPE_IDENTIFIER ? "bdp_identifier" : "bdp_app_data");
    }

    static void write(Context context, int type, String data) {
        // The file is replaced, not appended to; a failure only writes a debug log.
        try (FileOutputStream out = new FileOutputStream(file(context, type))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.debug("StorageReader", "not saved: " + e);
        }
    }

    Pair<Integer, String> read(Context context, int type) {
        File file = file(context, type);
        String text = null;
        if (file.exists()) {
            // The buffer is sized to the file's length and filled by one read call.
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int n = in.read(data);
                // If read returns -1, Math.max makes the length 0, and an existing empty file
                // gives "" rather than null.
                text = new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8);
            } catch (IOException e) {
                LogUtil.debug("StorageReader", "not read: " + e);
            }
        }
        // The text is null when the file does not exist or the read failed.
        return new Pair<Integer, String>(type, text);
    }

    void save(Context context, String data) {
        write(context, TYPE_IDENTIFIER, data);
    }
}
