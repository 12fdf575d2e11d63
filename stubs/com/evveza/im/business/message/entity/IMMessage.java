// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: what every message has.
package com.evveza.im.business.message.entity;

import com.evveza.im.business.message.constant.MsgTypeEnum;

public interface IMMessage {

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();
}
