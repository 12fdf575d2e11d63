package com.dratavan.xchat_android_core.player;

import com.dratavan.xchat_android_core.player.bean.LocalMusicInfo;

import io.realm.Realm;

/**
 * The local store of the songs the user added from the device.
 */
public class PlayerDbModel {

    private static final PlayerDbModel INSTANCE = new PlayerDbModel();

    public static PlayerDbModel get() {
        return INSTANCE;
    }

    private PlayerDbModel() {
    }

    /**
     * Stores the song, replacing a stored one with the same MediaStore id.
     */
    public void addLocalMusic(LocalMusicInfo localMusicInfo) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            realm.copyToRealmOrUpdate(localMusicInfo);
        } finally {
            realm.commitTransaction();
            realm.close();
        }
    }
}
