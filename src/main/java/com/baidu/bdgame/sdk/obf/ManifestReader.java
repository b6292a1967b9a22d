package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads the app's meta-data from its manifest. */
public class ManifestReader {

    /** The int meta-data of that name; def when there is none. */
    public static int readInt(Context context, String name, int def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? def : info.metaData.getInt(name, def);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }
}
