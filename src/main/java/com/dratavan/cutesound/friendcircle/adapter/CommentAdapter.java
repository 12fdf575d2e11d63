/*
 * Binds comment rows of a list, each showing avatar, nickname, like state and content followed by
 * a smaller grey timestamp. Every row can hold a nested CommentRepliesAdapter for that comment's
 * replies. The nested adapter gets this adapter's click listeners, so clicks inside reply rows
 * also reach onItemChildClick, with the nested adapter as the source. A like tap flips the like
 * state on screen at once and puts it back if the server call fails. Tapping the more-replies
 * button pages in replies three at a time.
 */
package com.dratavan.cutesound.friendcircle.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.friendscircle.CommentInfo;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Registers itself as the child click listener, so every view passed to addOnClickListener in
     * bindComment reaches onItemChildClick.
     */
    public CommentAdapter() {
        super(R.layout.item_fc_comment);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        bindComment(helper, item);
    }

    /**
     * The timestamp is appended after two spaces, and the spans cover only the last
     * createTime.length() characters. For example, 5 characters of content plus a 4-character time
     * gives a length of 11, so the spans start at 7.
     */
    protected void bindComment(BaseViewHolder holder, CommentInfo commentInfo) {
        ImageLoader.loadOriginal(mContext, commentInfo.getAvatar(), holder.getView(R.id.iv_avatar));
        String createTime = TimeFormatUtils.formatTime(mContext, commentInfo.getCreateTime(), true, true);
        String repliedContent = commentInfo.getContent() + "  " + createTime;
        SpannableString ss = MoonUtil.replaceEmoticons(mContext, repliedContent, 0.5f, 0);
        int start = ss.length() - createTime.length();
        ss.setSpan(new ForegroundColorSpan(0xff999999), start, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(11, true), start, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setGone shows a view when its flag is true and hides it otherwise. The author tag
        // appears only for author comments, the reply list when replyCount > 0, and the more
        // button when replyCount > 1. Its label embeds replyCount - 1: with 4 replies it shows 3.
        holder.setText(R.id.tv_content, ss)
                .setText(R.id.tv_nickname, commentInfo.getNick())
                .setText(R.id.tv_like_count, "" + commentInfo.getLikeCount())
                .setTextColor(R.id.tv_like_count, commentInfo.isLike() ? 0xffef89ac : 0x4dffffff)
                .setImageResource(R.id.iv_like, commentInfo.isLike() ? R.drawable.ic_like_selected_cv : R.drawable.ic_like_normal_cv)
                .setGone(R.id.tv_author_tag, commentInfo.isAuthor())
                .setGone(R.id.tv_more, commentInfo.getReplyCount() > 1)
                .setGone(R.id.recycler_view, commentInfo.getReplyCount() > 0)
                .setText(R.id.tv_more, "展开" + (commentInfo.getReplyCount() - 1) + "条回复")
                .addOnClickListener(R.id.tv_more)
                .addOnClickListener(R.id.ll_like)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.tv_author_tag)
                .addOnClickListener(R.id.iv_avatar);

        // Row views are recycled, so the layout manager and the nested adapter are created only on
        // first bind and then reused for later comments.
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        CommentRepliesAdapter commentRepliesAdapter = (CommentRepliesAdapter) recyclerView.getAdapter();
        if (commentRepliesAdapter == null) {
            commentRepliesAdapter = new CommentRepliesAdapter();
            recyclerView.setAdapter(commentRepliesAdapter);
        }
        // Reply data and the forwarded listeners are set only when the comment carries replies.
        // Otherwise the nested adapter keeps whatever it held before.
        if (!CollectionUtils.isEmpty(commentInfo.getReplies())) {
            commentRepliesAdapter.setNewData(commentInfo.getReplies());
            commentRepliesAdapter.setOnItemChildClickListener(getOnItemChildClickListener());
            commentRepliesAdapter.setOnItemLongClickListener(getOnItemLongClickListener());
            commentRepliesAdapter.setOnItemClickListener(getOnItemClickListener());
            TextView tvReplies = holder.getView(R.id.tv_more);
            // This overrides the earlier visibility. For example, with 2 replies loaded and
            // replyCount 2 the more button is hidden; with 1 loaded it stays visible.
            tvReplies.setVisibility(commentRepliesAdapter.getItemCount() >= commentInfo.getReplyCount() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
        // The item comes from the adapter that raised the click. That may be this adapter or a
        // nested CommentRepliesAdapter, so the CommentInfo can be a comment or a reply.
        CommentInfo commentInfo = (CommentInfo) adapter.getItem(position);
        if (commentInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_nickname:
            case R.id.tv_author_tag:
            case R.id.iv_avatar:
                UserNavigator.openUserHome(mContext, commentInfo.getUid());
                break;
            // These ids exist only in reply rows and open the profile of the user being replied
            // to, not the writer.
            case R.id.tv_replies_nickname:
            case R.id.tv_replies_author_tag:
                UserNavigator.openUserHome(mContext, commentInfo.getTargetUid());
                break;
            case R.id.ll_like: {
                // The like container must be a FrameLayout whose child 0 is the icon and child 1
                // the count.
                toggleLike(commentInfo, (FrameLayout) view);
                break;
            }
            case R.id.tv_more:
                // A null result means no bound view was found for that position, and the tap is
                // ignored.
                RecyclerView recyclerView = (RecyclerView) adapter.getViewByPosition(position, R.id.recycler_view);
                if (recyclerView == null) return;
                CommentRepliesAdapter commentRepliesAdapter = (CommentRepliesAdapter) recyclerView.getAdapter();
                // replies are loaded three per page
                int page = commentRepliesAdapter.getItemCount() / 3 + 1;
                FCModel.get().getReplyList(commentInfo.getId(), page, 3).subscribe(list -> {
                    if (page == 1) {
                        commentRepliesAdapter.setNewData(list);
                    } else {
                        commentRepliesAdapter.addData(list);
                    }
                    // A full page of three means more may follow, so the button stays with a new
                    // label. A shorter page hides the button. Errors are swallowed, and the list
                    // stays as it was.
                    if (list.size() >= 3) {
                        commentRepliesAdapter.loadMoreComplete();
                        ((TextView) view).setText("展开更多");
                    } else {
                        commentRepliesAdapter.loadMoreEnd();
                        view.setVisibility(View.GONE);
                    }
                }, throwable -> {
                });
                break;
        }
    }

    /**
     * Updates the model and views before the request returns. It returns early unless the
     * container has at least two children.
     */
    private void toggleLike(CommentInfo commentInfo, FrameLayout ll_like) {
        if (commentInfo == null || ll_like.getChildCount() < 2) return;
        TextView tv_like_count = (TextView) ll_like.getChildAt(1);
        ImageView iv_like = (ImageView) ll_like.getChildAt(0);
        if (commentInfo.isLike()) {
            commentInfo.setLike(false);
            commentInfo.setLikeCount(commentInfo.getLikeCount() - 1);
        } else {
            commentInfo.setLike(true);
            commentInfo.setLikeCount(commentInfo.getLikeCount() + 1);
        }
        iv_like.setImageResource(commentInfo.isLike() ? R.drawable.ic_like_selected_cv : R.drawable.ic_like_normal_cv);
        tv_like_count.setTextColor(commentInfo.isLike() ? 0xffef89ac : 0x4dffffff);
        tv_like_count.setText(String.valueOf(commentInfo.getLikeCount()));
        // Disables the container for one second to stop rapid repeat taps from sending several
        // requests.
        ll_like.setEnabled(false);
        ll_like.postDelayed(() -> ll_like.setEnabled(true), 1000);
        FCModel.get().likeComment(commentInfo.getId())
                .subscribe(result -> {
                }, throwable -> {
                    // On failure, flips the flag back and moves the count the same way. For
                    // example, liked at 5, then tapped: it shows 4. If the request fails, like
                    // becomes true again and the count returns to 5.
                    commentInfo.setLike(!commentInfo.isLike());
                    commentInfo.setLikeCount(commentInfo.getLikeCount() + (commentInfo.isLike() ? 1 : -1));
                    iv_like.setImageResource(commentInfo.isLike() ? R.drawable.ic_like_selected_cv : R.drawable.ic_like_normal_cv);
                    tv_like_count.setTextColor(commentInfo.isLike() ? 0xffef89ac : 0x4dffffff);
                    tv_like_count.setText(String.valueOf(commentInfo.getLikeCount()));
                });
    }
}
