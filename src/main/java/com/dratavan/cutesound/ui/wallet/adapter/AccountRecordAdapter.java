/*
 * Shows each saved account string as one row of item_account_record by writing it into
 * account_txt; convert hands the work to convertAccountText so a subclass can change only the text
 * binding.
 */
package com.dratavan.cutesound.ui.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;

public class AccountRecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AccountRecordAdapter() {
        super(R.layout.item_account_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        convertAccountText(helper, item);
    }

    protected void convertAccountText(BaseViewHolder helper, String item) {
        // Appending an empty string turns a null item into the text "null" instead of passing null
        // to setText.
        helper.setText(R.id.account_txt, item + "");
    }
}
