package com.dratavan.cutesound.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * System message 38/383: a voice-community notice about a web page. It carries only its title,
 * so a tap leads nowhere.
 */
public class SysMsgMengShengH5ViewHolder extends SysMsgMengShengCommunityViewHolder {

    public SysMsgMengShengH5ViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
    }
}
