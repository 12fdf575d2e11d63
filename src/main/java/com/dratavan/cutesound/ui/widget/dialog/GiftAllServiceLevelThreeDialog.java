/*
 * Level-three look of the whole-server gift banner: 120dp tall, the tallest of the level banners,
 * so its gift picture is 100dp square; the base class does the rest.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.content.Context;

import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * The whole-server gift notice of level three.
 */
public class GiftAllServiceLevelThreeDialog extends GiftAllServiceDialog {

    public GiftAllServiceLevelThreeDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected int bannerColor() {
        return 0xCCFF3D6E;
    }

    @Override
    protected int bannerHeightDp() {
        return 120;
    }
}
