package com.dratavan.xchat_android_core.player;

import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.player.bean.LocalMusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's background-music player: the list of songs the user added, and playback into the
 * room audio (the audio engine mixes the file into the user's stream).
 */
public class PlayerModel {

    private static final PlayerModel INSTANCE = new PlayerModel();

    private final List<LocalMusicInfo> playerList = new ArrayList<>();

    public static PlayerModel get() {
        return INSTANCE;
    }

    private PlayerModel() {
    }

    /**
     * Puts the song on the player's list (and marks it so in the local store).
     */
    public synchronized void addMusicToPlayerList(LocalMusicInfo musicInfo) {
        musicInfo.setInPlayerList(true);
        PlayerDbModel.get().addLocalMusic(musicInfo);
        playerList.add(musicInfo);
    }

    /**
     * Stops the music that is playing into the room.
     */
    public void stop() {
        AudioEngineManager.get().stopAudioMixing();
    }
}
