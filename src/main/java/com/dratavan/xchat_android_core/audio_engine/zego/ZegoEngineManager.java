package com.dratavan.xchat_android_core.audio_engine.zego;

import android.util.Log;

import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;

/**
 * The audio engine of rooms whose liveSdkType is 0 (the Zego SDK). That SDK is not part of this
 * build, so this engine carries no sound: it keeps the channel, role and mute state the room
 * screens read, and music mixing reports failure (-1). Rooms of liveSdkType 1 use
 * WujieEngineManager.
 */
public class ZegoEngineManager extends AudioEngineManager {

    private static final String TAG = "ZegoEngineManager";

    public ZegoEngineManager() {
        isAudienceRole = true;
    }

    /**
     * Joined at once (no SDK to wait for). As with WujieEngineManager, only the first join after
     * leaveChannel joins the chat room; a rejoin does not.
     */
    @Override
    protected void enterChannel(long roomUid, int uid, int role, int profileConfig) {
        if (!inRoom) {
            ChatRoomManager.getInstance().joinAvRoom();
        }
        inRoom = true;
    }

    @Override
    protected void initRtcEngine(long channelId, long uid, int role, int profileConfig) {
        Log.w(TAG, "no Zego SDK in this build: room " + channelId + " has no audio");
        isMute = false;
        isRemoteMute = false;
        enterChannel(channelId, (int) uid, role, profileConfig);
    }

    @Override
    public void startRtcEngine(long uid) {
        joinChannel(AvRoomDataManager.get().getRoomId(), uid);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            setRole(roomInfo.getUid() == uid ? ROLE_BROADCASTER : ROLE_AUDIENCE);
        }
    }

    @Override
    public void setMute(boolean mute) {
        isMute = mute;
    }

    @Override
    public void setRole(int newRole) {
        isAudienceRole = newRole != ROLE_BROADCASTER;
    }

    @Override
    public void setRemoteMute(boolean mute) {
        isRemoteMute = mute;
    }

    @Override
    public void setRemoteMute(int userId, boolean mute) {
        setRemoteMute(mute);
    }

    @Override
    public void leaveChannel() {
        isMute = false;
        isRemoteMute = false;
        needRecord = false;
        inRoom = false;
        isAudienceRole = true;
        isMusicPlaying = false;
    }

    @Override
    public void resetChannel() {
        isMusicPlaying = false;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, int cycles) {
        return -1;
    }

    @Override
    public int stopAudioMixing() {
        isMusicPlaying = false;
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        return -1;
    }

    @Override
    public int resumeAudioMixing() {
        return -1;
    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        return -1;
    }

    @Override
    public int getAudioMixingDuration() {
        return -1;
    }

    @Override
    public void reJoinChannel(long channelId, long uid) {
        resetChannel();
        initRtcEngine(channelId, uid, 0, 0);
    }

    @Override
    public void reJoinHighQualityChannel(long channelId, long uid, boolean needRecord) {
        this.needRecord = needRecord;
        reJoinChannel(channelId, uid);
    }
}
