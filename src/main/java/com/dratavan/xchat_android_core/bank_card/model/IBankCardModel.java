/*
 * Declares the quick-pay card operations as Singles: listing cards, requesting a bind SMS code,
 * binding with that code, unbinding and choosing the default card.
 */
package com.dratavan.xchat_android_core.bank_card.model;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

/**
 * The bank cards bound for quick pay.
 */
public interface IBankCardModel extends IModel {

    Single<BankCardListResp> getBankCardList();

    Single<String> getBindBankCardSmsCode(String bankCardNo, String mobile);

    /**
     * Takes the smsCode requested through getBindBankCardSmsCode for the same card and mobile.
     */
    Single<String> bindBankCard(String bankCardNo, String mobile, String smsCode);

    Single<String> unbindBankCard(String recordId, String paymentPwd);

    Single<String> setDefaultBankCard(String recordId);
}
