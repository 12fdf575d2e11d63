package com.evveza.wy.audio.entity;

/**
 * One speaking user in a volume indication. uid 0 is the local user.
 */
public class AudioVolumeInfo {
    public long uid;
}
