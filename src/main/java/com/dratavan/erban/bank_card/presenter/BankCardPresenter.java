/*
 * Each public method sends one BankCardModel request, binds it to the view's lifecycle with
 * bindToLifecycle, and answers on the view with either its own success callback or onError through
 * showError. Every callback first returns if the view is gone, so an answer that arrives after the
 * screen closes touches nothing. The only state the methods share is the model instance, and they
 * need no call order. A successful unbind starts a second request, the list reload.
 */
package com.dratavan.erban.bank_card.presenter;

import android.annotation.SuppressLint;

import com.dratavan.xchat_android_core.bank_card.model.BankCardModel;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

/**
 * <p> 银行卡 </p>
 * The bank-card screens: the bound cards, the default card, binding a card with an SMS code and
 * unbinding one with the payment password.
 */
public class BankCardPresenter extends BaseMvpPresenter<IBankCardView> {

    /**
     * The shared BankCardModel instance; the presenter keeps no other state of its own.
     */
    private final BankCardModel bankCardModel = BankCardModel.getInstance();

    @SuppressLint("CheckResult")
    public void getBankCardList() {
        bankCardModel.getBankCardList()
                .compose(bindToLifecycle())
                .subscribe((resp, throwable) -> {
                    // The view may detach while the request runs; without this guard the
                    // getMvpView() calls below would throw a NullPointerException.
                    if (getMvpView() == null) {
                        return;
                    }
                    // A failure leaves whatever list the view already shows in place and only
                    // reports the error.
                    if (throwable != null) {
                        showError(throwable);
                    } else {
                        getMvpView().onGetBankCardSuccess(resp);
                    }
                });
    }

    /**
     * position is the card's row; it comes back with the success so the list can move the
     * default mark.
     */
    @SuppressLint("CheckResult")
    public void setDefaultBankCard(String recordId, int position) {
        // Only recordId goes to the server; position stays in the closure and is handed back
        // unchanged.
        bankCardModel.setDefaultBankCard(recordId)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        showError(throwable);
                    } else {
                        getMvpView().onSetDefaultSuccess(position);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getSmsCode(String bankCardNo, String mobile) {
        // This only asks the server to send the code; bindBankCard is later given the card number
        // and mobile again together with the code.
        bankCardModel.getBindBankCardSmsCode(bankCardNo, mobile)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        showError(throwable);
                    } else {
                        getMvpView().onGetSmsCodeSuccess();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void bindBankCard(String bankCardNo, String mobile, String smsCode) {
        bankCardModel.bindBankCard(bankCardNo, mobile, smsCode)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        showError(throwable);
                    } else {
                        getMvpView().onBindBankCardSuccess();
                    }
                });
    }

    /**
     * Unbinds the card checked with the payment password, then reloads the list, which the view
     * receives through onGetBankCardSuccess.
     */
    @SuppressLint("CheckResult")
    public void unbindBankCard(String recordId, String paymentPwd) {
        bankCardModel.unbindBankCard(recordId, paymentPwd)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        showError(throwable);
                    } else {
                        // The view's list is not edited here; the view gets the whole fresh list,
                        // or an error if this second request fails.
                        getBankCardList();
                    }
                });
    }

    /**
     * A FailReasonException keeps the server's code; any other error is reported with code -1.
     */
    private void showError(Throwable throwable) {
        // Callers have already checked for a view. For example, a FailReasonException carrying
        // code 1500 gives onError(1500, its message), while an IOException gives onError(-1, its
        // message).
        if (throwable instanceof FailReasonException) {
            getMvpView().onError(((FailReasonException) throwable).getCode(), throwable.getMessage());
        } else {
            getMvpView().onError(-1, throwable.getMessage());
        }
    }
}
