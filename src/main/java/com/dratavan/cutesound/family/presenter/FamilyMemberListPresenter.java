/*
 * Pages the family's members twenty at a time. fetchMembers resets page to 1, and fetchMoreMembers
 * advances it only after a page arrives, so a failed load asks for the same page next time. The
 * balance is loaded once when the presenter is created and again after each successful transfer.
 * It is kept in currentBalance for the view to read. The family id is read from the model's
 * current family on every call.
 */
package com.dratavan.cutesound.family.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dratavan.cutesound.family.mvp.view.FamilyMemberListView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

/**
 * The members of the user's family, a page at a time, and the leader's actions on them: paying
 * a member family currency (from the family's balance, loaded here) and removing a member.
 */
public class FamilyMemberListPresenter extends BaseMvpPresenter<FamilyMemberListView> {

    private static final int PAGE_SIZE = 20;

    private int page = 1;
    /**
     * Stays 0 until a balance arrives. It also stays 0 when the family has not opened its
     * currency.
     */
    private double currentBalance;

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
        // Starts the balance load at creation; the value arrives later.
        loadBalance();
    }

    /**
     * The first page; a later fetchMoreMembers continues from it.
     */
    public Single<RespFamilymember> fetchMembers() {
        return FamilyModel.Instance().loadFamilyMembers(familyId(), 1, PAGE_SIZE)
                .doOnSuccess(members -> page = 1)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<RespFamilymember> fetchMoreMembers() {
        // Asks for the page after the last one loaded: with page 1 shown, this requests page 2.
        return FamilyModel.Instance().loadFamilyMembers(familyId(), page + 1, PAGE_SIZE)
                .doOnSuccess(members -> page++)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * The family's currency balance as last loaded.
     */
    public double getCurrentBalance() {
        return currentBalance;
    }

    public Single<String> transferCurrency(FamilyMemberInfo member, double amount) {
        // After a transfer the balance is loaded again; getCurrentBalance returns the old value
        // until that load ends.
        return FamilyModel.Instance().transferCurrency(familyId(), member.getUid(), amount)
                .doOnSuccess(s -> loadBalance())
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * Removes the member; the list then loads again.
     */
    public Single<String> removeMember(FamilyMemberInfo member) {
        return FamilyModel.Instance().removeMember(familyId(), member.getUid())
                .doOnSuccess(s -> {
                    // The view may already be detached when the removal succeeds, so it is checked
                    // first.
                    if (getMvpView() != null) {
                        getMvpView().refreshMembers();
                    }
                })
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    private void loadBalance() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        // With no family, or with its currency not opened, no request is made and the balance
        // keeps its last value.
        if (family == null || !family.isOpenMoney()) {
            return;
        }
        FamilyModel.Instance().loadFamilyBalance(family.getFamilyId())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((balance, throwable) -> {
                    // On error the balance is null, so the old value stays and the error is
                    // dropped.
                    if (balance != null) {
                        currentBalance = balance;
                    }
                });
    }

    /**
     * A user without a family gives a null id, which is passed on to the model as it is.
     */
    private static String familyId() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        return family == null ? null : family.getFamilyId();
    }
}
