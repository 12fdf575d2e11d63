/*
 * Binds each FamilyGameInfo into an item_family_game row, showing the game's icon and its name.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;

import java.util.List;

/**
 * The games of a family, in a row on its home: icon and name; a tap opens the game's page.
 */
public class FamilyGamesAdapter extends BaseQuickAdapter<FamilyGameInfo, BaseViewHolder> {

    /**
     * Kept from the constructor for loading the icons.
     */
    private final Context context;

    public FamilyGamesAdapter(Context context, @Nullable List<FamilyGameInfo> data) {
        super(R.layout.item_family_game, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyGameInfo item) {
        ImageView icon = helper.getView(R.id.iv_game_icon);
        // Passes default_cover and a corner radius of 15 to ImageLoader.loadRounded.
        ImageLoader.loadRounded(context, item.getIcon(), icon, R.drawable.default_cover, 15);
        helper.setText(R.id.tv_game_name, item.getName());
    }
}
