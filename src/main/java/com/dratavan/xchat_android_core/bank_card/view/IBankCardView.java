package com.dratavan.xchat_android_core.bank_card.view;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * The bank-card screens: the card list (list, set default) and the bind screen (SMS code, bind)
 * share one presenter, so each screen overrides only the results it shows.
 */
public interface IBankCardView extends IMvpBaseView {

    void onError(int errorCode, String errorMsg);

    default void onGetBankCardSuccess(BankCardListResp resp) {
    }

    default void onSetDefaultSuccess(int position) {
    }

    default void onGetSmsCodeSuccess() {
    }

    default void onBindBankCardSuccess() {
    }
}
