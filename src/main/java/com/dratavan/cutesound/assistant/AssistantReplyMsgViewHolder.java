/*
 * Shows a custom chat message that carries a reply about something the user sent in: a header
 * title, a reply text and a middle block whose rows depend on the reply type. inflateContentView
 * caches the views in fields, and bindContentView fills them from the AssistantReplyInfo in the
 * message attachment. After setting the title and reply, binding picks one of three display
 * methods by the numeric type. Each display method reads its values by string key from the info's
 * content map and formats them with string resources.
 */
package com.dratavan.cutesound.assistant;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.assistant.AssistantReplyInfo;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantReplyAttachment;

/**
 * <p> 小秘书 反馈
 */
public class AssistantReplyMsgViewHolder extends MsgViewHolderBase {
    /**
     * Header and reply are filled for every type; contentFeedback is the only optional row shown
     * for type 1.
     */
    private TextView title;
    private TextView contentFeedback;

    /**
     * contentTitle is never hidden, only given a new heading per type; the three rows after it are
     * shown only for type 2.
     */
    private TextView contentTitle;
    private TextView contentUserId;
    private TextView contentUserNick;
    private TextView contentReason;

    /**
     * Shown only for type 3.
     */
    private TextView contentResTitle;
    private TextView contentAnchorNick;

    private TextView reply;

    public AssistantReplyMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
        // The attachment must be an AssistantReplyAttachment, otherwise the cast throws
        // ClassCastException.
        AssistantReplyAttachment attachment = (AssistantReplyAttachment) message.getAttachment();
        AssistantReplyInfo info = attachment.getReplyInfo();

        String msg = info.getTitle();
        String replyMsg = info.getReply();

        title.setText(msg);
        reply.setText(replyMsg);

        // 1 shows the feedback text, 2 shows the reported user's ID, nickname and reason, and 3
        // shows the resource title and anchor nickname, each under its own contentTitle heading.
        switch (info.getType()) {
            case 1:
                displayFeedback(info);
                break;
            case 2:
                displayReport(info);
                break;
            case 3:
                displayComplaint(info);
                break;
            // Any other type updates only title and reply; contentTitle and the optional rows keep
            // what an earlier bind left in them.
            default:
                break;
        }
    }

    /**
     * Each display method sets the visibility of every optional row, so a reused holder never
     * shows rows from an earlier type. The content value must be a String; a
     * missing key yields null and an empty text.
     */
    private void displayFeedback(AssistantReplyInfo info) {
        String content = info.getContent().get("feedback");

        contentTitle.setText(context.getString(R.string.assistant_reply_feedback_title));
        contentFeedback.setVisibility(View.VISIBLE);
        contentFeedback.setText(content);
        contentUserId.setVisibility(View.GONE);
        contentUserNick.setVisibility(View.GONE);
        contentReason.setVisibility(View.GONE);

        contentResTitle.setVisibility(View.GONE);
        contentAnchorNick.setVisibility(View.GONE);
    }

    private void displayReport(AssistantReplyInfo info) {
        // All three values come from the same content map by key, and each becomes the argument of
        // its own formatted string resource.
        String erbanNo = info.getContent().get("erbanNo");
        String nick = info.getContent().get("nick");
        String content = info.getContent().get("reason");

        contentTitle.setText(context.getString(R.string.assistant_reply_report_title));
        contentUserId.setVisibility(View.VISIBLE);
        contentUserNick.setVisibility(View.VISIBLE);
        contentReason.setVisibility(View.VISIBLE);

        contentUserId.setText(context.getString(R.string.assistant_reply_user_id, erbanNo));
        contentUserNick.setText(context.getString(R.string.assistant_reply_user_nick, nick));
        contentReason.setText(context.getString(R.string.assistant_reply_reason, content));

        contentFeedback.setVisibility(View.GONE);
        contentResTitle.setVisibility(View.GONE);
        contentAnchorNick.setVisibility(View.GONE);
    }

    private void displayComplaint(AssistantReplyInfo info) {
        String resTitle = info.getContent().get("resTitle");
        String anchorNick = info.getContent().get("anchorNick");

        // Type 3 has its own heading resource; its two rows are formatted the same way as the
        // report rows.
        contentTitle.setText(context.getString(R.string.assistant_reply_complaint_title));
        contentResTitle.setVisibility(View.VISIBLE);
        contentAnchorNick.setVisibility(View.VISIBLE);
        contentResTitle.setText(context.getString(R.string.assistant_reply_res_title, resTitle));
        contentAnchorNick.setText(context.getString(R.string.assistant_reply_anchor_nick, anchorNick));

        contentUserId.setVisibility(View.GONE);
        contentUserNick.setVisibility(View.GONE);
        contentReason.setVisibility(View.GONE);
        contentFeedback.setVisibility(View.GONE);
    }

    @Override
    protected int getContentResId() {
        // This layout must contain every view ID looked up in inflateContentView.
        return R.layout.layout_msg_view_holder_assistant_reply;
    }
}
