// Stand-in for NIM UIKit's FileUtils (com.netease.nim.uikit.common.util.log.sdk.util), not served:
// the app's folder on external storage.
package com.netease.nim.uikit.common.util.log.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** The app's own folder under external storage, e.g. /sdcard/Android/data/<package>. */
    public static String getExternalPackageDirectory(Context context) {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "Android"
                + File.separator + "data" + File.separator + context.getPackageName();
    }
}
