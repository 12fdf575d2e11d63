package com.dratavan.cutesound.friendcircle.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads background music into a local folder. The listener hears of the start, the progress
 * (fraction done and total size), the downloaded file or the failure; these arrive on the
 * download thread, so a screen switches to its own thread to touch views.
 */
public final class DownloadManager {

    /**
     * What a download reports. Both screens that download follow it under their own names, so
     * every callback has an empty default.
     */
    public interface OnDownloadListener {

        default void onDownloadStart() {
        }

        default void onDownloadProgress(float progress, long allSize) {
        }

        default void onDownloaded(File file) {
        }

        default void onDownloadFailed() {
        }
    }

    /**
     * The same reports under the names the music picker uses.
     */
    public interface DownloadListener extends OnDownloadListener {

        default void onBefore() {
        }

        default void onProgress(float progress, long total) {
        }

        default void onDownloadSuccess(File file) {
        }
    }

    private final OkHttpClient client = new OkHttpClient();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Downloads url into dir + fileName (fileName may start with a separator), replacing a file of
     * that name.
     */
    public void download(String url, String dir, String fileName, final OnDownloadListener listener) {
        final File target = new File(dir, fileName.startsWith("/") ? fileName.substring(1) : fileName);
        onStart(listener);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    File parent = target.getParentFile();
                    if (parent != null) {
                        //noinspection ResultOfMethodCallIgnored
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                onProgress(listener, done / (float) total, total);
                            }
                        }
                    }
                    onSuccess(listener, target);
                } catch (IOException e) {
                    //noinspection ResultOfMethodCallIgnored
                    target.delete();
                    listener.onDownloadFailed();
                }
            }
        });
    }

    private static void onStart(OnDownloadListener listener) {
        listener.onDownloadStart();
        if (listener instanceof DownloadListener) {
            ((DownloadListener) listener).onBefore();
        }
    }

    private static void onProgress(OnDownloadListener listener, float progress, long total) {
        listener.onDownloadProgress(progress, total);
        if (listener instanceof DownloadListener) {
            ((DownloadListener) listener).onProgress(progress, total);
        }
    }

    private static void onSuccess(OnDownloadListener listener, File file) {
        listener.onDownloaded(file);
        if (listener instanceof DownloadListener) {
            ((DownloadListener) listener).onDownloadSuccess(file);
        }
    }

    private static final class Holder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }
}
