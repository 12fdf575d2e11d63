package com.dratavan.xchat_android_core.find;

import lombok.Data;

/**
 * An activity panel of the discovery page and where a tap goes (skipType/skipUrl as the router
 * reads them).
 */
@Data
public class FindPanelInfo {
    private String panelName;
    private String panelPic;
    private int skipType;
    private String skipUrl;
}
