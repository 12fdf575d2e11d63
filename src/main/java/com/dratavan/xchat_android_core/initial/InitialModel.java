/*
 * Fetches start-up configuration from the server's init endpoint, caches it, and hands parts of it
 * to other managers. The lazily built singleton registers a connectivity receiver when it is
 * created; each time the network comes back with no request running, it retries init. The first
 * success unregisters that receiver. On success, cacheInitData stores the data in DemoCache
 * together with a save time and fills this model's fields. The cache readers treat data older than
 * one day as missing, and the splash readers also require the downloaded picture file to exist on
 * disk.
 */
package com.dratavan.xchat_android_core.initial;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.initial.error.InitialError;
import com.dratavan.xchat_android_core.noble.NobleDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import retrofit2.http.GET;

/**
 * 初始化数据管理类
 */

public class InitialModel extends BaseModel implements IInitialModel {

    private static final String TAG = "InitialModel";

    public static final String KEY_UPDATE_URL = "key_update_url";

    /**
     * 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day; the product fits in an int before
     * being widened to long.
     */
    private static final long TIME_EXPIRED = 1 * 24 * 60 * 60 * 1000;
    /**
     * Set to null after it is unregistered on success, so the unregister step in init runs at most
     * once.
     */
    private BroadcastReceiver receiver;
    /**
     * Set to true as soon as init builds a request and reset when that Single terminates; the
     * connectivity receiver checks it so it does not start a second request.
     */
    private boolean requesting;
    /**
     * Becomes true after the first successful init; from then on, init(false) returns an error and
     * only init(true) goes back to the server.
     */
    private boolean success;
    /**
     * Local clock minus the server's currentTime in milliseconds, set in cacheInitData; it stays 0
     * until an init succeeds.
     */
    private long timeDiff;

    /**
     * The request built by the latest init call; while requesting is true, further init calls
     * return this same object.
     */
    private Single<InitInfo> initResultSingle;

    private String publicChatHallUid;

    private int teenagerMode;

    private final Api api;
    private boolean roomSwitch;
    /**
     * Stays 0 until cacheInitData runs; getChatRoomSdkType uses that 0 to tell that no init has
     * completed in this process.
     */
    private int chatRoomSdkType;

    @Override
    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    @Override
    public int getTeenagerMode() {
        return teenagerMode;
    }

    private static volatile IInitialModel model;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * only one InitialModel, and so only one receiver, is ever created.
     */
    public static IInitialModel get() {
        if (model == null) {
            synchronized (InitialModel.class) {
                if (model == null) {
                    model = new InitialModel();
                }
            }
        }
        return model;
    }

    private InitialModel() {
        api = ApiFactory.create(Api.class);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = NetworkUtils.isConnected(context);
                // Skips the retry while a request is running, even if the network is connected.
                if (requesting) return;
                if (connected) {
                    // Passes true so the retry is not refused by the success check; the returned
                    // Single has to be subscribed here, because init only builds it.
                    init(true).subscribe();
                }
            }
        };
        // A failed registration is swallowed, so the model still works without automatic retries
        // on reconnect.
        try {
            BasicConfig.INSTANCE.getAppContext().registerReceiver(receiver, filter);
        } catch (Exception ignored) {
        }
    }

    @Override
    public Single<InitInfo> init(boolean isRetry) {
        // Returns the pending Single instead of building a second request.
        if (requesting && initResultSingle != null) {
            return initResultSingle;
        }

        // Example: after a success, init(false) yields an error Single without any network call,
        // while init(true) builds a new request.
        if (!isRetry && success) {
            return Single.error(new Exception("已经请求成功了!"));
        }
        // Set before anything subscribes, so a repeat call arriving before subscription already
        // gets the same initResultSingle.
        requesting = true;
        initResultSingle = api.init()
                .flatMap((ServiceResult<InitInfo> initInfoServiceResult) -> {
                    if (initInfoServiceResult != null) {
                        // The server timestamp is applied whenever a response arrives, even one
                        // that reports failure.
                        CurrentTimeUtils.initTime(initInfoServiceResult.getTimestamp());
                        if (initInfoServiceResult.isSuccess() && initInfoServiceResult.getData() != null) {
                            return Single.just(initInfoServiceResult.getData());
                        }
                    }
                    // A null response, a failure flag or null data all end here as an
                    // InitialError.
                    return Single.error(new InitialError("获取不到初始化信息"));
                })
                .compose(RxHelper.handleSchedulers())
                .doOnTerminate(() -> {
                    requesting = false;
                    initResultSingle = null;
                })
                .doOnError(throwable -> {
                })
                .doOnSuccess((InitInfo initInfo) -> {
                    success = true;
                    if (receiver != null) {
                        // After the first success, reconnecting no longer triggers init; setting
                        // the field to null makes later successes skip this step.
                        BasicConfig.INSTANCE.getAppContext().unregisterReceiver(receiver);
                        receiver = null;
                    }
                    if (initInfo != null) {
                        cacheInitData(initInfo);
                    }
                });
        return initResultSingle;
    }

    /**
     * Each optional block writes only when the server sent a usable value, so a missing field
     * leaves the previously stored value in place.
     */
    private void cacheInitData(InitInfo initInfo) {
        if (initInfo == null) return;
        DemoCache.saveInitInfo(initInfo);
        // This save time is the value every cache getter compares with TIME_EXPIRED.
        DemoCache.saveInitInfoSavingTime(System.currentTimeMillis());
        if (initInfo.getFaceJson() != null) {
            DynamicFaceModel.get().onReceiveOnlineFaceJson(initInfo.getFaceJson().getJson());
        }

        if (initInfo.getSplashVo() != null) {
            DemoCache.saveSplashInfo(initInfo.getSplashVo());
            // Fetches the new splash image in the background; the picture path is saved only after
            // the download finishes.
            downloadSplashPicture(initInfo.getSplashVo().getPict());
        }

        if (!CollectionUtils.isEmpty(initInfo.getRights())) {
            NobleDataManager.get().setOnlineRights(initInfo.getRights());
        }

        if (initInfo.getNobleResource() != null) {
            NobleDataManager.get().setOnlineConfigs(initInfo.getNobleResource());
        }

        if (initInfo.getTax() != null) {
            WithdrawModel.get().setTaxInfo(initInfo.getTax());
        }

        // A rate of 0 is treated as absent, so 0 is never stored over an earlier rate.
        if (initInfo.getExchangeGoldRate() != 0d)
            SharedPreferenceUtils.setExchangeGoldRate(initInfo.getExchangeGoldRate());

        if (initInfo.getExchangeRate() != 0d)
            SharedPreferenceUtils.setExchangeRate(initInfo.getExchangeRate());

        if (!TextUtils.isEmpty(initInfo.getPublicChatRoomUid())) {
            publicChatHallUid = initInfo.getPublicChatRoomUid();
            PublicChatHallDataManager.get().setPublicChatHallId(initInfo.getPublicChatRoomId());
            PublicChatHallDataManager.get().setPublicChatHallUid(initInfo.getPublicChatRoomUid());
        }

        // Only positive certification types are passed on; 0 or a negative value leaves the
        // earlier setting.
        if (initInfo.getCertificationType() > 0)
            CertificationModel.get().setCertificationType(initInfo.getCertificationType());

        if (initInfo.getUpdateUrl() != null && !TextUtils.isEmpty(initInfo.getUpdateUrl().getAndroidUrl())) {
            SharedPreferenceUtils.put(KEY_UPDATE_URL, initInfo.getUpdateUrl().getAndroidUrl());
        }

        // Written without a null check, unlike the fields above.
        DemoCache.saveInitDataApiHost(initInfo.getDomainList());
        teenagerMode = initInfo.getTeenagerMode();

        // Example: if the server time converts to 1,000,000 and the local clock reads 1,000,500,
        // timeDiff is 500, so a positive value means the device clock is ahead.
        timeDiff = System.currentTimeMillis() - LevelUtil.toLong(initInfo.getCurrentTime());
        chatRoomSdkType = initInfo.getSdkType();

        // the server value is overridden with a fixed SDK type
        chatRoomSdkType = 2;
        // Because of the override, ChatRoomManager is initialised with 2 after every successful
        // init, whatever getSdkType returned.
        ChatRoomManager.init(chatRoomSdkType);

        roomSwitch = initInfo.isRoomSwitch();
    }

    /**
     * Returns the splash only if the cache is under a day old, splash info is stored, a picture
     * path is stored and that file exists. If the file is missing, it calls downloadSplashPicture
     * with the stored path and returns null for this call.
     */
    @Override
    public SplashComponent getLocalSplashVo() {

        // Example: data saved 25 hours ago gives 90,000,000 ms, which is more than 86,400,000, so
        // the result is null.
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) {
            return null;
        }

        SplashComponent splashComponent = DemoCache.readSplashInfo();
        if (splashComponent == null) {
            return null;
        }
        String fielPath = DemoCache.readSplashPicture();
        if (TextUtils.isEmpty(fielPath)) {
            return null;
        }

        if (!new File(fielPath).exists()) {
            downloadSplashPicture(fielPath);
            return null;
        } else {
            return splashComponent;
        }
    }

    /**
     * Applies the same checks as getLocalSplashVo but returns the whole InitInfo, so cached data
     * without a splash entry or splash file still comes back as null; getCacheInitInfoOnly below
     * skips the splash checks.
     */
    @Override
    public InitInfo getCacheInitInfo() {
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) {
            return null;
        }

        final InitInfo initInfo = DemoCache.readInitInfo();
        if (initInfo == null) {
            return null;
        }
        if (initInfo.getSplashVo() == null) {
            return null;
        }

        String fielPath = DemoCache.readSplashPicture();
        if (TextUtils.isEmpty(fielPath)) {
            return null;
        }

        if (!new File(fielPath).exists()) {
            downloadSplashPicture(fielPath);
            return null;
        } else {
            return initInfo;
        }
    }

    /**
     * Checks only the one-day age limit.
     */
    @Override
    public InitInfo getCacheInitInfoOnly() {
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) {
            return null;
        }

        final InitInfo initInfo = DemoCache.readInitInfo();
        if (initInfo == null) {
            return null;
        } else {
            return initInfo;
        }
    }

    /**
     * Does nothing if this path is already the stored picture and the file exists. Otherwise Glide
     * downloads the image on an io thread, where the blocking get() is allowed; Integer.MIN_VALUE
     * is Glide's original-size value. A success stores the file's absolute path.
     */
    private void downloadSplashPicture(String path) {
        if (TextUtils.isEmpty(path)) return;
        String fielPath = DemoCache.readSplashPicture();
        if (path.equals(fielPath) && new File(path).exists()) return;
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            FutureTarget<File> futureTarget = GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                    .asFile()
                    .load(path)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            try {
                final File file = futureTarget.get();
                if (file != null) {
                    DemoCache.saveSplashPicture(file.getAbsolutePath());
                }
                emitter.onSuccess(true);
            } catch (Exception e) {
                // An empty stored path makes the splash getters return null until a later download
                // succeeds.
                DemoCache.saveSplashPicture("");
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Sends the same request as init but keeps none of its state: no in-flight tracking, no
     * success flag, no time sync and no caching. Results arrive on the Android main thread, and a
     * server failure becomes a Throwable carrying the server's message.
     */
    @Override
    public Single<InitInfo> loadInitInfo() {
        return api.init()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ServiceResult<InitInfo>, SingleSource<InitInfo>>() {
                    @Override
                    public SingleSource<InitInfo> apply(ServiceResult<InitInfo> initInfoSocketResponse) throws Exception {
                        if (initInfoSocketResponse.isSuccess()) {
                            return Single.just(initInfoSocketResponse.getData());
                        } else {
                            return Single.error(new Throwable(initInfoSocketResponse.getMessage()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public long getTimeDiff() {
        return timeDiff;
    }

    @Override
    public int getChatRoomSdkType() {
        // Zero means no init has been cached in this process; it logs what the cached InitInfo
        // holds and then returns 2, the same value cacheInitData sets.
        if (chatRoomSdkType == 0) {
            InitInfo initInfo = getCacheInitInfoOnly();
            if (initInfo != null) {
                LogUtil.e("Auth", "initInfo in getChatRoomSdkType: " + initInfo.getSdkType());
            } else {
                LogUtil.e("Auth", "initInfo in cache is null");
            }
            return 2;
        }
        return chatRoomSdkType;
    }


    /**
     * Retrofit interface for the GET /client/init endpoint; the constructor creates it once
     * through ApiFactory.
     */
    private interface Api {
        /**
         * 初始化
         */
        @GET("/client/init")
        Single<ServiceResult<InitInfo>> init();
    }
}
