/*
 * Implements the audio engine over JNI functions from the wymedia library, turning public calls
 * into native calls and native outcomes into handler callbacks. The constructor fills the shared
 * config, initializes and starts the native engine, starts one worker HandlerThread and forwards
 * network status changes to native code. Joining, leaving, role changes and local muting are
 * posted to that worker, so they run one at a time in posting order. Mixing, recording, CDN and
 * speaker calls go straight to native code on the caller's thread. doDestroy stops the worker and
 * releases the native engine.
 */
package com.evveza.wy.audio;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.evveza.wy.WJMediaEngine;
import com.evveza.wy.audio.constant.AudioRecordQuality;
import com.evveza.wy.audio.constant.AudioRole;
import com.evveza.wy.audio.entity.AudioConfig;
import com.evveza.wy.audio.entity.AudioVolumeInfo;
import com.evveza.wy.net.NetworkDetector;

import java.util.concurrent.atomic.AtomicInteger;

public class AudioEngineImpl extends AudioEngine {
    private static final String TAG = "AudioEngineImpl";
    /**
     * Static so the static event forwarders can reach it. Each constructor replaces it, and
     * doDestroy does not clear it.
     */
    private static AudioEngineHandler handler;
    /**
     * Static and volatile because the static onAudioPlayEnd clears it while the mixing methods
     * read it on the caller's thread.
     */
    private static volatile boolean isFilePlaying;
    private volatile long channel;
    private AudioConfig audioConfig;
    /**
     * Last role the native engine accepted. It is written only on the worker after a successful
     * changeRole and is reapplied after each successful join.
     */
    private AudioRole currRole = AudioRole.NO_ROLE;
    /**
     * Set by a successful join task and cleared by the leave task. Role tasks that run while it is
     * false are dropped.
     */
    private volatile boolean isInChannel = false;
    private NetworkDetector networkDetector;
    private AtomicInteger taskCount = new AtomicInteger(0);
    private HandlerThread workerThread;
    private Handler workerHandler;
    private long uid;

    private static native int changeRole(int role);

    private static native void closeCdnStream();

    private static native void destroyMediaEngine();

    private static native void enableMuteMicByChangeRole(boolean mute);

    private static native boolean enterChannel(long channel, long uid);

    private static native void exitChannel();

    private static native int getAudioEncodeBitRate();

    private static native long getFilePlayCurrentDuration();

    private static native long getFilePlayTotalDuration();

    private static native float[] getLostRatio();

    private static native long[] getVadUids();

    private static native void initMediaEngine(Context context, AudioConfig audioConfig);

    private static native void keepAudioSilence();

    private static native void nativeLog(String message);

    private static native void networkChange(int status);

    private static native void openCdnStream(String cdnUrl, long coopId, String pwd);

    private static native void pauseFilePlay();

    private static native void resumeFilePlay();

    private static native long seek(long pos);

    private static native void sendAudioStream(boolean send);

    private static native boolean setAudioEncodeBitRate(int bitRate);

    private static native boolean setFilePlayerMode(int mode);

    private static native void setFilePlayerVolume(int volume);

    private static native void setHideParams(String key, String value);

    private static native boolean setLoudSpeaker(boolean defaultToSpeaker);

    private static native boolean setVirtualMicVolume(int volume);

    private static native void startAudioEngine();

    private static native boolean startAudioPlay();

    private static native boolean startAudioRecorder(String filePath, int quality);

    private static native boolean startFilePlay(String filePath);

    private static native void stopAudioEngine();

    private static native void stopAudioPlay();

    private static native boolean stopAudioRecorder();

    private static native void stopFilePlay();

    static {
        // A load failure is only logged, so the class still initializes and later native calls
        // throw UnsatisfiedLinkError. DoLog is the only place that catches that error.
        try {
            System.loadLibrary("wymedia");
        } catch (Throwable e) {
            Log.e(TAG, "Can not load library libwymedia.so");
            e.printStackTrace();
        }
    }

    AudioEngineImpl(Context context, String appId, AudioConfig config, AudioEngineHandler audioEngineHandler) {
        this.audioConfig = config;
        // appId and packageName are written into the shared config before it is handed to
        // initMediaEngine, and they stay in that static object after destroy.
        config.appId = appId;
        this.audioConfig.packageName = context.getPackageName();
        initMediaEngine(context, this.audioConfig);
        handler = audioEngineHandler;
        this.workerThread = new HandlerThread("worker thread");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists. The Handler then runs every posted task on that one thread, in order.
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper());
        this.networkDetector = new NetworkDetector(context);
        this.networkDetector.setListener(new NetworkDetector.NetworkStatusListener() {
            @Override
            public void onNetworkStatus(NetworkDetector.NetWorkStatus status) {
                // Native code receives the enum's ordinal, so reordering the NetWorkStatus
                // constants changes the numbers it gets.
                AudioEngineImpl.networkChange(status.ordinal());
            }
        });
        // Runs only after native init, the worker and the network listener are all set up.
        startAudioEngine();
        Logi("AudioEngineImpl Android wyMediaSDK Version:" + WJMediaEngine.getVersion() + ", Constructor Over");
    }

    /**
     * Falls back to the Android error log when the native logger is not linked, for example after
     * the library failed to load. Every level then appears as an error entry, told apart only by
     * its prefix.
     */
    public static void DoLog(String msg) {
        try {
            nativeLog(msg);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, msg);
        }
    }

    public static void Logi(String message) {
        DoLog("[info]" + message);
    }

    public static void Loge(String message) {
        DoLog("[error]" + message);
    }

    public static void Logd(String message) {
        DoLog("[debug]" + message);
    }

    public static void Logw(String message) {
        DoLog("[warn]" + message);
    }

    @Override
    public void setRole(final AudioRole role) {
        Logi("AudioEngineImpl setRole:" + role + ", currRole:" + this.currRole);
        // Compares with the role last applied on the worker, not with requests still queued.
        // Asking again for the current role posts nothing.
        if (role.equals(this.currRole)) {
            return;
        }
        this.taskCount.incrementAndGet();
        this.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Outside a channel the request is dropped and currRole stays unchanged, so a role
                // chosen before joining is not applied by the join.
                if (!AudioEngineImpl.this.isInChannel) {
                    return;
                }
                // A nonzero native result reports error 6 and leaves currRole as it was.
                if (AudioEngineImpl.changeRole(role.getValue()) != 0) {
                    AudioEngineImpl.handler.onError(6);
                    return;
                }
                // Becoming broadcaster starts the periodic lost-ratio report, which keeps
                // rescheduling itself while the role stays broadcaster.
                if (role == AudioRole.CLIENT_ROLE_BROADCASTER) {
                    AudioEngineImpl.this.reportLostRatio();
                }
                // The callback receives the previous role before currRole is overwritten.
                AudioEngineImpl.handler.onClientRoleChanged(AudioEngineImpl.this.currRole, role);
                AudioEngineImpl.this.currRole = role;
                AudioEngineImpl.Logi("AudioEngineImpl setRole Over,currRole:" + AudioEngineImpl.this.currRole);
                AudioEngineImpl.this.taskCount.decrementAndGet();
            }
        });
    }

    @Override
    public void muteLocalAudioStream(final boolean mute) {
        Logi("AudioEngineImpl muteLocalAudioStream:" + mute);
        this.taskCount.incrementAndGet();
        this.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // The native call takes send, the inverse of mute, so mute true stops sending
                // local audio.
                AudioEngineImpl.sendAudioStream(!mute);
                // Reports the uid stored by the latest joinChannel, which is 0 before any join.
                AudioEngineImpl.handler.onUserMuteAudio(AudioEngineImpl.this.uid, mute);
                AudioEngineImpl.this.taskCount.decrementAndGet();
            }
        });
    }

    @Override
    public void setParams(String key, String value) {
        setHideParams(key, value);
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean mute) {
        // Runs on the caller's thread, not on the worker. Muting silences output and stops
        // playback; unmuting restarts playback, and startPlay reports error 5 if that fails.
        Logi("AudioEngineImpl muteAllRemoteAudioStreams:" + mute);
        if (mute) {
            keepAudioSilence();
            stopPlay();
            return;
        }
        startPlay();
    }

    private class EnterChannelRunnable implements Runnable {
        /**
         * Copied when the task is created, so a later joinChannel does not change what an already
         * queued join sends.
         */
        private long channel;
        private long uid;

        public EnterChannelRunnable(long channel, long uid) {
            this.channel = channel;
            this.uid = uid;
        }

        @Override
        public void run() {
            // The flag is set before the callbacks, so role tasks queued after this join find the
            // engine in the channel. elapsed is always reported as 0.
            if (AudioEngineImpl.enterChannel(this.channel, this.uid)) {
                AudioEngineImpl.this.isInChannel = true;
                AudioEngineImpl.handler.onJoinChannelSuccess(this.channel, this.uid, 0);
                // Reapplies a role kept from an earlier session, since leaveChannel does not reset
                // currRole; for example, leaving as broadcaster and joining again restores
                // broadcaster. A failure here reports error 6, but the join still counts as
                // successful.
                if (AudioEngineImpl.this.currRole != AudioRole.NO_ROLE) {
                    AudioEngineImpl audioEngineImpl = AudioEngineImpl.this;
                    if (AudioEngineImpl.changeRole(audioEngineImpl.currRole.getValue()) != 0) {
                        AudioEngineImpl.handler.onError(6);
                    }
                }
            } else {
                // A failed join reports error 7 and leaves isInChannel unchanged.
                AudioEngineImpl.handler.onError(7);
            }
            AudioEngineImpl.this.taskCount.decrementAndGet();
        }
    }

    @Override
    public void joinChannel(long channel, long uid) {
        Logi("AudioEngineImpl joinChannel:" + channel + " uid:" + uid);
        // Stored on the caller's thread before posting, so a mute task posted after this call
        // already sees the new uid.
        this.uid = uid;
        this.channel = channel;
        this.taskCount.incrementAndGet();
        this.workerHandler.post(new EnterChannelRunnable(channel, uid));
    }

    @Override
    public void leaveChannel() {
        Logi("AudioEngineImpl leaveChannel");
        this.taskCount.incrementAndGet();
        this.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                AudioEngineImpl.exitChannel();
                AudioEngineImpl.handler.onLeaveChannel();
                // Role tasks queued after this one find isInChannel false and are dropped.
                AudioEngineImpl.this.isInChannel = false;
                AudioEngineImpl.this.taskCount.decrementAndGet();
            }
        });
    }

    @Override
    public void enableAudioVolumeIndication(int interval, int smooth) {
        // The first report runs at once on the caller's thread, and repeats run on the worker
        // every interval milliseconds. Each call starts its own repeating chain, which ends only
        // when doDestroy removes the worker's callbacks.
        reportAudioVolumeIndication(interval);
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        // Maps the native boolean to 0 on success and -1 on failure.
        if (setVirtualMicVolume(volume)) {
            return 0;
        }
        return -1;
    }

    @Override
    public boolean setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return setLoudSpeaker(defaultToSpeaker);
    }

    @Override
    public int startAudioMixing(String filePath) {
        Logi("AudioEngineImpl startAudioMixing, isFilePlaying:" + isFilePlaying);
        // Only one file mixes at a time: this returns -1 while a file plays or when the native
        // start fails. A file is marked playing only after a successful start.
        if (isFilePlaying) {
            return -1;
        }
        if (startFilePlay(filePath)) {
            isFilePlaying = true;
            return 0;
        }
        return -1;
    }

    @Override
    public int stopAudioMixing() {
        Logi("AudioEngineImpl stopAudioMixing, isFilePlaying:" + isFilePlaying);
        if (isFilePlaying) {
            // The flag is cleared before the native stop. This returns -1 if nothing is marked
            // playing, for example after onAudioPlayEnd has already cleared the flag.
            isFilePlaying = false;
            stopFilePlay();
            return 0;
        }
        return -1;
    }

    @Override
    public int pauseAudioMixing() {
        // Always returns 0. isFilePlaying stays true while paused, so startAudioMixing keeps
        // refusing until a stop or the end of the file.
        pauseFilePlay();
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        resumeFilePlay();
        return 0;
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        setFilePlayerVolume(volume);
        return 0;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return getFilePlayCurrentDuration();
    }

    @Override
    public long setAudioMixingPosition(long pos) {
        return seek(pos);
    }

    @Override
    public long getAudioMixingDuration() {
        return getFilePlayTotalDuration();
    }

    @Override
    public void openCdn(String cdnUrl, long coopId, String pwd) {
        openCdnStream(cdnUrl, coopId, pwd);
    }

    @Override
    public void closeCdn() {
        closeCdnStream();
    }

    @Override
    public boolean startAudioRecording(String filePath, AudioRecordQuality quality) {
        // Passes the quality enum's getValue number to native code.
        return startAudioRecorder(filePath, quality.getValue());
    }

    @Override
    public boolean stopAudioRecording() {
        return stopAudioRecorder();
    }

    @Override
    void doDestroy() {
        Logi("AudioEngineImpl doDestroy");
        // Network callbacks stop first, then the worker looper quits and its pending tasks are
        // dropped. Queued tasks that have not started therefore never reach native code after
        // stopAudioEngine and destroyMediaEngine release it.
        this.networkDetector.stop();
        this.workerThread.quit();
        this.workerHandler.removeCallbacksAndMessages(null);
        stopAudioEngine();
        destroyMediaEngine();
    }

    @Override
    public void setMuteMicByChangeRole(boolean mute) {
        Logi("AudioEngineImpl setMuteMicByChangeRole:" + mute);
        enableMuteMicByChangeRole(mute);
    }

    @Override
    public void setAudioProfile(int audioProfile, int audioScenario) {
    }

    private void startPlay() {
        Logi("AudioEngineImpl startPlay");
        // Reports error 5 if native playback fails to start.
        if (!startAudioPlay()) {
            handler.onError(5);
        }
    }

    private void stopPlay() {
        Logi("AudioEngineImpl stopPlay");
        stopAudioPlay();
    }

    private void reportAudioVolumeIndication(final int interval) {
        // Builds one AudioVolumeInfo per uid from getVadUids, filling only uid; for example, uids
        // {7, 9} yield two entries in that order. An empty array yields an empty callback.
        long[] uids = getVadUids();
        AudioVolumeInfo[] infos = new AudioVolumeInfo[uids.length];
        int i = 0;
        for (long uid : uids) {
            infos[i] = new AudioVolumeInfo();
            infos[i].uid = uid;
            i++;
        }
        handler.onAudioVolumeIndication(infos);
        // Reschedules itself on the worker after interval milliseconds, so an interval of 0
        // reposts at once.
        this.workerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioEngineImpl.this.reportAudioVolumeIndication(interval);
            }
        }, (long) interval);
    }

    private static void transferExit(long sid, long reason) {
        // Reads the static handler once into a local, so the null check and the call use the same
        // object. reason is narrowed to int for onError.
        AudioEngineHandler audioEngineHandler = handler;
        if (audioEngineHandler != null) {
            audioEngineHandler.onError((int) reason);
        }
    }

    private static void onBeKicked(int reason, String message) {
        AudioEngineHandler audioEngineHandler = handler;
        if (audioEngineHandler != null) {
            audioEngineHandler.onBeKicked(reason, message);
        }
    }

    private static void onAudioCaptureError(int op) {
        // Always reports error 4, whatever op is.
        AudioEngineHandler audioEngineHandler = handler;
        if (audioEngineHandler != null) {
            audioEngineHandler.onError(4);
        }
    }

    private static void onAudioRenderError(int op) {
        // Always reports error 5, the same code as a failed playback start.
        AudioEngineHandler audioEngineHandler = handler;
        if (audioEngineHandler != null) {
            audioEngineHandler.onError(5);
        }
    }

    private static void onPCBroadcast(boolean broadcast) {
        AudioEngineHandler audioEngineHandler = handler;
        if (audioEngineHandler != null) {
            audioEngineHandler.onPCBroadcast(broadcast);
        }
    }

    private static void onReceivePhoneCall(boolean open) {
        AudioEngineHandler audioEngineHandler = handler;
        if (audioEngineHandler != null) {
            audioEngineHandler.onReceivePhoneCall(open);
        }
    }

    private static void onAudioPlayEnd() {
        // The flag is cleared before the callback, so a handler that starts a new mix from
        // onAudioMixingFinished is not refused.
        isFilePlaying = false;
        AudioEngineHandler audioEngineHandler = handler;
        if (audioEngineHandler != null) {
            audioEngineHandler.onAudioMixingFinished();
        }
    }

    private void reportLostRatio() {
        // Index 0 is logged as the up ratio and index 1 as the down ratio. The larger value is
        // truncated to int, so {2.7, 1.2} gives quality 2.
        float[] r = getLostRatio();
        Log.d(TAG, " lostRatio-> up lost ratio:" + r[0] + "  down lost ratio:" + r[1]);
        handler.onLastmileQuality((int) Math.max(r[0], r[1]));
        // Repeats every 5000 ms on the worker and stops at the first tick where the role is no
        // longer broadcaster.
        this.workerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AudioEngineImpl.this.currRole == AudioRole.CLIENT_ROLE_BROADCASTER) {
                    AudioEngineImpl.this.reportLostRatio();
                }
            }
        }, 5000);
    }
}
