package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * Gold transfers between users.
 */
public interface IGoldGiveModel extends IModel {

    /**
     * The preset amounts the transfer screen offers.
     */
    Single<List<GiveInfo>> getGiveItemList();

    /**
     * Gives goldNum gold to the user, checked with the payment password; emits the amount given.
     */
    Single<Integer> giveGold(long targetUid, int goldNum, String paymentPwd);
}
