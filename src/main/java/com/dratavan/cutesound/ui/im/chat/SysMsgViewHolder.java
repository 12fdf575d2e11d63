/*
 * Renders an official-account system message from the ErbanSysMsgInfo carried in its
 * SysMsgAttachment. inflateContentView looks up the two text views once, and bindContentView fills
 * them for each message. onItemClick reads the same info again to route the tap through
 * PageJumper. Both paths cast the attachment to SysMsgAttachment and stop when it holds no info.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.PageJumper;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A system message 23 of the official account: its title and text. A tap follows its link
 * (routerType and routerValue).
 */
public class SysMsgViewHolder extends MsgViewHolderBase {
    private TextView title;
    private TextView content;

    public SysMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_sys;
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.tv_sys_title);
        content = findViewById(R.id.tv_sys_content);
    }

    @Override
    protected void bindContentView() {
        ErbanSysMsgInfo info = ((SysMsgAttachment) message.getAttachment()).getErbanSysMsgInfo();
        // With no info, binding returns before touching either view.
        if (info == null) {
            return;
        }
        // A null or empty title hides the title row so the content sits at the top; a non-empty
        // title brings the row back when a recycled holder had hidden it.
        title.setVisibility(TextUtils.isEmpty(info.getTitle()) ? View.GONE : View.VISIBLE);
        title.setText(info.getTitle());
        content.setText(info.getContent());
    }

    @Override
    protected void onItemClick() {
        ErbanSysMsgInfo info = ((SysMsgAttachment) message.getAttachment()).getErbanSysMsgInfo();
        // A routerType of 0 means the message has no link, so the tap does nothing; any other type
        // goes to PageJumper with routerValue as its target.
        if (info != null && info.getRouterType() != 0) {
            PageJumper.dispatchJump(context, info.getRouterType(), info.getRouterValue());
        }
    }
}
