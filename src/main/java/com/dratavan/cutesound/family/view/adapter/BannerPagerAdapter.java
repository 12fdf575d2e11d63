/*
 * Supplies the pages of a rolling banner, where each page is an inflated ImageView showing the
 * banner picture through Glide with the default cover as placeholder and error image. A tap uses
 * the banner's skip type and skip URI, captured when the page was built. Type 3 opens the URI in a
 * web page, and type 2 enters a room whose id must parse from the URI as a long. setBanners swaps
 * the list and notifies the pager so it rebuilds its pages.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.family.bean.FindBannerInfo;

import java.util.List;

public class BannerPagerAdapter extends StaticPagerAdapter {

    private Context context;
    private List<FindBannerInfo> banners;
    private LayoutInflater inflater;

    public BannerPagerAdapter(List<FindBannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and asks the pager to rebuild its pages; passing null makes
     * getCount report 0 pages.
     */
    public void setBanners(List<FindBannerInfo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final FindBannerInfo banner = banners.get(position);
        final String url = banner.getSkipUri();
        ImageView img = (ImageView) inflater.inflate(R.layout.banner_page_item, container, false);

        GlideApp.with(context)
                .load(banner.getBannerPic())
                .dontAnimate()
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(img);

        // An empty URI makes the tap do nothing, and skip types other than 2 and 3 also do
        // nothing.
        img.setOnClickListener(v -> {
            if(TextUtils.isEmpty(url)) {
                return;
            }
            if (banner.getSkipType() == 3) {
                CommonWebViewActivity.open(context, url);
            } else if (banner.getSkipType() == 2) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                try {
                    // A URI such as "12345" enters room 12345; a non-numeric URI throws
                    // NumberFormatException, which is printed, and the tap is ignored.
                    AVRoomActivity.enterRoom(context, Long.valueOf(url));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        return img;
    }

    @Override
    public int getCount() {
        if(banners == null)
        return 0;
        return banners.size();
    }

}
