// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Events of the logged-in account's messages.
 */
public class MsgServiceObserve {

    MsgServiceObserve() {
    }

    /** Messages that reach the logged-in account. */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        ImCore.observe(ImCore.Events.RECEIVE_MESSAGE, observer, register);
    }

    /** A message of the logged-in account changed status (sent or failed). */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        ImCore.observe(ImCore.Events.MSG_STATUS, observer, register);
    }

    /** Recent contacts that changed (new message, unread count). */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        ImCore.observe(ImCore.Events.RECENT_CONTACT, observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        ImCore.observe(ImCore.Events.RECENT_DELETED, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        ImCore.observe(ImCore.Events.CUSTOM_NOTIFICATION, observer, register);
    }
}
