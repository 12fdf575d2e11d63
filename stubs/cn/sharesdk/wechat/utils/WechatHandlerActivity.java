// Stand-in for ShareSDK (cn.sharesdk.wechat.utils.WechatHandlerActivity), not served: the screen
// the WeChat client opens to return a share or sign-in. No WeChat client is here, so there is
// nothing to hand on: the screen closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }

    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }
}
