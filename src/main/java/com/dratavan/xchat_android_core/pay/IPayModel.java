/*
 * Declares the wallet operations the pay screens use: the cached wallet and its direct update,
 * loading the wallet for a uid, charge products and orders, CD-key charges, exchanging diamonds
 * for gold, and the phone-code steps around payments. The calls that reach the server return
 * RxJava Singles.
 */
package com.dratavan.xchat_android_core.pay;

import android.content.Context;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Single;

/**
 * The wallet: balance, charge products and orders, gold exchange, phone verification for
 * payments.
 */
public interface IPayModel extends IModel {

    WalletInfo getCurrentWalletInfo();

    void minusGold(float value);

    void setCurrentWalletInfo(WalletInfo walletInfo);

    Single<WalletInfo> getWalletInfo(long uid, String remote);

    /**
     * GoldGiveModel uses this one-argument form to reload the wallet after a transfer.
     */
    Single<WalletInfo> getWalletInfo(long uid);

    Single<List<ChargeBean>> getChargeList(int payChanel);

    void requestChargeOrOrderInfo();

    Single<JsonObject> requestCharge(Context context, String prodId, String payChannel);

    Single<Integer> requestCDKeyCharge(String code);

    /**
     * Takes a diamond count with the payment password and emits the wallet as it stands
     * afterwards.
     */
    Single<WalletInfo> exchangeGold(int diamond, String paymentPwd);

    void changeGiftKnapMsg(int num);

    Single<ServiceResult<String>> getCode(String phone, boolean checkExists, long uid, String ticket, String type);

    Single<String> verifyCode(String phone, String code);

    Single<ServiceResult<String>> bindPhone(String code, String phone, String phoneCode, String openID);

    Single<String> getSmsBindAli();
}
