/*
 * Pages through a user's voice works twenty at a time. loadWorks fetches the current page and
 * advances the page counter only after a success reaches a live view. isRelease restarts from page
 * 1 and is passed back to the view with the result. likeWork sends a like for one work and ignores
 * the reply.
 */
package com.dratavan.cutesound.user.presenter;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.user.view.PersonalHomepageVoiceView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PersonalHomepageVoiceListPresenter extends BaseMvpPresenter<PersonalHomepageVoiceView> {
    /**
     * One-based number of the page the next request fetches.
     */
    private int page = 1;

    public void loadWorks(long uid, boolean refresh, final boolean isRelease) {
        if (isRelease) {
            // For example, after pages 1 and 2 have loaded, page is 3. An isRelease call then
            // fetches page 1 again and leaves page at 2 on success.
            page = 1;
        }
        FCModel.get().getWorksList(AuthModel.get().getCurrentUid(), uid, page, 20, AuthModel.get().getTicket(), refresh)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<PersonalHomepageWorksListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<PersonalHomepageWorksListInfo> infoList) {
                        if (getMvpView() != null) {
                            getMvpView().onGetWorksListSuccess(infoList, isRelease);
                            // Incremented only on success with a view attached, so a failed or
                            // dropped response makes the next call request the same page.
                            page++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().onGetWorksListFail(isRelease);
                        }
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    public void likeWork(String pid) {
        FCModel.get().worksLike(pid)
                .subscribe();
    }

}
