/*
 * Builds each notice row from a MsgItem, choosing the middle line by the list type given at
 * construction, not by the item's own type. A notice whose work was deleted shows the deleted text
 * whatever the type. Times are formatted by the IM UI kit's TimeUtil.
 */
package com.dratavan.cutesound.ui.im.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.List;

/**
 * Rows of the 萌圈 notice list: who, what they did (liked, @-mentioned or commented, with the
 * text) and when. A tap on the avatar is a child click.
 */
public class MsgListAdapter extends BaseQuickAdapter<MsgItem, BaseViewHolder> {
    /**
     * Fixed for the adapter's life: 1 is likes, 2 is @-mentions, and any other value is handled as
     * comments.
     */
    private final int msgType;

    public MsgListAdapter(List<MsgItem> data, int msgType) {
        super(R.layout.item_msg_list, data);
        this.msgType = msgType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgItem item) {
        ImageLoader.loadUserHead(mContext, item.getAvatar(), helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_user_nick, item.getNick())
                .setText(R.id.tv_msg_content, getContentText(item))
                .setText(R.id.tv_msg_time, TimeUtil.getTimeShowString(item.getCreateTime(), false))
                .addOnClickListener(R.id.iv_user_avatar);
    }

    /**
     * For example, type 2 with empty content gives the fixed @ phrase, and type 3 with content
     * "nice" gives "nice". Type 1 ignores the content.
     */
    private String getContentText(MsgItem item) {
        if (item.isDeleted()) {
            return "该内容已被删除~";
        }
        switch (msgType) {
            case 1:
                return "赞了你的作品";
            case 2:
                return TextUtils.isEmpty(item.getContent()) ? "@了你" : item.getContent();
            default:
                return TextUtils.isEmpty(item.getContent()) ? "评论了你的作品" : item.getContent();
        }
    }
}
