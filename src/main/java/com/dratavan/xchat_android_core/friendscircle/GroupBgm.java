package com.dratavan.xchat_android_core.friendscircle;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One catalogue of the background-music library with the first of its songs; the catalogue id
 * pages the whole catalogue (FCModel.getBgmList).
 */
@Data
public class GroupBgm implements Serializable {
    private Catalog catalog;
    private List<FCBgmInfo> bgms;

    @Data
    public static class Catalog implements Serializable {
        private String id;
        private String name;
    }
}
