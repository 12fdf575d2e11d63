package com.dratavan.cutesound.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * System message 38/382: a topic of the voice community; shown and opened like the community
 * news.
 */
public class SysMsgMengShengTopicViewHolder extends SysMsgMengShengCommunityViewHolder {

    public SysMsgMengShengTopicViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
