package com.dratavan.xchat_android_core.room.face;

import java.io.File;
import java.io.Serializable;

/**
 * A dynamic face (animated emoji) of the face configuration. Its pictures are numbered files
 * "enName_N.png" in the face's folder: the animation plays pictures animationIndexStart to
 * animationIndexEnd over animationDuration ms, then shows resultCount of the result pictures (the
 * indexes the sender drew, e.g. dice faces) for resultDuration ms. displayType says how several
 * results are drawn: 0 one picture, 1 side by side, 2 on top of each other.
 */
public class FaceInfo implements Serializable {
    private int id;
    private String name;
    private String enName;
    private int animationIndexStart;
    private int animationIndexEnd;
    private int animationDuration;
    private int resultIndexStart;
    private int resultIndexEnd;
    private int resultCount;
    private int resultDuration;
    private int displayType;
    private int repeatCount;

    /**
     * Folder of the unpacked face pictures, set by DynamicFaceModel.
     */
    private transient String folder;

    public int getId() {
        return id;
    }

    public String getENName() {
        return enName;
    }

    public int getAnimationIndexStart() {
        return animationIndexStart;
    }

    public int getAnimationIndexEnd() {
        return animationIndexEnd;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getResultIndexStart() {
        return resultIndexStart;
    }

    public int getResultIndexEnd() {
        return resultIndexEnd;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getResultDuration() {
        return resultDuration;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * The file of picture index, or null while the pictures are not unpacked.
     */
    public String getFacePath(int index) {
        if (folder == null || enName == null) {
            return null;
        }
        return folder + File.separator + enName + File.separator + enName + "_" + index + ".png";
    }
}
