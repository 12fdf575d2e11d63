package com.dratavan.xchat_android_core.kick;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;

/**
 * Kicking members off a mic or out of the room: the chat room does not echo a message back to its
 * sender, so the kick notice the operator sent is put on the operator's own public screen here.
 */
public class KickModel {

    private static final KickModel INSTANCE = new KickModel();

    public static KickModel get() {
        return INSTANCE;
    }

    private KickModel() {
    }

    /**
     * A kick-off-mic notice was sent.
     */
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        showOnPublicScreen(message);
    }

    /**
     * A kick-out-of-room notice was sent.
     */
    public void sendMessage(ChatRoomMessage message) {
        showOnPublicScreen(message);
    }

    /**
     * A super admin's notices are shown by SuperAdminSendMsgManager.locadShowMsg instead.
     */
    private void showOnPublicScreen(ChatRoomMessage message) {
        if (message == null || AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            return;
        }
        ChatRoomManager.getInstance().addMessages(message);
    }
}
