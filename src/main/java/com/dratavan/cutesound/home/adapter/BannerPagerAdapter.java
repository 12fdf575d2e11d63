/*
 * Supplies banner pages for a RollPagerView. Each page is a rounded image loaded from the banner's
 * picture, and a tap logs a statistic event and then jumps according to the banner's skip type and
 * URI. The list given to the constructor is kept by reference, so setBanners clears and refills
 * that same list before notifying the pager.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.helper.RoomLevelChecker;
import com.dratavan.cutesound.ui.find.InviteAwardActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * banner轮播适配器
 */

public class BannerPagerAdapter extends StaticPagerAdapter {

    private List<BannerInfo> banners;
    private Context context;
    private LayoutInflater inflater;

    public BannerPagerAdapter(List<BannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position stays below getCount, so it always indexes banners.
        final BannerInfo banner = banners.get(position);
        ImageView view = (ImageView)inflater.inflate(R.layout.banner_page_item, container, false);
        ImageLoader.loadRounded(this.context, banner.getBannerPic(), view, R.drawable.placeholder_banner, ScreenUtil.dip2px(15));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the jump, so it is recorded even when the skip type
                // is unsupported.
                StatisticManager.Instance().onEvent("top_banner", "顶部banner");
                handleSkip(banner.getSkipType(), banner.getSkipUri());
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    /**
     * Type 1 reads skipUri as a code: "1" shows a toast only when the level check limits the user
     * and opens nothing, "2" opens the invite-award screen, and anything else does nothing. Type 2
     * needs skipUri to hold a decimal room id, since Long.parseLong throws otherwise. Type 3 opens
     * skipUri as a web page, and any other type shows an upgrade toast.
     */
    private void handleSkip(int skipType, String skipUri) {
        switch (skipType) {
            case 1:
                if ("1".equals(skipUri)) {
                    if (RoomLevelChecker.isLevelLimited()) {
                        ToastUtil.show("等级不足,暂时无法使用此功能哦~~");
                    }
                    return;
                } else if ("2".equals(skipUri)) {
                    InviteAwardActivity.start(context);
                    return;
                } else {
                    return;
                }
            case 2: //房间
                AVRoomActivity.enterRoom(context, Long.parseLong(skipUri));
                return;
            case 3: //web
                CommonWebViewActivity.start(context, skipUri);
                return;
            default:
                ToastUtil.show("不支持跳转类型，请升级app");
                return;
        }
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners.clear();
        // A null argument leaves the list empty.
        this.banners.addAll(banners == null ? new ArrayList<BannerInfo>() : banners);
        this.notifyDataSetChanged();
    }
}
