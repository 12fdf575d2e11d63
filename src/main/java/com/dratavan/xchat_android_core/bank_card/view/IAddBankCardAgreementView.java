package com.dratavan.xchat_android_core.bank_card.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * The screen before binding a card: it sends the user on to whatever is still missing (real
 * name, bound phone, payment password) and then to the bind screen.
 */
public interface IAddBankCardAgreementView extends IMvpBaseView {

    void displayError(String message);

    void goToRealNamePage();

    void openPaymentPasswordPage();

    void goToSetPasswordActivity();

    void goToBindPhoneActivity();

    void goToAddBankCardPage();
}
