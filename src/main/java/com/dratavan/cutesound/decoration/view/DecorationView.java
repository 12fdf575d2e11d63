package com.dratavan.cutesound.decoration.view;

import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * What the garage list (CarListFragment2) tells its screen: the car whose price to show, the
 * effect to preview, the car to buy or renew, and whether the list loads for the first time.
 */
public interface DecorationView {

    void showCarPrice(CarInfo car);

    void onEffectUrlReceived(String effectUrl);

    void onCarSelected(CarInfo car);

    /**
     * True only for the first call.
     */
    boolean isFirstLoad();
}
