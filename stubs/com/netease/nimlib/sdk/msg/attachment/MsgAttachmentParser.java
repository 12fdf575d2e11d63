// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * The app's parser of custom attachments (MsgService.registerCustomAttachmentParser).
 */
public interface MsgAttachmentParser extends Serializable {

    MsgAttachment parse(String attach);
}
