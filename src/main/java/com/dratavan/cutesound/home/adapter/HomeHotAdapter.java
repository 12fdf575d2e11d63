/*
 * Binds the hot tab of the home list with two row types. Type 1 is a banner carousel built from
 * the item's banner list, and type 2 is a room card with title, id, online count, lock and KTV
 * marks and two images. Each banner bind creates a fresh BannerPagerAdapter over that item's list.
 */
package com.dratavan.cutesound.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

/**
 * 首页-热门
 */
public class HomeHotAdapter extends BaseMultiItemQuickAdapter<HomeRoom, BaseViewHolder> {
    public HomeHotAdapter() {
        super(null);
        addItemType(1, R.layout.layout_rollpage_view);
        addItemType(2, R.layout.list_item_home_hot_normal_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        convertRoom(helper,item);
    }

    protected void convertRoom(BaseViewHolder helper, HomeRoom item) {
        if (item == null) {
            return ;
        }
        // Unknown item types bind nothing.
        switch (item.getItemType()){
            case 1:
                bindBannerRoom(helper, item);
                break;
            case 2:
                bindNormalRoom(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindNormalRoom(BaseViewHolder helper, HomeRoom item){
        if (item == null){
            return ;
        }
        // setGone shows a view for true and sets it GONE for false, so the two lock views appear
        // only for rooms with a password.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_room_id, "ID:" + item.getRoomId())
                .setText(R.id.tv_num, "" + item.getOnlineNum())
                .setGone(R.id.iv_lock_bg, !TextUtils.isEmpty(item.getRoomPwd()))
                .setGone(R.id.iv_lock, !TextUtils.isEmpty(item.getRoomPwd()))
                .setGone(R.id.iv_ktv_tag, item.isOpenKTV());
        ImageLoader.loadOriginal(mContext, item.getTagPict(), (ImageView) helper.getView(R.id.iv_tab_label));
        ImageLoader.loadOriginal(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_cover));
    }

    private void bindBannerRoom(BaseViewHolder helper, HomeRoom item) {
        // With no banners the row is left untouched, including any carousel state from an earlier
        // bind.
        if (!CollectionUtils.isEmpty(item.getBannerInfos())){
            RollPagerView rollPagerView = helper.getView(R.id.roll_view);
            ViewGroup.LayoutParams params = rollPagerView.getLayoutParams();
            // Example: a 1080px display at density 3 gives 1080 - 90 = 990px wide and 330px high.
            params.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(30f);
            params.height = params.width / 3; // 大图（3:1）
            rollPagerView.setLayoutParams(params);
            // A new adapter on each bind means the carousel always shows this item's current list.
            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(item.getBannerInfos(), mContext);
            rollPagerView.setAdapter(bannerAdapter);
            // 设置播放时间间隔
            rollPagerView.setPlayDelay(3000 * 1);
            // Several banners get visible indicator dots; a single banner gets both dot colors 0,
            // which is fully transparent, so no dots show.
            if (item.getBannerInfos().size() > 1) {
                rollPagerView.setHintView(new ColorPointHintView(mContext, -1, 0xB3999999));
            } else {
                rollPagerView.setHintView(new ColorPointHintView(mContext, 0, 0));
            }
            rollPagerView.setAnimationDurtion(500);
            rollPagerView.setVisibility(View.VISIBLE);
            bannerAdapter.notifyDataSetChanged();
        }
    }
}
