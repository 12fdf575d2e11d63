/*
 * Declares the room operations a room model can offer: entering, exiting and quitting, member list
 * queries, manager and blacklist marking, microphone actions, search and a delayed ChatRoomInfo
 * stream. Every method is a default, so an implementer overrides only what it needs. A method left
 * alone returns null, or does nothing when void. Calling subscribe on that null Single or
 * Observable throws NullPointerException.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import android.util.SparseArray;

import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.Entry;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IRoomBaseModel extends IModel{

    /**
     * The result maps int keys to RoomQueueInfo in a SparseArray. As a default it yields null, so
     * callers depend on an override.
     */
    default Single<SparseArray<RoomQueueInfo>> enterRoom(RoomInfo roomInfo, int type) {
        return null;
    }

    default void getNormalChatMember(String roomId, long uid) {
    }

    default void exitRoom(RoomExitCallback<RoomInfo> callback) {
    }

    default void quitRoom(String uid) {
    }

    /**
     * 获取普通成员列表
     *
     * @param uid       房间ID
     * @param isRefresh isRefresh
     * @return 普通成员列表
     */
    default Single<List<ChatRoomMember>> queryNormalList(long uid, int page, boolean isRefresh) {
        return null;
    }

    /**
     * 获取嘉宾列表
     *
     * @param uid       房间ID
     * @param isRefresh isRefresh
     * @return 嘉宾列表
     */
    default Single<List<ChatRoomMember>> queryGuestList(int page, long uid, boolean isRefresh) {
        return null;
    }

    /**
     * 获取在线列表
     *
     * @param isRefresh isRefresh
     * @return 在线列表
     */
    default Single<List<ChatRoomMember>> queryOnlineList(int page, boolean isRefresh) {
        return null;
    }

    /**
     * 获取嘉宾列表
     *
     * @param isRefresh isRefresh
     * @return 嘉宾列表
     */
    default Single<List<ChatRoomMember>> queryGuestList(int page, boolean isRefresh) {
        return null;
    }

    /**
     * 普通成员列表
     *
     * @param isRefresh isRefresh
     * @return 普通成员列表
     */
    default Single<List<ChatRoomMember>> queryNormalList(int page, boolean isRefresh) {
        return null;
    }

    /**
     * 黑名单成员
     *
     * @param isRefresh isRefresh
     * @return 黑名单成员
     */
    default Single<List<ChatRoomMember>> queryBlackList(int page, boolean isRefresh) {
        return null;
    }

    /**
     * 获取管理员列表
     *
     * @param page page
     * @return 管理员列表
     */
    default Single<List<ChatRoomMember>> queryManagerList(int page) {
        return null;
    }

    default Single<List<Entry<String, String>>> queryRoomMicInfo(long roomUId) {
        return null;
    }

    /**
     * final here binds only this default body; an override declares its own parameter modifiers.
     */
    default Single<String> markManagerList(long uid, final String roomId, boolean isManager) {
        return null;
    }

    /**
     * Unlike markManagerList, which yields a String, this and markMemberBlack yield a
     * ChatRoomMember.
     */
    default Single<ChatRoomMember> markBlackList(long uid, final String roomId, boolean isAdd) {
        return null;
    }

    // 踢人
    default Single<ChatRoomMember> markMemberBlack(String account, boolean isAdd) {
        return null;
    }

    // 开麦
    default Single<String> openMicroPhone(int position, long miUid) {
        return null;
    }

    // 关麦
    default Single<String> closeMicroPhone(int position, long miUid) {
        return null;
    }

    // 上麦
    default Single<String> upMicroPhone(int position, String roomId, String account) {
        return null;
    }

    /**
     * Takes the same parameters as the three-argument upMicroPhone.
     */
    default Single<String> upAiMicroPhone(int position, String roomId, String account) {
        return null;
    }


    // 更新自己的麦序
    default Single<String> updateMyMicQueue(int position, String roomId, UserInfo userInfo) {
        return null;
    }

    // 下麦
    default Single<String> downMicroPhone(int position) {
        return null;
    }

    // 踢下麦
    default Single<String> kickDownMicroPhone(int position) {
        return null;
    }

    // 锁麦
    default Single<String> lockMicroPhone(int position, String account,final  String roomId) {
        return null;
    }

    // 解锁
    default Single<String> unLockMicroPhone(int position, String account,final  String roomId) {
        return null;
    }

    /**
     * 修改麦序列表
     *
     * @param roomId    房间id
     * @param uid       更新人的uid
     * @param micInfoMap 新的麦序信息
     */
    default void updateMicQueue(final String roomId, String uid, String micInfoMap) {
    }

    // 开关麦
    default Single<String> openOrCloseMicroPhone(int position, int status, long miUid, String roomUid) {
        return null;
    }

    // 上麦
    default Single<String> upMicroPhone(int position, String roomId, String account, boolean needConfirm) {
        return null;
    }

    // 上麦
    default Single<String> upMicroPhone(int position, String roomId, String account, boolean needConfirm, int speakUid){
        return null;
    }

    // 邀请玩家上麦
    default Single<ChatRoomMessage> sendInviteMicroMsg(long uid, int position) {
        return null;
    }

    // 邀请玩家上麦
    default Single<ChatRoomMessage> sendInviteMicroMsg(BaseInfo userInfo, int position) {
        return null;
    }

    /**
     * Alone among the queries, it returns the ServiceResult wrapper and not the bare list.
     */
    default Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String roomId){return null;}

    default Single<String> updateOrUpMic(RoomPKInvitedUpMicMember position) {
        return null;
    }

    /**
     * The delay is a plain long; the signature gives no time unit.
     */
    default Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long delay) {
        return null;
    }


}
