package com.dratavan.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;

public class FileUtils2 {

    /**
     * A file of that name in the app's external cache directory (Android/data/<package>/cache),
     * which clearing the cache removes. The file itself is not created.
     */
    public static File getFile(Context context, String fileName) {
        return new File(context.getExternalCacheDir(), fileName);
    }

    /**
     * Deletes a file, or a directory with everything in it. Returns whether it is gone.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
