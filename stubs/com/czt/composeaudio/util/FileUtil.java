// Stand-in for ComposeAudio (com.czt.composeaudio.util), not served: file helpers and the folder
// background music is downloaded into.
package com.czt.composeaudio.util;

import com.czt.composeaudio.config.AudioFileConfig;

import java.io.File;

public class FileUtil {

    /** Background music download folder, under AUDIO_DIR; callers append "/name". */
    public static String BGM_DIR = bgmDir();

    private static String bgmDir() {
        File dir = new File(AudioFileConfig.AUDIO_DIR, "bgm");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
