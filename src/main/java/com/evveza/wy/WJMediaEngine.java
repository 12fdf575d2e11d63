/*
 * Static entry point that forwards creation and destruction to the AudioEngine singleton and
 * reports the SDK version string.
 */
package com.evveza.wy;

import android.content.Context;

import com.evveza.wy.audio.AudioEngine;
import com.evveza.wy.audio.AudioEngineHandler;

public class WJMediaEngine {
    private static final String TAG = "WJMediaEngine";

    /**
     * The second argument becomes the appId passed to AudioEngine.create.
     */
    public static AudioEngine createAudioEngine(Context context, String signlaServer, AudioEngineHandler handler) throws Exception {
        return AudioEngine.create(context, signlaServer, handler);
    }

    public static String getVersion() {
        return "1.0.43-SNAPSHOT";
    }

    public static void destroyAudioEngine() {
        AudioEngine.destroy();
    }
}
