/*
 * Receives message-revoke notifications from the SDK as an Observer, and onEvent returns at once
 * when the notification is null.
 */
package com.dratavan.cutesound.ui.session;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

/**
 * 消息撤回观察者
 */
final class RevokeMessageObserver implements Observer<RevokeMsgNotification> {

    @Override
    public void onEvent(final RevokeMsgNotification message) {
        if (message == null) {
            return;
        }
    }
}
