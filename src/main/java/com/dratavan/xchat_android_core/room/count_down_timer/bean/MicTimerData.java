/*
 * Holds the LiveData for one seat's countdown. valueData carries the remaining time clamped at
 * zero, and showData carries a visibility flag. removeObserver detaches an optional stored
 * observer.
 */
package com.dratavan.xchat_android_core.room.count_down_timer.bean;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import lombok.Data;

@Data
public class MicTimerData {

    private static final String TAG = "MicTimerData";

    private Observer<Long> valueObserver;
    private MutableLiveData<Long> valueData = new MutableLiveData<>();
    private MutableLiveData<Boolean> showData = new MutableLiveData<>();
    public static final long SECOND = 1000;

    public MutableLiveData<Long> getValueData() {
        return valueData;
    }

    public MutableLiveData<Boolean> getShowData() {
        return showData;
    }

    /**
     * Starts at 0 and hidden.
     */
    public MicTimerData() {
        valueData.setValue(0l);
        showData.setValue(false);
    }

    public void removeObserver() {
        if (valueObserver != null) {
            valueData.removeObserver(valueObserver);
            valueObserver = null;
        }
    }

    /**
     * Stores zero for any time that is zero or negative. If the current value is null, it is set
     * to 0 and the given time is ignored for this call.
     */
    public void updateValue(long time) {
        if (valueData == null) {
            valueData = new MutableLiveData<Long>();
        }

        if (valueData.getValue() == null) {
            valueData.setValue(0l);
            return;
        }

        if (time > 0) {
            valueData.setValue(time);
        } else {
            valueData.setValue(0l);
        }
    }
}
