/*
 * Binds user-search results as selectable rows for choosing people to mention. Each row shows the
 * user's nick, avatar, description and tags, plus a check box that mirrors the item's selected
 * flag. Toggling the box, either directly or by tapping the row container, writes the flag back to
 * the item and posts two EventBus events: first a change event carrying uid, nick and an
 * add/remove type, then a bare select event. Rows whose item or contact info is null are left
 * unbound.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendChangedEvent;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendSelectEvent;
import com.dratavan.cutesound.public_chat_hall.model.SearchContactsItem;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_core.bean.SearchContactsInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AitFriendsSearchAdapter extends BaseQuickAdapter<SearchContactsItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SearchContactsItem item) {
        bindSearchItem(helper, item);
    }

    private int[] avatarBorderColors = Constants.BG_COLORS;
    private Context context;

    public AitFriendsSearchAdapter(Context mContext, List<HomeRoom> data) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.context = mContext;
    }

    protected void bindSearchItem(BaseViewHolder helper, SearchContactsItem item) {
        if (item == null) {
            return;
        }

        SearchContactsInfo searchContactsInfo = item.getSearchContactsInfo();
        if(searchContactsInfo == null){
            return;
        }

        // Fetched before the text bindings so the row-tap handler at the end can flip this same
        // box.
        CheckBox checkBox = helper.getView(R.id.cb_friend);

        helper.setText(R.id.tv_userName,searchContactsInfo.getNick());


        CircleImageView mAvatarView = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadImage(mContext, searchContactsInfo.getAvatar(), mAvatarView);
        // Border colors cycle by layout position; with four colors, position 5 takes index 5 % 4 =
        // 1.
        mAvatarView.setBorderColor(avatarBorderColors[helper.getLayoutPosition() % avatarBorderColors.length]);

        // A null or empty description falls back to a fixed placeholder text.
        helper.setText(R.id.tv_user_desc, android.text.TextUtils.isEmpty(searchContactsInfo.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : searchContactsInfo.getUserDesc());
        ((TagsView) helper.getView(R.id.tags_view)).setGenderAge(searchContactsInfo.getGender(), searchContactsInfo.getBirth())
                .setDefUser(searchContactsInfo.getDefUser() == 2).setNewUser(searchContactsInfo.isNewUser()).setUserTags(searchContactsInfo.getUserTagList());

        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not fire the previous item's listener and post events for a toggle the user never made.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            // Type "0" marks a newly checked user and "1" an unchecked one; the select event is
            // posted only after the change event.
            EventBus.getDefault().post(new AitFriendChangedEvent().setType(isChecked ? "0" : "1").setUid(String.valueOf(searchContactsInfo.getUid())).setNick(searchContactsInfo.getNick()));
            EventBus.getDefault().post(new AitFriendSelectEvent());
        });
        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box fires the listener above, so a row tap follows exactly the same
                // path as tapping the box itself.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }
}
