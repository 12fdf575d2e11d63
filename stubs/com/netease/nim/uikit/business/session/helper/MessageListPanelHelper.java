// Stand-in for NIM UIKit's MessageListPanelHelper (com.netease.nim.uikit.business.session.helper),
// not served: lets code outside a chat screen add a message to, or clear, the open message list.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        void onAddMessage(IMMessage message);

        void onClearMessages(String account);
    }

    private static MessageListPanelHelper instance;

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static synchronized MessageListPanelHelper getInstance() {
        if (instance == null) {
            instance = new MessageListPanelHelper();
        }
        return instance;
    }

    public synchronized void registerObserver(LocalMessageObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyAddMessage(IMMessage message) {
        for (LocalMessageObserver o : snapshot()) {
            o.onAddMessage(message);
        }
    }

    /** account is the session id whose messages were cleared. */
    public void notifyClearMessages(String account) {
        for (LocalMessageObserver o : snapshot()) {
            o.onClearMessages(account);
        }
    }

    private synchronized List<LocalMessageObserver> snapshot() {
        return new ArrayList<>(observers);
    }
}
