/*
 * Fetches the newest-version record from the server and caches it, then downloads the package it
 * points to and hands the finished file to the system installer. checkUpgrade must succeed before
 * downloadNewVersion, because the download link and the expected MD5 both come from the cached
 * record. The download runs on a serial okdownload queue whose single listener forwards start,
 * progress and end events to the one registered DownLoadListener. downloadTask marks a download in
 * flight and filters callbacks by task id. The task is cleared when it ends, and the listener is
 * cleared after its final outcome.
 */
package com.dratavan.xchat_android_core.upgrade.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.DownloadTask;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.codec.MD5Utils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import retrofit2.http.GET;

public class UpgradeModel extends BaseModel implements IUpgradeModel {
    private static final String TAG = "UpgradeModel";
    /**
     * Runs download tasks one at a time; its listener is the only place a download's outcome is
     * handled.
     */
    private DownloadSerialQueue serialQueue;
    /**
     * Non-null from enqueue until taskEnd for this task; it serves both as the busy guard and as
     * the id filter for queue callbacks.
     */
    private DownloadTask downloadTask;
    /**
     * Set only by a successful checkUpgrade that returned data; it supplies the download link and
     * the expected file MD5.
     */
    private NewestVersionInfo newestVersionInfo;
    private boolean isDownloading = false;
    /**
     * Receiver for the current download; it is nulled once onComplete or onError has been sent, so
     * later events for that download go nowhere.
     */
    private DownLoadListener downLoadListener;

    private static IUpgradeModel model;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean hasShowDialog = false;

    /**
     * Lazy singleton with double-checked locking: the null check inside the class lock keeps two
     * racing callers from each creating an instance.
     */
    public static IUpgradeModel get() {
        if (model == null) {
            synchronized (UpgradeModel.class) {
                if (model == null) {
                    model = new UpgradeModel();
                }
            }
        }
        return model;
    }

    private UpgradeModel() {
        //顺序队列
        serialQueue = new DownloadSerialQueue(new com.liulishuo.okdownload.core.listener.DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {
                Log.e(TAG, "taskStart() called with: task = [" + task + "], model = [" + model + "]");
                // Events for any task other than the one started by downloadNewVersion are
                // ignored.
                if (task.getId() != downloadTask.getId()) {
                    return;
                }
                if (downLoadListener == null) return;
                downLoadListener.onStart();
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                Log.e(TAG, "retry() called with: task = [" + task + "], cause = [" + cause + "]");
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                Log.e(TAG, "connected() called with: task = [" + task + "], blockCount = [" + blockCount + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                Log.e(TAG, "progress() called with: task = [" + task + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
                if (task.getId() != downloadTask.getId()) {
                    return;
                }
                if (downLoadListener == null) return;
                // With the 100 ms minimum callback interval set on the task, this fires at most
                // about ten times a second, carrying the bytes received so far and the total
                // length.
                downLoadListener.onProgress(currentOffset, totalLength);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {
                Log.e(TAG, "taskEnd() called with: task = [" + task + "], cause = [" + cause + "], realCause = [" + realCause + "], model = [" + model + "]");
                if (task.getId() != downloadTask.getId()) {
                    return;
                }
                // Cleared before any listener check, so a new download can start and isDownloading
                // returns false even when no one is listening.
                downloadTask = null;

                if (downLoadListener == null) return;
                // Only COMPLETED counts as success; a cancel from stopDownload or any error goes
                // to the failure branch.
                if (cause == EndCause.COMPLETED) {
                    try {
                        // The file's hash must equal the server's value; on a mismatch an error is
                        // reported and the file is neither passed on nor installed.
                        String md5 = MD5Utils.getFileMD5(task.getFile());
                        if (Objects.equals(md5, newestVersionInfo.getUpdateFileMd5())) {
                            downLoadListener.onComplete(task.getFile());
                            // The installer opens only after the listener has been told the
                            // download is complete.
                            installApp(task.getFile());
                        } else {
                            downLoadListener.onError("MD5验证不通过");
                        }
                        downLoadListener = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure while hashing reaches the listener as the exception
                        // message.
                        downLoadListener.onError(e.getMessage());
                        downLoadListener = null;
                    }
                } else {
                    // Any end other than completion, including a cancel, produces the same failure
                    // message whether or not an underlying exception exists.
                    if (realCause != null) {

                        downLoadListener.onError("下载失败");
                    } else {
                        downLoadListener.onError("下载失败");
                    }
                    downLoadListener = null;
                }
            }
        });
    }


    /**
     * Retrofit proxy for the private Api interface below.
     */
    private final Api api = ApiFactory.create(Api.class);

    private interface Api {
        /**
         * Returns the newest version wrapped in ServiceResult; success with no data means there is
         * nothing newer.
         */
        @GET("/version/getNewestVersion")
        Single<ServiceResult<NewestVersionInfo>> loadNewestVersion();
    }

    private void installApp(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // The activity is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is set above.
            BasicConfig.INSTANCE.getAppContext().startActivity(intent);
        } catch (Exception e) {
            // Failures to launch are only printed, and the listener has already received
            // onComplete.
            e.printStackTrace();
        }
    }

    /**
     * The returned Single only confirms that the task was enqueued; the real outcome arrives later
     * through the listener.
     */
    @Override
    public Single<String> downloadNewVersion(DownLoadListener downLoadListener) {
        // Requires a prior successful checkUpgrade with a non-empty link.
        if (newestVersionInfo == null || TextUtils.isEmpty(newestVersionInfo.getUpdateDownloadLink())) {
            return Single.error(new Throwable("没有新版本下载信息"));
        }
        // Only one download at a time: a second call before the first task ends is rejected and
        // the listener stays unchanged.
        if (downloadTask != null) {
            return Single.error(new Throwable("正在下载中..."));
        }
        this.downLoadListener = downLoadListener;
        // Saves into the public Downloads directory with the file name taken from the response,
        // re-downloads even if a finished file already exists, and posts callbacks on the UI
        // thread.
        downloadTask = new DownloadTask.Builder(
                newestVersionInfo.getUpdateDownloadLink(), Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)).setFilenameFromResponse(Boolean.TRUE).setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(false).setAutoCallbackToUIThread(true).build();
        serialQueue.enqueue(downloadTask);
        return Single.just("下载中...");
    }

    @Override
    public Single<NewestVersionInfo> checkUpgrade() {
        // The server response is unwrapped into the record itself, an "already the latest version"
        // error, or the server's error message.
        return api.loadNewestVersion().compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<NewestVersionInfo>, SingleSource<? extends NewestVersionInfo>>) serviceResult -> {
                    if (serviceResult.isSuccess() && serviceResult.getData() == null) {
                        return Single.error(new Throwable("已是最新版本"));
                    } else if (serviceResult.isSuccess() && serviceResult.getData() != null) {
                        // Cached so that downloadNewVersion can use the link and MD5 later.
                        newestVersionInfo = serviceResult.getData();
                        return Single.just(serviceResult.getData());
                    } else {
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                });
    }

    /**
     * 当前是否有正在下载的任务
     *
     * @return
     */
    @Override
    public boolean isDownloading() {
        // With no task it reports false; otherwise it asks the queue whether a task is currently
        // running (a working id other than 0).
        if (downloadTask == null) return false;
        return serialQueue.getWorkingTaskId() != 0;
    }

    @Override
    public void stopDownload() {
        // Only requests cancellation; downloadTask stays set until the queue reports the end of
        // this task.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    public void setHasShowDialog(boolean show) {
        hasShowDialog = show;
    }

    @Override
    public boolean isHasShowDialog() {
        return hasShowDialog;
    }

    /**
     * Receives one download's events; onComplete and onError are final, and after either one the
     * model drops the listener.
     */
    public interface DownLoadListener {
        void onStart();

        void onProgress(long cur, long total);

        void onComplete(File path);

        void onError(String message);
    }
}
