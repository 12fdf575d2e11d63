/*
 * Binds withdrawal products to withdraw_item rows. The product name is split into a gold amount
 * and a cost. The row's frame, amount text and both icons then switch looks from the item's
 * isSelected flag. convert delegates to bindJewelItem, which subclasses may override.
 */
package com.dratavan.cutesound.ui.wallet.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {

    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        bindJewelItem(helper, item);
    }

    protected void bindJewelItem(BaseViewHolder helper, WithdrwaListInfo item) {
        if (item == null) {
            return;
        }

        try {
            String cashProName = item.cashProdName;
            // Splits at the fixed separator; for a name like 100钻=￥10 the parts are 100 and 10, so
            // the gold view shows 10 and the money view shows 100 inside fixed label text.
            String[] splitStr = cashProName.split("钻=￥");
            helper.setText(R.id.item_charge_gold, splitStr[1]);
            DebugLog.log(splitStr[1]);
            helper.setText(R.id.item_charge_money, "消耗" + splitStr[0] + "钻");

        } catch (Exception e) {
            // A null name, or one without the separator (one part, so index 1 throws), ends up
            // here: the whole name is shown and the cost line is emptied.
            helper.setText(R.id.item_charge_gold, item.cashProdName);
            helper.setText(R.id.item_charge_money, "");
        }
        FrameLayout selectFl = (FrameLayout) helper.itemView.findViewById(R.id.select_withdraw);
        selectFl.setSelected(item.isSelected);

        TextView tv = (TextView) helper.getView(R.id.item_charge_gold);
        tv.setSelected(item.isSelected);
        tv.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_rmb_white : R.drawable.ic_rmb_black, 0, 0, 0);
        ((TextView) helper.getView(R.id.item_charge_money)).setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_withdraw_select : R.drawable.ic_withdraw_unselect, 0, 0, 0);
    }

}
