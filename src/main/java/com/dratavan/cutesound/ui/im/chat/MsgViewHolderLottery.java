/*
 * Shows a fixed lottery layout with nothing bound from the message, which is why both content
 * hooks are empty. A tap opens the lottery web page.
 */
package com.dratavan.cutesound.ui.im.chat;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * P2P message 13: the user won a lottery chance. A tap opens the lottery page.
 */
public class MsgViewHolderLottery extends MsgViewHolderBase {

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lottery;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected void onItemClick() {
        // The URL comes from UriProvider, not from the message, so every message of this kind
        // opens the same page.
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }
}
