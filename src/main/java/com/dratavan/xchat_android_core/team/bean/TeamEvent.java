package com.dratavan.xchat_android_core.team.bean;

/**
 * A change the group chat screens react to, posted on AppEventBus: operation 1 or 2 (the team's
 * settings or membership changed, reload it), 3 (redraw the message msgUuid).
 */
public class TeamEvent {

    private int operation;
    private String msgUuid;

    public int getOperation() {
        return operation;
    }

    public TeamEvent setOperation(int operation) {
        this.operation = operation;
        return this;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public TeamEvent setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
        return this;
    }
}
