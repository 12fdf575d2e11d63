/*
 * Each row shows the bank logo, the bank name and the card's last four digits, then shows either
 * the set-default controls or the unbind button, depending on the type. Clicks on those three
 * views are registered with the adapter, so the owning screen handles them in its item-child click
 * listener and tells them apart by view id. convert reads type for every row, so setType should be
 * called before the data is bound.
 */
package com.dratavan.erban.bank_card.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

/**
 * The bound bank cards. Type 1 (the card list) offers "set as default" on each card, type 2 (the
 * unbind list) an unbind button instead.
 */
public class BankCardListAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {

    public static final int TYPE_LIST = 1;
    public static final int TYPE_UNBIND = 2;

    /**
     * Defaults to list mode, which shows the set-default controls.
     */
    private int type = TYPE_LIST;

    public BankCardListAdapter() {
        super(R.layout.item_bank_card);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        ImageLoader.loadOriginal(mContext, item.getBankLogo(), (ImageView) helper.getView(R.id.iv_bank_logo));
        helper.setText(R.id.tv_bank_name, TextUtils.isEmpty(item.getBankName()) ? "" : item.getBankName());
        // Only the last four digits are shown.
        String cardNo = item.getBankCardNo();
        // An empty card number, or one shorter than four characters, gives an empty suffix;
        // "123456789" gives "6789".
        String suffix = TextUtils.isEmpty(cardNo) || cardNo.length() < 4 ? "" : cardNo.substring(cardNo.length() - 4);
        helper.setText(R.id.tv_bank_card_no, mContext.getString(R.string.bank_card_no_masked, suffix));

        boolean listMode = type == TYPE_LIST;
        // Visibility is set both ways on every bind because rows are recycled and would otherwise
        // keep what an earlier item set.
        helper.getView(R.id.iv_bank_card_set_default).setVisibility(listMode ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_bank_card_set_default).setVisibility(listMode ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_bank_card_unbind).setVisibility(listMode ? View.GONE : View.VISIBLE);
        // The selected state and the label follow the card's default flag in both modes, even
        // while those views are hidden.
        helper.getView(R.id.iv_bank_card_set_default).setSelected(item.isDefaultPaymentCard());
        helper.setText(R.id.tv_bank_card_set_default, item.isDefaultPaymentCard()
                ? R.string.text_default_bank_card : R.string.text_set_default_bank_card);
        // These ids reach the screen's item-child click listener, which must check the view id to
        // tell the actions apart.
        helper.addOnClickListener(R.id.iv_bank_card_set_default, R.id.tv_bank_card_set_default, R.id.tv_bank_card_unbind);
    }
}
