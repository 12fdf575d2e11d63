/*
 * Level-two look of the whole-server gift banner: 100dp tall, between levels one and three, which
 * gives an 80dp gift picture; colour and height are all it changes.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.content.Context;

import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * The whole-server gift notice of level two.
 */
public class GiftAllServiceLevelTwoDialog extends GiftAllServiceDialog {

    public GiftAllServiceLevelTwoDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected int bannerColor() {
        return 0xCCFF8A3D;
    }

    @Override
    protected int bannerHeightDp() {
        return 100;
    }
}
