/*
 * Supplies a plain text tab strip from a list of strings: one TabTitleView per title and no
 * indicator. Each tap is passed by position to an optional ItemClickListener.
 */
package com.dratavan.cutesound.room.adapter;

import android.content.Context;
import android.graphics.Color;

import com.dratavan.cutesound.room.widget.TabTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;

import java.util.List;

public class MagicTabTitleAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<String> titles;
    private ItemClickListener itemClickListener;

    public MagicTabTitleAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null title list means zero tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        TabTitleView titleView = new TabTitleView(context);
        // Parsed as ARGB, the normal color is the selected gray with an alpha byte added, so
        // unselected titles are drawn slightly translucent.
        titleView.setNormalColor(Color.parseColor("#CC333333"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setMinScale(1.0f);
        titleView.setTextSize(20);
        titleView.setText(titles.get(i));
        // Captures i so a tap reports that title's position. The listener field is read at click
        // time, so it may be set after the views exist.
        titleView.setOnClickListener(v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(i);
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means this strip supplies no position indicator.
        return null;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
