package com.dratavan.xchat_android_core.level;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * A user's wealth (experience) and charm levels: their sequence numbers and the icons that show
 * them.
 */
@Data
public class UserLevelVo implements Serializable {

    private static final String EXPER_URL = "experUrl";
    private static final String CHARM_URL = "charmUrl";

    private int experLevelSeq;
    private String experUrl;
    private int charmLevelSeq;
    private String charmUrl;

    /**
     * Puts the level icons into the chat-room extension map of the user (a null map becomes a new
     * one) and returns it.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(EXPER_URL, experUrl);
        map.put(CHARM_URL, charmUrl);
        return map;
    }
}
