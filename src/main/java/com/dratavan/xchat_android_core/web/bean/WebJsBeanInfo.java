package com.dratavan.xchat_android_core.web.bean;

import lombok.Data;

/**
 * What a web page hands the app through the JS bridge: the navigation bar it wants (type and its
 * data), or in DataBean a share (title, desc, imgUrl, link, showUrl) or a page to jump to
 * (routerType/routerVal).
 */
@Data
public class WebJsBeanInfo {
    private int type;
    private DataBean data;

    @Data
    public static class DataBean {
        private String title;
        private String desc;
        private String imgUrl;
        private String link;
        private String showUrl;
        private int routerType;
        private String routerVal;
    }
}
