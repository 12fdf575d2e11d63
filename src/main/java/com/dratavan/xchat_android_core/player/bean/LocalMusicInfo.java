/*
 * Realm record of one song, keyed by localId so that copyToRealmOrUpdate in PlayerDbModel replaces
 * a stored song with the same key. Artist names are kept in a RealmList, the list type a Realm
 * model field can hold.
 */
package com.dratavan.xchat_android_core.player.bean;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A song from the device's media library, stored locally (by its MediaStore id) once the user
 * added it; isInPlayerList marks the songs of the room music player's list.
 */
public class LocalMusicInfo extends RealmObject {

    /**
     * Storing a second song with the same localId overwrites the stored one instead of adding a
     * row.
     */
    @PrimaryKey
    private long localId;
    private String songId;
    private String songName;
    private String albumName;
    private RealmList<String> artistName;
    private long duration;
    private String localUri;
    private boolean isInPlayerList;

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Copies into a new RealmList, so a null argument stores an empty list and later changes to
     * the caller's list do not reach the record.
     */
    public void setArtistName(List<String> artistName) {
        RealmList<String> names = new RealmList<>();
        if (artistName != null) {
            names.addAll(artistName);
        }
        this.artistName = names;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSongName() {
        return songName;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    /**
     * PlayerModel sets this to true before storing, so songs saved from the player's list carry
     * it.
     */
    public void setInPlayerList(boolean inPlayerList) {
        this.isInPlayerList = inPlayerList;
    }
}
