package com.dratavan.cutesound.friendcircle.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.friendscircle.GroupBgm;

/**
 * The background-music library by catalogue: each row names a catalogue ("查看全部" opens it) and
 * lists its first tracks. The tracks are a SubBgmAdapter, whose "use" button reports to this
 * adapter's child click listener with the inner adapter and the track's position.
 */
public class BgmAdapter extends BaseQuickAdapter<GroupBgm, BaseViewHolder> {

    public BgmAdapter() {
        super(R.layout.item_fc_bgm_group);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupBgm item) {
        holder.setText(R.id.tv_group_name, item.getCatalog() == null ? "" : item.getCatalog().getName())
                .addOnClickListener(R.id.tv_view_all);

        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(null);
        }
        SubBgmAdapter tracks = new SubBgmAdapter();
        tracks.setNewData(item.getBgms());
        tracks.setOnItemChildClickListener(getOnItemChildClickListener());
        recyclerView.setAdapter(tracks);
    }
}
