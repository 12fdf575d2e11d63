// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the SDK's entry. The SDK
// here is an in-process client (com.evveza.im.server.ImClient) of an in-process chat-room server
// (com.evveza.im.server.ImServer) that keeps accounts, rooms, members, seats and messages in
// memory. The Application calls init(Context) once before any getService.
package com.evveza.im;

import android.content.Context;

import com.evveza.im.server.ImClient;

public final class WJSDK {
    private static volatile Context appContext;
    private static volatile String mediaLogDir;
    private static volatile String mediaAppId;

    private WJSDK() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * One of AuthService, AuthServiceObserve, ChatRoomService, ChatRoomServiceObserver or
     * MsgService (com.evveza.im.business.*).
     */
    public static <T> T getService(Class<T> serviceClass) {
        if (appContext == null) {
            throw new IllegalStateException("WJSDK.init(Context) must be called before getService");
        }
        return ImClient.get().getService(serviceClass);
    }

    /** Where the media engine's log goes. */
    public static void setMediaLogDir(String dir) {
        mediaLogDir = dir;
    }

    /** The app id the media engine's log is filed under. */
    public static void setMediaAppId(String appId) {
        mediaAppId = appId;
    }
}
