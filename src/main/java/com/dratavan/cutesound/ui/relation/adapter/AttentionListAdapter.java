/*
 * Renders each followed user as a row stretched to the screen width, with nickname, avatar, bio
 * and tags. Taps on the row, find-him, send and cancel controls are forwarded to one registered
 * listener. The framework calls convert for each visible row, and convert delegates to
 * bindAttentionItem. The click lambdas read listener and sendMode when tapped, so a listener set
 * after binding still receives events.
 */
package com.dratavan.cutesound.ui.relation.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * When true, rows show the send button and hide find-him, and row and cancel taps are ignored.
     */
    private boolean sendMode;
    private OnAttentionClickListener listener;
    private int[] bgColors = Constants.BG_COLORS;

    public AttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.attention_item, data);
    }

    /**
     * Callbacks from row taps; each one receives the AttentionInfo that was bound to the tapped
     * row.
     */
    public interface OnAttentionClickListener{
        void onItemClick(AttentionInfo attentionInfo);

        void onFindHimClick(AttentionInfo item);

        void onSendClick(AttentionInfo attentionInfo);

        void onCancelClick(AttentionInfo attentionInfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindAttentionItem(helper,item);
    }

    /**
     * 绑定我的关注条目item
     */
    protected void bindAttentionItem(BaseViewHolder helper, AttentionInfo item) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed last.
        if (item == null) {
            return;
        }
        // The row container's width is replaced with the screen width, whatever width the layout
        // declares.
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.rly).getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(mContext);
        helper.getView(R.id.rly).setLayoutParams(layoutParams);
        // The divider hides only at the last position: with 5 items, position 4 hides it. Find-him
        // shows only when the user has room data and send mode is off.
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1)
                .setVisible(R.id.online, false)
                //主播在房间内
                .setVisible(R.id.find_him_layout, item.getUserInRoom() != null && !sendMode)
                //送礼物
                .setVisible(R.id.tv_send, sendMode)

                .setOnClickListener(R.id.find_him_layout, v -> {
                    if (listener != null) {
                        listener.onFindHimClick(item);
                    }
                })

                .setOnClickListener(R.id.tv_send, v -> {
                    if (listener != null) {
                        listener.onSendClick(item);
                    }
                })

                .setOnClickListener(R.id.rly, v -> {
                    if (listener != null && !sendMode) {
                        listener.onItemClick(item);
                    }
                })

                .setOnClickListener(R.id.tv_cancel, v -> {
                    if (listener != null && !sendMode) {
                        listener.onCancelClick(item);
                    }
                });

        CircleImageView mCivAvatar = helper.getView(R.id.imageView);
        ImageLoader.loadImage(mContext, item.getAvatar(), mCivAvatar);
        //个人标签
        helper.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());
        TagsView tagsView = helper.getView(R.id.tags_view);
        // Only a defUser value of 2 turns on the official badge; gender and birth feed the
        // gender/age tag.
        tagsView.setGenderAge(item.getGender(), item.getBirth())
                .setOfficial(item.getDefUser() == 2)
                .setNewUser(item.isNewUser())
                .setTags(item.getUserTagList());
    }

    /**
     * Holds a single listener; passing null silences every callback, because each handler checks
     * for null first.
     */
    public void setListener(OnAttentionClickListener listener) {
        this.listener = listener;
    }

}
