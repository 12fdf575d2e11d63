package com.dratavan.xchat_android_core.friendscircle;

import java.io.Serializable;

import lombok.Data;

/**
 * A background music of the publish screen's library (duration in seconds). playing and select
 * are the list's own state.
 */
@Data
public class FCBgmInfo implements Serializable {
    private String id;
    private String name;
    private String url;
    private String cover;
    private String uploader;
    private int duration;
    private transient boolean playing;
    private transient boolean select;
}
