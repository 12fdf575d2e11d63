package com.dratavan.xchat_android_core.utils;

import java.util.UUID;

/**
 * Ids of songs that come from outside the music service (local files).
 */
public class SongUtils {

    private static final String THIRD_PARTY_PREFIX = "local_";

    public static String generateThirdPartyId() {
        return THIRD_PARTY_PREFIX + UUID.randomUUID().toString().replace("-", "");
    }
}
