/*
 * Base presenter for wallet screens. refreshWalletInfo asks PayModel for the current user's wallet
 * on an IO thread and delivers the result on the main thread while the view's lifecycle lasts. It
 * stores the wallet in walletInfo and in PayModel, then shows the balance; a null result or an
 * error shows a message instead.
 */
package com.dratavan.cutesound.ui.pay.presenter;

import android.annotation.SuppressLint;

import com.dratavan.cutesound.ui.pay.view.WalletView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <p> 支付类 </p>
 */

public class PayPresenter<T extends WalletView> extends BaseMvpPresenter<T> {

    /**
     * Last wallet received; null until a refresh succeeds. Subclasses read and set it.
     */
    protected WalletInfo walletInfo;
    protected PayModel payModel = PayModel.get();

    //forceRefresh 是否强制网络请求数据
    @SuppressLint("CheckResult")
    public void refreshWalletInfo(boolean forceRefresh) {
        // Passed to getWalletInfo as a cache directive: "no-cache" for a forced refresh, else
        // "max-stale", which in HTTP lets a stale cached response be used.
        String parma = forceRefresh ? "no-cache" : "max-stale";
        payModel.getWalletInfo(AuthModel.get().getCurrentUid(), parma)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walletInfo -> {
                    if (null != walletInfo) {
                        this.walletInfo = walletInfo;
                        PayModel.get().setCurrentWalletInfo(walletInfo);
                        getMvpView().showWalletBalance(walletInfo);
                    } else {
                        getMvpView().showMessage("请求错误");
                    }
                }, throwable -> getMvpView().showMessage("请求错误"));
    }

}
