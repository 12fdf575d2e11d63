/*
 * Builds the pages of a rolling banner from a list of ActionDialogInfo items. Each page shows a
 * cover that is either an SVGA animation parsed from its URL or a plain image loaded with a
 * placeholder. A click on a page logs statistic events, then sends the item's skip URL either to a
 * registered OnSkipListener or to PageJumper. One SVGAParser is created in the constructor and
 * shared by every page the adapter builds.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.PageJumper;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * <p> activity banner adapter </p>
 *
 */

public class ActivityBannerAdapter extends StaticPagerAdapter {

    /**
     * getView reads this list by position and getCount reads its size; a null list counts as zero
     * pages.
     */
    private List<ActionDialogInfo> items;
    private Context context;
    private boolean autoSkip = true;
    /**
     * One parser serves every page, so it is not created again for each page.
     */
    private SVGAParser svgaLoader;


    public ActivityBannerAdapter(Context context, List<ActionDialogInfo> items) {
        this.items = items;
        this.context = context;
        svgaLoader = new SVGAParser(context);
    }

    /**
     * Receives the skip URL only for items whose skip type converts to 2 and whose isDialogWeb is
     * true; all other clickable items go through PageJumper.
     */
    public interface OnSkipListener {
        void onSkip(String url);
    }

    private OnSkipListener onSkipListener;

    public void setOnSkipListener(OnSkipListener onSkipListener) {
        this.onSkipListener = onSkipListener;
    }

    @Override
    public View getView(ViewGroup container, int pos) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_room_act, container, false);//返回一个inflate
        final SVGAImageView imageView = view.findViewById(R.id.iv_cover);
        final ActionDialogInfo info = items.get(pos);
        final String skipUrl = info.getSkipUrl();
        final String actId = info.getActId();
        // Only the exact lower-case string "svga" selects the animated path. Any other type,
        // including null, uses the static image loader with default_cover as the placeholder.
        if ("svga".equals(info.getImageType())) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadSvgaCover(imageView, info.getAlertWinPic());
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadPlaceholder(context, info.getAlertWinPic(), imageView, R.drawable.default_cover);
        }
        view.setOnClickListener(v -> {
            // An item with a null or empty skip URL still renders but ignores clicks, so no
            // statistic is logged for it.
            if (TextUtils.isEmpty(skipUrl)) {
                return;
            }
            // The autoSkip flag chooses the statistic. When set, room events are logged, split by
            // whether the current room is a CP room; otherwise the home-page event is logged.
            if (autoSkip) {
                StatisticManager.Instance().onEvent(
                        StatisticsProtocol.Event.event_entrance_to_activity,
                        "点击房间活动入口的总次数"
                );
                if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(
                            StatisticsProtocol.Event.cp_room_activity,
                            "陪伴房活动点击"
                    );
                } else {
                    StatisticManager.Instance().onEvent(
                            StatisticsProtocol.Event.mp_room_activity,
                            "普通房活动点击"
                    );
                }
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_homepage_activity, "首页活动点击");
            }
            if (!TextUtils.isEmpty(actId) && "19".equals(actId)) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RECOMMEND_CLICK, "我要上推荐");
            }
            // Both conditions are needed to hand the URL to the listener. If no listener is set,
            // such a click does nothing beyond the statistics.
            if (LevelUtil.toInteger(info.getSkipType()) == 2 && info.isDialogWeb()) {
                if (onSkipListener != null) {
                    onSkipListener.onSkip(info.getSkipUrl());
                }
            } else {
                // The skip URL is non-empty here because of the check at the start of the
                // listener, so String.valueOf passes the actual text.
                PageJumper.dispatchJump(context, LevelUtil.toInteger(info.getSkipType()), String.valueOf(info.getSkipUrl()));
            }
        });
        return view;
    }

    /**
     * Parsing runs through a callback: on success it sets an SVGADrawable and starts playback, and
     * on error it hides the view. An empty URL returns at once and leaves the cover blank but
     * visible.
     */
    private void loadSvgaCover(final SVGAImageView svgImageView, String svgaUrl) {
        if (TextUtils.isEmpty(svgaUrl)) {
            return;
        }
        try {
            svgaLoader.parse(new URL(svgaUrl), new SVGAParser.ParseCallback() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgImageView == null) {
                        return;
                    }
                    svgImageView.setImageDrawable(new SVGADrawable(videoItem));
                    svgImageView.startAnimation();
                }

                @Override
                public void onError() {
                    if (svgImageView == null) {
                        return;
                    }
                    svgImageView.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e1) {
            // A malformed URL only prints the stack trace; the cover stays empty and visible.
            e1.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }
}
