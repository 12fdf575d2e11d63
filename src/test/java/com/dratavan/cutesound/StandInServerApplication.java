package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratavan.cutesound.application.XChatApplication;
import com.dratavan.cutesound.friendcircle.ui.FCFragment;
import com.dratavan.cutesound.patriarch.dialog.PatriarchDialogManager;
import com.dratavan.stubserver.ApiServer;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.evveza.wy.audio.AudioEngine;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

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
        // A new Application stands for a new process: the client settings are asked for again
        // (the model keeps whether it has them for the life of the process); the random feed's pages
        // show new works.
        ReflectionHelpers.setStaticField(InitialModel.class, "model", null);
        // So is the user's family, and the family groups the chat screens loaded.
        ReflectionHelpers.setField(FamilyModel.Instance(), "myFamily", null);
        ReflectionHelpers.setField(TeamModel.get(), "currentTeamInfo", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getField(TeamModel.get(), "teamInfoCache")).clear();
        FCFragment.titles.clear();
        // So is whether the parental-mode reminder is showing.
        ReflectionHelpers.setStaticField(PatriarchDialogManager.class, "instance", null);
        super.onCreate();
        // Nor does it hold in memory an account signed in before: only what its storage holds.
        AuthModel auth = ReflectionHelpers.getStaticField(AuthModel.class, "instance");
        if (auth != null) {
            AccountInfo account = DemoCache.readCurrentAccountInfo();
            TicketInfo tickets = DemoCache.readTicketInfo();
            ReflectionHelpers.setField(auth, "currentAccountInfo", account == null ? new AccountInfo() : account);
            ReflectionHelpers.setField(auth, "ticketInfo", tickets == null ? new TicketInfo() : tickets);
        }
        // Nor is the new process in any room, or in a room's audio (the engines live as long as
        // the process: the one built for the last Application is dropped).
        AvRoomDataManager.get().clear();
        AudioEngineManager.setCurEngineType(AudioEngineManager.WUJIE_ENGINE);
        ReflectionHelpers.setField(AudioEngineManager.get(), "wujieEngine", null);
        ReflectionHelpers.setField(AudioEngineManager.get(), "inRoom", false);
        ReflectionHelpers.setStaticField(AudioEngine.class, "mInstance", null);
    }

    public ApiServer getServer() {
        return server;
    }

    /**
     * The app's requests still on their way end before the server stops, and their answers reach
     * this Application's screens, not the next test's.
     */
    @Override
    public void onTerminate() {
        Retrofit retrofit = ReflectionHelpers.getStaticField(ApiFactory.class, "retrofit");
        long end = System.currentTimeMillis() + 3_000;
        try {
            while (retrofit != null && System.currentTimeMillis() < end
                    && ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() > 0) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // The host never destroys this Application's screens, so they stay on the event bus: the
        // next test's events must reach only its own screens (and the process-wide models). They
        // are finishing, too, for what this test left to come later (a reminder's timer).
        EventBus bus = EventBus.getDefault();
        Map<Object, ?> subscribers = ReflectionHelpers.getField(bus, "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof Activity || subscriber instanceof Fragment || subscriber instanceof View
                    || subscriber instanceof Dialog) {
                bus.unregister(subscriber);
            }
            if (subscriber instanceof Activity) {
                ((Activity) subscriber).finish();
            }
        }
        bus.removeAllStickyEvents();
        super.onTerminate();
    }
}
