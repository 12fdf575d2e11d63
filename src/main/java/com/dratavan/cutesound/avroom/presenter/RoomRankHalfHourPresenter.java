/*
 * Fetches the half-hour ranking for the current room and splits it for RoomRankHalfHourView into
 * the caller's own entry, the first three ranks and the remaining ranks. The request is keyed on
 * the current room's uid from AvRoomDataManager and composed with
 * bindUntilEvent(PresenterEvent.DESTROY). Incomplete data or an error only hides the loading
 * state, and an error also shows a toast.
 */
package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.RoomRankHalfHourView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.model.RoomRankModel;
import com.dratavan.xchat_android_library.base.BasePresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;

import java.util.List;

public class RoomRankHalfHourPresenter extends BasePresenter<RoomRankHalfHourView> {

    public void loadRankList() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room nothing is requested and no view method is called, hideLoading
        // included.
        if (roomInfo != null) {
            RoomRankModel.get().getRoomRankHalfHourList(roomInfo.getUid())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<RoomRankHalfHourDataInfo>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onSuccess(RoomRankHalfHourDataInfo roomRankHalfHourInfo) {
                            showRankInfo(roomRankHalfHourInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(null != getMvpView()){
                                getMvpView().hideLoading();
                            }
                            ToastUtil.showToast(e.getMessage());
                        }

                        private void showRankInfo(RoomRankHalfHourDataInfo roomRankHalfHourInfo) {
                            // The rank list and the caller's own entry must both be present.
                            // Otherwise the view gets only hideLoading and none of the show
                            // methods.
                            if(null != roomRankHalfHourInfo && null != roomRankHalfHourInfo.getRankVoList() && null !=roomRankHalfHourInfo.getMe()){
                                showRankList(roomRankHalfHourInfo.getRankVoList(),roomRankHalfHourInfo.getMe());
                            }else{
                                getMvpView().hideLoading();
                            }
                        }
                    });
        }
    }

    /**
     * Calls showMyRank, then showRankList with the top three, then showMoreRankList with the rest.
     * Both lists are subList views of the list the server returned.
     */
    private void showRankList(List<RoomRankHalfHourRankInfo> roomRankHalfHourRankInfoList, RoomRankHalfHourMeInfo me) {
        getMvpView().showMyRank(me);
        List<RoomRankHalfHourRankInfo> topThreeRankList = null;
        if (roomRankHalfHourRankInfoList.size() >= 3) {
            topThreeRankList = roomRankHalfHourRankInfoList.subList(0, 3);
        } else {
            topThreeRankList = roomRankHalfHourRankInfoList;
        }
        getMvpView().showRankList(topThreeRankList);
        List<RoomRankHalfHourRankInfo> ordinaryRankList = null;
        // With 5 entries the rest is indices 3 and 4. With exactly 3 it is an empty list, and with
        // fewer than 3 showMoreRankList receives null.
        if (roomRankHalfHourRankInfoList.size() >= 3) {
            ordinaryRankList = roomRankHalfHourRankInfoList.subList(3, roomRankHalfHourRankInfoList.size());
        }
        getMvpView().showMoreRankList(ordinaryRankList);
    }
}
