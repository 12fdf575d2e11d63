/*
 * Sends one background purchase through DecorationModel and turns its single reply into one dialog
 * or toast on the given activity. A progress dialog covers the request and is dismissed before the
 * reply is handled. Exactly one branch then runs: low balance, off the shelf, another error, or
 * success. On success the BgInfo the caller passed in is set to status 1 in place.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;

import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.decoration.model.DecorationModel;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;

/**
 * Buys (or, when owned, renews) a room background for the signed-in user and tells the result on
 * the screen; a low balance offers charging.
 */
public class BgBuyHelper {

    /**
     * Supplies the dialog manager and toasts, and is the context the charge screen starts from.
     */
    private final BaseActivity activity;

    public BgBuyHelper(BaseActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("CheckResult")
    public void buy(BgInfo bg) {
        // A null background or an id of 0 or less sends no request and shows nothing.
        if (bg == null || bg.getId() <= 0) {
            return;
        }
        // Read before the request because success sets status 1; e.g. status 1 gives the renew
        // text, any other status the purchase text.
        boolean renew = bg.getStatus() == 1;
        activity.getDialogManager().showProgressDialog(activity);
        DecorationModel.get().buyBackground(bg.getId())
                .subscribe((s, throwable) -> {
                    // Dismissed first, so no branch opens its dialog over the progress dialog.
                    activity.getDialogManager().dismissDialog();
                    // The two specific exception types are tested before the general non-null
                    // case, which would otherwise catch them as a plain toast.
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        activity.getDialogManager().showOkCancelDialog("余额不足，请充值", true,
                                new CommonDialog2.OkCancelAdapter() {
                                    @Override
                                    public void onConfirm() {
                                        ChargeActivity.start(activity);
                                    }
                                });
                    } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                        activity.getDialogManager().showOkDialogWithCallback("该背景已下架，无法购买！", true, null);
                    } else if (throwable != null) {
                        activity.toast(throwable.getMessage());
                    } else {
                        // Changes the caller's object; the message still uses the status read
                        // before the request.
                        bg.setStatus(1);
                        activity.getDialogManager().showKnownDialog(renew ? "续费成功" : "购买成功");
                    }
                });
    }
}
