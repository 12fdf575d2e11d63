/*
 * Contract between the room settings screen and its presenter for room tags, room info, pure mode,
 * leave mode, mic queuing and the manager and blacklist counts. Each presenter callback is a
 * default method holding a single call, so a screen implements only its own methods.
 */
package com.dratavan.cutesound.avroom.view;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * 房间设置页 View。The settings screen implements the first group; RoomSettingPresenter reports
 * with the names of the second group, each of which hands on to the matching screen method.
 */
public interface RoomSettingView extends IMvpBaseView {

    /**
     * 房间标签列表
     */
    void showRoomTabs(List<RoomSettingTabInfo> data);

    void onRoomInfoUpdated(RoomInfo roomInfo);

    /**
     * 纯净模式保存成功
     */
    void onRoomSettingSaved(RoomInfo roomInfo);

    void onPureModeFailed(String message);

    void onLeaveModeOpened();

    void onLeaveModeFailed(String message);

    void onLeaveModeClosed();

    /**
     * 管理员人数
     */
    void showOnlineCount(int size);

    /**
     * 黑名单人数
     */
    void showMicCount(int size);

    void showMessage(String msg);

    void showError(String error);

    void closeActivity();

    default void onRequestTagsSuccess(List<RoomSettingTabInfo> tabInfos) {
        showRoomTabs(tabInfos);
    }

    default void onRequestRoomInfoSuccess(RoomInfo roomInfo) {
        onRoomInfoUpdated(roomInfo);
    }

    default void onUpdatePureModeSuccess(RoomInfo roomInfo) {
        onRoomSettingSaved(roomInfo);
    }

    /**
     * Any failed request reported here is shown through onPureModeFailed, whatever the request
     * was.
     */
    default void onRequestFail(String error) {
        onPureModeFailed(error);
    }

    default void onOpenLeaveModeSuccess() {
        onLeaveModeOpened();
    }

    default void onOpenLeaveModeFail(String error) {
        onLeaveModeFailed(error);
    }

    default void onCloseLeaveModeSuccess() {
        onLeaveModeClosed();
    }

    /**
     * Opening and closing leave mode share one failure handler, so onLeaveModeFailed cannot tell
     * from its argument which of the two failed.
     */
    default void onCloseLeaveModeFail(String error) {
        onLeaveModeFailed(error);
    }

    default void showManagerCount(int count) {
        showOnlineCount(count);
    }

    default void showBlackCount(int count) {
        showMicCount(count);
    }

    /**
     * 排麦模式开关成功：关闭设置页
     */
    default void onQueuingMicModeSuccess() {
        // A successful switch finishes the screen rather than refreshing it; no room info comes
        // with this callback.
        closeActivity();
    }

    /**
     * Queuing-mode failures go to showError, while general request failures go to
     * onPureModeFailed.
     */
    default void onQueuingMicModeFail(String error) {
        showError(error);
    }
}
