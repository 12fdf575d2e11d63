package com.dratavan.xchat_android_core.room.giftvalue.bean;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

/**
 * The charm value shown on one seat, for the seat's view to observe: ldShow whether it is shown,
 * ldValue the value. The view keeps its observers here so they can be removed when the seat is
 * rebound or emptied.
 */
public class GiftValueData {

    private final MutableLiveData<Boolean> ldShow = new MutableLiveData<>();
    private final MutableLiveData<Long> ldValue = new MutableLiveData<>();
    private Observer<Boolean> showObserver;
    private Observer<Long> valueObserver;

    public GiftValueData() {
        ldShow.setValue(false);
        ldValue.setValue(0L);
    }

    public MutableLiveData<Boolean> getLdShow() {
        return ldShow;
    }

    public MutableLiveData<Long> getLdValue() {
        return ldValue;
    }

    public void setShowObserver(Observer<Boolean> showObserver) {
        this.showObserver = showObserver;
    }

    public void setValueObserver(Observer<Long> valueObserver) {
        this.valueObserver = valueObserver;
    }

    public void removeObserver() {
        if (showObserver != null) {
            ldShow.removeObserver(showObserver);
            showObserver = null;
        }
        if (valueObserver != null) {
            ldValue.removeObserver(valueObserver);
            valueObserver = null;
        }
    }

    /**
     * Sets the seat's value; negative values show as 0. Off the main thread the value is posted.
     */
    public void updateValue(long value) {
        Long newValue = value > 0 ? value : 0L;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ldValue.setValue(newValue);
        } else {
            ldValue.postValue(newValue);
        }
    }
}
