package com.dratavan.xchat_android_core.find;

import java.util.List;

import lombok.Data;

/**
 * The discovery page: its activity panels (up to four are shown) and its adverts.
 */
@Data
public class FindInfo {
    private List<FindPanelInfo> panelList;
    private List<FindAdvInfo> advList;
}
