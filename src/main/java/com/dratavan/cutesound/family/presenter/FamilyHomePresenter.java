package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.event.UpdateFamilyEvent;
import com.dratavan.cutesound.home.view.FamilyHomeView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;

/**
 * A family's home: the family as the user sees it (kept once loaded) and what the user can do
 * there - join it or one of its groups, invite a friend (the leader), leave it. A change of the
 * user's membership syncs the user's own family and has the home load again.
 */
public class FamilyHomePresenter extends BaseMvpPresenter<FamilyHomeView> {

    private FamilyInfo familyInfo;

    /**
     * The family last loaded; null before the first load.
     */
    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public Single<FamilyInfo> fetchFamilyInfo(String familyId) {
        return FamilyModel.Instance().loadFamilyInfo(familyId)
                .doOnSuccess(info -> familyInfo = info)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * Joins the shown family, or applies to with message when the family checks its members.
     * Emits the server's message.
     */
    public Single<String> joinFamily(String message) {
        return FamilyModel.Instance().joinFamily(familyInfo.getFamilyId(), message)
                .doOnSuccess(s -> membershipChanged())
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> joinGroup(String groupId, String message) {
        return FamilyModel.Instance().joinGroup(groupId, message)
                .doOnSuccess(s -> membershipChanged())
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * The leader invites the friend uid into the shown family.
     */
    public Single<String> inviteMember(long uid) {
        return FamilyModel.Instance().inviteMember(familyInfo.getFamilyId(), uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> exitFamily() {
        return FamilyModel.Instance().exitFamily(familyInfo.getFamilyId())
                .doOnSuccess(s -> membershipChanged())
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    private void membershipChanged() {
        FamilyModel.Instance().syncMyFamilyFromServer().subscribe((aBoolean, throwable) -> {
        });
        EventBus.getDefault().post(new UpdateFamilyEvent());
    }
}
