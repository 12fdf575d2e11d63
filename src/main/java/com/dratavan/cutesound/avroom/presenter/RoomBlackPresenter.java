/*
 * Loads the room blacklist and bans or unbans members, with both requests bound to the presenter's
 * PAUSE event so their callbacks stop once it pauses. Results go to RoomBlackView, and the loaded
 * list is delivered on the main thread.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;

import com.dratavan.cutesound.avroom.view.RoomBlackView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 封禁列表
 */
public class RoomBlackPresenter extends BaseMvpPresenter<RoomBlackView> {

    @SuppressLint("CheckResult")
    public void queryBlackList2(int start) {
        // start is forwarded as the query's first argument. Any failure only calls
        // onBlackListLoadFailed, with no detail.
        ChatRoomManager.getModel().queryBlackList(start, false)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(blackList -> {
                    if (null != getMvpView()) {
                        getMvpView().onBlackListLoaded(blackList);
                    }
                }, throwable -> {
                    if (null != getMvpView()) {
                        getMvpView().onBlackListLoadFailed();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void markBlackList2(long position, String chatMember, boolean isBan) {
        // isBan chooses ban or unban and is handed back to the view in both outcomes, so it knows
        // which action finished.
        ChatRoomManager.getModel().markBlackList(position, String.valueOf(chatMember), isBan)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe((baseInfo, throwable) -> {
                    if (null == throwable) {
                        getMvpView().onMarkBlackListSuccess(baseInfo, isBan);
                    } else {
                        // A FailReasonException supplies its own code and message. Any other error
                        // is reported as code 0 with an empty message.
                        if (throwable instanceof FailReasonException) {
                            FailReasonException reasonError = (FailReasonException) throwable;
                            int code = reasonError.getCode();
                            String message = reasonError.getMessage();
                            getMvpView().onMarkBlackListFailed(code, message, isBan);
                        } else {
                            getMvpView().onMarkBlackListFailed(0, "", isBan);
                        }
                    }
                });
    }

}
