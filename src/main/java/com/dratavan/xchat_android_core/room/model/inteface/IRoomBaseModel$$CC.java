/*
 * Holds a static counterpart of each default method in IRoomBaseModel, taking the model instance
 * as an explicit first argument in place of this. Each body mirrors its default: those returning a
 * stream return null, and the void ones do nothing. Return types are raw Single and Observable, so
 * the element types declared on the interface are not carried here. Overloads keep the interface's
 * argument orders.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Abstract and made only of static methods, so it is used through the class name, not an instance.
 */
public abstract class IRoomBaseModel$$CC {
    /**
     * Counterpart of IRoomBaseModel.enterRoom, whose interface version returns
     * Single<SparseArray<RoomQueueInfo>>; here the raw Single carries no element type.
     */
    public static Single enterRoom(IRoomBaseModel model, RoomInfo roomInfo, int type) {
        return null;
    }

    public static void getNormalChatMember(IRoomBaseModel model, String roomId, long uid) {
    }

    public static void exitRoom(IRoomBaseModel model, RoomExitCallback callback) {
    }

    public static void quitRoom(IRoomBaseModel model, String uid) {
    }

    /**
     * Keeps the interface order of uid then page, while the matching queryGuestList takes page
     * then uid.
     */
    public static Single queryNormalList(IRoomBaseModel model, long uid, int page, boolean isRefresh) {
        return null;
    }

    public static Single queryGuestList(IRoomBaseModel model, int page, long uid, boolean isRefresh) {
        return null;
    }

    public static Single queryOnlineList(IRoomBaseModel model, int page, boolean isRefresh) {
        return null;
    }

    /**
     * Overload without uid, matching the interface's page-and-refresh forms.
     */
    public static Single queryGuestList(IRoomBaseModel model, int page, boolean isRefresh) {
        return null;
    }

    public static Single queryNormalList(IRoomBaseModel model, int page, boolean isRefresh) {
        return null;
    }

    public static Single queryBlackList(IRoomBaseModel model, int page, boolean isRefresh) {
        return null;
    }

    public static Single queryManagerList(IRoomBaseModel model, int page) {
        return null;
    }

    public static Single queryRoomMicInfo(IRoomBaseModel model, long roomUid) {
        return null;
    }

    public static Single markManagerList(IRoomBaseModel model, long uid, String roomId, boolean isManager) {
        return null;
    }

    public static Single markBlackList(IRoomBaseModel model, long uid, String roomId, boolean isAdd) {
        return null;
    }

    public static Single markMemberBlack(IRoomBaseModel model, String account, boolean isAdd) {
        return null;
    }

    /**
     * The mic uid is a long, as in the interface; openOrCloseMicroPhone below also takes an int
     * status and a String roomUid.
     */
    public static Single openMicroPhone(IRoomBaseModel model, int position, long micUid) {
        return null;
    }

    public static Single closeMicroPhone(IRoomBaseModel model, int position, long micUid) {
        return null;
    }

    public static Single upMicroPhone(IRoomBaseModel model, int position, String roomId, String account) {
        return null;
    }

    public static Single updateMyMicQueue(IRoomBaseModel model, int position, String roomId, UserInfo userInfo) {
        return null;
    }

    public static Single downMicroPhone(IRoomBaseModel model, int position) {
        return null;
    }

    public static Single kickDownMicroPhone(IRoomBaseModel model, int position) {
        return null;
    }

    public static Single lockMicroPhone(IRoomBaseModel model, int position, String account, String roomId) {
        return null;
    }

    public static Single unLockMicroPhone(IRoomBaseModel model, int position, String account, String roomId) {
        return null;
    }

    /**
     * Void, like getNormalChatMember, exitRoom and quitRoom, so the body is empty.
     */
    public static void updateMicQueue(IRoomBaseModel model, String roomId, String uid, String micInfoMap) {
    }

    public static Single openOrCloseMicroPhone(IRoomBaseModel model, int position, int status, long micUid, String roomUid) {
        return null;
    }

    /**
     * The upMicroPhone overloads add needConfirm and then an int speakUid, in the same order as
     * the interface.
     */
    public static Single upMicroPhone(IRoomBaseModel model, int position, String roomId, String account, boolean needConfirm) {
        return null;
    }

    public static Single upMicroPhone(IRoomBaseModel model, int position, String roomId, String account, boolean needConfirm, int speakUid) {
        return null;
    }

    public static Single sendInviteMicroMsg(IRoomBaseModel model, long uid, int position) {
        return null;
    }

    public static Single sendInviteMicroMsg(IRoomBaseModel model, BaseInfo userInfo, int position) {
        return null;
    }

    public static Single roomSearch(IRoomBaseModel model, String roomId) {
        return null;
    }

    public static Single updateOrUpMic(IRoomBaseModel model, RoomPKInvitedUpMicMember member) {
        return null;
    }

    /**
     * The only method returning Observable, mirroring the interface's Observable<ChatRoomInfo>.
     */
    public static Observable startGetOnlineMemberNumberJob(IRoomBaseModel model, long delay) {
        return null;
    }

    /**
     * Takes the same arguments as the three-argument upMicroPhone.
     */
    public static Single upAiMicroPhone(IRoomBaseModel model, int position, String roomId, String account){
        return  null;
    }
}
