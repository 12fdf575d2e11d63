package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.contract.view.FamilyPlazaView;
import com.dratavan.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

/**
 * The family plaza: its banners, the first page of the weekly ranking and the families' customer
 * service.
 */
public class FamilyPlazaPresenter extends BaseMvpPresenter<FamilyPlazaView> {

    /**
     * The plaza shows the first six families of the weekly ranking; more come a page at a time.
     */
    private static final int RANK_PAGE_SIZE = 6;
    private static final int WEEKLY_RANKING = 2;

    public Single<FamilyPlazaInfo> getFamilyPlazaInfo() {
        return FamilyModel.Instance().loadFamilyPlazaInfo()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<RespFamilyRankList> getWeeklyRankList() {
        return FamilyModel.Instance().loadFamilyRankingList(WEEKLY_RANKING, "1", String.valueOf(RANK_PAGE_SIZE))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<FamilyCustomServiceInfo> getCustomServiceInfo() {
        return FamilyModel.Instance().loadCustomServiceInfo()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * The IM account to chat with the customer service.
     */
    public Single<String> getCustomServiceAccount() {
        return FamilyModel.Instance().loadCustomServiceAccount()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
