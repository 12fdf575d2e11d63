// Stand-in for ComposeAudio (com.czt.composeaudio.config), not served: where recordings and mixes
// live (one folder under the app's external files dir, else its files dir) and the PCM format the
// recorder writes and the composer reads: 44.1 kHz, mono, 16-bit little-endian.
package com.czt.composeaudio.config;

import android.content.Context;

import java.io.File;

public class AudioFileConfig {

    public static final int SAMPLE_RATE = 44100;

    /** Folder of recorded and mixed audio, ending in a separator. */
    public static final String AUDIO_DIR = appDir("audio");

    /** The recorder's folder: the same as AUDIO_DIR, where the composer reads the recording. */
    public static final String VOICE_DIR = AUDIO_DIR;

    private static String appDir(String name) {
        File base = null;
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                base = app.getExternalFilesDir(null);
                if (base == null) {
                    base = app.getFilesDir();
                }
            }
        } catch (ReflectiveOperationException ignored) {
            // no application: the temp dir below
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
