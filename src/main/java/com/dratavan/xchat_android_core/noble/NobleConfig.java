package com.dratavan.xchat_android_core.noble;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The resources of one noble level, by resource name (see NobleUtil.getResourceType): badges,
 * banners and entrance effects, head wear, halo colours, bubbles, card and zone backgrounds, and
 * the texts a recommendation by this level shows.
 */
@Data
public class NobleConfig implements Serializable {
    private int level;
    private List<String> badge;
    private List<String> banner;
    private List<String> openEffect;
    private List<String> headWear;
    private List<String> halo;
    private List<String> bubble;
    private List<String> cardBg;
    private List<String> zoneBg;
    private List<String> recommend;
}
