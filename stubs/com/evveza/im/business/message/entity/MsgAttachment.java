// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the app-defined content
// of a custom message. What toSerialization() returns is what travels; receivers rebuild it with
// the registered MsgAttachmentParser.
package com.evveza.im.business.message.entity;

public interface MsgAttachment {

    byte[] toSerialization();
}
