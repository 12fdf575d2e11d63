package com.dratavan.cutesound;

import com.dratavan.cutesound.application.XChatApplication;
import com.dratavan.stubserver.ApiServer;

/**
 * The app's Application for the start and the tests: first starts the backend stand-in on this
 * machine and points the app's server setting at it, sets the host's media player up (HostMedia),
 * then starts the app as usual.
 */
public class StandInServerApplication extends XChatApplication {

    private ApiServer server;

    @Override
    public void onCreate() {
        try {
            server = ApiServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(API_BASE_URL_PROPERTY, server.baseUrl());
        HostMedia.install();
        super.onCreate();
    }

    public ApiServer getServer() {
        return server;
    }

    @Override
    public void onTerminate() {
        server.stop();
        super.onTerminate();
    }
}
