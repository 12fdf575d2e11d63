/*
 * Binds each fan to a row showing nickname, avatar with a border colour cycled by position, bio,
 * tags and a follow button. The follow button's label and gradient depend on whether the uid is
 * already an IM friend. pageType and sendMode are set from outside: pageType 102 shows the follow
 * button, and pageType 4 turns a row tap into a send callback. Friend status is read from
 * IMFriendModel at bind time and read again when the follow button is tapped.
 */
package com.dratavan.cutesound.ui.relation.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

/**
 * 粉丝
 */

public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    /**
     * Row callbacks; each receives the FansInfo bound to the tapped row.
     */
    public interface OnFansClickListener{
        void onItemClick(FansInfo fansInfo);

        void onAttentionClick(FansInfo fansInfo);

        void onSendClick(FansInfo fansInfo);
    }

    private boolean sendMode;
    /**
     * Compared only against 102 and 4; any other value hides the follow button and sends row taps
     * to onItemClick.
     */
    private int pageType;
    private OnFansClickListener listener;
    private int[] bgColors = Constants.BG_COLORS;

    public FansViewAdapter(List<FansInfo> data) {
        super(R.layout.fans_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo f) {
        bindFansItem(helper, f);
    }

    /**
     * Follow-button visibility uses this value at bind time, so visible rows keep their old state
     * until rebound. Row-tap routing reads it at click time.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setSendMode(boolean sendMode) {
        this.sendMode = sendMode;
    }

    public void setListener(OnFansClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定关注我的条目item
     */
    protected void bindFansItem(BaseViewHolder helper, FansInfo item) {
        if (item == null) {
            return;
        }
        // The uid is converted to a string for the friend lookup; friends see 已关注 and others see
        // 关注.
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.tv_state, false)
                .setText(R.id.attention_img,
                        IMFriendModel.get().isMyFriend(item.getUid() + "") ? "已关注" : "关注")
                .setVisible(R.id.tv_send, sendMode)
                .setVisible(R.id.attention_img, pageType == 102)

                //送礼物
                .setOnClickListener(R.id.tv_send, v -> {
                    if (listener != null) {
                        listener.onSendClick(item);
                    }
                })

                .setOnClickListener(R.id.rly, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In send mode row taps are dropped; the separate send button handles
                        // giving instead.
                        if (listener != null && !sendMode) {
                            if (pageType == 4) {
                                listener.onSendClick(item);
                            } else {
                                listener.onItemClick(item);
                            }
                        }
                    }
                })

                .setOnClickListener(R.id.attention_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rechecked at tap time, so a user who became a friend after the row was
                        // bound does not trigger another follow.
                        if (IMFriendModel.get().isMyFriend(item.getUid() + "")) {
                            return;
                        }

                        if (listener != null) {
                            listener.onAttentionClick(item);
                        }
                    }
                });

        SuperTextView attentionView = helper.getView(R.id.attention_img);
        // Non-friends get the purple gradient that marks an active follow button; friends get one
        // flat grey for both ends.
        if(!IMFriendModel.get().isMyFriend(item.getUid() + "")){
            attentionView.setShaderEndColor(mContext.getResources().getColor(R.color.color_5a4ef2));
            attentionView.setShaderStartColor(mContext.getResources().getColor(R.color.color_ae6cff));
        }else{
            attentionView.setShaderEndColor(mContext.getResources().getColor(R.color.color_c8cbcc));
            attentionView.setShaderStartColor(mContext.getResources().getColor(R.color.color_c8cbcc));
        }

        CircleImageView mCivAvatar = helper.getView(R.id.imageView);
        ImageLoader.loadCover(mContext, item.getAvatar(), mCivAvatar);
        // The border colour cycles through BG_COLORS by position; with 4 colours, position 5 uses
        // index 1.
        mCivAvatar.setBorderColor(bgColors[helper.getLayoutPosition() % bgColors.length]);
        //个人标签
        helper.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());
        TagsView tagsView = helper.getView(R.id.tags_view);
        // Only a defUser value of 2 turns on the official badge.
        tagsView.setGenderAge(item.getGender(), item.getBirth())
                .setOfficial(item.getDefUser() == 2)
                .setNewUser(item.isNewUser())
                .setTags(item.getUserTagList());
    }
}
