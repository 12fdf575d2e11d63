package com.dratavan.cutesound.bindadapter;

import android.databinding.ObservableList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.home.adapter.ObservableListPagerAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the data-binding classes call to put values into views: pictures from URLs, the sign of
 * a birthday, a switch state, the items of a list or a banner.
 */
public class ViewAdapter {

    /**
     * Corner radius of setRoundUrl, in dp.
     */
    private static final int ROUND_RADIUS_DP = 8;

    private ViewAdapter() {
    }

    public static void setAvatarUrl(ImageView view, String url) {
        ImageLoader.loadAvatar(view.getContext(), url, view, false);
    }

    /**
     * A picture as it is; none for an empty URL.
     */
    public static void setNomalUrl(ImageView view, String url) {
        if (url == null || url.isEmpty()) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /**
     * The headwear over an avatar; hidden for none.
     */
    public static void headWearUrl(ImageView view, String url) {
        setNomalUrl(view, url);
        view.setVisibility(url == null || url.isEmpty() ? ImageView.GONE : ImageView.VISIBLE);
    }

    /**
     * A headwear bean: its effect if it has one, else its picture.
     */
    public static void headWearUrl(ImageView view, HeadWearInfo headWear) {
        headWearUrl(view, headWear == null ? null
                : (headWear.getEffect() == null || headWear.getEffect().isEmpty() ? headWear.getPic() : headWear.getEffect()));
    }

    public static void setRoundUrl(ImageView view, String url) {
        int radius = (int) (ROUND_RADIUS_DP * view.getResources().getDisplayMetrics().density);
        ImageLoader.loadRounded(view.getContext(), url, view, R.drawable.default_cover, radius);
    }

    /**
     * A picture with a placeholder (may be null), cut to a circle when circle is set.
     */
    public static void setImgUrl(ImageView view, String url, Drawable placeholder, boolean circle) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (circle) {
            options = options.circleCrop();
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * The star sign of a birthday given in milliseconds.
     */
    public static void setConstellation(TextView view, long birth) {
        view.setText(StarUtils.getConstellation(new Date(birth)));
    }

    public static void setIsOn(IOSSwitchView view, boolean on) {
        view.setOn(on);
    }

    /**
     * The items of a list whose adapter is a BaseQuickAdapter (set by its screen); a copy, so the
     * adapter never holds the bound list itself. Without such an adapter nothing is shown.
     */
    @SuppressWarnings("unchecked")
    public static void setItems(RecyclerView view, List<?> items) {
        if (view.getAdapter() instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<Object, ?>) view.getAdapter()).setNewData(
                    items == null ? new ArrayList<>() : new ArrayList<Object>(items));
        }
    }

    /**
     * The pages of a banner, one per item, kept in step with the observable list. The adapter is
     * made once per list.
     */
    public static <T> void setPagerItems(RollPagerView view, ObservableList<T> items) {
        if (items == null) {
            return;
        }
        PagerHolder holder = (PagerHolder) view.getTag(R.id.banner_pager_items);
        if (holder != null && holder.items == items) {
            return;
        }
        view.setTag(R.id.banner_pager_items, new PagerHolder(items));
        view.setAdapter(new ObservableListPagerAdapter<>(view.getContext(), items));
    }

    /**
     * Which list a banner shows, kept on the banner so a rebind with the same list keeps its
     * adapter.
     */
    private static class PagerHolder {
        final ObservableList<?> items;

        PagerHolder(ObservableList<?> items) {
            this.items = items;
        }
    }
}
