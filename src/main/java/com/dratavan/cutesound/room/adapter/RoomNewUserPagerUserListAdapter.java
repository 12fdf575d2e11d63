/*
 * Lays out a grid of new-user cards, three per screen width. It computes each card's width once
 * from the screen size. It shares one pair of gender icons across all cards, reloaded whenever a
 * view holder is created. For each card it sets a colour background that cycles every four
 * positions, a rounded avatar, an online mark, a gender-coloured age label and the nickname. The
 * age is the difference between the current year and the birth year.
 */
package com.dratavan.cutesound.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.room.widget.RoomSquareLayout;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * <p> 新人列表适配器</P>
 */
public class RoomNewUserPagerUserListAdapter extends BaseQuickAdapter<RoomNewUserInfo, BaseViewHolder> {
    /**
     * Computed once from the screen width: the width minus twice 15 and twice 7, all passed
     * through dip2px, then split three ways with integer division. If dip2px(15) is 45 and
     * dip2px(7) is 21, a 1080 px screen gives (1080 − 90 − 42) / 3 = 316.
     */
    private int itemWidth;

    /**
     * Shared by every card. Their bounds are set in onCreateViewHolder, because
     * setCompoundDrawables draws with the bounds a drawable already has.
     */
    private Drawable maleIcon;
    private Drawable femaleIcon;

    public RoomNewUserPagerUserListAdapter(Context context, int layoutResId, @Nullable List<RoomNewUserInfo> data) {
        super(layoutResId, data);
        itemWidth = (UIUtil.getScreenWidth(context) - ScreenUtil.dip2px(15) * 2 -
                ScreenUtil.dip2px(7) * 2) / 3;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Loaded after the super call, which in this adapter library sets mContext from the
        // parent. The icons are replaced each time a holder is created.
        femaleIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_female);
        maleIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_male);
        // Without explicit bounds, setCompoundDrawables would draw these icons at zero size. Using
        // the minimum width and height gives them their natural size.
        femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(), femaleIcon.getMinimumHeight());
        maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
        return baseViewHolder;
    }

    /**
     * Called by the base adapter for each bound card; it hands off to the overridable convertUser.
     */
    @Override
    protected void convert(BaseViewHolder helper, RoomNewUserInfo item) {
        convertUser(helper, item);
    }

    /**
     * user must be non-null, since it is dereferenced straight away. The width is written into the
     * head layout's params on every bind, so every card gets the same computed width.
     */
    protected void convertUser(BaseViewHolder helper, RoomNewUserInfo user) {

        RoomSquareLayout layoutUserHeadImage = helper.getView(R.id.layout_user_head_image);
        ViewGroup.LayoutParams layoutParams = layoutUserHeadImage.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutUserHeadImage.setLayoutParams(layoutParams);
        // Uses the holder's adapter position, so the four-colour cycle follows list order.
        layoutUserHeadImage.setBackground(getItemBackground(helper.getAdapterPosition()));
        ImageLoader.loadRounded(mContext, user.getAvatar(), (ImageView) helper.getView(R.id.iv_user_head_image),
                R.drawable.default_avatar, ScreenUtil.dip2px(20));
        helper.getView(R.id.iv_online_tag).setVisibility(user.isActive() ? View.VISIBLE : View.GONE);

        TextView tvUserGenderAndAge = helper.getView(R.id.tv_user_gender_and_age);
        // A gender of exactly 1 gets the male icon and background. Any other value, including 0 or
        // unknown codes, gets the female ones.
        tvUserGenderAndAge.setCompoundDrawables(user.getGender() == 1 ? maleIcon : femaleIcon, null, null, null);
        tvUserGenderAndAge.setBackground(ContextCompat.getDrawable(mContext, user.getGender() == 1 ?
                R.drawable.bg_room_new_user_male : R.drawable.bg_room_new_user_female));
        // Shows only the number. For example, a birth year of 1998 seen in 2020 gives "22".
        tvUserGenderAndAge.setText(String.format(Locale.CHINA, "%d", getAgeFromBirth(user.getBirth())));

        helper.setText(R.id.tv_user_nick, user.getNick());
    }

    /**
     * Maps position modulo 4 onto four backgrounds: 0, 1, 2 and 3 pick the 9a8df0, 3acfd3, ef89ac
     * and f8b52a drawables, so position 5 gets 3acfd3. Java's % keeps the sign, so a position of
     * −1 gives −1 and takes the default branch.
     */
    private Drawable getItemBackground(int position) {
        Drawable background;
        switch (position % 4) {
            case 0:
                background = ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_9a8df0_corner23);
                break;
            case 1:
                background = ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_3acfd3_corner23);
                break;
            case 2:
                background = ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_ef89ac_corner23);
                break;
            case 3:
                background = ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_f8b52a_corner23);
                break;
            default:
                background = ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_9a8df0_corner23);
                break;
        }
        return background;
    }

    /**
     * Subtracts calendar years only, ignoring month and day. Someone born in December 2000 counts
     * as 20 in January 2020. Both dates use the default time zone, and the current time comes from
     * CurrentTimeUtils rather than the device clock read directly.
     */
    private int getAgeFromBirth(long birth) {
        Calendar calendarBirth = Calendar.getInstance();
        calendarBirth.setTimeInMillis(birth);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(CurrentTimeUtils.getCurrentTime());

        return calendarNow.get(Calendar.YEAR) - calendarBirth.get(Calendar.YEAR);
    }

    @Nullable
    @Override
    public RoomNewUserInfo getItem(int position) {
        return super.getItem(position);
    }
}
