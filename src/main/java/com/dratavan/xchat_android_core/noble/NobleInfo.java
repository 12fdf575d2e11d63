package com.dratavan.xchat_android_core.noble;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's noble rank and the resources it shows: badge, entrance banner and effect, mic head
 * wear and halo, chat bubble, card and zone backgrounds. In chat-room extensions the level
 * travels as "experLevelName" and the resources under the names NobleUtil looks up.
 */
@Data
@NoArgsConstructor
public class NobleInfo implements Serializable {

    private static final String KEY_LEVEL = "experLevelName";
    private static final String KEY_NAME = "nobleName";
    private static final String KEY_BADGE = "badge";
    private static final String KEY_BANNER = "banner";
    private static final String KEY_OPEN_EFFECT = "open_effect";
    private static final String KEY_HEAD_WEAR = "headwear";
    private static final String KEY_HALO = "halo";
    private static final String KEY_BUBBLE = "bubble";
    private static final String KEY_CARD_BG = "cardBg";
    private static final String KEY_ZONE_BG = "zoneBg";

    private int level;
    private String name;
    private String badge;
    private String banner;
    private String openEffect;
    private String headWear;
    private String halo;
    private String bubble;
    private String cardBg;
    private String zoneBg;

    /**
     * Reads the noble fields back from a message's remote extension (as toMap wrote them).
     */
    public NobleInfo(Map<String, String> ext) {
        String levelText = ext.get(KEY_LEVEL);
        if (!TextUtils.isEmpty(levelText)) {
            try {
                level = Integer.parseInt(levelText);
            } catch (NumberFormatException ignored) {
                level = 0;
            }
        }
        name = ext.get(KEY_NAME);
        badge = ext.get(KEY_BADGE);
        banner = ext.get(KEY_BANNER);
        openEffect = ext.get(KEY_OPEN_EFFECT);
        headWear = ext.get(KEY_HEAD_WEAR);
        halo = ext.get(KEY_HALO);
        bubble = ext.get(KEY_BUBBLE);
        cardBg = ext.get(KEY_CARD_BG);
        zoneBg = ext.get(KEY_ZONE_BG);
    }

    /**
     * Puts the noble fields into the user's chat-room extension map (a null map becomes a new one)
     * and returns it.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(KEY_LEVEL, String.valueOf(level));
        map.put(KEY_NAME, name);
        map.put(KEY_BADGE, badge);
        map.put(KEY_BANNER, banner);
        map.put(KEY_OPEN_EFFECT, openEffect);
        map.put(KEY_HEAD_WEAR, headWear);
        map.put(KEY_HALO, halo);
        map.put(KEY_BUBBLE, bubble);
        map.put(KEY_CARD_BG, cardBg);
        map.put(KEY_ZONE_BG, zoneBg);
        return map;
    }
}
