package com.dratavan.cutesound.decoration.model;

import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

/**
 * Gives a decoration to another user, paid from the signed-in user's gold: type 1 the headwear,
 * 2 the car, 3 the background (only the item of the type is read).
 */
public class DecorationGiftSender {

    private DecorationGiftSender() {
    }

    public static DecorationGiftSender get() {
        return Helper.INSTANCE;
    }

    /**
     * Fails with BalanceNotEnoughExeption when the gold is too low and with
     * HeadwearPulledOffShelvesException when the item is off sale.
     */
    public Single<String> sendGift(int type, HeadWearInfo headwear, CarInfo car, BgInfo bg, String targetUid) {
        if (type == 1 && headwear != null) {
            return DecorationModel.get().giveHeadwear(headwear.getHeadwearId(), targetUid);
        } else if (type == 2 && car != null) {
            return DecorationModel.get().giveCar(car.getCarId(), targetUid);
        } else if (type == 3 && bg != null) {
            return DecorationModel.get().giveBackground(bg.getId(), targetUid);
        }
        return Single.error(new IllegalArgumentException("没有选择要赠送的装扮"));
    }

    private static final class Helper {
        private static final DecorationGiftSender INSTANCE = new DecorationGiftSender();
    }
}
