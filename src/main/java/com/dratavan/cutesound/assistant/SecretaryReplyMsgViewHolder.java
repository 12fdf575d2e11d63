/*
 * Shows a custom chat message that carries a reply to a report or a piece of feedback, using the
 * same view IDs and string resources as AssistantReplyMsgViewHolder but its own layout.
 * inflateContentView caches the views, and bindContentView fills them from the SecretaryReplyInfo
 * in the attachment. That info is read through typed getters rather than a key map. Binding sets
 * title and reply, then picks a display method by replyType. Only types 0 and 1 are handled, so
 * the resource-title and anchor-nickname rows are hidden on both paths.
 */
package com.dratavan.cutesound.assistant;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.assistant.SecretaryReplyInfo;
import com.dratavan.xchat_android_core.im.custom.bean.SecretaryReplyAttachment;

/**
 * <p> 小秘书 反馈/举报
 */
public class SecretaryReplyMsgViewHolder extends MsgViewHolderBase {
    private TextView title;
    private TextView contentFeedback;

    private TextView contentTitle;
    private TextView contentUserId;
    private TextView contentUserNick;
    private TextView contentReason;

    private TextView contentResTitle;
    private TextView contentAnchorNick;

    private TextView reply;

    public SecretaryReplyMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.tv_title);

        contentFeedback = findViewById(R.id.tv_content_feedback);
        contentTitle = findViewById(R.id.tv_content_title);
        contentUserId = findViewById(R.id.tv_content_id);
        contentUserNick = findViewById(R.id.tv_content_nick);
        contentReason = findViewById(R.id.tv_content_reason);

        contentResTitle = findViewById(R.id.tv_content_res_title);
        contentAnchorNick = findViewById(R.id.tv_content_anchor_nick);

        reply = findViewById(R.id.tv_reply);
    }

    @Override
    protected void bindContentView() {
        // The attachment must be a SecretaryReplyAttachment, otherwise the cast throws
        // ClassCastException.
        SecretaryReplyAttachment attachment = (SecretaryReplyAttachment) message.getAttachment();
        SecretaryReplyInfo info = attachment.getReplyInfo();

        // The header text comes from getMsg here, not from a title field.
        String msg = info.getMsg();
        String replyMsg = info.getReply();

        title.setText(msg);
        reply.setText(replyMsg);

        int replyType = info.getReplyType();
        // The numbering differs from the assistant holder: 0 is a report and 1 is feedback.
        switch (replyType) {
            case 0://举报
                displayReport(info);
                break;
            case 1://反馈
                displayFeedback(info);
                break;

            // Other values change only title and reply; contentTitle and the rows keep their
            // earlier state.
            default:
                break;
        }
    }

    private void displayFeedback(SecretaryReplyInfo info) {
        // Both paths read getContent: here it is shown as plain text, while in a report it fills
        // the reason row.
        String content = info.getContent();

        contentTitle.setText(context.getString(R.string.assistant_reply_feedback_title));
        contentFeedback.setVisibility(View.VISIBLE);
        contentFeedback.setText(content);
        contentUserId.setVisibility(View.GONE);
        contentUserNick.setVisibility(View.GONE);
        contentReason.setVisibility(View.GONE);

        contentResTitle.setVisibility(View.GONE);
        contentResTitle.setVisibility(View.GONE);
        contentAnchorNick.setVisibility(View.GONE);
    }

    private void displayReport(SecretaryReplyInfo info) {
        // getErbanNo is turned into text with String.valueOf before it becomes the argument of the
        // user-ID resource.
        String erbanNo = String.valueOf(info.getErbanNo());
        String nick = info.getNick();
        String content = info.getContent();

        contentTitle.setText(context.getString(R.string.assistant_reply_report_title));
        contentUserId.setVisibility(View.VISIBLE);
        contentUserNick.setVisibility(View.VISIBLE);
        contentReason.setVisibility(View.VISIBLE);

        contentUserId.setText(context.getString(R.string.assistant_reply_user_id, erbanNo));
        contentUserNick.setText(context.getString(R.string.assistant_reply_user_nick, nick));
        contentReason.setText(context.getString(R.string.assistant_reply_reason, content));

        // Hiding the feedback row here matters when a reused holder last showed feedback; the
        // other two rows are hidden on every path of this holder.
        contentFeedback.setVisibility(View.GONE);
        contentResTitle.setVisibility(View.GONE);
        contentAnchorNick.setVisibility(View.GONE);
    }

    @Override
    protected int getContentResId() {
        // This layout must contain every view ID looked up in inflateContentView.
        return R.layout.layout_msg_view_holder_secretary_reply;
    }
}
