/*
 * Contract for app updates: checking the server for a newer version, starting, stopping and
 * querying its download, and storing a flag for whether the update dialog was shown.
 */
package com.dratavan.xchat_android_core.upgrade.model;

import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;

import io.reactivex.Single;

public interface IUpgradeModel {
    /**
     * 检测是否需要更新
     *
     * @return
     */
    Single<NewestVersionInfo> checkUpgrade();

    /**
     * 开始下载新版本
     */
    Single<String> downloadNewVersion(UpgradeModel.DownLoadListener downLoadListener);

    /**
     * 当前是否有正在下载的任务
     *
     * @return
     */
    boolean isDownloading();

    /**
     * 暂停下载
     */
    void stopDownload();

    void setHasShowDialog(boolean show);

    boolean isHasShowDialog();
}
