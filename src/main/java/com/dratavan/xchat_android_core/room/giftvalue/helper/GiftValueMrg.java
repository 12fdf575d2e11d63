/*
 * Keeps the charm (gift value) shown on each mic seat in step with the server. Totals arrive from
 * a server fetch, from room messages or from common updates; each path builds a uid-to-value
 * lookup and writes it into the GiftValueData of each seat in AvRoomDataManager's mic queue map. A
 * time version held in GiftValueModel lets stale updates be dropped. Seat changes are reported to
 * the server through upMic/downMic. Reconnects are handled at most once per 5 seconds and refetch
 * after a 5-second delay.
 */
package com.dratavan.xchat_android_core.room.giftvalue.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stateless apart from the reconnect timestamp; all seat state lives in AvRoomDataManager and the
 * time version in GiftValueModel.
 */
public class GiftValueMrg {

    private static final String TAG = "GiftValueMgr";

    // 上次处理重连的时间
    private long reConnectTimeFlag = 0;

    /**
     * Lazily creates the single instance on first call through the holder class below.
     */
    public static GiftValueMrg get() {
        return Helper.INSTANCE;
    }

    /**
     * The JVM initializes this holder only once, on its first access, so INSTANCE is built exactly
     * once without explicit locking.
     */
    private static final class Helper {
        public static final GiftValueMrg INSTANCE = new GiftValueMrg();
    }

    /**
     * Detaches the observer from each seat's GiftValueData and resets its value to 0; seats with
     * no data are skipped.
     */
    public void clearObsever() {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo == null || roomQueueInfo.giftValueData == null) {
                continue;
            }
            roomQueueInfo.giftValueData.removeObserver();
            roomQueueInfo.giftValueData.updateValue(0L);
        }
    }

    /**
     * 打开或者关闭魅力值
     */
    public void openOrCloseGiftValue() {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }
        int size = mMicQueueMemberMap.size();

        // Read once before the loop, so every seat gets the same visibility, and each value
        // restarts from 0 until the next refresh fills it.
        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo == null || roomQueueInfo.giftValueData == null) {
                continue;
            }
            roomQueueInfo.giftValueData.getLdShow().setValue(isShowGiftValue);
            roomQueueInfo.giftValueData.getLdValue().setValue(0L);
        }
    }

    /**
     * Applies a pushed update only when charm display is on, the update is a gold gift, the list
     * is non-empty and the update is not older than the stored version.
     */
    public void updateMicQueueCharm(GiftValueCommonUpdate update) {
        if (update == null) {
            return;
        }
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }
        //只有更新金币才能触发此动作
        if (!update.isGoldGift()) {
            return;
        }
        RoomGiftValue roomGiftValue = update.getRoomGiftValue();
        if (roomGiftValue == null || CollectionUtils.isEmpty(roomGiftValue.getGiftValueVos())) {
            return;
        }
        // Equal times pass here, since only a strictly smaller time is rejected. With a stored
        // version of 1000, an update stamped 1000 is applied here but is rejected by
        // updateRoomGiftValue when its version check is on.
        if (roomGiftValue.getCurrentTime() < GiftValueModel.get().getCurrentTimeVersion()) {
            return;
        }
        GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
        updateAllMicGiftValue(roomGiftValue.getGiftValueVos());
    }

    /**
     * With needCheckVersion only strictly newer data is applied; without it the stored version is
     * overwritten even if it moves backwards.
     */
    public void updateRoomGiftValue(RoomGiftValue roomGiftValue, boolean needCheckVersion) {
        if (roomGiftValue == null) {
            return;
        }
        if (needCheckVersion) {
            if (roomGiftValue.getCurrentTime() <= GiftValueModel.get().getCurrentTimeVersion()) {
                return;
            }
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
        } else {
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
        }

        updateAllMicGiftValueByMsg(roomGiftValue);
    }

    /**
     * Unlike updateAllMicGiftValue, this creates GiftValueData for occupied seats that lack one.
     * It also stores the time version again with no comparison.
     */
    public void updateAllMicGiftValueByMsg(RoomGiftValue roomGiftValue) {
        if (roomGiftValue == null) {
            return;
        }
        List<IndexGiftValue> giftValueVos = roomGiftValue.getGiftValueVos();
        if (CollectionUtils.isEmpty(giftValueVos)) {
            return;
        }
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }

        GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());

        // Duplicate uids keep the last value; a uid missing from the list reads as 0 below.
        LongSparseArray<Long> longSparseArray = new LongSparseArray<>();
        for (IndexGiftValue indexGiftValue : giftValueVos) {
            longSparseArray.put(indexGiftValue.getUid(), indexGiftValue.getGiftValue());
        }

        // 麦上用户更新
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            int position = mMicQueueMemberMap.keyAt(i);
            if (roomQueueInfo == null) {
                continue;
            }
            // 位置上没有人
            if (roomQueueInfo.mChatRoomMember == null) {
                // 房主且离开模式
                if (position == -1 && AvRoomDataManager.get().isLeaveMode()) {
                    long roomUid = AvRoomDataManager.get().getRoomUid();
                    if (roomQueueInfo.giftValueData == null) {
                        roomQueueInfo.giftValueData = new GiftValueData();
                    }
                    long value = longSparseArray.get(roomUid, 0L);
                    roomQueueInfo.giftValueData.updateValue(value);
                }
            } else {
                long userId = roomQueueInfo.mChatRoomMember.getUserId();
                if (roomQueueInfo.giftValueData == null) {
                    roomQueueInfo.giftValueData = new GiftValueData();
                }
                long value = longSparseArray.get(userId, 0L);
                roomQueueInfo.giftValueData.updateValue(value);
            }

        }
    }

    /**
     * 全麦魅力值全部更新
     */
    private void updateAllMicGiftValue(List<IndexGiftValue> giftValueVos) {
        if (CollectionUtils.isEmpty(giftValueVos)) {
            return;
        }
        LongSparseArray<Long> longSparseArray = new LongSparseArray<>();
        for (IndexGiftValue indexGiftValue : giftValueVos) {
            longSparseArray.put(indexGiftValue.getUid(), indexGiftValue.getGiftValue());
        }
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            int position = mMicQueueMemberMap.keyAt(i);
            if (roomQueueInfo == null || roomQueueInfo.giftValueData == null) {
                continue;
            }
            GiftValueData giftValueData = roomQueueInfo.giftValueData;

            if (roomQueueInfo.mChatRoomMember == null) {
                // 房主位
                if (position == -1) {
                    long roomUid = AvRoomDataManager.get().getRoomUid();
                    long value = longSparseArray.get(roomUid, 0L);
                    giftValueData.updateValue(value);
                } else {
                    giftValueData.updateValue(0L);
                }
            } else {
                long userId = roomQueueInfo.mChatRoomMember.getUserId();
                long value = longSparseArray.get(userId, 0L);
                giftValueData.updateValue(value);
            }

        }
    }


    /**
     * 下麦处理，涉及数据重置
     */
    public void handleDownMic(int micPosition, String account) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        updateByPos(micPosition, 0L);
    }

    // 请求下麦
    public void requestDownMic(int micPosition, String account) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        GiftValueModel.get().downMic(micPosition, account).subscribe();
    }

    // 请求上麦
    public void requestUpMic(int micPosition, String account) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        GiftValueModel.get().upMic(LevelUtil.toLong(account), micPosition).subscribe();

    }

    /**
     * Does nothing when the seat is absent or has no GiftValueData.
     */
    public void updateByPos(int pos, long value) {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }
        RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(pos);
        if (roomQueueInfo == null || roomQueueInfo.giftValueData == null) {
            return;
        }
        roomQueueInfo.giftValueData.updateValue(value);
    }

    /**
     * 请求魅力值接口
     * @param needPush 是否往im频道推送消息
     */
    public void updateRoomGiftValue(boolean needPush) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        GiftValueModel.get().getAll().doOnSuccess(roomGiftValue -> {
            if (!needPush) {
                return;
            }
            sendRoomGiftValueMsg(roomGiftValue);
        }).subscribe(new DontWarnObserver<RoomGiftValue>() {
            @Override
            public void acceptThrowable(RoomGiftValue roomGiftValue, Throwable throwable) {
                super.acceptThrowable(roomGiftValue, throwable);
                updateAllMicGiftValueByMsg(roomGiftValue);
            }
        });

    }

    @SuppressLint("CheckResult")
    public void sendRoomGiftValueMsg(RoomGiftValue roomGiftValue) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        RoomGiftValueAttachment roomGiftValueAttachment = new RoomGiftValueAttachment();
        roomGiftValueAttachment.setRoomGiftValue(roomGiftValue);
        ChatRoomManager.getInstance().sendCustomMsg(AvRoomDataManager.get().getRoomId(), roomGiftValueAttachment).subscribe((chatRoomMessage, throwable) -> {
            if (throwable != null) {
                if (throwable instanceof FailReasonException) {
                    FailReasonException exception = (FailReasonException) throwable;
                    int code = exception.getCode();
                    String errorMessage = exception.getMessage();
                    LogUtil.e(TAG, BasicConfig.INSTANCE.getString(R.string.common_error_print, code, "sendRoomGiftValueMsg", errorMessage));
                }
                LogUtil.e("sendRoomGiftValueMsg-" + throwable.getMessage());
            }
        });
    }

    /**
     * 房间连接重连之后处理
     */
    @SuppressLint("CheckResult")
    public void handleReconnect(boolean needNoticeOthers) {
        // 5秒内只处理一次，延时5秒后重新拉取魅力值
        long nowTime = System.currentTimeMillis();
        if (nowTime - reConnectTimeFlag < 5 * 1000) {
            return;
        }
        reConnectTimeFlag = nowTime;
        Single.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Skips the fetch if the room was left during the delay.
                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    return;
                }
                GiftValueModel.get().getAll().subscribe(new DontWarnObserver<RoomGiftValue>() {
                    @Override
                    public void acceptThrowable(RoomGiftValue roomGiftValue, Throwable throwable) {
                        super.acceptThrowable(roomGiftValue, throwable);
                        updateAllMicGiftValueByMsg(roomGiftValue);
                        // 不需要通知其他人时不对外发送消息
                        if (!needNoticeOthers || throwable != null || roomGiftValue == null) {
                            return;
                        }
                        RoomGiftValueAttachment roomGiftValueAttachment = new RoomGiftValueAttachment();
                        roomGiftValueAttachment.setRoomGiftValue(roomGiftValue);
                        ChatRoomManager.getInstance().sendCustomMsg(AvRoomDataManager.get().getRoomId(), roomGiftValueAttachment).subscribe();
                    }

                });
            }
        });

    }

    public void handleDownCrowdedMic(int micPosition, String account) {

    }
}
