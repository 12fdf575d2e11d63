/*
 * Serves two attachment types with one holder: bindContentView and onItemClick each branch on the
 * attachment's runtime class. Car notices have no tap action. Assistant messages pass their
 * routerType to PageJumper.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.PageJumper;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * The plain-text custom messages: a car notice (15) shows its text, a little-assistant message
 * (19) its title, and a tap on the latter opens the in-app page of its routerType.
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_notice;
    }

    @Override
    protected void inflateContentView() {
        text = findViewById(R.id.tv_notice_title);
    }

    @Override
    protected void bindContentView() {
        // instanceof checks, not a plain cast, let one holder take both attachment classes; any
        // other class binds nothing.
        if (message.getAttachment() instanceof CarAttachment) {
            text.setText(((CarAttachment) message.getAttachment()).msg);
        } else if (message.getAttachment() instanceof AssistantAttachment) {
            text.setText(((AssistantAttachment) message.getAttachment()).title);
        }
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() instanceof AssistantAttachment) {
            int routerType = ((AssistantAttachment) message.getAttachment()).routerType;
            // A routerType of 0 is skipped; any other value goes to PageJumper with an empty
            // string as the extra argument.
            if (routerType != 0) {
                PageJumper.dispatchJump(context, routerType, "");
            }
        }
    }
}
