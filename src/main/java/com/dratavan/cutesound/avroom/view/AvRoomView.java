/*
 * Declares what the room screen shows while entering a room and while it is in one: entry results
 * and failures, action dialogs, popularity and mic gift values. The default methods only forward
 * one to one, so a screen implements the abstract methods alone.
 */
package com.dratavan.cutesound.avroom.view;

import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomOtherInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * 房间页（AVRoomActivity）的 View 接口。
 * <p>
 * The room screen implements the first group. AvRoomPresenter reports with the names of the
 * second group; each of them hands its result on to the matching screen method.
 */
public interface AvRoomView extends IMvpBaseView {

    /**
     * 拿到进房信息：需要时先输入密码，再进房
     */
    void onEnterRoom(RoomInfo roomInfo);

    /**
     * 进房成功
     */
    void onRoomJoined();

    /**
     * 进房失败
     */
    void onEnterRoomFailed(int code, String msg);

    /**
     * 获取进房信息失败
     */
    void onJoinError(Throwable throwable);

    /**
     * 房间不存在或已关闭
     */
    void onRoomOffline();

    /**
     * 被拉黑，不能进房
     */
    void onBlacklisted();

    /**
     * 退出了房间
     */
    void onRoomInfoReceived(RoomInfo roomInfo);

    void showActionDialogs(List<ActionDialogInfo> list);

    void onTextReceived(String s);

    void onLoadError(Throwable throwable);

    /**
     * 房间人气值
     */
    void updatePopularity(RoomOtherInfo info);

    /**
     * 麦位礼物值
     */
    void updateGiftValue(RoomGiftValue roomGiftValue);

    /**
     * The room info goes to onEnterRoom, which may ask for a password before joining.
     */
    default void onRequestRoomInfoSuccess(RoomInfo roomInfo) {
        onEnterRoom(roomInfo);
    }

    /**
     * A failed request for room info reaches the screen as a join error.
     */
    default void onRequestRoomInfoFail(Throwable throwable) {
        onJoinError(throwable);
    }

    default void onRoomNotFound() {
        onRoomOffline();
    }

    /**
     * A denied entry is handled as being blacklisted.
     */
    default void onEnterRoomDenied() {
        onBlacklisted();
    }

    default void onEnterRoomFail(int code, String msg) {
        onEnterRoomFailed(code, msg);
    }

    /**
     * An exit arrives with the room info and is handled by onRoomInfoReceived.
     */
    default void onExitRoom(RoomInfo roomInfo) {
        onRoomInfoReceived(roomInfo);
    }

    default void onGetActionDialog(List<ActionDialogInfo> list) {
        showActionDialogs(list);
    }

    /**
     * A failed action-dialog load only passes its error text on.
     */
    default void onGetActionDialogFail(String error) {
        onTextReceived(error);
    }

    default void onGetRoomOtherInfo(RoomOtherInfo roomOtherInfo) {
        updatePopularity(roomOtherInfo);
    }

    default void onGetGiftValue(RoomGiftValue roomGiftValue) {
        updateGiftValue(roomGiftValue);
    }

    /**
     * 家长模式下进房受限
     */
    default void onRoomLimited(Throwable throwable) {
        // The parental-mode limit reaches the screen as a general load error.
        onLoadError(throwable);
    }
}
