/*
 * Mutable holder for one CandyMakeWishAttachment. It is null until setWishAttachment is called,
 * and the setter can replace or clear it at any time.
 */
package com.dratavan.cutesound.ui.im.attachment;

import com.dratavan.xchat_android_core.im.custom.bean.CandyMakeWishAttachment;

public class CandyMakeWishHolder {

    private CandyMakeWishAttachment wishAttachment;

    public CandyMakeWishAttachment getWishAttachment() {
        return wishAttachment;
    }

    public void setWishAttachment(CandyMakeWishAttachment wishAttachment) {
        this.wishAttachment = wishAttachment;
    }
}
