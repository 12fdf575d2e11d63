/*
 * Fills the content of a text row, choosing the text by what the message carries. It always hides
 * the image view that gift rows use in the same layout.
 */
package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * A text row of the public chat hall: a text message, or a message that @-mentions friends.
 */
public class ChatRoomMsgViewHolderText extends ChatRoomMsgViewHolderBase {

    public ChatRoomMsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView(BaseViewHolder holder) {
        // Hidden on every bind because a recycled view may come from a gift row that showed an
        // image.
        holder.getView(R.id.iv_content_image).setVisibility(View.GONE);
        TextView content = holder.getView(R.id.tv_content);
        // The mention attachment is checked before the message type, so it wins whatever the type
        // is, and a null info gives empty text. A message that is neither a mention nor text gets
        // fixed placeholder text.
        if (message.getAttachment() instanceof AitFriendsAttachment) {
            AitFriendsAttachment attachment = (AitFriendsAttachment) message.getAttachment();
            content.setText(attachment.getAitFriendsInfo() == null ? "" : attachment.getAitFriendsInfo().getContent());
        } else if (message.getMsgType() == MsgTypeEnum.text) {
            content.setText(message.getContent());
        } else {
            content.setText("[暂不支持的消息]");
        }
    }
}
