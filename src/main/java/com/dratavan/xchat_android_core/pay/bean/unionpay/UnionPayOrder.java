package com.dratavan.xchat_android_core.pay.bean.unionpay;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

import java.util.List;

/**
 * A quick-pay (fastpay) order: its number and the user's bound cards to pay it with.
 */
public class UnionPayOrder {

    private String orderNo;
    private List<BankCardBean> cardInfos;

    public String getOrderNo() {
        return orderNo;
    }

    public List<BankCardBean> getCardInfos() {
        return cardInfos;
    }
}
