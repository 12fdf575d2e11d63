/*
 * Binds each headwear row from its info and two ids kept by the adapter: the selected id marks the
 * row drawn selected, and the using id marks the worn one. select and setUsingHeadwearId change
 * those ids and redraw every row, while updateItem swaps one bought row in place. Clicks on the
 * action view are registered as child clicks of the base adapter, so the screen handles wearing
 * through that listener.
 */
package com.dratavan.cutesound.decoration.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * Headwear, either on sale (price) or owned (status and a wear button, the worn one marked). The
 * chosen row is drawn selected.
 */
public class HeadWearListAdapter extends BaseQuickAdapter<HeadWearInfo, BaseViewHolder> {

    private final boolean mine;
    /**
     * 0 stands for no selection, which is what select(null) sets.
     */
    private int selectedHeadwearId;
    private int usingHeadwearId;

    public HeadWearListAdapter(boolean mine) {
        super(R.layout.item_decoration);
        this.mine = mine;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadWearInfo item) {
        ImageLoader.loadOriginal(mContext, item.getPic(), (ImageView) helper.getView(R.id.iv_decoration_pic));
        helper.setText(R.id.tv_decoration_name, item.getName());
        TextView actionText = helper.getView(R.id.tv_decoration_action);
        if (mine) {
            // Only status 1 counts as still valid; any other status shows the expired text and
            // disables the wear action.
            boolean valid = item.getStatus() == 1;
            helper.setText(R.id.tv_decoration_info, valid
                    ? mContext.getString(R.string.text_decoration_days, item.getDays())
                    : mContext.getString(R.string.text_decoration_expired));
            boolean using = item.getHeadwearId() == usingHeadwearId;
            actionText.setText(using ? R.string.text_decoration_wearing : R.string.text_decoration_wear);
            // Only an unexpired headwear that is not already worn can be pressed, so the worn row
            // reads as wearing and stays disabled.
            actionText.setEnabled(valid && !using);
            actionText.setVisibility(android.view.View.VISIBLE);
        } else {
            helper.setText(R.id.tv_decoration_info,
                    mContext.getString(R.string.text_decoration_price, item.getPrice(), item.getDays()));
            // Shop rows hide the action view, so only owned rows offer the wear action.
            actionText.setVisibility(android.view.View.GONE);
        }
        // Set on both branches so a recycled view doesn't keep the selection of the row it showed
        // before.
        helper.itemView.setSelected(item.getHeadwearId() == selectedHeadwearId);
        helper.addOnClickListener(R.id.tv_decoration_action);
    }

    public void select(HeadWearInfo headwear) {
        selectedHeadwearId = headwear == null ? 0 : headwear.getHeadwearId();
        // Every row is redrawn because both the old and the new selected row change state.
        notifyDataSetChanged();
    }

    public void setUsingHeadwearId(int usingHeadwearId) {
        this.usingHeadwearId = usingHeadwearId;
        notifyDataSetChanged();
    }

    /**
     * The headwear was just bought or renewed: it is owned now.
     */
    public void updateItem(HeadWearInfo headwear) {
        if (headwear == null) {
            return;
        }
        // The status is set before the item is stored, so the row shows as valid with the wear
        // action enabled.
        headwear.setStatus(1);
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getHeadwearId() == headwear.getHeadwearId()) {
                getData().set(i, headwear);
                // The position is shifted by the header count because adapter positions include
                // headers. An id that is not in the list changes nothing.
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }
}
