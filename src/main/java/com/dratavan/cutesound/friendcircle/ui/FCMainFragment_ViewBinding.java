/*
 * Connects an FCMainFragment to its inflated layout. The constructor looks up eighteen required
 * views by id and stores seventeen of them in the fragment's fields. It attaches debounced click
 * listeners to eight of them, and each one forwards to the fragment's single onClick. Views that
 * carry a listener are also kept in this binder's own fields, because unbind needs them after the
 * fragment's fields are cleared. The constructor must run before unbind, and unbind may run only
 * once.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.friendcircle.widget.BarrageView;

public class FCMainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind treats null here as proof that the
     * bindings were already released.
     */
    private FCMainFragment target;

    /**
     * The eight listener-bearing views are held here so unbind can remove their listeners;
     * likeLayoutView has no matching fragment field, so this is its only reference.
     */
    private View shareCountView;
    private View shareView;
    private View commentCountView;
    private View commentView;
    private View avatarView;
    private View attentionView;
    private View findHimView;
    private View likeLayoutView;

    @UiThread
    public FCMainFragment_ViewBinding(final FCMainFragment target, View source) {
        this.target = target;

        View view;
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        // For clickable views, lookup and cast are split so that the same View can be stored for
        // unbind and also given a listener.
        view = Utils.findRequiredView(source, R.id.tv_share_count, "field 'tvShareCount' and method 'onClick'");
        target.tvShareCount = Utils.castView(view, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
        shareCountView = view;
        // The listener captures the constructor's final target parameter, not the binder field, so
        // it is unaffected when unbind nulls that field. Debouncing drops a tap that arrives
        // before the previous click was handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onClick'");
        target.tvCommentCount = Utils.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        commentCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClick'");
        target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views need no listener, so a single typed lookup is enough.
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", SVGAImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_attention, "field 'ivAttention' and method 'onClick'");
        target.ivAttention = Utils.castView(view, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        attentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find_him, "field 'tvFindHim' and method 'onClick'");
        target.tvFindHim = Utils.castView(view, R.id.tv_find_him, "field 'tvFindHim'", TextView.class);
        findHimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'danmakuView'", BarrageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.sivVoice = Utils.findRequiredViewAsType(source, R.id.siv_voice, "field 'sivVoice'", SVGAImageView.class);
        // Bound for its click only: no fragment field receives it, so the fragment's onClick must
        // tell it apart by id.
        view = Utils.findRequiredView(source, R.id.iv_like_layout, "method 'onClick'");
        likeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FCMainFragment target = this.target;
        // The target is cleared before any other work, so a second call hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields means the fragment no longer holds the views from the layout it
        // was bound to.
        target.ivCover = null;
        target.tvShareCount = null;
        target.ivShare = null;
        target.tvCommentCount = null;
        target.ivComment = null;
        target.tvLikeCount = null;
        target.ivLike = null;
        target.tvContent = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.ivAttention = null;
        target.tvFindHim = null;
        target.ivPlay = null;
        target.danmakuView = null;
        target.progressBar = null;
        target.tvDuration = null;
        target.sivVoice = null;

        // Listeners are detached through the binder's own references, since the fragment's fields
        // are already null and the like layout never had one.
        shareCountView.setOnClickListener(null);
        shareCountView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        commentCountView.setOnClickListener(null);
        commentCountView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        attentionView.setOnClickListener(null);
        attentionView = null;
        findHimView.setOnClickListener(null);
        findHimView = null;
        likeLayoutView.setOnClickListener(null);
        likeLayoutView = null;
    }
}
