package com.dratavan.cutesound.ui.wallet.sendgold;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;

/**
 * The preset amounts of the gold transfer screen. At most one preset is selected; the selection
 * lives in the items' selected flag.
 */
public class SendGoldListAdpater extends BaseQuickAdapter<GiveInfo, BaseViewHolder> {

    public SendGoldListAdpater() {
        super(R.layout.item_send_gold);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiveInfo item) {
        TextView goldText = helper.getView(R.id.tv_gold_num);
        goldText.setText(mContext.getString(R.string.send_gold_item_amount, item.getGoldNum()));
        goldText.setSelected(item.isSelected());
    }

    /**
     * Selects the preset at position and clears every other one.
     */
    public void select(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (GiveInfo info : getData()) {
            info.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        for (GiveInfo info : getData()) {
            if (info.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The gold of the selected preset, 0 when none is selected.
     */
    public int getSelectedAmount() {
        for (GiveInfo info : getData()) {
            if (info.isSelected()) {
                return info.getGoldNum();
            }
        }
        return 0;
    }
}
