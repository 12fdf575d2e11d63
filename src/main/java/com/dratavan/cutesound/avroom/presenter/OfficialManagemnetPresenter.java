/*
 * Reports how many entries the room blacklist query returns. The count comes from ChatRoomManager
 * and is passed to OfficialManagementView on the main thread while a view is attached.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;

import com.dratavan.cutesound.avroom.view.OfficialManagementView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OfficialManagemnetPresenter extends BaseMvpPresenter<OfficialManagementView> {

    private final RoomSettingModel roomSettingModel;

    public OfficialManagemnetPresenter() {
        roomSettingModel = new RoomSettingModel();
    }

        /**
         * 请求黑名单列表
         */
        @SuppressLint("CheckResult")
        public void loadBlackList() {
            // Only the size of the returned list reaches the view. The subscription follows the
            // presenter lifecycle, and the failure callback does nothing.
            ChatRoomManager.getModel().queryBlackList(200, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(blackList -> {
                        if (null != getMvpView()) {
                            getMvpView().onBlackListCount(blackList.size());
                        }
                    }, throwable -> {
                    });
        }

}
