/*
 * Binds red packet withdrawal options to the same withdraw_item rows used for jewels. Each row
 * shows only the packet number, and the frame, text state and left icon follow the item's
 * isSelected flag. convert delegates to bindRedListItem so subclasses can change the binding.
 */
package com.dratavan.cutesound.ui.wallet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedListInfo;

public class WithdrawRedListAdapter extends BaseQuickAdapter<WithdrawRedListInfo, BaseViewHolder> {

    public WithdrawRedListAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRedListInfo item) {
        bindRedListItem(helper, item);
    }

    protected void bindRedListItem(BaseViewHolder helper, WithdrawRedListInfo item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.item_charge_gold, item.getPacketNum() + "");
        // The cost line is hidden on every row and nothing here makes it visible again, so reused
        // rows stay hidden.
        helper.getView(R.id.item_charge_money).setVisibility(View.GONE);

        FrameLayout selectFl = (FrameLayout) helper.itemView.findViewById(R.id.select_withdraw);
        selectFl.setSelected(item.isSelected);

        TextView tv = (TextView) helper.getView(R.id.item_charge_gold);
        tv.setSelected(item.isSelected);
        tv.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_rmb_white : R.drawable.ic_rmb_black, 0, 0, 0);
    }
}
