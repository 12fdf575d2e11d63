/*
 * Binds friends into selectable rows for choosing people to mention. Each row shows the friend's
 * nick, avatar, description and tags, plus a check box that mirrors the item's selected flag.
 * Toggling the box, either directly or by tapping the row container, updates the flag and posts
 * one change event with uid, nick and an add/remove type. Only a null item is skipped; the user
 * info it holds is used as returned.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendChangedEvent;
import com.dratavan.cutesound.public_chat_hall.model.PublicChatHallFriendInfo;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallFriendListAdapter extends BaseQuickAdapter<PublicChatHallFriendInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallFriendInfo item) {
        bindFriendItem(helper, item);
    }

    private int[] avatarBorderColors = Constants.BG_COLORS;
    private Activity activity;

    public PublicChatHallFriendListAdapter(Activity mContext) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.activity = mContext;
    }

    protected void bindFriendItem(BaseViewHolder helper, PublicChatHallFriendInfo item) {
        if (item == null) {
            return;
        }

        UserInfo friendInfo = item.getUserInfo();

        // Fetched early so the container click handler at the end can flip this same box.
        CheckBox checkBox = helper.getView(R.id.cb_friend);

        helper.setText(R.id.tv_userName,friendInfo.getNick());


        CircleImageView mAvatarView = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadImage(mContext, friendInfo.getAvatar(), mAvatarView);
        // Border colors cycle by layout position; position 5 with four colors takes index 1.
        mAvatarView.setBorderColor(avatarBorderColors[helper.getLayoutPosition() % avatarBorderColors.length]);

        // A null or empty description falls back to a fixed placeholder text.
        helper.setText(R.id.tv_user_desc, android.text.TextUtils.isEmpty(friendInfo.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : friendInfo.getUserDesc());
        ((TagsView) helper.getView(R.id.tags_view)).setGenderAge(friendInfo.getGender(), friendInfo.getBirth())
                .setDefUser(friendInfo.getDefUser() == 2).setNewUser(friendInfo.isNewUser()).setUserTags(friendInfo.getUserTagList());

        // Clearing the listener first keeps setChecked on a recycled row from posting an event for
        // the item it previously showed.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            // Type "0" marks a newly checked friend and "1" an unchecked one.
            EventBus.getDefault().post(new AitFriendChangedEvent().setType(isChecked ? "0" : "1").setUid(String.valueOf(friendInfo.getUid())).setNick(friendInfo.getNick()));
        });
        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box fires the listener above, so a row tap posts the same event as
                // tapping the box.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }
}
