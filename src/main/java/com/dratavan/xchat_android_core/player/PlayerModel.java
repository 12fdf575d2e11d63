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
    /** The song playing (or paused) into the room, or null. */
    private LocalMusicInfo current;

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
     * The songs on the player's list, in the order added.
     */
    public synchronized List<LocalMusicInfo> getPlayerList() {
        return new ArrayList<>(playerList);
    }

    /**
     * Starts the song playing into the room (in place of the one playing); 0 on success.
     */
    public synchronized int play(LocalMusicInfo musicInfo) {
        int result = AudioEngineManager.get().startAudioMixing(musicInfo.getLocalUri(), false, 1);
        current = result == 0 ? musicInfo : null;
        return result;
    }

    public synchronized LocalMusicInfo getCurrent() {
        return current;
    }

    /**
     * Stops the music that is playing into the room.
     */
    public synchronized void stop() {
        AudioEngineManager.get().stopAudioMixing();
        current = null;
    }
}
