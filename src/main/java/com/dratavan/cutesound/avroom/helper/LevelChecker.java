package com.dratavan.cutesound.avroom.helper;

/**
 * Level gate asked by the legacy jump of type 1; it is the same gate as RoomLevelChecker.
 */
public class LevelChecker {

    /**
     * True when the signed-in user's level is below the one the init data asks for.
     */
    public static boolean isLevelLow() {
        return RoomLevelChecker.isLevelLimited();
    }
}
