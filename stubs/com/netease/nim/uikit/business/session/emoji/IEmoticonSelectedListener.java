// Stand-in for NIM UIKit's IEmoticonSelectedListener (com.netease.nim.uikit.business.session
// .emoji), not served.
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    /** key is the emoticon's "[name]" tag, or "/DEL" for the delete key. */
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
