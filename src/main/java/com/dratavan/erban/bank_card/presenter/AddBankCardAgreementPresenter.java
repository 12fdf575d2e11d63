package com.dratavan.erban.bank_card.presenter;

import android.annotation.SuppressLint;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.view.IAddBankCardAgreementView;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

/**
 * <p> 绑定银行卡协议 </p>
 * Before a card is bound the user needs a real name, a bound phone and a payment password; the
 * view is sent on to the first of them that is missing, else asked for the payment password.
 */
public class AddBankCardAgreementPresenter extends BaseMvpPresenter<IAddBankCardAgreementView> {

    /**
     * Reads the login user fresh from the server, so a password set a moment ago counts.
     */
    @SuppressLint("CheckResult")
    public void checkPaymentPassword() {
        UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((userInfo, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null || userInfo == null) {
                        getMvpView().displayError(throwable != null ? throwable.getMessage() : "用户信息为空");
                    } else if (!userInfo.isCertified()) {
                        getMvpView().goToRealNamePage();
                    } else if (!userInfo.isBindPhone()) {
                        getMvpView().goToBindPhoneActivity();
                    } else if (!userInfo.isBindPaymentPwd()) {
                        getMvpView().goToSetPasswordActivity();
                    } else {
                        getMvpView().openPaymentPasswordPage();
                    }
                });
    }

    /**
     * A correct password leads on to the bind screen; a wrong one shows the server's message.
     */
    @SuppressLint("CheckResult")
    public void verifyPaymentPassword(String password) {
        UserModel.get().verifyPaymentPassword(password)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().displayError(throwable.getMessage());
                    } else {
                        getMvpView().goToAddBankCardPage();
                    }
                });
    }
}
