/*
 * Loads the wallet info kept on the device and passes it to the view, forwards tab selection to
 * the view, and checks whether the current user has a bound phone before a withdrawal. Both
 * requests are bound to the view's lifecycle and deliver their results on the main thread. The
 * view is then told to show the balance or a message, or to proceed with or reject the withdrawal.
 */
package com.dratavan.cutesound.ui.income.presenter;

import android.annotation.SuppressLint;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.ui.bindphone.BindPhoneModel;
import com.dratavan.cutesound.ui.income.view.IncomeView;
import com.dratavan.cutesound.ui.pay.presenter.PayPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IncomePresenter extends PayPresenter<IncomeView> {

    private BindPhoneModel bindApi = new BindPhoneModel();

    /**
     * 获取钱包余额
     */
    @SuppressLint("CheckResult")
    public void loadWalletInfo() {
        // Work runs on the io scheduler and results arrive on the main thread. A non-null wallet
        // info is shown as the balance, and a null one shows an error message instead.
        payModel.getMyLocalWalletInfo()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walletInfo -> {
                    if (walletInfo != null) {
                        getMvpView().showWalletBalance(walletInfo);
                    } else {
                        getMvpView().showMessage("请求错误");
                    }
                });
    }

    /**
     * Passes the tab position straight to the view, and the presenter keeps no tab state.
     */
    public void selectTab(int position) {
        getMvpView().onActionClicked(position);
    }

    /**
     * 检查用户是否绑定了手机号
     */
    @SuppressLint("CheckResult")
    public void checkBindPhone() {
        // A response whose isSuccess is false becomes an error carrying its message. Both a server
        // refusal and a failed request therefore end in onWithdrawRejected through doOnError, and
        // only a success reaches proceedWithdraw.
        bindApi.getApi().isBindPhone(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleSchedulers())
                .flatMap(it -> it.isSuccess() ?
                        Single.just("请求成功") :
                        Single.error(new Throwable(it.getMessage()))
                )
                .compose(bindToLifecycle())
                .doOnError(s -> getMvpView().onWithdrawRejected("请求错误"))
                .subscribe(s -> {
                    LogUtil.e("hasBindPhone");
                    if (s != null) {
                        getMvpView().proceedWithdraw();
                    } else {
                        getMvpView().onWithdrawRejected("请求错误");
                    }
                }, throwable -> {
                    // Already reported to the view by doOnError.
                });
    }

}
