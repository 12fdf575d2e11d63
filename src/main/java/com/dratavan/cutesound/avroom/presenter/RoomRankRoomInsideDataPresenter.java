/*
 * Loads either the charm ranking or the single-room contribution ranking and feeds both into the
 * same RoomContributeView split. loadRankings picks the request. Each request is passed through
 * RxHelper.handleBeanData so the observer receives RoomContributeDataInfo, and each is bound to
 * PresenterEvent.DESTROY. showRankings divides a non-empty result into the first three entries and
 * the remainder, while an empty result or an error only hides loading; an error also shows a
 * toast.
 */
package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.RoomContributeView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomCharmModel;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.BasePresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

public class RoomRankRoomInsideDataPresenter extends BasePresenter<RoomContributeView> {

    /**
     * true selects the charm list and false the contribution list. specialUid is passed on to
     * whichever request is chosen.
     */
    public void loadRankings(boolean isCharmRanking,String specialUid) {
        if (isCharmRanking) {
            loadCharmRanking(specialUid);
        }else{
            loadSingleRoomRanking(specialUid);
        }
    }

    private void loadSingleRoomRanking(String specialUid){
        // A current room is required, yet the request carries only the fixed page 1 and
        // specialUid; the room itself is not passed.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null){
            RoomContributeListModel.get().getSingleRoomRanking(1,specialUid)
                    .compose(RxHelper.handleBeanData())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<RoomContributeDataInfo>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onSuccess(RoomContributeDataInfo roomContributeDataInfo) {
                            showRankingData(roomContributeDataInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The view is checked for null before hideLoading, but the toast with
                            // the throwable's message is shown even when the view is gone.
                            if(null != getMvpView()){
                                getMvpView().hideLoading();
                            }
                            ToastUtil.showToast(e.getMessage());
                        }

                        private void showRankingData(RoomContributeDataInfo roomContributeDataInfo) {
                            // A null result, null rankings or an empty list all end in hideLoading
                            // alone, so neither showContributors nor appendContributors is called.
                            if(null != roomContributeDataInfo && null != roomContributeDataInfo.getRankings() && roomContributeDataInfo.getRankings().size()>0){
                                showRankings(roomContributeDataInfo.getRankings());
                            }else{
                                getMvpView().hideLoading();
                            }
                        }
                    });
        }
    }

    private void loadCharmRanking(String specialUid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Asks the charm model for the current room, passing its uid as a string, the fixed
            // values 1 and 10, and specialUid.
            RoomCharmModel.get().getRoomCharmList(String.valueOf(roomInfo.getUid()), 1, 10, specialUid)
                    .compose(RxHelper.handleBeanData())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<RoomContributeDataInfo>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onSuccess(RoomContributeDataInfo roomContributeDataInfo) {
                            showRankingData(roomContributeDataInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(null != getMvpView()){
                                getMvpView().hideLoading();
                            }
                            ToastUtil.showToast(e.getMessage());
                        }

                        private void showRankingData(RoomContributeDataInfo roomContributeDataInfo) {
                            // Uses the same rule as the contribution path: only a non-empty
                            // ranking list reaches showRankings.
                            if(null != roomContributeDataInfo && null != roomContributeDataInfo.getRankings() && roomContributeDataInfo.getRankings().size()>0){
                                showRankings(roomContributeDataInfo.getRankings());
                            }else{
                                getMvpView().hideLoading();
                            }
                        }
                    });
        }
    }

    /**
     * Sends the first three entries to showContributors and the rest to appendContributors, in
     * that order. Both are subList views of the fetched list.
     */
    private void showRankings(ArrayList<RoomContributeUserInfo> contributorRankingBeen) {
        List<RoomContributeUserInfo> topThreeRankings = null;
        if (contributorRankingBeen.size() >= 3) {
            topThreeRankings = contributorRankingBeen.subList(0, 3);
        } else {
            topThreeRankings = contributorRankingBeen;
        }
        getMvpView().showContributors(topThreeRankings);
        List<RoomContributeUserInfo> ordinaryRankings = null;
        // For 7 entries appendContributors gets indices 3 to 6. For exactly 3 it gets an empty
        // list, and for fewer than 3 it gets null.
        if (contributorRankingBeen.size() >= 3) {
            ordinaryRankings = contributorRankingBeen.subList(3, contributorRankingBeen.size());
        }
        getMvpView().appendContributors(ordinaryRankings);
    }
}
