/*
 * Binds reply rows inside a comment's nested list: avatar, nickname, like state, and content with
 * a smaller grey timestamp. Reply rows of type 3 also show the target user's nickname. This
 * adapter sets no click listener of its own; clicks are handled by whatever listeners
 * CommentAdapter forwards to it.
 */
package com.dratavan.cutesound.friendcircle.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.friendscircle.CommentInfo;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

public class CommentRepliesAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    public CommentRepliesAdapter() {
        super(R.layout.item_fc_comment_replies);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        bindReply(helper, item);
    }

    protected void bindReply(BaseViewHolder holder, CommentInfo commentInfo) {
        ImageLoader.loadOriginal(mContext, commentInfo.getAvatar(), holder.getView(R.id.iv_avatar));
        String createTime = TimeFormatUtils.formatTime(mContext, commentInfo.getCreateTime(), true, true);
        String repliedContent = commentInfo.getContent() + "  " + createTime;
        SpannableString ss = MoonUtil.replaceEmoticons(mContext, repliedContent, 0.5f, 0);
        // The timestamp is the last createTime.length() characters. For example, 6 characters of
        // content plus two spaces plus a 5-character time gives length 13, so the spans start at
        // 8.
        int start = ss.length() - createTime.length();
        ss.setSpan(new ForegroundColorSpan(0xff999999), start, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(11, true), start, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // type 3 marks a reply addressed to another user
        holder.setText(R.id.tv_content, ss)
                .setText(R.id.tv_nickname, commentInfo.getNick())
                .setGone(R.id.tv_author_tag, commentInfo.isAuthor())
                .setGone(R.id.tv_replies_author_tag, commentInfo.getType() == 3 && commentInfo.getTargetUid() == commentInfo.getWorksUid())
                .setGone(R.id.tv_replies_nickname, commentInfo.getType() == 3)
                .setText(R.id.tv_replies_nickname, commentInfo.getTargetNick())
                .setGone(R.id.tv_replies, commentInfo.getType() == 3)
                .setImageResource(R.id.iv_like, commentInfo.isLike() ? R.drawable.ic_like_selected_cv : R.drawable.ic_like_normal_cv)
                .setText(R.id.tv_like_count, "" + commentInfo.getLikeCount())
                .setTextColor(R.id.tv_like_count, commentInfo.isLike() ? 0xffef89ac : 0x4dffffff)
                .addOnClickListener(R.id.ll_like)
                .addOnClickListener(R.id.tv_replies_nickname)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.tv_author_tag)
                .addOnClickListener(R.id.tv_replies_author_tag)
                .addOnClickListener(R.id.iv_avatar);
    }
}
