/*
 * Confirmation callback for the room blacklist dialog. It keeps the room id, account and nick
 * given at construction. On confirm it hands them to UserCardBuilder.markBlackListAndNotify; on
 * cancel it passes itself to OkCancelCallbackHelper.registerCallback.
 */
package com.dratavan.cutesound.avroom;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;

final class BlackListConfirmCallback implements CommonDialog2.OkCancelCallback {

    private final String roomId;
    private final String account;
    private final String nick;

    BlackListConfirmCallback(String roomId, String account, String nick) {
        this.roomId = roomId;
        this.account = account;
        this.nick = nick;
    }

    @Override
    public void onConfirm() {
        UserCardBuilder.markBlackListAndNotify(roomId, account, nick);
    }

    @Override
    public void onCancel() {
        OkCancelCallbackHelper.registerCallback(this);
    }
}
