/*
 * Pairs an AttentionInfo entry with a selection flag; Lombok generates getters and setters, and
 * toString prints both fields.
 */
package com.dratavan.cutesound.public_chat_hall.model;

import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PublicChatHallAttentionInfo {

    private AttentionInfo attentionInfo;
    private boolean isSelected;

    @Override
    public String toString() {
        return "PublicChatHallAttentionInfo{attentionInfo=" + attentionInfo + ", isSelected=" + isSelected + "}";
    }

}
