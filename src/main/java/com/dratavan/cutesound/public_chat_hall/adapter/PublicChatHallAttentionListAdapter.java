/*
 * Binds followed users into selectable rows for choosing people to mention. Each row shows the
 * user's nick, avatar, description and tags, plus a check box that mirrors and updates the item's
 * selected flag. Every toggle posts one change event with uid, nick and add/remove type. Row taps
 * are not handled here: the container is registered as a clickable child, so taps reach the
 * adapter's item-child click listener.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendChangedEvent;
import com.dratavan.cutesound.public_chat_hall.model.PublicChatHallAttentionInfo;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallAttentionListAdapter extends BaseQuickAdapter<PublicChatHallAttentionInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallAttentionInfo item) {
        bindAttentionItem(helper, item);
    }

    private int[] borderColors = Constants.BG_COLORS;


    public PublicChatHallAttentionListAdapter(List<PublicChatHallAttentionInfo> data) {
        super(R.layout.item_public_chat_hall_friend_list, data);
    }

    protected void bindAttentionItem(BaseViewHolder helper, PublicChatHallAttentionInfo item) {
        if (item == null) {
            return;
        }

        AttentionInfo attentionInfo = item.getAttentionInfo();
        if(attentionInfo == null){
            return;
        }
        // The chain clears the old listener before setChecked, so restoring state on a recycled
        // row posts no event for the previous item.
        helper.setText(R.id.tv_userName,attentionInfo.getNick())
                .setOnCheckedChangeListener(R.id.cb_friend, null)
                .setChecked(R.id.cb_friend,item.isSelected())
                .addOnClickListener(R.id.container)
                .setOnCheckedChangeListener(R.id.cb_friend, (buttonView, isChecked) -> {
                    item.setSelected(isChecked);
                    // Type "0" when checked, "1" when unchecked.
                    EventBus.getDefault().post(new AitFriendChangedEvent().setType(isChecked ? "0" : "1").setUid(String.valueOf(attentionInfo.getUid())).setNick(attentionInfo.getNick()));
                });

        CircleImageView mAvatarView = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadImage(mContext, attentionInfo.getAvatar(), mAvatarView);
        // Border color cycles by position modulo the color count.
        mAvatarView.setBorderColor(borderColors[helper.getLayoutPosition() % borderColors.length]);

        // Null or empty descriptions show a fixed placeholder text.
        helper.setText(R.id.tv_user_desc, android.text.TextUtils.isEmpty(attentionInfo.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : attentionInfo.getUserDesc());
        ((TagsView) helper.getView(R.id.tags_view)).setGenderAge(attentionInfo.getGender(), attentionInfo.getBirth())
                .setDefUser(attentionInfo.getDefUser() == 2).setNewUser(attentionInfo.isNewUser()).setUserTags(attentionInfo.getUserTagList());
    }
}
