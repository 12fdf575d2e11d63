package com.dratavan.xchat_android_core.market_verify;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Whether this is the store-review build, which hides features (faces in rooms) while the app is
 * being reviewed.
 */
public class MarketVerifyModel {

    private static final MarketVerifyModel INSTANCE = new MarketVerifyModel();

    public static MarketVerifyModel get() {
        return INSTANCE;
    }

    private MarketVerifyModel() {
    }

    public boolean isMarketChecking() {
        return BasicConfig.INSTANCE.isCheck();
    }
}
