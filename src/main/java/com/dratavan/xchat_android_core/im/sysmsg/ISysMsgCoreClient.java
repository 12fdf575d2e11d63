/*
 * Callback contract for listeners of NIM system messages and of changes in the unread
 * system-message count.
 */
package com.dratavan.xchat_android_core.im.sysmsg;

import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.dratavan.xchat_android_library.coremanager.ICoreClient;

public interface ISysMsgCoreClient extends ICoreClient {

    String METHOD_ON_RECEIVE_SYSTEM_MSG = "onReceiveSystemMsg";
    void onReceiveSystemMsg(SystemMessage msg);

    String METHOD_ON_UNREAD_COUNT_CHANGE = "onUnreadCountChange";
    void onUnreadCountChange(Integer unreadCount);

}
