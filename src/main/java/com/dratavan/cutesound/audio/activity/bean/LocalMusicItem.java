package com.dratavan.cutesound.audio.activity.bean;

/**
 * One audio file of the device as LocalMusicLoader reads it from MediaStore.
 */
public class LocalMusicItem {
    public String title;
    public String artist;
    /** The file path (MediaStore DATA). */
    public String path;
    /** Milliseconds. */
    public int duration;
    /** Bytes. */
    public long size;
    /** The MediaStore _ID. */
    public long localId;

    public void setLocalId(long localId) {
        this.localId = localId;
    }
}
