/*
 * Pairs a FansInfo entry with a selection flag; Lombok generates getters and setters, and toString
 * prints both fields.
 */
package com.dratavan.cutesound.public_chat_hall.model;

import com.dratavan.xchat_android_core.user.bean.FansInfo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PublicChatHallFansInfo {

    private FansInfo fansInfo;
    private boolean isSelected;

    @Override
    public String toString() {
        return "PublicChatHallFansInfo{fansInfo=" + fansInfo + ", isSelected=" + isSelected + "}";
    }
}
