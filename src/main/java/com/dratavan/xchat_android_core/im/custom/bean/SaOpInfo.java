/*
 * Serializable bean for the payload of SuperAdminOpAttachment: the acting user, the target user
 * and a mic number.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import java.io.Serializable;

public class SaOpInfo implements Serializable {

    /**
     * handleUid : 0
     * handleNick : test
     * targetUid : 0
     * targetNick : test
     * micNumber : 0
     */

    private String handleUid;
    /**
     * Gson maps these field names straight to JSON keys, as in the sample above, so renaming a
     * field changes the wire format.
     */
    private String handleNick;
    private String targetUid;
    private String targetNick;
    /**
     * A key missing from the JSON leaves micNumber at 0 and the string fields null.
     */
    private int micNumber;

    public void setHandleNick(String handleNick) {
        this.handleNick = handleNick;
    }

    public void setHandleUid(String handleUid) {
        this.handleUid = handleUid;
    }

    public void setMicNumber(int micNumber) {
        this.micNumber = micNumber;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public String getHandleUid() {
        return handleUid;
    }

    public String getHandleNick() {
        return handleNick;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public int getMicNumber() {
        return micNumber;
    }
}
