// Stand-in for NIM UIKit's ModuleProxy (com.netease.nim.uikit.business.session.module), not
// served: what the parts of a chat screen ask of the screen.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** Sends the message of the session; false when the screen refused it. */
    boolean sendMessage(IMMessage msg);
}
