package com.dratavan.cutesound.ui.im.adapter;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.friendscircle.bean.MsgListInfo;

/**
 * One row of the 萌圈 notice list: the notice from the server and the list type it was loaded for
 * (1 like, 2 @-mention, 3 comment).
 */
public class MsgItem {
    private final MsgListInfo info;
    private final int type;

    public MsgItem(MsgListInfo info, int type) {
        this.info = info;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return info.getUid();
    }

    public String getNick() {
        return info.getNick();
    }

    public String getAvatar() {
        return info.getAvatar();
    }

    public String getWorksId() {
        return info.getWorksId();
    }

    public String getContent() {
        return info.getContent();
    }

    public long getCreateTime() {
        return info.getCreateTime();
    }

    /**
     * A notice whose work is gone comes without a work id.
     */
    public boolean isDeleted() {
        return TextUtils.isEmpty(info.getWorksId());
    }
}
