/*
 * Binds home-page room cells whose cover is a square one third of the screen width less 60dp,
 * computed once when the adapter is built. Rooms with tag type 2 show an age and gender pill and
 * the nick. All other rooms show popularity, a tag image and label, and the room title.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.utils.NumberFormatter;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_library.utils.DisplayUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class RoomAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {
    private final int itemSize;

    public RoomAdapter(int layoutId) {
        super(layoutId);
        // Example: a 1080px-wide screen at density 3 gives 60dp = 180px, so (1080 - 180) / 3 =
        // 300px. The size is fixed at construction and does not follow later width changes.
        this.itemSize = (DisplayUtil.getScreenWidth(BasicConfig.INSTANCE.getAppContext()) - ScreenUtil.dip2px(60)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // The cover must sit directly in a ConstraintLayout, or this cast throws.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivCover.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        ivCover.setLayoutParams(layoutParams);
        // Uses default_avatar as the placeholder and 10dp corners.
        ImageLoader.loadRounded(mContext, item.getAvatar(), ivCover, R.drawable.default_avatar, ScreenUtil.dip2px(10));
        // Each branch sets all four toggled views, so a recycled cell never keeps the other
        // branch's layout.
        if (item.getTagType() == 2) {
            helper.setGone(R.id.bg, false);
            helper.setGone(R.id.iv_play, false);
            helper.setGone(R.id.tv_online_number, false);
            helper.setGone(R.id.tv_gender, true);
            SuperTextView tvGender = helper.getView(R.id.tv_gender);
            tvGender.setText(String.valueOf(item.getAge()));
            // Only gender 1 gets the male icon. Shader start and end get the same colour, so the
            // pill has a flat fill; any other gender gets the female icon and its colour.
            if (item.gender == 1) {
                tvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male_mengxin, 0, 0, 0);
                tvGender.setShaderStartColor(0xFF5ED3EB);
                tvGender.setShaderEndColor(0xFF5ED3EB);
            } else {
                tvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female_mengxin, 0, 0, 0);
                tvGender.setShaderStartColor(0xFFFF8AB1);
                tvGender.setShaderEndColor(0xFFFF8AB1);
            }
            helper.setText(R.id.tv_name, item.getNick());

        } else {
            helper.setGone(R.id.bg, true);
            helper.setGone(R.id.iv_play, true);
            helper.setGone(R.id.tv_online_number, true);
            helper.setGone(R.id.tv_gender, false);
            // The popularity count is formatted by NumberFormatter before display.
            helper.setText(R.id.tv_online_number, NumberFormatter.format(item.getPopularity()));
            ImageView ivTagBg = helper.getView(R.id.iv_tag_bg);
            // The tag image has no placeholder (0) and uses 9dp corners.
            ImageLoader.loadRounded(mContext, item.tagPict, ivTagBg, 0, ScreenUtil.dip2px(9));
            helper.setText(R.id.tv_label, item.getRoomTag());
            helper.setText(R.id.tv_name, item.getTitle());
        }
    }
}
