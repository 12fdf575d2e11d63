// Stand-in for NIM UIKit's MessageEvent (com.netease.nim.uikit.business.session.event), not served:
// the EventBus event of a message's send result.
package com.netease.nim.uikit.business.session.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageEvent {
    private IMMessage message;
    private boolean sendResult;

    public IMMessage getMessage() {
        return message;
    }

    public MessageEvent setMessage(IMMessage message) {
        this.message = message;
        return this;
    }

    public boolean isSendResult() {
        return sendResult;
    }

    public MessageEvent setSendResult(boolean sendResult) {
        this.sendResult = sendResult;
        return this;
    }
}
