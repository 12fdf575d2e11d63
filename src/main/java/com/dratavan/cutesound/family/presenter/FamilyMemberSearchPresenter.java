/*
 * Searches the members of the user's family by key, and pays or removes a member. Each call reads
 * the family id from the model's current family at that moment. Unlike the member list, nothing is
 * reloaded after a transfer or a removal, so the screen has to refresh what it shows. Every
 * request is tied to the presenter's destruction.
 */
package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.contract.view.FamilyMemberSearchView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

import io.reactivex.Single;

/**
 * Finds members of the user's family by nick or number, with the same leader actions as the
 * member list.
 */
public class FamilyMemberSearchPresenter extends BaseMvpPresenter<FamilyMemberSearchView> {

    /**
     * The user's family, whose members are searched.
     */
    public FamilyInfo getFamilyInfo() {
        // Read from the model on each call, so a change of family shows on the next request.
        return FamilyModel.Instance().getMyFamily();
    }

    public Single<List<FamilyMemberInfo>> searchMember(String key) {
        return FamilyModel.Instance().searchMember(familyId(), key)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> transferCurrency(FamilyMemberInfo member, double amount) {
        return FamilyModel.Instance().transferCurrency(familyId(), member.getUid(), amount)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> removeMember(FamilyMemberInfo member) {
        return FamilyModel.Instance().removeMember(familyId(), member.getUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    private String familyId() {
        FamilyInfo family = getFamilyInfo();
        // Null when the user has no family.
        return family == null ? null : family.getFamilyId();
    }
}
