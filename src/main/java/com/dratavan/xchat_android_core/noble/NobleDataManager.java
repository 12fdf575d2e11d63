/*
 * Holds the noble data init delivers in one process-wide instance: rights and resource configs are
 * kept in SparseArrays keyed by level, replaced as a whole on each set call and read under the
 * same monitor. setOnlineConfigs also finds the resource images: an existing noble/<version>
 * folder under the app's files folder is used at once, otherwise the zip is fetched and unpacked
 * on an io thread. resourcePath is set only after the unpacked folder has been moved into place,
 * so readers see "" or an earlier path until then.
 */
package com.dratavan.xchat_android_core.noble;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dratavan.xchat_android_core.initial.NobleResourceComponent;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The noble data init sends: the rights of each level, the resources of each level, and the
 * resource images, which come as a zip that is unpacked into the app's files
 * (noble/&lt;version&gt;/) once per version.
 */
public class NobleDataManager {

    private static final String TAG = "NobleDataManager";
    private static final String DIR = "noble";

    private static final NobleDataManager INSTANCE = new NobleDataManager();

    /**
     * Rebuilt from scratch by setOnlineRights, so levels missing from the newest list are gone and
     * a later duplicate level replaces an earlier one.
     */
    private final SparseArray<NobleRight> rights = new SparseArray<>();
    private final SparseArray<NobleConfig> configs = new SparseArray<>();
    /**
     * Volatile because it is written on an io thread and read from any thread without the lock.
     */
    private volatile String resourcePath = "";

    public static NobleDataManager get() {
        return INSTANCE;
    }

    private NobleDataManager() {
    }

    public synchronized void setOnlineRights(List<NobleRight> list) {
        rights.clear();
        for (NobleRight right : list) {
            rights.put(right.getLevel(), right);
        }
    }

    public synchronized NobleRight getNobleRight(int level) {
        return rights.get(level);
    }

    /**
     * Takes the level resources, and makes sure the resource package of this version is unpacked
     * (downloading it in the background if needed).
     */
    public void setOnlineConfigs(NobleResourceComponent component) {
        // Only the map swap holds the lock, so readers are not held up by the file checks that
        // follow.
        synchronized (this) {
            configs.clear();
            if (component.getConfigs() != null) {
                for (NobleConfig config : component.getConfigs()) {
                    configs.put(config.getLevel(), config);
                }
            }
        }
        // Without both a version and a zip url nothing can be located or fetched, and resourcePath
        // keeps its old value.
        if (TextUtils.isEmpty(component.getVersion()) || TextUtils.isEmpty(component.getZipUrl())) {
            return;
        }
        File dir = versionDir(component.getVersion());
        if (dir == null) {
            return;
        }
        // The folder exists only once a finished temp folder was renamed to it, so it is taken as
        // complete; for version "5" it is files/noble/5.
        if (dir.isDirectory()) {
            resourcePath = dir.getAbsolutePath();
            return;
        }
        // Download and unzip block, so they run on the io scheduler. On error only a log line is
        // written and resourcePath is unchanged; a later call with the same version tries again
        // because the folder is still missing.
        Completable.fromAction(() -> {
            downloadAndUnzip(component.getZipUrl(), dir);
            resourcePath = dir.getAbsolutePath();
        }).subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, e -> Log.e(TAG, "noble resources not loaded: " + e.getMessage()));
    }

    public synchronized NobleConfig getNobleConfig(int level) {
        return configs.get(level);
    }

    /**
     * The number of noble levels that have resources.
     */
    public synchronized int getNobleCounts() {
        // Counts stored levels only: configs for levels 1, 2 and 5 give 3.
        return configs.size();
    }

    /**
     * The folder of the unpacked resource images, "" until they are there.
     */
    public String getResourcePath() {
        return resourcePath;
    }

    private File versionDir(String version) {
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), DIR), version);
    }

    /**
     * Unpacks into a temporary folder first, so a half-written package is never taken for the
     * version's resources.
     */
    private static void downloadAndUnzip(String url, File dir) throws IOException {
        // A sibling such as files/noble/5.tmp beside files/noble/5, so the final rename stays
        // within one parent folder.
        File tmp = new File(dir.getParentFile(), dir.getName() + ".tmp");
        deleteRecursively(tmp);
        if (!tmp.mkdirs()) {
            throw new IOException("cannot create " + tmp);
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (ZipInputStream zip = new ZipInputStream(body.byteStream())) {
                // The trailing separator keeps a sibling such as "5.tmpx" from passing the prefix
                // test.
                String root = tmp.getCanonicalPath() + File.separator;
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(tmp, entry.getName());
                    // Each entry is resolved against the temp folder, and one that lands outside
                    // it, for instance through "../", aborts the whole unpack.
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("bad entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    // copy stops at the end of the current entry, because ZipInputStream reports
                    // end of stream per entry.
                    copy(zip, out);
                }
            }
        }
        // This rename is what the isDirectory check in setOnlineConfigs looks for; on failure the
        // temp folder stays and is removed on the next attempt.
        if (!tmp.renameTo(dir)) {
            throw new IOException("cannot move " + tmp + " to " + dir);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static void deleteRecursively(File file) {
        // listFiles is null for a plain file or a missing path, so one method handles files,
        // folders and nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
