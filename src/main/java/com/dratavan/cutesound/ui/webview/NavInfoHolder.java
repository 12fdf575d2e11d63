package com.dratavan.cutesound.ui.webview;

import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;

/**
 * <p> 传递 js 的 nav shell </p>
 *
 */
public class NavInfoHolder {

    private WebJsBeanInfo info;

    public WebJsBeanInfo getInfo() {
        return info;
    }

    public NavInfoHolder setInfo(WebJsBeanInfo info) {
        this.info = info;
        return this;
    }
}
