/*
 * Builds super-admin operation attachments, each with the room-info-update first type, an action
 * sub-type and an `SaOpInfo` payload. Some methods send the attachment to a chat room through
 * `ChatRoomManager`; the two builders return it unsent. After a successful send, `locadShowMsg`
 * feeds the message back into local message handling, but only when the current user is a super
 * admin; send errors are swallowed. `superAdminOperateSave` separately posts an operation record
 * for the current user and room and toasts the outcome. The singleton from `get()` holds no state,
 * and every other method is static.
 */
package com.dratavan.xchat_android_core.utils;

import android.annotation.SuppressLint;

import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SaOpInfo;
import com.dratavan.xchat_android_core.im.custom.bean.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

public class SuperAdminSendMsgManager {

    /**
     * `volatile` lets the double-checked locking in `get()` publish a fully constructed instance.
     */
    private static volatile SuperAdminSendMsgManager  instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads from each
     * creating an instance.
     */
    public static SuperAdminSendMsgManager get(){
        if (instance == null){
            synchronized (SuperAdminSendMsgManager.class){
                if (instance == null){
                    instance = new SuperAdminSendMsgManager();
                }

            }

        }
        return  instance;
    }

    /**
     * Explain: 发送锁定麦位透出
     *
     */
    @SuppressLint("CheckResult")
    public static void sendLockMicroPhonMsg(RoomInfo mCurrentRoomInfo , int positionIndex) {

        // Only the mic position goes into the payload; `mCurrentRoomInfo` must be non-null,
        // because its room id picks the target room.
        SaOpInfo saOpInfo = new SaOpInfo();
        SuperAdminOpAttachment superAdminOpAttachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC);
         saOpInfo.setMicNumber(positionIndex);

        superAdminOpAttachment.setInfo(saOpInfo);

        // The empty error handler means a failed send shows nothing; on success the sent message
        // is echoed locally through `locadShowMsg`.
        ChatRoomManager.getInstance().sendCustomMsg(mCurrentRoomInfo.getRoomId(), superAdminOpAttachment)

                .subscribe(chatRoomMessage -> locadShowMsg(chatRoomMessage), throwable -> {});

    }

    /**
     * Same flow as the lock message, but with the mute-mic sub-type.
     */
    @SuppressLint("CheckResult")
    public static void sendBanMicItemMsg(RoomInfo mCurrentRoomInfo , int positionIndex) {

        SaOpInfo saOpInfo = new SaOpInfo();
        SuperAdminOpAttachment superAdminOpAttachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC);
        saOpInfo.setMicNumber(positionIndex);

        superAdminOpAttachment.setInfo(saOpInfo);

        ChatRoomManager.getInstance().sendCustomMsg(mCurrentRoomInfo.getRoomId(), superAdminOpAttachment)

                .subscribe(chatRoomMessage -> locadShowMsg(chatRoomMessage), throwable -> {});

    }



    /*
    *
    * 封装 - 下麦 info
    * */
    @SuppressLint("CheckResult")
    public static SuperAdminOpAttachment sendKickDownMicCodeMsg(String targetNickName, long targetUid) {

        // Unlike the senders, this builds the kick-down-mic attachment with the target nickname
        // and uid (the uid stored as a string) and returns it without sending.
        SaOpInfo saOpInfo = new SaOpInfo();
        SuperAdminOpAttachment superAdminOpAttachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC);
        saOpInfo.setTargetNick(targetNickName);
        saOpInfo.setTargetUid(String.valueOf(targetUid));
        superAdminOpAttachment.setInfo(saOpInfo);

        return superAdminOpAttachment;


    }

    /*
    *
    * 封装 - 加监控标记 info
    * */
    @SuppressLint("CheckResult")
    public static SuperAdminOpAttachment sendAddMarkBlack(String targetNickName, long targetUid) {

        // Builds the mark-black attachment with the same nickname and string uid payload, also
        // returned unsent.
        SaOpInfo saOpInfo = new SaOpInfo();
        SuperAdminOpAttachment superAdminOpAttachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MARK_BLACK);
        saOpInfo.setTargetNick(targetNickName);
        saOpInfo.setTargetUid(String.valueOf(targetUid));
        superAdminOpAttachment.setInfo(saOpInfo);

        return superAdminOpAttachment;


    }




    /**
     * Sends to a room id passed in directly; only the target nickname is set, with no uid.
     */
    @SuppressLint("CheckResult")
    public static void sendKickOutAdminMsg(long currentRoomId, String targetNickName) {

        SaOpInfo saOpInfo = new SaOpInfo();
        SuperAdminOpAttachment superAdminOpAttachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN);
        saOpInfo.setTargetNick(targetNickName);


        superAdminOpAttachment.setInfo(saOpInfo);

        ChatRoomManager.getInstance().sendCustomMsg(currentRoomId, superAdminOpAttachment)

                .subscribe(chatRoomMessage -> locadShowMsg(chatRoomMessage), throwable -> {});

    }


    /**
     * Sends the remove-CP-room-limit sub-type with an empty `SaOpInfo` payload.
     */
    @SuppressLint("CheckResult")
    public static void removeRoomrestrictions(long currentRoomId) {

        SaOpInfo saOpInfo = new SaOpInfo();
        SuperAdminOpAttachment superAdminOpAttachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT);


        superAdminOpAttachment.setInfo(saOpInfo);

        ChatRoomManager.getInstance().sendCustomMsg(currentRoomId, superAdminOpAttachment)

                .subscribe(chatRoomMessage -> locadShowMsg(chatRoomMessage), throwable -> {});

    }


    /*
    *
    * 监控模式操作
    * operation  操作行为
    * roomId     房间id
    * detail    操作信息
    *
    *
    *
    * */

    @SuppressLint("CheckResult")
    public static void superAdminOperateSave(String operation, String detail) {
        // The room is read at call time; if none is current, the `getRoomId` call below throws.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        RoomBaseModel roomBaseModel = new RoomBaseModel();
        // The uid and room id are passed as strings; the error toast runs in `doOnError`, then the
        // empty error consumer ends the chain without rethrowing.
        roomBaseModel.superAdminOperateSave(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(mCurrentRoomInfo.getRoomId()), operation, detail)
                .compose(RxHelper.handleSchedulers())
                .doOnError(throwable -> {

                    // The error path and both success outcomes each end in one ToastUtil.show call with a
                    // message.
                    ToastUtil.show(throwable.getMessage());

                })


                .subscribe(serviceResult -> {
                    // The request completing is not enough: only `isSuccess()` gives the success
                    // toast, and anything else shows the failure toast.
                    if (serviceResult.isSuccess()) {
                        ToastUtil.show("保存成功");


                    } else {
                        ToastUtil.show("保存失败");

                    }
                }, throwable -> {});

    }

    /**
     * Wraps the sent message in a one-element list for `dealChatMessage`; when the current user is
     * not a super admin, nothing is processed locally.
     */
    public static void locadShowMsg(ChatRoomMessage chatRoomMessage) {
   if (AvRoomDataManager.get().isUserInFoSuperAdmin()){
       List<ChatRoomMessage> mchatRoom = new ArrayList<>();
       mchatRoom.add(chatRoomMessage);
       ChatRoomManager.getInstance().dealChatMessage(mchatRoom);

   }

    }

}
