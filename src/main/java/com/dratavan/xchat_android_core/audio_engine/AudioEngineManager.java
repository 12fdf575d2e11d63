/*
 * Abstract base for voice-room audio engines, with two concrete singletons, ZegoEngineManager and
 * WujieEngineManager, held in the nested Helper class. The static get returns one of them
 * according to curEngineType, which setCurEngineType changes. The base stores shared state that
 * subclasses maintain: mute and role flags, room and music status, loopback, and lists of speaking
 * mic positions. isSpeaking and isQueueSpeaking answer from those lists. Both join methods funnel
 * into the subclass's initRtcEngine.
 */
package com.dratavan.xchat_android_core.audio_engine;

import android.content.Context;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.audio_engine.wujie.WujieEngineManager;
import com.dratavan.xchat_android_core.audio_engine.zego.ZegoEngineManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AudioEngineManager {
    /**
     * These are the role values setRole expects.
     */
    public static final int ROLE_BROADCASTER = 1;
    public static final int ROLE_AUDIENCE = 2;

    /**
     * Engine selectors for setCurEngineType. Any other value makes get fall back to the Zego
     * instance.
     */
    public static final int ZEGO_ENGINE = 0;
    public static final int WUJIE_ENGINE = 1;

    /**
     * It is static, so this one lock is shared by every instance of every subclass.
     */
    protected static final Object SYNC_OBJECT = new Object();
    public volatile boolean isMute;
    public volatile boolean isRemoteMute;
    public volatile boolean isAudienceRole;
    protected Context context;
    protected String uid;
    protected Map<String, Integer> speakers;
    protected boolean needRecord;
    protected volatile static AudioEngineManager sEngineManager;
    protected volatile boolean enableLoopBack = false;
    protected volatile boolean inRoom;
    protected volatile boolean isMusicPlaying = false;
    /**
     * These hold mic positions, not user ids. Subclasses fill them; the base only reads them.
     */
    protected List<Integer> speakMembersPosition = new ArrayList<>();
    protected List<Integer> speakQueueMembersPosition = new ArrayList<>();
    /**
     * Defaults to 0, which is ZEGO_ENGINE, so get returns the Zego instance until this is changed.
     */
    private static int curEngineType;

    /**
     * Holder idiom: the JVM initializes Helper on its first use in get, creating both engine
     * instances together at that moment, thread-safely under class initialization rules.
     */
    private static final class Helper {
        private static final AudioEngineManager ZEGO_INSTANCE = new ZegoEngineManager();
        private static final AudioEngineManager WUJIE_INSTANCE = new WujieEngineManager();
    }

    protected AudioEngineManager() {
    }

    /**
     * Both instances persist. Switching curEngineType only changes which one is returned, and
     * state set on the other one stays in it.
     */
    public static AudioEngineManager get() {
        switch (curEngineType) {
            case ZEGO_ENGINE:
                return Helper.ZEGO_INSTANCE;
            case WUJIE_ENGINE:
                return Helper.WUJIE_INSTANCE;
            default:
                return Helper.ZEGO_INSTANCE;
        }
    }

    public static void setCurEngineType(int curEngineType) {
        AudioEngineManager.curEngineType = curEngineType;
    }

    public void installContext(Context context) {
        this.context = context;
    }

    protected abstract void enterChannel(long roomUid, int uid, int role, int profileConfig);

    protected abstract void initRtcEngine(long channelId, long uid, int role, int profileConfig);

    public abstract void startRtcEngine(long erbanNo);

    /**
     * Passes 0 for role and for profileConfig; what those zeros mean is up to the subclass.
     * needRecord is left as it was, so a true from an earlier high-quality join stays set.
     */
    public void joinChannel(long channelId, long uid) {
        initRtcEngine(channelId, uid, 0, 0);
    }

    /**
     * needRecord is stored before initRtcEngine runs, so the subclass can read it during
     * initialization.
     */
    public void joinHighQualityChannel(long channelId, long uid, boolean needRecord) {
        this.needRecord = needRecord;
        initRtcEngine(channelId, uid, 0, 0);
    }

    /**
     * 开关本地麦克风。
     * 通话过程中，选择是否关闭麦克风。
     *
     * @param mute 是否关闭麦克风(true 是, false 否)。
     */
    public abstract void setMute(boolean mute);

    /**
     * 修改频道角色
     *
     * @param newRole ROLE_BROADCASTER 主播(可说话)
     *                ROLE_AUDIENCE 听众(不可说话)
     */
    public abstract void setRole(int newRole);

    /**
     * 用户是否说话
     */
    public boolean isSpeaking(int position) {
        // contains compares by value after autoboxing, so position 3 matches a stored Integer 3. A
        // null list yields false.
        return speakMembersPosition != null && speakMembersPosition.contains(position);
    }

    /**
     * 排队麦位用户是否在说话
     */
    public boolean isQueueSpeaking(int position) {
        return speakQueueMembersPosition != null && speakQueueMembersPosition.contains(position);
    }

    /**
     * 设置对麦上某一成员远端静音/不静音
     *
     * @param member
     * @param mute
     */
    public void setRemoteMute(ChatRoomMember member, boolean mute) {
        if (member == null) {
            return;
        }
        // Converts the user id through its string form. Integer.valueOf throws
        // NumberFormatException if that text is not a decimal number within int range.
        Integer id = Integer.valueOf(String.valueOf(member.getUserId()));
        // An id of 0 is skipped. The call goes to the engine currently returned by get, not
        // necessarily this instance.
        if(id != 0){
            get().setRemoteMute(id,mute);
        }
    }

    /**
     * 设置远端静音/不静音
     *
     * @param mute
     */
    public abstract void setRemoteMute(boolean mute);

    /**
     * 设置对某一成员远端静音/不静音
     *
     * @param userId
     * @param mute
     */
    public abstract void setRemoteMute(int userId, boolean mute);

    /**
     * 离开频道
     */
    public abstract void leaveChannel();

    /**
     * 重置频道
     */
    public abstract void resetChannel();

    /**
     * 开始播放音乐文件。
     *
     * @param filePath 本地或在线音频文件的路径
     * @param loopback 指定音频文件是否只在本地播放
     * @param cycles   音乐文件的循环次数
     */
    public abstract int startAudioMixing(String filePath, boolean loopback, int cycles);

    /**
     * 停止播放音乐文件及混音
     */
    public abstract int stopAudioMixing();

    /**
     * 暂停播放音乐文件及混音
     */
    public abstract int pauseAudioMixing();

    /**
     * 恢复播放音乐文件
     */
    public abstract int resumeAudioMixing();

    /**
     * 调节音乐音量
     */
    public abstract void adjustAudioMixingVolume(int volume);

    /**
     * 调节 SDK 信号音量
     */
    public abstract void adjustRecordingSignalVolume(int volume);

    /**
     * 获取音乐文件播放进度
     */
    public abstract int getAudioMixingCurrentPosition();

    /**
     * 获取音乐文件时长
     */
    public abstract int getAudioMixingDuration();

    /**
     * 开启/关闭耳返功能
     */
    public void switchLoopBack(boolean enableLoopBack) {
        // The base only records the flag, which isEnableLoopBack then returns.
        this.enableLoopBack = enableLoopBack;
    }

    /**
     * 耳返功能是否开启
     */
    public boolean isEnableLoopBack() {
        return enableLoopBack;
    }

    /**
     * 重新加入房间
     * @param channelId
     * @param uid
     */
    public abstract void reJoinChannel(long channelId, long uid);

    /**
     * 重新加入高品质频道
     */
    public abstract void reJoinHighQualityChannel(long channelId, long uid, boolean needRecord);

}
