/*
 * Event object carrying a red packet switch flag and a global switch attachment, both public
 * fields that the setters also write.
 */
package com.dratavan.xchat_android_core.gift.event;

import com.dratavan.xchat_android_core.im.custom.bean.GlobalRedPackageSwitchAttachment;

public class OpnetRebPackteEvent {
    //红包开关
    public boolean isOpent;

    //全服红包
    public GlobalRedPackageSwitchAttachment globalRedPackageSwitchAttachment;

    /**
     * Field and getter share the name isOpent; Java keeps fields and methods in separate
     * namespaces.
     */
    public boolean isOpent() {
        return isOpent;
    }

    public void setOpent(boolean opent) {
        isOpent = opent;
    }

    public GlobalRedPackageSwitchAttachment getGlobalRedPackageSwitchAttachment() {
        return globalRedPackageSwitchAttachment;
    }

    public void setGlobalRedPackageSwitchAttachment(GlobalRedPackageSwitchAttachment globalRedPackageSwitchAttachment) {
        this.globalRedPackageSwitchAttachment = globalRedPackageSwitchAttachment;
    }
}
