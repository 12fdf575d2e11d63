/*
 * Lets room staff view and change the room manager list through ChatRoomManager's model and
 * reports the results to RoomManagerView. Loading a page also overwrites the manager cache in
 * AvRoomDataManager, which RoomSettingPresenter refreshes the same way. Marking or unmarking a
 * manager reports either the returned flag or an error code with its message.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.cutesound.avroom.view.RoomManagerView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RoomManagerPresenter extends BaseMvpPresenter<RoomManagerView>{
    private final RoomBaseModel roomBaseModel;

    public RoomManagerPresenter(){
        roomBaseModel = new RoomBaseModel();
    }

    @SuppressLint("CheckResult")
    public void loadManagerList(int page) {
        // Results are moved to the main thread, and the request is composed with
        // bindUntilEvent(PresenterEvent.PAUSE), which links it to the presenter's PAUSE event.
        ChatRoomManager.getModel().queryManagerList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        // Clear followed by addAll makes the shared cache hold exactly the latest
                        // page. This runs even when the view has already detached.
                        AvRoomDataManager.get().mRoomManagerList.clear();
                        AvRoomDataManager.get().mRoomManagerList.addAll(chatRoomMembers);

                        if (getMvpView() != null) {
                            getMvpView().queryManagerListSuccess(chatRoomMembers);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().queryManagerListFail();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void setManager(long uid,String nick,boolean isManager){
        // No observeOn is applied, so the callback runs on whichever thread markManagerList emits
        // on. The BiConsumer receives either the boolean result or the throwable.
        ChatRoomManager.getModel().markManagerList(uid, nick, isManager)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe((aBoolean, throwable) -> {
                    if (throwable == null) {
                        getMvpView().markManagerListSuccess(aBoolean, String.valueOf(uid), nick);
                    } else {
                        // A FailReasonException supplies its own code and message. Any other error
                        // is reported with code -1 and the throwable's message.
                        if (throwable instanceof FailReasonException) {
                            FailReasonException failureException = (FailReasonException) throwable;
                            int errorCode = failureException.getCode();
                            String failReason = failureException.getMessage();
                            getMvpView().markManagerListFail(errorCode, failReason);
                        } else {
                            getMvpView().markManagerListFail(-1, throwable.getMessage());
                        }
                    }
                });

    }
}
