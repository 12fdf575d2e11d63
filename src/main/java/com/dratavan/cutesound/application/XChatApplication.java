package com.dratavan.cutesound.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.IMSystemMsgManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.evveza.im.WJSDK;
import com.netease.nim.uikit.api.NimUIKit;

import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;

/**
 * The app's Application: sets up, before any screen opens, what the models and SDKs expect -
 * the app context, the server base URL and the password key from the settings (res/values/config.xml),
 * the in-memory database, both IM SDKs, the models that follow the login, and the client settings
 * from /client/init.
 */
public class XChatApplication extends Application {

    private static final String TAG = "XChatApplication";

    /**
     * The JVM system property that, when set, gives the server base URL instead of
     * R.string.api_base_url (the start and test code point it at the stand-in server).
     */
    public static final String API_BASE_URL_PROPERTY = "api_base_url";

    private static XChatApplication instance;

    public static XChatApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static boolean isDebug() {
        return BasicConfig.INSTANCE.isDebuggable();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BasicConfig.INSTANCE.setAppContext(this);
        registerActivityLifecycleCallbacks(AVRoomTracker.getInstance());

        // Several requests are subscribed without an error handler; their errors are only logged.
        RxJavaPlugins.setErrorHandler(throwable -> Log.e(TAG, "undelivered error", throwable));

        // Every environment (Env) uses the one configured server.
        String apiBaseUrl = System.getProperty(API_BASE_URL_PROPERTY, getString(R.string.api_base_url));
        if (!TextUtils.isEmpty(apiBaseUrl)) {
            UriProvider.initUri(apiBaseUrl, apiBaseUrl, apiBaseUrl);
        }
        EncryptUtils.setKey(getString(R.string.des_key));

        Realm.init(this);
        WJSDK.init(this);
        NimUIKit.init(this);
        // The server's parental-mode pushes (custom notifications) reach MainActivity through it.
        IMSystemMsgManager.get().init();

        // These models load the user and the wallet on the LoginEvent, so they exist before it.
        UserModel.get();
        PayModel.get();

        InitialModel.get().init(false).subscribe((initInfo, throwable) -> {
            if (throwable != null) {
                Log.e(TAG, "client init failed: " + throwable.getMessage());
            }
        });
    }
}
