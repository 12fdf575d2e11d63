/*
 * Binds the rows of a friend picker: each row shows the nick, a description or a fallback string,
 * a gender icon, optional level badges and a checkbox that mirrors the item's selected flag.
 * Tapping a row flips that flag, with at most 20 items selected across the whole data list. Each
 * flip posts an AitFriendChangedEvent on the default EventBus carrying the uid and nick. The
 * selection lives on the AitFriendInfo items, so a rebound or recycled row shows the right state
 * again.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendChangedEvent;
import com.dratavan.cutesound.public_chat_hall.model.AitFriendInfo;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> @艾特好友列表 </p>
 */
public class InviteFriendListAdapter extends BaseQuickAdapter<AitFriendInfo, BaseViewHolder> {
    private Activity activity;

    public InviteFriendListAdapter(Activity activity) {
        super(R.layout.item_ait_friend_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AitFriendInfo item) {
        if (item == null) {
            return;
        }

        UserInfo userInfo = item.getUserInfo();
        CheckBox checkBox = helper.getView(R.id.cb_friend);

        // A null description falls back to msg_no_user_desc, but an empty one is shown as is. The
        // divider is hidden only on the last row: with 5 items, position 4 equals getItemCount() -
        // 1.
        helper.setText(R.id.tv_userName, userInfo.getNick())
                .setText(R.id.tv_user_desc, userInfo.getUserDesc() != null ? userInfo.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

        AppCompatImageView imageView = helper.getView(R.id.iv_gender);
        // Only gender 1 gets the male icon; every other value, including unset, gets the women
        // icon.
        if (userInfo.getGender() == 1) {
            imageView.setImageResource(R.drawable.ic_male);
        } else {
            imageView.setImageResource(R.drawable.ic_user_edit_women);
        }

        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // Reset to GONE on every bind so a recycled holder does not keep the previous row's badge;
        // it is shown only when the level object exists and its URL is non-empty.
        ivUserLevel.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo() != null)
            if (!TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
                ivUserLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getExperUrl(), ivUserLevel);
            }

        AppCompatImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
        ivCharmLevel.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo() != null)
            if (!TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
                ivCharmLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getCharmUrl(), ivCharmLevel);
            }
        // Set from the item, not the view, so a recycled checkbox shows this row's state.
        checkBox.setChecked(item.isSelected());
        // Rebound on each convert, so the listener always holds this row's checkbox and item.
        helper.getView(R.id.container).setOnClickListener(v -> {
            toggleSelection(checkBox, item, userInfo);
        });
    }

    private void toggleSelection(CheckBox checkBox, AitFriendInfo item, UserInfo userInfo) {

        // Counts selections over the full data list on each tap, not only the visible rows.
        int selectNumber = 0;
        for (AitFriendInfo aitFriendInfo : getData()) {
            if (aitFriendInfo.isSelected()) {
                selectNumber++;
            }
        }

        // The cap only blocks adding. With 20 selected, tapping an unselected row shows the toast
        // and changes nothing, while tapping a selected row drops the count to 19.
        if (selectNumber == 20 && !item.isSelected()) {
            ToastUtil.show("最多只能选择20个好友哦");
            return;
        }

        // The checkbox and the item are flipped together so they stay in step. The event type is
        // read after the flip, so "0" means now selected and "1" means now deselected.
        checkBox.setChecked(!checkBox.isChecked());
        item.setSelected(!item.isSelected());
        EventBus.getDefault().post(new AitFriendChangedEvent()
                .setType(item.isSelected() ? "0" : "1")
                .setUid(String.valueOf(userInfo.getUid()))
                .setNick(userInfo.getNick()
                ));
    }
}
