/*
 * Binds the room's online-member list, one list_item_online_user row per OnlineChatMember. convert
 * goes through bindMember to bindMemberDetails, which sets the owner, admin and on-mic badges, the
 * nickname, the avatar, the experience and charm level icons, and the row tap. bindSexIcon fills
 * the gender icon from the NIM user cache or, on a cache miss, from a remote request whose answer
 * may arrive after the row has been recycled. Row taps pass the whole member to the
 * MemberClickListener given at construction.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;

/**
 * Description:房间在线列表的adapter
 */
public class RoomInviteAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {
    /**
     * Used for image loading in place of the adapter's own context.
     */
    private Context context;
    private MemberClickListener clickListener;
    private InviteCallback callback;

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        bindMember(helper, item);
    }

    public RoomInviteAdapter(Context context, MemberClickListener clickListener) {
        super(R.layout.list_item_online_user);
        this.context = context;
        this.clickListener = clickListener;
    }


    protected void bindMember(BaseViewHolder helper, OnlineChatMember member) {
        bindMemberDetails(helper, member);
    }

    private void bindMemberDetails(BaseViewHolder helper, OnlineChatMember member) {
        bindSexIcon(helper, member);
        // Each badge is visible when its flag is true and gone otherwise, so a recycled row never
        // keeps a stale badge.
        helper.setGone(R.id.room_owner_logo, member.isRoomOwer);
        helper.setGone(R.id.manager_logo, member.isAdmin);
        helper.setGone(R.id.room_on_mic_logo, member.isOnMic);
        helper.setText(R.id.nick, NameFormatter.formatNick(member.chatRoomMember.getNick()));
        // 头像
        ImageView riv_avatar = helper.getView(R.id.riv_avatar);
        if (member.chatRoomMember == null) {
            ImageLoader.loadUserHead(context, (String) null, riv_avatar);
        } else {
            ImageLoader.loadUserHead(context, member.chatRoomMember.getAvatar(), riv_avatar);
        }

        AppCompatImageView ivUserExper = helper.getView(R.id.iv_user_exper);
        // An empty URL from getLevel hides the icon and skips the load; visibility is reset on
        // every bind so a recycled row cannot keep another member's level.
        String experUrl = NobleUtil.getLevel("experUrl", member.chatRoomMember);
        boolean tempExpEmpty = TextUtils.isEmpty(experUrl);
        ivUserExper.setVisibility(tempExpEmpty ? View.GONE : View.VISIBLE);
        if (!tempExpEmpty) {
            ImageLoader.loadOriginal(context, experUrl, ivUserExper);
        }
        // 魅力等级
        AppCompatImageView ivUserCharm = helper.getView(R.id.iv_user_charm);
        // Same rule as the experience icon, keyed by "charmUrl".
        String charmUrl = NobleUtil.getLevel("charmUrl", member.chatRoomMember);
        boolean tempCharEmpty = TextUtils.isEmpty(charmUrl);
        ivUserCharm.setVisibility(tempCharEmpty ? View.GONE : View.VISIBLE);
        if (!tempCharEmpty) {
            ImageLoader.loadOriginal(context, charmUrl, ivUserCharm);
        }
        // A new listener is set on each bind so a tap always carries the member currently shown; a
        // null clickListener makes taps do nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(member);
                }
            }
        });
    }


    /**
     * Takes gender from the cached NIM user info. On a cache miss it requests the user remotely,
     * and the icon is hidden until the answer for the row's current user arrives.
     */
    private void bindSexIcon(BaseViewHolder helper, OnlineChatMember member) {
        ImageView ivSex = helper.getView(R.id.sex);
        final String account = String.valueOf(member.chatRoomMember.getUserId());
        // The account is stored on the view under R.id.sex so the remote callback can tell whether
        // this view still shows the same user; binding another member overwrites the tag, and the
        // earlier answer is then dropped.
        ivSex.setTag(R.id.sex, account);
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        if (userInfo == null) {
            ivSex.setVisibility(View.GONE);
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new
                    RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int code, NimUserInfo result, Throwable exception) {
                            onUserInfoResult(code, result, exception);
                        }

                        // MALE and FEMALE show their search icons and any other gender hides the
                        // icon; nothing happens if the tag now holds a different account.
                        public void onUserInfoResult(int code, NimUserInfo result, Throwable exception) {
                            // A null result leaves the icon hidden.
                            if (result != null && account.equals(ivSex.getTag(R.id.sex))) {
                                if (result.getGenderEnum() == GenderEnum.MALE) {
                                    ivSex.setVisibility(View.VISIBLE);
                                    ivSex.setImageResource(R.drawable.ic_male_search);
                                } else if (result.getGenderEnum() == GenderEnum.FEMALE) {
                                    ivSex.setVisibility(View.VISIBLE);
                                    ivSex.setImageResource(R.drawable.ic_female_search);
                                } else {
                                    ivSex.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        } else {
            // A cache hit applies the same gender mapping at once, with no request.
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.drawable.ic_male_search);
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.drawable.ic_female_search);
            } else {
                ivSex.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Replaces any earlier callback; null is accepted.
     */
    public void setCallback(InviteCallback callback) {
        this.callback = callback;
    }

    public interface InviteCallback {


    }

    /**
     * Receives the full member of a tapped row.
     */
    public interface MemberClickListener {

        void onClick(OnlineChatMember member);
    }

}
