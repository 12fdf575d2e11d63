/*
 * Callback base class the engine reports events to. Every method is an empty default, so a
 * subclass overrides only the events it needs. The engine calls some of these from its worker
 * thread and others from the caller's thread, so one handler can run on different threads.
 */
package com.evveza.wy.audio;

import com.evveza.wy.audio.constant.AudioRole;
import com.evveza.wy.audio.entity.AudioVolumeInfo;

public abstract class AudioEngineHandler {
    public void onError(int error) {
    }

    public void onLastmileQuality(int qulity) {
    }

    public void onJoinChannelSuccess(long channel, long uid, int elapsed) {
    }

    public void onLeaveChannel() {
    }

    public void onClientRoleChanged(AudioRole oldRole, AudioRole newRole) {
    }

    public void onUserMuteAudio(long uid, boolean mute) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] volumeInfos) {
    }

    public void onRejoinChannelSuccess(long channel, long uid, int elapsed) {
    }

    public void onAudioMixingFinished() {
    }

    public void onReceivePhoneCall(boolean bCall) {
    }

    public void onPCBroadcast(boolean pcBroadcast) {
    }

    public void onBeKicked(int type, String reason) {
    }

    public void onConnectionLost() {
    }
}
