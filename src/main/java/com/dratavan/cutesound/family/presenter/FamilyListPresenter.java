/*
 * Loads the first page of the weekly ranking, up to 50 families, as one list that is tied to the
 * presenter's destruction.
 */
package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.mvp.view.FamilyListView;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The weekly ranking board: the ranked families in one list.
 */
public class FamilyListPresenter extends BaseMvpPresenter<FamilyListView> {

    private static final int WEEKLY_RANKING = 2;
    /**
     * The board shows the ranking in one page.
     */
    private static final int BOARD_SIZE = 50;

    public Single<List<RankingFamilyInfo>> loadRanking() {
        // Page "1" with BOARD_SIZE as the size is the whole board. A null families list becomes an
        // empty list, so subscribers never get null.
        return FamilyModel.Instance().loadFamilyRankingList(WEEKLY_RANKING, "1", String.valueOf(BOARD_SIZE))
                .map(list -> list.getFamilys() == null ? new ArrayList<RankingFamilyInfo>() : list.getFamilys())
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
