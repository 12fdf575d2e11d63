/*
 * Renders a family currency bill as a mixed list of view models whose item type picks the row
 * layout: date headers with expense and income summaries, transaction records, and an empty-state
 * row. Each VMBillItemInfo wraps a payload that bindBillItem casts according to its type. Date
 * headers are reported as sticky headers, so they pin at the top while their transactions scroll.
 * A date tap goes to the listener registered with setListener, and an avatar tap opens a user info
 * dialog.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.widget.StickyHeaders;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.family.bean.BillDateDivInfo;
import com.dratavan.xchat_android_core.family.bean.TransactionRecordInfo;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.utils.MoneyFormatter;

import java.util.List;

public class FamilyCurrencyBillAdapter extends BaseMultiItemQuickAdapter implements StickyHeaders {
    private Context context;
    /**
     * Set through setListener; it may stay null, in which case date taps are ignored.
     */
    private OnDateClickListener listener;

    public FamilyCurrencyBillAdapter(Context context, @Nullable List<VMBillItemInfo> data) {
        super(data);
        this.context = context;
        // 1: date header, 2: transaction record, 3: empty
        addItemType(1, R.layout.item_family_currency_bill_date);
        addItemType(2, R.layout.item_family_currency_transaction_record);
        addItemType(3, R.layout.item_family_currency_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindBillItem(helper, (VMBillItemInfo) item);
    }

    /**
     * Type 3 rows bind nothing, so the empty layout shows as inflated; a payload whose class does
     * not match its type fails the cast with ClassCastException.
     */
    protected void bindBillItem(BaseViewHolder helper, VMBillItemInfo viewModel) {
        if(viewModel.getItemType() == 1) {
            bindBillDate(helper, (BillDateDivInfo) viewModel.getData());
        } else if(viewModel.getItemType() == 2) {
            bindTransaction(helper, (TransactionRecordInfo) viewModel.getData());
        }
    }

    private void bindBillDate(BaseViewHolder helper, BillDateDivInfo billDate) {
        if (billDate == null) {
            return;
        }
        String moneyName = billDate.getMoneyName();

        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_summary = helper.getView(R.id.tv_summary);
        tv_date.setText(billDate.getDate());
        // The summary format fills four slots in order: formatted expense, money name, formatted
        // income, and the money name again.
        tv_summary.setText(String.format(context.getResources().getString(R.string.family_currency_bill_summary),
                MoneyFormatter.format(billDate.getExpend()), moneyName,
                MoneyFormatter.format(billDate.getIncome()), moneyName));
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onDateClick();
                }
            }
        });
    }

    private void bindTransaction(BaseViewHolder helper, final TransactionRecordInfo transaction) {
        if (transaction == null) {
            return;
        }

        CircleImageView civ_img = helper.getView(R.id.civ_img);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        TextView tv_from = helper.getView(R.id.tv_from);
        TextView tv_data = helper.getView(R.id.tv_data);
        TextView tv_time = helper.getView(R.id.tv_time);

        GlideApp.with(this.context)
                .load(transaction.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .dontAnimate()
                .into(civ_img);
        civ_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positive uids open the dialog, so records with a uid of 0 or below have an
                // avatar that does nothing when tapped.
                if(transaction.getUid() > 0) {
                    new UserInfoDialog(context, transaction.getUid()).show();
                }
            }
        });
        tv_desc.setText(transaction.getTitle());
        tv_from.setText(transaction.getDesc());
        tv_data.setText(MoneyFormatter.format(transaction.getData()) + transaction.getMoneyName());
        // Zero counts as income here: a value of 0 gets color_FF4362 just like a credit of 50,
        // while -50 is shown in color_333333.
        if(transaction.getData() >= 0 ) {
            tv_data.setTextColor(this.context.getResources().getColor(R.color.color_FF4362));
        } else {
            tv_data.setTextColor(this.context.getResources().getColor(R.color.color_333333));
        }
        tv_time.setText(transaction.getDate());
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Uses the same type codes as the constructor, so only type 1 date rows stick.
        return getItemViewType(position) == 1;
    }

    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public interface OnDateClickListener {
        void onDateClick();
    }
}
