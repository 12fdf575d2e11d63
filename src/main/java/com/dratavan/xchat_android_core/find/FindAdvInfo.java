package com.dratavan.xchat_android_core.find;

import lombok.Data;

/**
 * An advert of the discovery page; expired ones are still listed, marked as over.
 */
@Data
public class FindAdvInfo {
    private String advName;
    private String advIcon;
    private int skipType;
    private String skipUri;
    private boolean expired;
}
