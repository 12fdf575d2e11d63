// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the listener handed to
// the observe* calls of AuthServiceObserve and ChatRoomServiceObserver.
package com.evveza.im.business;

public interface Observer<T> {

    void onEvent(T t);
}
