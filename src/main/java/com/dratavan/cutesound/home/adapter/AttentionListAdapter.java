/*
 * Binds AttentionInfo rows into a list: each row shows the nick, avatar, description and tags, and
 * sends taps to an OnAttentionClickListener. Two flags set from outside, editMode and clickType,
 * decide which buttons show and which callback a row tap fires. Button visibility is fixed when a
 * row is bound, while the click lambdas read the flags and the listener when tapped.
 */
package com.dratavan.cutesound.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo,BaseViewHolder> {
    private OnAttentionClickListener listener;
    /**
     * Border colors cycled by row position; the array reference from Constants is shared, not
     * copied.
     */
    private int[] bgColors = Constants.BG_COLORS;
    private int clickType;
    private boolean editMode;

    public AttentionListAdapter(List data) {
        super(R.layout.item_attention_fragment,data);
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /**
     * Only stores the flag and does not refresh the list; rows already on screen keep their button
     * visibility until the list is notified, though their click handlers see the new value at
     * once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, AttentionInfo item) {
        if (item == null) {
            return;
        }
        // Handlers are set again on every bind, so a recycled row always reports its current item.
        // Find-him shows only for a user who is in a room and only outside edit mode; send shows
        // only in edit mode.
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.online,false)
                .setVisible(R.id.find_him_layout,item.getUserInRoom()!=null && !editMode)
                .setVisible(R.id.tv_send,editMode)
                .setOnClickListener(R.id.find_him_layout, v -> {
                    if (listener != null) {
                        listener.onFindHim(item);
                    }
                })
                .setOnClickListener(R.id.tv_send, v -> {
                    if (listener != null) {
                        listener.onSend(item);
                    }
                })
                .setOnClickListener(R.id.rly, v -> {
                    // Row taps are ignored in edit mode, and clickType 4 sends the tap to onSend
                    // instead of onItemClick.
                    if (listener != null && !editMode) {
                        if (clickType == 4) {
                            listener.onSend(item);
                        } else {
                            listener.onItemClick(item);
                        }
                    }
                });
        //头像
        CircleImageView avatar=helper.getView(R.id.imageView);
        ImageLoader.loadImage(mContext, item.getAvatar(), avatar);
        // Example: if BG_COLORS held five colors, the row at position 7 would get bgColors[2].
        avatar.setBorderColor(bgColors[helper.getLayoutPosition() % bgColors.length]);
        //描述
        helper.setText(R.id.tv_user_desc,
                TextUtils.isEmpty(item.getUserDesc())
                        ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());
        //标签
        TagsView tagsView = helper.getView(R.id.tags_view);
        // The defUser flag is set only when getDefUser returns 2.
        tagsView.setGenderAndBirth(item.getGender(),item.getBirth())
                .setDefUser(item.getDefUser() == 2)
                .setNewUser(item.isNewUser())//是否新用户
                .setUserTags(item.getUserTagList());
    }

    public void setListener(OnAttentionClickListener listener) {
        this.listener = listener;
    }

    public interface OnAttentionClickListener{
        void onItemClick(AttentionInfo info);
        void onFindHim(AttentionInfo info);
        void onSend(AttentionInfo info);
    }
}
