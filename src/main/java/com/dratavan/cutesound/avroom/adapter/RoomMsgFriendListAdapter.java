/*
 * Lists friends in room_msg_user_list_item rows. Tapping the avatar opens that user's profile, and
 * tapping the row container opens a one-to-one chat inside the room; both are started from the
 * Activity passed in.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class RoomMsgFriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {


    /**
     * Used for loading avatars and as the context for both navigations.
     */
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindFriend(helper, item);
    }

    public RoomMsgFriendListAdapter(Activity activity) {
        super(R.layout.room_msg_user_list_item);
        this.activity = activity;
    }


    protected void bindFriend(BaseViewHolder helper, final UserInfo item) {
        if (item == null) {
            return;
        }
        // Only a null description falls back to msg_no_user_desc; an empty one is shown blank.
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ? item.getUserDesc() : helper
                        .itemView
                        .getContext().getResources().getString(R.string.msg_no_user_desc));
        ImageView avatarImageView = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadAvatar(activity, item.getAvatar(), avatarImageView, true);
        // A new listener is set on each bind so the profile opened always belongs to the friend
        // currently shown.
        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserNavigator.navigateToProfile(activity, item.getUid());
            }
        });
        // A View keeps only one OnClickListener, so the listener set on the next line is the one
        // that handles container taps and opens the chat with the uid as a string.
        helper.addOnClickListener(R.id.container);
        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimRoomP2PMessageActivity.start(activity, String.valueOf(item.getUid()));
            }
        });
    }

}
