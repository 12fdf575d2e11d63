/*
 * Binds each recharge option to a row from list_item_charge, showing its product name with every
 * 萌币 removed and its money value; a null item leaves the row untouched.
 */
package com.dratavan.cutesound.ui.pay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;

/**
 * <p> 充值适配器 </p>
 */
public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

    public ChargeAdapter() {
        super(R.layout.list_item_charge);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean item) {
        bindCharge(helper, item);
    }

    protected void bindCharge(BaseViewHolder helper, ChargeBean chargeBean) {
        if (chargeBean == null) return;
        // Money is shown through string concatenation, so it appears in its default text form, for
        // example 48 becomes "48".
        helper.setText(R.id.item_charge_gold,chargeBean.prodName.replace("萌币",""))
                .setText(R.id.item_charge_money,""+chargeBean.money);
    }
}
