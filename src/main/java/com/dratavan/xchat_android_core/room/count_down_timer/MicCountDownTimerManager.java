/*
 * Tracks countdowns for users sitting on chat-room mic seats. handleMicQueueChanged reads a
 * deadline and a uid from a mic's ext map and records them with put. startCountDown then runs a
 * once-a-second RxJava interval that pushes the remaining time into that seat's MicTimerData. When
 * the time runs out, or a recorded user leaves the mic, the timer is disposed, the displayed value
 * is set to zero and the server is asked to stop the countdown. memberList and disposableMap are
 * the shared state, and disposableMap is keyed by the mic position as a string.
 */
package com.dratavan.xchat_android_core.room.count_down_timer;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class MicCountDownTimerManager {
    private static final String TAG = "MicCountDownTimerManage";

    private MicCountDownTimerManager() {}

    /**
     * Holder class so INSTANCE is created on the first getInstance call, and class initialisation
     * guarantees there is only one.
     */
    private static class SingletonHolder {
        private static final MicCountDownTimerManager INSTANCE = new MicCountDownTimerManager();
    }

    public static MicCountDownTimerManager getInstance() {
        return MicCountDownTimerManager.SingletonHolder.INSTANCE;
    }

    /**
     * Maps a user id to a deadline, both stored as strings; in this class only the presence of a
     * key is read, by requestDownMic.
     */
    private volatile Map<String, String> memberList = new HashMap<>();
    /**
     * Holds the running interval subscription for each mic position, so a new timer for the same
     * seat can dispose the old one.
     */
    private volatile Map<String, Disposable> disposableMap = new HashMap<>();

    /**
     * Detaches each seat's value observer and zeroes its displayed time; seats without timer data
     * are skipped, and a null queue map makes this do nothing.
     */
    public void clearObserver() {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            return;
        }

        int size = mMicQueueMemberMap.size();
        for (int idx = 0; idx < size; idx++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(idx);
            if (roomQueueInfo != null && roomQueueInfo.getMicTimerData() != null) {
                roomQueueInfo.getMicTimerData().removeObserver();
                roomQueueInfo.getMicTimerData().updateValue(0);
            }
        }
    }

    public void put(long uid, long expiredTime) {
        LogUtil.e(TAG, "put() called with: uid = [" + uid + "], expiredTime = [" + expiredTime + "]");
        memberList.put(String.valueOf(uid), String.valueOf(expiredTime));
    }

    /**
     * Asks the server to stop the countdown for the seat, skipping Integer.MIN_VALUE positions;
     * the returned stream is subscribed without handlers.
     */
    public void requestUpMic(int micPosition) {
        LogUtil.e(TAG, "requestUpMic() called with: micPosition = [" + micPosition + "]");
        if (micPosition != Integer.MIN_VALUE) {
            ChatRoomManager.getModel().stopCountdown(micPosition).subscribe();
        }
    }

    /**
     * Acts only for a user previously recorded by put: it disposes the seat's timer, forgets the
     * user and, unless the position is Integer.MIN_VALUE, asks the server to stop the countdown.
     * Unknown uids are ignored.
     */
    public void requestDownMic(int micPosition, String downMicUid) {
        LogUtil.e(TAG, "requestDownMic() called with: micPosition = [" + micPosition + "], downMicUid = [" + downMicUid + "]");
        if (memberList.get(downMicUid) != null) {
            stopCountDown(micPosition);
            memberList.remove(downMicUid);
            if (micPosition != Integer.MIN_VALUE) {
                ChatRoomManager.getModel().stopCountdown(micPosition).subscribe();
            }
        }
    }

    /**
     * Starts a tick only if the seat still has time left and a member on it.
     */
    private synchronized void startCountDown(int micPosition, long expiredTime) {
        long overTime = expiredTime - CurrentTimeUtils.getCurrentTime();
        if (overTime <= 0) {
            return;
        }
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null || roomQueueInfo.getMChatRoomMember() == null) {
            return;
        }

        // interval emits at once and then every second on the main thread; takeUntil passes the
        // first tick whose remaining time is negative and then completes. Example: expiredTime =
        // now + 2500 gives 2500, 1500 and 500, then -500, which updateValue clamps to 0.
        // Completion then resets the seat and tells the server to stop.
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(aLong -> expiredTime - CurrentTimeUtils.getCurrentTime() < 0)
                .doOnComplete(() -> {
                    reset(micPosition, roomQueueInfo);
                    ChatRoomManager.getModel().stopCountdown(micPosition).subscribe();
                }).subscribe(aLong -> roomQueueInfo.getMicTimerData().updateValue(expiredTime - CurrentTimeUtils.getCurrentTime()));

        // The seat's old disposable is looked up before the new one is stored, so only the
        // previous timer is disposed.
        stopCountDown(micPosition);
        disposableMap.put(String.valueOf(micPosition), disposable);
    }


    /**
     * Disposes and forgets a seat's timer only if one is stored and still live; an entry that is
     * already disposed stays in the map.
     */
    private synchronized void stopCountDown(int micPosition) {
        Disposable disposable = disposableMap.get(String.valueOf(micPosition));
        if (disposable != null && !disposable.isDisposed()) {
            LogUtil.e(TAG, "dispose: " + micPosition);
            disposable.dispose();
            disposableMap.remove(String.valueOf(micPosition));
        }
    }

    /**
     * Stops the seat's timer and zeroes its display; roomQueueInfo must have non-null timer data.
     */
    public synchronized void reset(int micPosition, RoomQueueInfo roomQueueInfo) {
        stopCountDown(micPosition);
        roomQueueInfo.getMicTimerData().updateValue(0);
    }

    /**
     * Starts a countdown when the ext map has both keys, a non-zero uid equal to the seated
     * member's user id, and a deadline more than 1000 ms after now; it returns whether it started.
     * Example: deadline = now + 30000 with a matching uid stores the expiry, records it and starts
     * the timer, while 800 ms left returns false.
     */
    public boolean handleMicQueueChanged(MicroInfo microInfo, RoomQueueInfo roomQueueInfo) {
        if (microInfo.getExt() == null) {
            return false;
        }
        boolean hasStartCountDownTimer = !TextUtils.isEmpty(microInfo.getExt().get("countdownDeadline"));
        boolean hasUid = !TextUtils.isEmpty(microInfo.getExt().get("countdownUid"));
        LogUtil.e(TAG, String.format("micPosition: %s, hasStartCountDownTimer: %s, hasUid: %s",
                microInfo.getPosition(), hasStartCountDownTimer, hasUid));

        long uid = LevelUtil.parseLong(microInfo.getExt().get("countdownUid"));
        long deadline = LevelUtil.parseLong(microInfo.getExt().get("countdownDeadline"));

        long time = deadline - System.currentTimeMillis();
        LogUtil.e(TAG, String.format("uid: %s, deadline: %s, time: %s", uid, deadline, time));
        if (hasStartCountDownTimer && hasUid && uid != 0 && microInfo.getChatRoomMember() != null && time > 1000 && Objects.equals(uid, microInfo.getChatRoomMember().getUserId())) {
            roomQueueInfo.setExpiredTime(deadline);
            put(uid, deadline);
            startCountDown(microInfo.getPosition(), deadline);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Applies the same checks as handleMicQueueChanged except the uid match, and changes nothing
     * beyond logging.
     */
    public boolean hasMicCountDownTimer(MicroInfo microInfo, RoomQueueInfo roomQueueInfo) {
        if (microInfo.getExt() == null) {
            return false;
        }
        boolean hasStartCountDownTimer = !TextUtils.isEmpty(microInfo.getExt().get("countdownDeadline"));
        boolean hasUid = !TextUtils.isEmpty(microInfo.getExt().get("countdownUid"));
        LogUtil.e(TAG, String.format("micPosition: %s, hasStartCountDownTimer: %s, hasUid: %s",
                microInfo.getPosition(), hasStartCountDownTimer, hasUid));

        long uid = LevelUtil.parseLong(microInfo.getExt().get("countdownUid"));
        long deadline = LevelUtil.parseLong(microInfo.getExt().get("countdownDeadline"));

        long time = deadline - System.currentTimeMillis();

        if (hasStartCountDownTimer && hasUid && uid != 0 && microInfo.getChatRoomMember() != null && time > 1000) {
            return true;
        }
        return false;
    }
}
