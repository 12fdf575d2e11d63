/*
 * Fills rows of a bank card list. Each row shows the logo from getBankLogo, loaded through
 * ImageLoader, and a text made of the bank name followed by the last four characters of the card
 * number in parentheses. Items arrive as Object and are cast to BankCardBean in convert, so the
 * data list must hold only BankCardBean.
 */
package com.dratavan.cutesound.ui.pay.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

import java.util.List;

public class ConfirmPaymentSelectBankAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // An item of another type makes this cast throw ClassCastException; a null item passes the
        // cast and bindBankCard skips it.
        bindBankCard(helper, (BankCardBean) item);
    }

    public ConfirmPaymentSelectBankAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindBankCard(BaseViewHolder helper, BankCardBean bankCardBean){
        if (null == bankCardBean) return;

        ImageView iv_bank_image = helper.getView(R.id.iv_bank_image);
        ImageLoader.loadOriginal(mContext, bankCardBean.getBankLogo(), iv_bank_image);

        TextView tv_bank_name = helper.getView(R.id.tv_bank_name);
        String bankCardNo = bankCardBean.getBankCardNo();
        // Keeps the last four characters, so "6222000012345678" gives "5678". A null, empty or
        // shorter number gives "", and the text becomes "Name()"; a missing bank name with number
        // "1234" gives "(1234)".
        bankCardNo = TextUtils.isEmpty(bankCardNo) || bankCardNo.length() < 4 ? "" : bankCardNo.substring(bankCardNo.length() - 4);
        tv_bank_name.setText(String.format("%s(%s)", TextUtils.isEmpty(bankCardBean.getBankName()) ? "" : bankCardBean.getBankName(), bankCardNo));
    }
}
