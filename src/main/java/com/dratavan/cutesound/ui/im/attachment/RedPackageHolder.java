/*
 * Wraps a single RedPackageAttachment that starts as null and is replaced through setRedPackage.
 * The getter returns whatever reference was last stored.
 */
package com.dratavan.cutesound.ui.im.attachment;

import com.dratavan.xchat_android_core.im.custom.bean.RedPackageAttachment;

/**
 * 用于记录红包状态
 */

public class RedPackageHolder {
    private RedPackageAttachment redPackage;

    public RedPackageAttachment getRedPackage() {
        return redPackage;
    }

    public void setRedPackage(RedPackageAttachment redPackage) {
        this.redPackage = redPackage;
    }
}
