// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: message settings. Get it
// with WJSDK.getService(MsgService.class).
package com.evveza.im.business.message;

public interface MsgService {

    /**
     * The parser turns the bytes of a received custom message back into its attachment. Without
     * one, received custom messages carry no attachment. A later call replaces the parser.
     */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
