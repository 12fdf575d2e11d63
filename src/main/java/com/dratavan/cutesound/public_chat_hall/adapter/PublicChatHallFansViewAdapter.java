/*
 * Binds fans into selectable rows for choosing people to mention. Each row shows the user's nick,
 * avatar, description and tags, plus a check box kept in step with the item's selected flag. Every
 * toggle logs a line and posts one change event carrying uid, nick and an add/remove type. Taps on
 * the row container go to the adapter's item-child click listener, because the box is not toggled
 * here.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendChangedEvent;
import com.dratavan.cutesound.public_chat_hall.model.PublicChatHallFansInfo;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallFansViewAdapter extends BaseQuickAdapter<PublicChatHallFansInfo, BaseViewHolder> {

    private int[] borderColors = Constants.BG_COLORS;

    public PublicChatHallFansViewAdapter(List<PublicChatHallFansInfo> data) {
        super(R.layout.item_public_chat_hall_friend_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallFansInfo item) {
        bindFansItem(helper, item);
    }

    protected void bindFansItem(BaseViewHolder helper, PublicChatHallFansInfo item) {
        if (item == null) {
            return;
        }

        FansInfo fansInfo = item.getFansInfo();
        if(fansInfo == null){
            return;
        }
        // The listener is cleared before setChecked, so restoring a recycled row's state cannot
        // post an event for the previous item.
        helper.setText(R.id.tv_userName,fansInfo.getNick())
                .setOnCheckedChangeListener(R.id.cb_friend, (android.widget.CompoundButton.OnCheckedChangeListener) null)
                .setChecked(R.id.cb_friend,item.isSelected())
                .addOnClickListener(R.id.container)
                .setOnCheckedChangeListener(R.id.cb_friend, (buttonView, isChecked) -> {
                    // Logs at error level with the adapter's TAG on every toggle.
                    Log.e(TAG, "convert: check in fans adapter" );
                    item.setSelected(isChecked);
                    // Type "0" when checked, "1" when unchecked.
                    EventBus.getDefault().post(new AitFriendChangedEvent().setType(isChecked ? "0" : "1").setUid(String.valueOf(fansInfo.getUid())).setNick(fansInfo.getNick()));
                });

        CircleImageView mAvatarView = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadImage(mContext, fansInfo.getAvatar(), mAvatarView);
        // With four colors, position 6 takes index 6 % 4 = 2.
        mAvatarView.setBorderColor(borderColors[helper.getLayoutPosition() % borderColors.length]);

        // Null or empty descriptions show a fixed placeholder text.
        helper.setText(R.id.tv_user_desc, android.text.TextUtils.isEmpty(fansInfo.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : fansInfo.getUserDesc());
        ((TagsView) helper.getView(R.id.tags_view)).setGenderAge(fansInfo.getGender(), fansInfo.getBirth())
                .setDefUser(fansInfo.getDefUser() == 2).setNewUser(fansInfo.isNewUser()).setUserTags(fansInfo.getUserTagList());
    }
}
