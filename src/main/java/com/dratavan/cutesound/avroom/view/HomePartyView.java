/*
 * Declares what the party room screen shows for mic taps, mic requests, whole red packets, sent
 * messages, mic changes and the prompt to follow the owner.
 */
package com.dratavan.cutesound.avroom.view;

import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.WholeRedPacket;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * <p> 首页聊天房 View </p>
 * The party room fragment implements the first group. HomePartyPresenter reports with the names
 * of the second group, each of which hands on to the matching fragment method.
 */
public interface HomePartyView extends IMvpBaseView {

    /**
     * 房主、管理员点击麦位：麦位管理菜单
     */
    void showMicActionDialog(RoomMicInfo roomMicInfo, int micPosition, long uid);

    /**
     * 普通成员上麦：先申请录音权限
     */
    void requestMicWithPermission(int micPosition, String account, boolean showBottom);

    /**
     * 上麦前的礼物值确认
     */
    void onRoomMicRequest(int micPosition, String uid, boolean isInvite, RoomInfo roomInfo);

    void onWholeRedPacketList(List<WholeRedPacket> wholeRedPackets, boolean isFireClick);

    void clearInput();

    /**
     * 被抱下麦
     */
    void onKickedFromMic();

    void refreshMicAdapter();

    void onEmptyAction();

    /**
     * 提示关注房主
     */
    void showAttentionDialog();

    /**
     * The account arrives as the uid of showMicActionDialog.
     */
    default void showMicManageDialog(RoomMicInfo roomMicInfo, int micPosition, long account) {
        showMicActionDialog(roomMicInfo, micPosition, account);
    }

    default void onNormalUserUpMic(int micPosition, String account, boolean showBottom) {
        requestMicWithPermission(micPosition, account, showBottom);
    }

    /**
     * isFromQueue is passed on as isInvite.
     */
    default void showUpMicGiftValueDialog(int micPosition, String account, boolean isFromQueue, RoomInfo roomInfo) {
        onRoomMicRequest(micPosition, account, isFromQueue, roomInfo);
    }

    /**
     * isNextPage is passed on as isFireClick.
     */
    default void onRedPacketListLoaded(List<WholeRedPacket> wholeRedPackets, boolean isNextPage) {
        onWholeRedPacketList(wholeRedPackets, isNextPage);
    }

    default void onSendMessageSuccess() {
        // A sent message clears the input box.
        clearInput();
    }

    /**
     * 主动下麦成功：刷新麦位
     */
    default void onDownMicSuccess() {
        refreshMicAdapter();
    }

    /**
     * A queue reconnect, like a down-mic success, ends in a full mic refresh.
     */
    default void onReconnectQueueSuccess() {
        refreshMicAdapter();
    }

    /**
     * Handed on to onEmptyAction, with nothing else done.
     */
    default void onNotPraised() {
        onEmptyAction();
    }

    /**
     * Handed on to showAttentionDialog.
     */
    default void showPraiseDialog() {
        showAttentionDialog();
    }
}
