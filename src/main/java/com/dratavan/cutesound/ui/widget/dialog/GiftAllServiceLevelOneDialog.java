/*
 * Level-one look of the whole-server gift banner: this picks its colour and an 80dp height,
 * shorter than the level-two and level-three banners, and the base class does the rest.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.content.Context;

import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * The whole-server gift notice of level one.
 */
public class GiftAllServiceLevelOneDialog extends GiftAllServiceDialog {

    public GiftAllServiceLevelOneDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected int bannerColor() {
        return 0xCC7B5CFF;
    }

    @Override
    protected int bannerHeightDp() {
        return 80;
    }
}
