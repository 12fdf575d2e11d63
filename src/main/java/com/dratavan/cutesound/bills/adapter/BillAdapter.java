/*
 * Shows one gold record per row of item_bill, with its title, its time and its gold amount.
 */
package com.dratavan.cutesound.bills.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bills.bean.BillInfo;
import com.dratavan.xchat_android_library.utils.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A gold record per row: its title, the time and the gold, with "+" for gold received.
 */
public class BillAdapter extends BaseQuickAdapter<BillInfo, BaseViewHolder> {

    /**
     * One formatter per adapter, reused for every row; it gives local time to the minute, e.g.
     * "2019-05-01 14:30".
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public BillAdapter() {
        super(R.layout.item_bill);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillInfo item) {
        // Only a positive amount gets a "+" in front; zero is shown with no sign.
        helper.setText(R.id.tv_bill_title, item.getTitle())
                .setText(R.id.tv_bill_time, timeFormat.format(new Date(item.getRecordTime())))
                .setText(R.id.tv_bill_gold, (item.getGoldNum() > 0 ? "+" : "") + MoneyFormatter.format(item.getGoldNum()));
    }
}
