// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: observers of the
// account's online status.
package com.evveza.im.business.auth;

import com.evveza.im.business.Observer;
import com.evveza.im.business.auth.constant.AuthStatusCode;

public interface AuthServiceObserve {

    /**
     * register true adds the observer, false removes it.
     */
    void observeOnlineStatus(Observer<AuthStatusCode> observer, boolean register);
}
