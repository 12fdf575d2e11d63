/*
 * Reads and writes two volume levels in app preferences through PreferenceHelper on the app
 * context. Music volume is stored under "volume" and defaults to 25; recording (voice) volume is
 * stored under "recordingVolume" and defaults to 100.
 */
package com.dratavan.xchat_android_core.audio_engine;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.preference.PreferenceHelper;

public class VolumeSetting {

    /**
     * Returns 25 until putMusicVolume has stored a value.
     */
    public static int getMusicVolume() {
        return PreferenceHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt("volume", 25);
    }

    public static int getVoiceVolume() {
        return PreferenceHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt("recordingVolume", 100);
    }

    /**
     * Stores the value as given, with no range check.
     */
    public static void putVoiceVolume(int volume) {
        PreferenceHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).putInt("recordingVolume", volume);
    }

    public static void putMusicVolume(int volume) {
        PreferenceHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).putInt("volume", volume);
    }
}
