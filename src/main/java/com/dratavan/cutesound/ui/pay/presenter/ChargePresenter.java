package com.dratavan.cutesound.ui.pay.presenter;

import android.annotation.SuppressLint;

import com.dratavan.cutesound.ui.pay.view.ChargeView;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <p> 充值页面presenter</p>
 */

public class ChargePresenter extends PayPresenter<ChargeView> {

    public ChargePresenter() {
        super();
        payModel = PayModel.get();
    }

    /**
     * Shows the cached login user at once, then loads the wallet, where a stale cached response is
     * accepted.
     */
    public void loadCachedUser() {
        UserInfo cache = UserModel.get().getCacheLoginUserInfo();
        if (cache != null) {
            getMvpView().showUserInfo(cache);
        }

        refreshWalletInfo(false);

    }

    @SuppressLint("CheckResult")
    public void loadChargeList() {
        // Charge list for type 1. A null list reaches the view as a load error, not as an empty
        // list; so does a failed request, and the view offers to load again.
        payModel.getChargeList(1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chargeListInfos -> {
                    if (chargeListInfos != null) {
                        getMvpView().showCharges(chargeListInfos);
                    } else {
                        getMvpView().onLoadError("请求数据为空");
                    }
                }, throwable -> getMvpView().onLoadError(throwable.getMessage()));
    }

    /**
     * Loads the wallet from the server, skipping the HTTP cache, so a payment just made shows in
     * the balance. The wallet is kept here and in PayModel before the view sees it.
     */
    @SuppressLint("CheckResult")
    public void loadWalletInfo() {
        payModel.getMyRemoteWalletInfo()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walletInfo -> {
                    if (walletInfo != null) {
                        this.walletInfo = walletInfo;
                        getMvpView().showWalletBalance(walletInfo);
                    } else {
                        getMvpView().showMessage("请求错误");
                    }
                }, throwable -> getMvpView().showMessage(throwable.getMessage()));
    }

    /**
     * Hands the chosen pay type straight to the view.
     */
    public void showChargeOption(int type) {
        getMvpView().showPayOptions(type);
    }
}
