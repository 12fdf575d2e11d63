package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The treasure box's rule picture (box/configimgurl).
 */
@Data
public class ConfigImgUrl implements Serializable {
    private String ruleImgUrl;
}
