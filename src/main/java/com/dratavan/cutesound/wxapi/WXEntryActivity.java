/*
 * Receives WeChat client callbacks through the ShareSDK handler base class. Message display
 * requests go only to the base class. A message request from WeChat is passed on and then followed
 * by the app's own launch intent, which brings the app to the foreground.
 */
package com.dratavan.cutesound.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * Wechat client callback, chat share login relate
 */
public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        super.onShowMessageFromWXReq(wxMediaMessage);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        super.onGetMessageFromWXReq(wxMediaMessage);
        // 微信启动前台
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

}
