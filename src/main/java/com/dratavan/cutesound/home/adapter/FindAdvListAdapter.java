/*
 * Binds advertisement cards whose image height is fixed from the screen width, with an ended badge
 * for expired items and a whole-row click that calls the item's own listener.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.home.find.FindAdvItem;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.DisplayUtils;

public class FindAdvListAdapter extends BaseQuickAdapter<FindAdvItem,BaseViewHolder> {

    private int itemHeight;

    public FindAdvListAdapter(int layoutResId) {
        super(layoutResId);
        // Worked out once per adapter: on a 1080px screen at density 3, (1080 - 120) / 335 * 140 =
        // 401.19, which the cast cuts to 401px.
        Context context = BasicConfig.INSTANCE.getAppContext();
       /*
        图片宽高比335/140
        其中，图片左右各距离边缘20dp
        */
        itemHeight = (int) ((DisplayUtils.getScreenWidth(context)-DisplayUtils.dip2px(context,40.0))/335.0f*140);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindAdvItem item) {
        convertAdv(helper, item);
    }

    protected void convertAdv(BaseViewHolder helper, FindAdvItem item) {
        ImageView img=(ImageView)helper.getView(R.id.img);
        ViewGroup.LayoutParams  layoutParams=img.getLayoutParams();
        // Set on every bind, so each row's image gets itemHeight whatever height the layout
        // declares.
        layoutParams.height=itemHeight;
        img.setLayoutParams(layoutParams);
        TextView title=(TextView)helper.getView(R.id.title);
        // The badge is hidden again for items that are not expired, because the holder may have
        // shown it for an earlier item.
        if (item.expired.get()) {
            helper.setVisible(R.id.angle,true).setText(R.id.angle,"已结束");
        }else{
            helper.setVisible(R.id.angle,false);
        }
        ImageLoader.loadRounded(mContext,item.icon.get(),img, R.drawable.default_avatar_find, ScreenUtil.dip2px(15));
        // The listener is read from the item when the row is tapped, not when it is bound.
        helper.convertView.setOnClickListener(v -> item.clickListener.get().onClick());
        title.setText(item.name.get());
    }
}
