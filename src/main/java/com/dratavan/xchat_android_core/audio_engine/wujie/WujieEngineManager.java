/*
 * Connects the app's voice rooms to an external audio engine SDK, putting that SDK behind the
 * shared AudioEngineManager interface. initRtcEngine creates and configures one engine and joins a
 * channel. resetChannel and leaveChannel drop it, and most other methods do nothing while it is
 * null. SDK callbacks arrive in EngineEventHandler, which passes join success, volume reports and
 * mute notices as messages to WujieEngineHandler. That handler updates the shared inRoom and
 * speakQueueMembersPosition state and posts room events. Events about network quality, connection
 * loss and music end are posted straight from the callbacks.
 */
package com.dratavan.xchat_android_core.audio_engine.wujie;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.sdk.util.FileUtils;
import com.evveza.im.WJSDK;
import com.evveza.wy.WJMediaEngine;
import com.evveza.wy.audio.AudioEngine;
import com.evveza.wy.audio.AudioEngineHandler;
import com.evveza.wy.audio.constant.AudioRecordQuality;
import com.evveza.wy.audio.constant.AudioRole;
import com.evveza.wy.audio.entity.AudioVolumeInfo;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.audio_engine.VolumeSetting;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Holds at most one engine at a time; wujieEngine is non-null only between a successful
 * initRtcEngine and the next resetChannel or leaveChannel.
 */
public class WujieEngineManager extends AudioEngineManager {

    private static final String TAG = "WujieEngineManager";
    private AudioEngine wujieEngine;
    private EngineEventHandler eventHandler;
    /**
     * Message codes that EngineEventHandler sends to WujieEngineHandler and that handleMessage
     * switches on.
     */
    private static final int JOIN_CHANNEL_SUCCESS = 0x111;
    private static final int AUDIO_VOLUME_INDICATION = 0x222;

    private static final int USER_MUTE = 0x333;

    /**
     * Static and read only when a new engine is created, so a change takes effect only at the next
     * initRtcEngine that builds an engine.
     */
    public static boolean isDumpFile;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds the manager, and queued engine callbacks are processed there.
     */
    private Handler handler = new WujieEngineHandler(this);

    public WujieEngineManager() {
        Log.e(TAG, "WujieEngineManager: " + WJMediaEngine.getVersion());
        isAudienceRole = true;
    }

    @Override
    public void startRtcEngine(long uid) {
        // Room role is chosen only when room info is loaded: the room owner's uid becomes
        // broadcaster and any other uid becomes audience; with no room info the role is left
        // unchanged.
        joinChannel(AvRoomDataManager.get().getRoomId(), uid);

        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            // 1：主播，2：听众
            if (mCurrentRoomInfo.getUid() == uid) {
                setRole(ROLE_BROADCASTER);
            } else {
                setRole(ROLE_AUDIENCE);
            }
        }
    }

    @Override
    public void reJoinChannel(long roomUid, long micUid) {
        // resetChannel nulls the engine but keeps inRoom and needRecord, so the new join does not
        // call joinAvRoom a second time.
        resetChannel();
        initRtcEngine(roomUid, micUid, 0, 0);
    }

    @Override
    public void reJoinHighQualityChannel(long roomUid, long micUid, boolean isOpenHighQuality) {

    }

    /**
     * Each call clears both mute flags, builds an engine only if none exists, joins, and then
     * reapplies the saved music and voice volumes.
     */
    @Override
    protected void initRtcEngine(long roomUid, long micUid, int profile, int scenario) {
        Log.e(TAG, "initRtcEngine: isDebug: false");
        isMute = false;
        isRemoteMute = false;
        if (wujieEngine == null) {
            try {
                String logDir = FileUtils.getExternalPackageDirectory(BasicConfig.INSTANCE.getAppContext()) + File.separator + "log";
                //采集波形文件sample rate
                AudioEngine.setRecordingAudioFrameParameters(44100, 2);
                AudioEngine.setLogFileDir(logDir);
                AudioEngine.setDebugMode(BasicConfig.INSTANCE.isDebuggable());
                //初始化media log sdk
                WJSDK.setMediaLogDir(logDir);
                WJSDK.setMediaAppId("YOUR_WUJIE_APP_ID");

                eventHandler = new EngineEventHandler(this);
                // If any setup step throws, the method returns with wujieEngine possibly still
                // null, so no channel is joined and the later guarded calls do nothing.
                wujieEngine = WJMediaEngine.createAudioEngine(BasicConfig.INSTANCE.getAppContext(), "YOUR_WUJIE_APP_ID", eventHandler);
                wujieEngine.setParams("dumpFile", isDumpFile ? "true" : "");
                wujieEngine.setMuteMicByChangeRole(false);
            } catch (Exception e) {
                Log.e(TAG, "initRtcEngine: ", e);
                return;
            }


            // Channel and audio settings are applied only to a newly created engine; a call that
            // reuses an existing engine keeps that engine's earlier profile and scenario.
            wujieEngine.setChannelProfile(1);
            wujieEngine.setAudioProfile(profile, scenario);
            // Turns on the periodic speaker reports that arrive in onAudioVolumeIndication and
            // drive the mic-position updates.
            wujieEngine.enableAudioVolumeIndication(600, 3);
            wujieEngine.setDefaultAudioRoutetoSpeakerphone(true);
        }

        // The cast keeps only the low 32 bits of micUid, so a uid above Integer.MAX_VALUE reaches
        // the engine as a different value.
        enterChannel(roomUid, (int) micUid, profile, scenario);

        adjustAudioMixingVolume(VolumeSetting.getMusicVolume());
        adjustRecordingSignalVolume(VolumeSetting.getVoiceVolume());


    }

    /**
     * Dereferences wujieEngine without a check, so it must only run after initRtcEngine has
     * created the engine.
     */
    @Override
    protected void enterChannel(long roomUid, int micUid, int profile, int scenario) {
        wujieEngine.joinChannel(roomUid, micUid);
    }

    /**
     * Unlike leaveChannel, this does not call destroyAudioEngine or reset the room flags. Removing
     * queued messages stops join or volume reports from the old engine being handled after the
     * reset.
     */
    @Override
    public void resetChannel() {
        if (wujieEngine != null) {
            stopAudioMixing();
            wujieEngine.leaveChannel();
            wujieEngine = null;
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Full teardown: the flags go back to their starting values, so the next first join success
     * calls joinAvRoom again.
     */
    @Override
    public void leaveChannel() {
        if (wujieEngine != null) {
            stopAudioMixing();
            wujieEngine.leaveChannel();
            wujieEngine = null;
            WJMediaEngine.destroyAudioEngine();
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        isMute = false;
        isRemoteMute = false;
        needRecord = false;
        inRoom = false;
        isAudienceRole = true;

    }

    /**
     * When there is no engine the request is ignored and isRemoteMute keeps its old value.
     */
    @Override
    public void setRemoteMute(boolean isMute) {
        if (wujieEngine != null) {
            wujieEngine.muteAllRemoteAudioStreams(isMute);
            isRemoteMute = isMute;
        }
    }

    /**
     * The uid is not used; the request mutes or unmutes every remote stream.
     */
    @Override
    public void setRemoteMute(int uid, boolean isMute) {
        setRemoteMute(isMute);
    }

    @Override
    public void setRole(int role) {
        if (wujieEngine == null) return;

        // 1：主播，2：听众
        if (role == ROLE_BROADCASTER) {
            wujieEngine.setRole(AudioRole.CLIENT_ROLE_BROADCASTER);
        } else if (role == ROLE_AUDIENCE) {
            wujieEngine.setRole(AudioRole.CLIENT_ROLE_AUDIENCE);
        }

        // The flag is updated even for a role value that matched neither branch, in which case the
        // engine role is left unchanged.
        isAudienceRole = (role != 1);


    }

    @Override
    public void setMute(boolean isMute) {
        if (wujieEngine != null) {
            wujieEngine.muteLocalAudioStream(isMute);
            this.isMute = isMute;
        }
    }

    @Override
    public void switchLoopBack(boolean isLoopBack) {
        super.switchLoopBack(isLoopBack);
        // The loopback change is applied through a full reset and rejoin using the current room id
        // and the logged-in uid.
        reJoinChannel(AvRoomDataManager.get().getRoomId(), AuthModel.get().getCurrentUid());

    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        if (wujieEngine != null) {
            wujieEngine.adjustAudioMixingVolume(volume);
        }
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        if (wujieEngine != null) {
            wujieEngine.adjustRecordingSignalVolume(volume);
        }
    }

    /**
     * Returns the SDK result, or -1 when there is no engine; isMusicPlaying is set before the SDK
     * call whatever that call returns.
     */
    @Override
    public int resumeAudioMixing() {
        if (wujieEngine != null) {
            isMusicPlaying = true;
            return wujieEngine.resumeAudioMixing();
        }
        return -1;
    }

    @Override
    public int pauseAudioMixing() {
        if (wujieEngine != null) {
            isMusicPlaying = false;
            return wujieEngine.pauseAudioMixing();
        }
        return -1;
    }

    @Override
    public int startAudioMixing(String fileAbsPath, boolean loopback, int replaceGiftEffect) {

        if (wujieEngine != null) {
            // Any track already playing is stopped first, so only one file is mixed at a time.
            wujieEngine.stopAudioMixing();
            int startAudioMixing = -1;
            try {
                startAudioMixing = wujieEngine.startAudioMixing(fileAbsPath);
            } catch (Exception e) {
                // An exception returns -1 and leaves isMusicPlaying unchanged.
                return -1;
            }
            isMusicPlaying = true;
            return startAudioMixing;
        }
        return -1;
    }

    @Override
    public int stopAudioMixing() {
        if (wujieEngine != null) {
            wujieEngine.stopAudioMixing();
            isMusicPlaying = false;
        }
        // Returns 0 whether or not an engine exists.
        return 0;
    }

    @Override
    public int getAudioMixingDuration() {
        return -1;
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        return -1;
    }

    /**
     * Holds the manager weakly, so queued messages do not keep it alive; messages that arrive
     * after it has been collected are dropped.
     */
    private static class WujieEngineHandler extends Handler {
        private WeakReference<WujieEngineManager> mReference;

        WujieEngineHandler(WujieEngineManager wujieEngineManager) {
            mReference = new WeakReference<>(wujieEngineManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WujieEngineManager wujieEngineManager = mReference.get();
            if (wujieEngineManager == null) return;

            if (msg.what == JOIN_CHANNEL_SUCCESS) {
                // inRoom makes joinAvRoom run only on the first success after leaveChannel; later
                // successes after reJoinChannel skip it.
                if (!wujieEngineManager.inRoom) {
                    ChatRoomManager.getInstance().joinAvRoom();
                }
                wujieEngineManager.inRoom = true;
                if (wujieEngineManager.needRecord) {
                    // When recording was requested, the recording goes to a new .aac file under
                    // the package folder on external storage, named by the current time in
                    // milliseconds.
                    if (wujieEngineManager.wujieEngine != null)
                        wujieEngineManager.wujieEngine.startAudioRecording(Environment.getExternalStorageDirectory() + File.separator + BasicConfig.INSTANCE.getAppContext().getPackageName()
                                + "/audio/" + System.currentTimeMillis() + ".aac", AudioRecordQuality.LowQualityHighCompression);
                }
            } else if (msg.what == AUDIO_VOLUME_INDICATION) {
                AudioVolumeInfo[] speakers = (AudioVolumeInfo[]) msg.obj;
                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    return;
                }
                // 所有的已在麦位的成员
                if (wujieEngineManager.speakQueueMembersPosition.size() > 0) {
                    // The list is rebuilt from scratch on every report, so it holds only the
                    // positions of the latest speakers.
                    wujieEngineManager.speakQueueMembersPosition.clear();
                }

                if (speakers == null || speakers.length == 0) {
                    // An empty or missing report still posts the now-empty list, so subscribers
                    // can clear their speaking indicators.
                    ChatRoomEventNotice.getInstance().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(13).setMicPositionList(wujieEngineManager.speakQueueMembersPosition));
                    return;
                }
                long uid;
                for (AudioVolumeInfo audioVolumeInfo : speakers) {
                    // uid 为 0 表示本地用户
                    if (audioVolumeInfo.uid == 0) {
                        // The local user is reported as 0 and is swapped for the manager's uid
                        // string, which must parse as a long or parseLong throws.
                        uid = Long.parseLong(wujieEngineManager.uid);
                    } else {
                        uid = audioVolumeInfo.uid;
                    }
                    // 只有在 0 号麦才需要单独处理
                    int position = AvRoomDataManager.get().getMicPosition(uid);
                    // If room info is cleared partway through the loop, the method returns without
                    // posting the partial list.
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        return;
                    }
                    // 房主不在麦上时，在类型 2 的房间里按 -1 号麦处理
                    if (uid == AvRoomDataManager.get().mCurrentRoomInfo.getUid() && AvRoomDataManager.get().mCurrentRoomInfo.getType() == RoomInfo.ROOMTYPE_LIGHT_CHAT
                            && position == Integer.MIN_VALUE) {
                        position = -1;
                    }
                    // Only speakers with a resolved position, including the owner's -1, are added
                    // to the list.
                    if (position != Integer.MIN_VALUE || (uid == AuthModel.get().getCurrentUid())) {
                        if (position != Integer.MIN_VALUE) {
                            wujieEngineManager.speakQueueMembersPosition.add(position);
                        }
                    }
                }
                // The posted list is the manager's own collection, which the next report clears
                // and refills.
                ChatRoomEventNotice.getInstance().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(13).setMicPositionList(wujieEngineManager.speakQueueMembersPosition));
            } else if (msg.what == USER_MUTE && msg.obj instanceof Long) {
                Long aLong = (Long) msg.obj;
            }
        }
    }

    /**
     * Receives the SDK callbacks. Join, volume and mute callbacks are handed to the manager's
     * handler, while quality, connection-lost and mixing-finished events are posted directly from
     * the callback.
     */
    private static class EngineEventHandler extends AudioEngineHandler {
        private WeakReference<WujieEngineManager> mReference;

        EngineEventHandler(WujieEngineManager wujieEngineManager) {
            mReference = new WeakReference<>(wujieEngineManager);
        }

        @Override
        public void onJoinChannelSuccess(long channel, long uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if (mReference.get() != null) {
                mReference.get().handler.sendEmptyMessage(JOIN_CHANNEL_SUCCESS);
            }
        }

        @Override
        public void onRejoinChannelSuccess(long channel, long uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onLeaveChannel() {
            super.onLeaveChannel();
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);

            // Only values strictly between 50 and 100 post the event; for example 60 does, while
            // 50 or 100 do not.
            if (quality > 50 && quality < 100) {
                ChatRoomEventNotice.postRoomEvent(new RoomEvent().setEvent(26));
            }

        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();

            ChatRoomEventNotice.postRoomEvent(new RoomEvent().setEvent(27));
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers) {
            super.onAudioVolumeIndication(speakers);
            WujieEngineManager wujieEngineManager = mReference.get();
            if (wujieEngineManager != null) {
                // The speaker array is passed by reference in msg.obj and read later on the
                // handler's thread.
                Message msg = wujieEngineManager.handler.obtainMessage();
                msg.what = AUDIO_VOLUME_INDICATION;
                msg.obj = speakers;
                wujieEngineManager.handler.sendMessage(msg);
            }
        }

        @Override
        public void onUserMuteAudio(long uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            WujieEngineManager wujieEngineManager = mReference.get();
            // Only mute notices go to the handler, not unmute; the uid is boxed to Long, which is
            // what the handler's instanceof check expects.
            if (wujieEngineManager != null && muted) {
                Message msg = wujieEngineManager.handler.obtainMessage();
                msg.what = USER_MUTE;
                msg.obj = uid;
                wujieEngineManager.handler.sendMessage(msg);
            }

        }

        @Override
        public void onClientRoleChanged(AudioRole oldRole, AudioRole newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            Log.d(TAG, "onClientRoleChanged: role=" + newRole);
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            // Lets room subscribers react when the mixed track ends; isMusicPlaying is not changed
            // here.
            ChatRoomEventNotice.getInstance().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(28));
        }
    }

}
