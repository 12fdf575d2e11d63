/*
 * Pages through the new-user list for the current uid, filtered by an int type, and hands each
 * page to a RoomNewUserView. The page starts at 1 and advances after every success. setType stores
 * a new filter and reloads from page 1.
 */
package com.dratavan.cutesound.room.presenter;

import com.dratavan.cutesound.room.view.RoomNewUserView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomNewUserListPresenter extends AbstractMvpPresenter<RoomNewUserView> {

    private int page = 1;
    /**
     * Filter sent with every request; it stays 0 until setType changes it.
     */
    private int type = 0;

    public void loadNewUsers(boolean refresh) {
        if (refresh) page = 1;

        HomeModel.get().getRoomNewUserInfo(page, 20, AuthModel.get().getCurrentUid(), type)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<RoomNewUserInfo>>(){
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onSuccess(List<RoomNewUserInfo> list) {
                        mMvpView.showUsers(list, refresh);
                        page++;
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            // On failure the refresh flag goes to setLoading and the error message
                            // is toasted.
                            mMvpView.setLoading(refresh);
                        }
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    public void setType(int type) {
        // Reloading with refresh true resets the page to 1, so pages of the old type are not mixed
        // with the new one.
        this.type = type;
        loadNewUsers(true);
    }
}
