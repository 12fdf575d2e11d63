/*
 * Loads the data for a RedPacketView, namely the list of whole red packets and their on/off
 * switch, from AvRoomModel. It delivers each result on the main thread, and it also offers a room
 * exit whose outcome is not acted on. Each request skips delivery when no view is attached and
 * only logs its errors.
 */
package com.dratavan.cutesound.home.presenter;

import android.annotation.SuppressLint;

import com.orhanobut.logger.Logger;
import com.dratavan.cutesound.home.view.RedPacketView;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.xchat_android_core.gift.bean.RequestWholeRedPacketsSwitch;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.WholeRedPacket;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainPresenter extends BaseMvpPresenter<RedPacketView> {

    @SuppressLint("CheckResult")
    public void loadWholeList(boolean isRefresh) {
        AvRoomModel.get().wholeList()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((List<WholeRedPacket> list) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    getMvpView().showRedPackets(list, isRefresh);

                }, (Throwable throwable) -> {
                    Logger.i("throwable = " + throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadPacketSwitch() {
        AvRoomModel.get().packetSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe((RequestWholeRedPacketsSwitch switchInfo) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    getMvpView().showRedPacketSwitch(switchInfo);

                }, (Throwable throwable) -> {
                    DebugLog.log("获取全服红包开关 throwable " + throwable.getMessage());
                });
    }

    public void exitRoom3() {
        // Asks the chat room model to leave the current room.
        ChatRoomManager.getModel().exitRoom(new RoomExitCallback() {

            @Override
            public void onSuccess(Object data) {
                // The success data is cast to RoomInfo and handed to onRoomExited, which takes no
                // action.
                onRoomExited((RoomInfo) data);
            }

            public void onRoomExited(RoomInfo roomInfo1) {
                //do  nothing
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

}
