// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: parental mode (UserModel.openOrClosePatriarchMode),
// opened with a password, which alone closes it again. It keeps the user out of rooms (RoomApi:
// room/get for others' rooms, room/inRoomForParent for any room once joined); a user in a room when
// it opens is told over IM (custom notification 48/481, as IMSystemMsgManager reads it) to leave.
package com.dratavan.stubserver;

import java.util.Collections;
import java.util.Map;

final class SafetyApi {

    /** The parental-mode push: first and second of the notification's content. */
    static final int PARENTAL_FIRST = 48;
    static final int PARENTAL_SECOND = 481;
    /** user/openOrClose's status: 1 opens parental mode, 0 closes it. */
    static final int STATUS_OPEN = 1;
    static final int STATUS_CLOSE = 0;

    private static final String LEAVE_ROOM_MESSAGE = "青少年模式已开启，青少年模式下无法进入房间";

    private final Store store;

    SafetyApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("user/openOrClose", this::openOrClose);
    }

    /**
     * Opens parental mode with the password (DES + Base64, as the app sends it) or closes it when
     * the password is the one it was opened with. The app sends the uid alone.
     */
    private ApiReply openOrClose(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        String password = r.param("password");
        if (AccountApi.isEmpty(password)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入密码");
        }
        long status = r.longParam("status", -1L);
        if (status == STATUS_OPEN) {
            if (account.parentModePassword != null) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "青少年模式已开启");
            }
            account.parentModePassword = password;
            if (store.roomWith(account.uid) != null) {
                notifyLimit(account, LEAVE_ROOM_MESSAGE);
            }
            return ApiReply.ok(null);
        }
        if (status == STATUS_CLOSE) {
            if (account.parentModePassword == null) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "青少年模式未开启");
            }
            if (!account.parentModePassword.equals(password)) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "密码错误");
            }
            account.parentModePassword = null;
            return ApiReply.ok(null);
        }
        return ApiReply.fail(ApiReply.BAD_REQUEST, "状态错误");
    }

    /** The parental-mode push (48/481) with the notice the app shows before it leaves the room. */
    static void notifyLimit(Store.Account account, String msg) {
        MessageApi.sendNotification(account.uid, PARENTAL_FIRST, PARENTAL_SECOND, Collections.singletonMap("msg", msg));
    }
}
