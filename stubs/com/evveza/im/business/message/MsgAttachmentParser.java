// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: rebuilds a custom
// message's attachment on the receiving side from the bytes its MsgAttachment.toSerialization()
// produced on the sending side.
package com.evveza.im.business.message;

import com.evveza.im.business.message.entity.MsgAttachment;

public interface MsgAttachmentParser {

    MsgAttachment parse(byte[] attach);
}
