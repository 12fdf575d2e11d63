// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments), not served:
// the WeChat Moments platform. Shares and sign-ins complete (see Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
