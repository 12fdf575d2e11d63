/*
 * Manages the signed-in account: it logs users in by password, one-click token, or WeChat/QQ
 * through ShareSDK, and keeps the returned AccountInfo and TicketInfo in memory and in DemoCache.
 * Each successful login runs the same steps in order: server call, store currentAccountInfo, post
 * GetCurrentUidEvent, start NIM and WJSDK logins without waiting, then fetch and save a ticket
 * using the new access token. Later calls read the uid and ticket from these shared fields, and
 * reset clears both memory and cache. Observers registered in the constructor react to kicks, bans
 * and reconnects, and refreshWuJieLoginToken retries WJSDK login a bounded number of times before
 * logging out.
 */
package com.dratavan.xchat_android_core.auth;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.orhanobut.logger.Logger;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.auth.AuthServiceObserve;
import com.evveza.im.business.auth.constant.AuthStatusCode;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.auth.event.BanAccountEvent;
import com.dratavan.xchat_android_core.auth.event.GetCurrentUidEvent;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.OldMemberException;
import com.dratavan.xchat_android_core.auth.exception.ShowPhoneCodeException;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.LoginResult;
import com.dratavan.xchat_android_core.bean.response.result.RegisterResult;
import com.dratavan.xchat_android_core.bean.response.result.TicketResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.room.bean.NimLoginError;
import com.dratavan.xchat_android_core.room.bean.WuJieLoginError;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.RandomUtils;
import com.dratavan.xchat_android_library.utils.VersionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.dratavan.xchat_android_library.utils.encrypt.SignUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AuthModel extends BaseModel implements IAuthModel {
    private static final String TAG = "AuthModel";

    public static final int VERIFY_CODE_ERROR = 3002;
    /**
     * When login or oneClickLogin receive this code, they fail with ShowPhoneCodeException, which
     * carries the reply's verify-code flag.
     */
    private static final int CODE_SHOW_CODE = 107;
    /**
     * Only login maps this code to FailReasonException, which keeps the numeric code;
     * oneClickLogin and the other login paths turn it into a plain Throwable with the server
     * message.
     */
    public static final int CODE_ACCOUNT_NOT_EXIST = 109;  //账号异常
    /**
     * Both ban codes are checked before any other failure code in login, loginForOldMember,
     * thirdLogin and oneClickLogin. Either one becomes a BanAccountException carrying the reply's
     * reason and date.
     */
    public static final int CODE_BAN_ACCOUNT = 407;  //账号被封禁
    public static final int CODE_BAN_DEVICE = 408;   //账号所用设备被封禁
    public static final int CODE_HIT_YI_DUN = 24000;
    public boolean isFromLogin = false;
    /**
     * These values go to the server as the string "type" parameter of thirdLogin, so WeChat is
     * sent as "1" and QQ as "2".
     */
    private static final int TYPE_WECHAT_LOGIN = 1;
    private static final int TYPE_QQ_LOGIN = 2;
    /**
     * Volatile so that the double-checked locking in get() never hands another thread a partly
     * constructed instance.
     */
    private static volatile AuthModel instance;
    /**
     * Written on io threads by the login flows and read on the main thread and in SDK callbacks,
     * hence volatile. The constructor and reset() put an empty AccountInfo here instead of null.
     * The login paths replace it with the server's data before calling imLogin, because the NIM
     * and WJSDK logins read this field rather than their argument.
     */
    private volatile AccountInfo currentAccountInfo;
    /**
     * Only the first ticket in the list is used, by getTicket. Replaced after every successful
     * ticket request and persisted with DemoCache.
     */
    private volatile TicketInfo ticketInfo;
    private Api api;
    private Platform wechat;
    private Platform qq;
    /**
     * Last status pushed by the NIM online-status observer. isImLogin compares it with LOGINED, so
     * it reads as not logged in until the first event arrives.
     */
    private StatusCode statusCode;
    /**
     * Last status pushed by the WJSDK observer; it is null, and so not LOGINED, until that
     * observer first fires.
     */
    private AuthStatusCode authStatusCode;
    /**
     * Set by the WeChat/QQ listener before thirdLogin runs. thirdLogin reads the nick and avatar
     * from it, so it must be filled before that request is built.
     */
    private ThirdUserInfo thirdUserInfo;
    private static final int TYPE_LOGIN_NORMAL = 1;
    /**
     * Sent as operateType by loginForOldMember, which marks that password login as also binding
     * the given QQ openid.
     */
    private static final int TYPE_LOGIN_BIND_QQ = 2;


    /**
     * Order matters here. Cached account and ticket are loaded first and null results are replaced
     * with empty objects, so getters never see null. isInit is raised before the status observers
     * are registered, so their first event does not trigger a re-login.
     */
    private AuthModel() {
        api = ApiFactory.create(Api.class);
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        ticketInfo = DemoCache.readTicketInfo();
        if (null == currentAccountInfo) {
            currentAccountInfo = new AccountInfo();
        }
        if (null == ticketInfo) {
            ticketInfo = new TicketInfo();
        }
        // This overrides the field initializer, which runs before the constructor body. The NIM
        // observer clears it after the first status event it handles.
        isInit = true;
        // The same parser type is registered with both messaging SDKs, so custom attachments are
        // decoded the same way whichever SDK delivers them.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        WJSDK.getService(com.evveza.im.business.message.MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerAuthServiceObserver();
    }

    /**
     * The first call builds the instance, and building it touches DemoCache, NIMClient and WJSDK
     * services. Later calls return the same object without locking.
     */
    public static AuthModel get() {
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    @Override
    public long getCurrentUid() {
        // Returns 0 when there is no account object. Callers such as isAppLogin and setLoginPwd
        // treat 0 as signed out.
        return null == currentAccountInfo ? 0L : currentAccountInfo.getUid();
    }

    public boolean isAppLogin() {
        // Signed in simply means a non-zero uid. Whether that holds after reset() depends on the
        // uid of an empty AccountInfo.
        return getCurrentUid() != 0L;
    }

    @Override
    public String getTicket() {
        // Returns an empty string, never null, when there is no ticket. modifyLoginPwd and
        // setLoginPwd test this with TextUtils.isEmpty before calling the server.
        if (ticketInfo == null || ticketInfo.getTickets() == null || ticketInfo.getTickets().size() <= 0) {
            return "";
        }
        return ticketInfo.getTickets().get(0).getTicket();
    }

    @Override
    public Single<String> autoLogin() {
        // Needs a cached access token; without one the Single fails at once. On success it posts
        // LoginEvent. Any failure in the ticket step posts LogoutEvent, but it does not reset the
        // cached account.
        if (currentAccountInfo != null && !TextUtils.isEmpty(currentAccountInfo.getAccess_token())) {
            LogUtil.e(TAG, "auto login to im login");
            // Runs as soon as autoLogin() is called, not when the returned Single is subscribed.
            // The IM logins therefore start even if nobody subscribes, and before the ticket is
            // refreshed.
            imLogin(currentAccountInfo);
            return requestTicket()
                    .flatMap(new Function<TicketResult, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(TicketResult ticketInfoServiceResult) throws Exception {
                            // A ticket reply that is not successful becomes an error, so doOnError
                            // posts LogoutEvent. A successful reply replaces and persists
                            // ticketInfo before LoginEvent is posted.
                            if (!ticketInfoServiceResult.isSuccess()) {
                                return Single.error(new Throwable(ticketInfoServiceResult.getMessage()));
                            } else {
                                ticketInfo = ticketInfoServiceResult.getData();
                                DemoCache.saveTicketInfo(ticketInfo);
                                return Single.just("自动登录成功");
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()))
                    .doOnError(throwable -> EventBus.getDefault().post(new LogoutEvent()));
        } else {
            // Reached when the account object has no access token, for example after reset().
            return Single.error(new Throwable("没有账号信息"));
        }
    }


    //这里调的在线登录接口，包括了IM/WuJie SDK的登录

    /**
     * 非老用户登陆
     */
    @Override
    public Single<String> login(final String account, final String password, String smsCode) {
        // Runs blocking Retrofit calls inside Single.create on an io thread. The two try blocks
        // split the flow. Failures in the first (login) stage do not leave currentAccountInfo
        // changed. Failures in the second (ticket) stage leave the new account stored and its IM
        // logins already started.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    // The account is sent as both phone and username, and the password is first
                    // passed through DESAndBase64. If encryption throws, the request goes out with
                    // an empty password.
                    LoginResult result = api.login(
                            account, VersionUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "YOUR_CLIENT_ID",
                            account,
                            DESAndBase64(password),
                            "password", "YOUR_CLIENT_SECRET", smsCode).blockingGet();
                    if (!result.isSuccess()) {
                        // Ban codes win over everything else, then 107 (show code), then 109
                        // (account problem), and any other code becomes a plain Throwable with the
                        // server message. The early return keeps a failed reply from being stored
                        // as the account.
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else {
                            if (CODE_SHOW_CODE == result.getCode()) {
                                e.onError(new ShowPhoneCodeException(result.getMessage(), result.isVerifyCode()));
                            } else if (CODE_ACCOUNT_NOT_EXIST == result.getCode()) {
                                e.onError(new FailReasonException(result.getMessage(), result.getCode()));
                            } else {
                                e.onError(new Throwable(result.getMessage()));
                            }
                        }
                        return;
                    }
                    // The account must be stored before imLogin and requestTicket: nimLogin,
                    // wuJieLogin and requestTicket all read currentAccountInfo, not a parameter.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    imLogin(currentAccountInfo);
                } catch (Exception e1) {
                    // In the first stage the raw exception is passed through unchanged. The ticket
                    // stage below converts its exceptions to a message with
                    // OldHttpErrorHandleUtil.
                    e.onError(e1);
                    return;
                }
                try {
                    // If this step fails, the caller gets an error and no LoginEvent is posted,
                    // although the account was already saved and the IM logins already started.
                    TicketResult ticketResult = requestTicket().blockingGet();
                    if (!ticketResult.isSuccess()) {
                        e.onError(new Throwable(ticketResult.getMessage()));
                    } else {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                        e.onSuccess("登录成功!");
                    }
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    /**
     * The uid is sent as the "uid" form field, which the Api names roomUid. observeOn comes before
     * flatMap, so the success check runs on the main thread.
     */
    @Override
    public Single<ServiceResult> adminLogin(String phone, String smsCode, long uid) {
        return api.adminLogin(phone, smsCode, uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(serviceResult -> {
                    if (!serviceResult.isSuccess()) {
                        return Single.error(new Exception(serviceResult.getMessage()));
                    }
                    if (serviceResult == null) {
                        return Single.error(new Exception("服务器返回的serviceResult字段为空"));
                    }
                    return Single.just(serviceResult);
                });
    }

    /**
     * Turns an HTTP error whose body is a LoginResult JSON into a friendlier exception. A set
     * verify flag gives ShowPhoneCodeException, any other parsed body gives RuntimeException with
     * its message, and anything else, including an IOException while reading, returns the original
     * exception.
     */
    private Exception handleException(Exception e) {
        try {
            if (e instanceof HttpException) {
                Response<?> response = ((HttpException) e).response();
                if (response != null) {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        // errorBody().string() consumes the body, so it can be read only once per
                        // response.
                        String errJson = errorBody.string();
                        LoginResult json = new Gson().fromJson(errJson, LoginResult.class);
                        if (json != null) {
                            if (json.isVerifyCode()) {
                                return new ShowPhoneCodeException(json.getMessage(), json.isVerifyCode());
                            }
                            return new RuntimeException(json.getMessage());
                        }
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return e;
    }

    /**
     * 微信登录
     */
    @Override
    public Single<String> wxLogin() {
        // Subscribed on the main thread because ShareSDK's showUser drives the authorization UI.
        // The Platform emitted by the listener feeds thirdLogin, which does its own io scheduling.
        // LoginEvent is posted only here, since thirdLogin itself does not post it.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(SingleEmitter<Platform> emitter) throws Exception {
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                // A missing or invalid WeChat client fails at once with the "not installed"
                // message, and no listener is set.
                if (wechat != null && wechat.isClientValid()) {
                    if (wechat.isAuthValid()) {
                        // Clears any stored authorization, so showUser asks the user again and the
                        // token passed on to thirdLogin is fresh.
                        wechat.removeAccount(true);
                    }
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        // Only the user-info action code resolves the Single. Completions with any
                        // other code are ignored, leaving the Single waiting for a later callback.
                        @Override
                        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                            // 8: 获取用户信息
                            if (i == 8) {
                                String openId = platform.getDb().getUserId();
                                String unionId = platform.getDb().get("unionid");
                                Logger.i(platform.getDb().getUserGender() + "----openid" + openId + "unionid" + unionId + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setPlatform("微信");
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                // The profile goes both into the field, which thirdLogin reads for
                                // nick and avatar, and into DemoCache.
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                emitter.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            emitter.onError(new Throwable("获取微信信息失败"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable("微信登录取消"));
                        }
                    });
                    wechat.SSOSetting(false);
                    // Requests the current user's profile. The result comes back through the
                    // listener above as the user-info action.
                    wechat.showUser(null);
                } else {
                    emitter.onError(new Throwable("未安装微信"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                // The openid, unionid and platform token are read from ShareSDK's stored record.
                // The token is sent to the server as thirdAccessToken.
                String openId = platform.getDb().getUserId();
                String unionId = platform.getDb().get("unionid");
                String token = platform.getDb().getToken();
                return thirdLogin(openId, unionId, TYPE_WECHAT_LOGIN, token);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    /**
     * QQ登录
     */
    @Override
    public Single<String> qqLogin() {
        // Same flow as wxLogin, but for the QQ platform, with type 2 sent to thirdLogin and the
        // platform name stored as "QQ".
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(SingleEmitter<Platform> emitter) throws Exception {
                // The platform is kept in the qq field, overwriting any earlier instance from
                // qqLoginForErbanOldMember.
                qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq != null && qq.isClientValid()) {
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // 8: 获取用户信息
                            if (i == 8) {
                                Logger.i("openid:" + platform.getDb().getUserId() + "    " + "unionid:" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setPlatform("QQ");
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                emitter.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            emitter.onError(new Throwable("获取QQ登录信息错误"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable("QQ登录取消"));
                        }
                    });
                    qq.SSOSetting(false);
                    qq.showUser(null);
                } else {
                    // The QQ client check fails immediately when no valid client is found, without
                    // starting authorization.
                    emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        }).flatMap((Function<Platform, SingleSource<String>>) platform ->
                thirdLogin(platform.getDb().getUserId(), platform.getDb().get("unionid"), TYPE_QQ_LOGIN, platform.getDb().getToken()))
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    /**
     * 老用户QQ登录
     */
    @Override
    public Single<String> qqLoginForErbanOldMember() {
        // One-element arrays hold values set in the first flatMap and read in the second, because
        // lambdas can only capture effectively final locals. They are created anew for every call.
        final String[] qqOpenId = new String[1];
        final String[] qqUnionId = new String[1];
        final String[] token = new String[1];
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(SingleEmitter<Platform> emitter) throws Exception {
                qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq != null && qq.isClientValid()) {
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // 8: 获取用户信息
                            if (i == 8) {
                                Logger.i("openid:" + platform.getDb().getUserId() + "    " + "unionid:" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                // Unlike qqLogin, no platform name is set on the stored
                                // ThirdUserInfo here.
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                emitter.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            emitter.onError(new Throwable("获取QQ登录信息错误"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable("QQ登录取消"));
                        }
                    });
                    qq.SSOSetting(false);
                    qq.showUser(null);
                } else {
                    emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        }).flatMap((Function<Platform, SingleSource<ServiceResult<String>>>) platform -> {
            qqOpenId[0] = platform.getDb().getUserId();
            qqUnionId[0] = platform.getDb().get("unionid");
            token[0] = platform.getDb().getToken();
            // The openid is checked with the server before any login. The Single only reaches
            // thirdLogin if this check reports success.
            return isExistsQQAccount(qqOpenId[0]);
        }).flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
            // A failed check throws OldMemberException with the server result and the openid.
            // loginForOldMember takes that openid to bind QQ during a password login.
            if (result.isSuccess()) {
                return thirdLogin(qqOpenId[0], qqUnionId[0], TYPE_QQ_LOGIN, token[0]);
            } else {
                //老用户根据qq openid判断是否是老用户
                throw new OldMemberException(result, qqOpenId[0]);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    /**
     * 老用户登录时调用。这里调的在线登录接口，包括了IM/WuJie SDK的登录
     */
    @Override
    public Single<String> loginForOldMember(String phone, String password, String qqOpenid) {
        // Same two-stage flow as login, but against the old-member endpoint. It sends
        // TYPE_LOGIN_BIND_QQ as operateType and the given QQ openid. Codes 107 and 109 get no
        // special exceptions here, and first-stage exceptions are converted by
        // OldHttpErrorHandleUtil.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    LoginResult loginResult = api.loginForOldMember(
                            phone, VersionUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "YOUR_CLIENT_ID",
                            phone,
                            DESAndBase64(password),
                            "password", "YOUR_CLIENT_SECRET", TYPE_LOGIN_BIND_QQ, qqOpenid).blockingGet();
                    if (!loginResult.isSuccess()) {
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT || loginResult.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(loginResult.getReason(), loginResult.getDate()));
                        } else {
                            e.onError(new Throwable(loginResult.getMessage()));
                        }
                        return;
                    }
                    currentAccountInfo = loginResult.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    imLogin(currentAccountInfo);
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                    return;
                }
                try {
                    TicketResult ticketResult = requestTicket().blockingGet();
                    if (!ticketResult.isSuccess()) {
                        e.onError(new Throwable(ticketResult.getMessage()));
                    } else {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                        e.onSuccess("登录成功!");
                    }
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    //这里调的在线登录接口，包括了IM/WuJie SDK的登录. 包括微信和QQ的登录。
    private Single<String> thirdLogin(final String openId, final String unionId, final int type, final String tp) {
        // The channel is read when thirdLogin is called, not at subscription. An empty channel
        // becomes null, and Retrofit leaves null @Query values out of the URL.
        LinkedInfo mLinkedInfo = LinkedModel.get().getLinkedInfo();
        final String channel;
        if (mLinkedInfo != null && !StringUtil.isEmpty(mLinkedInfo.getChannel())) {
            channel = mLinkedInfo.getChannel();
        } else {
            channel = null;
        }
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    // thirdUserInfo must already be set by the platform listener, since its name
                    // and icon become the nick and avatar parameters. The type is sent as its
                    // decimal string.
                    LoginResult result = api.thirdLogin(openId, unionId, String.valueOf(type), tp, channel, thirdUserInfo.getUserName(), thirdUserInfo.getUserIcon()).blockingGet();
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else {
                            e.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    currentAccountInfo = result.getData();
                    LogUtil.e(TAG, "subscribe: accountInfo: " + result.getData());
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    imLogin(currentAccountInfo);
                    // The ticket is fetched inside the same try block as the login call, so its
                    // exceptions also go through OldHttpErrorHandleUtil.
                    TicketResult ticketResult = requestTicket().blockingGet();
                    if (!ticketResult.isSuccess()) {
                        e.onError(new Throwable(ticketResult.getMessage()));
                    } else {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                        // On success the value is an empty string, not a message, so callers get
                        // "" from wxLogin and qqLogin.
                        e.onSuccess("");
                    }
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // 获取ticket
    private Single<TicketResult> requestTicket() {
        // Uses issue_type "multi" and the access token present when the method is called. This is
        // why every login path stores currentAccountInfo first.
        return api.requestTicket("multi", currentAccountInfo.getAccess_token());
    }

    //检测qq用户是否存在
    @Override
    public Single<ServiceResult<String>> isExistsQQAccount(String qqOpenid) {
        // Returns the raw server result. qqLoginForErbanOldMember decides what success or failure
        // means.
        return api.isExistsQqAccount(qqOpenid);
    }

    @Override
    public void reset() {
        // Empty objects replace the old ones in memory and in the cache, so getters keep returning
        // non-null values. It does not log out of NIM or WJSDK; logout() does that separately.
        currentAccountInfo = new AccountInfo();
        ticketInfo = new TicketInfo();
        thirdUserInfo = new ThirdUserInfo();

        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
        DemoCache.saveThirdUserInfo(new ThirdUserInfo());
    }


    /**
     * Wraps EncryptUtils.encrypt. If it throws, the stack trace is printed and an empty string is
     * returned.
     */
    private String DESAndBase64(String pwd) {
        String localEncrptStr = "";
        try {
            localEncrptStr = EncryptUtils.encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localEncrptStr;
    }


    //获取短信验证码
    @Override
    public Single<String> requestSMSCode(final String phone, final int type) {
        // The type is sent as its decimal string. Network exceptions are turned into a readable
        // message by OldHttpErrorHandleUtil.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    ServiceResult<Object> result = api.requestSMSCode(phone, String.valueOf(type)).blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                    } else {
                        e.onSuccess("获取短信验证码成功");
                    }
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // 忘记密码 重设密码
    @Override
    public Single<String> requestResetPsw(final String phone, final String sms_code, final String newPsw) {
        // The new password is encrypted with DESAndBase64, the same way as at login, before it is
        // sent.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    ServiceResult<Object> result = api.requestResetPsw(phone, sms_code, DESAndBase64(newPsw)).blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                    } else {
                        e.onSuccess("重置密码成功");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> isBindPhone() {
        // Without a non-zero uid it fails without calling the server. A successful reply yields a
        // fixed message; its data is not inspected.
        if (currentAccountInfo != null && currentAccountInfo.getUid() != 0L) {
            return api.isBindPhone(String.valueOf(currentAccountInfo.getUid()))
                    .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(ServiceResult serviceResult) throws Exception {
                            if (!serviceResult.isSuccess()) {
                                return Single.error(new Throwable(serviceResult.getMessage()));
                            } else {
                                return Single.just("获取手机绑定信息成功");
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return Single.error(new Throwable("获取不到当前用户UID"));
    }

    // 绑定手机
    @Override
    public Single<String> bindPhone(String phone, String code) {
        // Guarded by uid only. If there is no ticket, getTicket sends an empty string, unlike
        // modifyLoginPwd, which refuses to call the server.
        if (currentAccountInfo != null && currentAccountInfo.getUid() != 0L) {
            return api.bindPhone(String.valueOf(currentAccountInfo.getUid()), phone, code, getTicket())
                    .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                            if (!serviceResult.isSuccess()) {
                                return Single.error(new Throwable(serviceResult.getMessage()));
                            } else {
                                return Single.just("绑定手机成功");
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return Single.error(new Throwable("获取不到当前用户UID"));
    }

    // 获取短信验证码(身份验证)
    @Override
    public Single<String> getSMSCode(String phone) {
        // The phone is packed into an encrypted params string plus a sign. If either step throws,
        // the request still goes out with whatever values were set, possibly empty strings.
        Map<String, String> maps = new HashMap<>();
        maps.put("phone", phone);
        String params = "";
        String sign = "";
        try {
            params = APIEncryptUtil.encryptParams(maps);
            sign = APIEncryptUtil.paramsToSign(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.getSMSCode(params, sign).flatMap(new Function<ServiceResult, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                if (!serviceResult.isSuccess()) {
                    return Single.error(new Throwable(serviceResult.getMessage()));
                } else {
                    return Single.just("获取手机验证码成功");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注册接口
     */
    @Override
    public Single<String> register(String phone, String smsCode, String password) {
        // Only registers the account; no account or ticket state changes here. The channel is
        // taken from LinkedModel and left null when empty.
        LinkedInfo mLinkedInfo = LinkedModel.get().getLinkedInfo();
        String linkedmeChannel = null;
        if (mLinkedInfo != null && !StringUtil.isEmpty(mLinkedInfo.getChannel())) {
            linkedmeChannel = mLinkedInfo.getChannel();
        }
        return api.register(phone, smsCode, DESAndBase64(password), linkedmeChannel)
                .flatMap(new Function<RegisterResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(RegisterResult registerResult) throws Exception {
                        if (!registerResult.isSuccess()) {
                            return Single.error(new Throwable(registerResult.getMessage()));
                        } else {
                            return Single.just("注册成功");
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取图形验证码
     */
    @Override
    public Single<ResponseBody> getVerificationCode(String phone) {
        // The timestamp is shifted by InitialModel's time difference, and the sign covers phone,
        // nonce and timestamp joined in that order. For example, phone "123", nonce "abcdef" and
        // timestamp 1000 give the signed string "123abcdef1000".
        long timeStamp = System.currentTimeMillis() + InitialModel.get().getTimeDiff();
        String nonce = RandomUtils.randomString(6);
        String sign = SignUtils.sign(phone + nonce + timeStamp);
        return api.getVerificationCode(phone, timeStamp, nonce, sign).compose(RxHelper.handleSchedulers());
    }

    // 退出登录
    @Override
    public Single<String> logout() {
        // Leaving the room and IM logout happen as soon as logout() is called, before the server
        // request. Local cleanup and LogoutEvent happen only after a successful reply. After a
        // failed reply, IM is already logged out but the account and ticket stay.
        LogUtil.i(TAG, "logout ~~ ");
        ChatRoomManager.getModel().exitRoom(null);
        imLogout();
        return api.logout(currentAccountInfo.getAccess_token()).compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
                    if (result != null && result.isSuccess()) {
                        LogUtil.e(TAG, "logout API returned, ready to clean loginInfo");
                        cleanLogInfo();
                        // A null data field is returned as an empty string, so subscribers never
                        // receive null.
                        return Single.just(result.getData() != null ? result.getData() : "");
                    } else {
                        if (result != null) {
                            LogUtil.e(TAG, String.format("logout error, code: %s, error: %s", result.getCode(), result.getMessage()));
                        } else {
                            LogUtil.e(TAG, "logout error, serviceResult is null");
                        }
                        // A null result falls back to a fixed unknown-error message instead of
                        // failing with a NullPointerException.
                        return Single.error(new Throwable(result != null ? result.getMessage() : "发生未知异常"));
                    }
                });
    }

    /**
     * reset() runs before LogoutEvent is posted, so subscribers see the cleared account and
     * ticket.
     */
    private void cleanLogInfo() {
        LogUtil.e(TAG, "clean LoginInfo");
        reset();
        EventBus.getDefault().post(new LogoutEvent());
    }

    // 修改登录密码
    @Override
    public Single<String> modifyLoginPwd(String phone, String pwd, String newPwd, String uid) {
        // Refuses to call the server without a ticket. Both passwords are sent as given; neither
        // goes through DESAndBase64 here.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        return api.changeLoginPwd(phone, pwd, newPwd, getTicket(), uid).flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                if (stringServiceResult.isSuccess()) {
                    return Single.just("修改登录密码成功");
                } else {
                    return Single.error(new Throwable(stringServiceResult.getMessage()));
                }
            }
        }).compose(new BaseModel.Transformer());
    }

    @Override
    public Single<String> setLoginPwd(String phone, String newPwd) {
        // Both uid and ticket must be present before the request. On success, the cached user info
        // from UserModel is marked as having a password.
        if (getCurrentUid() == 0L) {
            return Single.error(new Throwable("没有uid"));
        }
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        return api.setLoginPwd(phone, newPwd, String.valueOf(getCurrentUid()), getTicket()).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                if (stringServiceResult.isSuccess()) {
                    UserModel.get().getCacheLoginUserInfo().setBindPasswd(true);
                    return Single.just("设置登录密码成功");
                } else {
                    return Single.error(new Throwable(stringServiceResult.getMessage()));
                }
            }
        }).compose(new BaseModel.Transformer());
    }

    /**
     * One attempt counter shared by the success and error branches of refreshWuJieLoginToken. Only
     * imLogout sets it back to 0.
     */
    private int getWjTokenCount = 0;

    /**
     * A non-success reply throws inside doOnSuccess, and that error reaches the doOnError below,
     * so both outcomes use the same counter. A stored token re-runs wuJieSdkLogin. If that fails
     * again, it calls back here, so the counter is what ends the loop. The 500 ms delay only
     * delays delivery to the subscriber; the side effects have already run.
     */
    public Single<ServiceResult> refreshWuJieLoginToken() {
        return api.refreshWuJieLoginToken(getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(serviceResult -> {
                    if (!serviceResult.isSuccess()) {
                        throw new Exception(serviceResult.getMessage());
                    }
                    // The shared account gets the new WJSDK token and is persisted, so wuJieLogin
                    // reads it on the next attempt.
                    currentAccountInfo.setUserToken(serviceResult.getData());
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    LogUtil.e(TAG, "wujie token refreshed");
                    // Counts 0, 1 and 2 each allow one more attempt and raise the counter. When it
                    // reaches 3, the next success or failure calls logout() instead. So at most
                    // three retries follow the first refresh.
                    if (getWjTokenCount < 3) {
                        getWjTokenCount++;
                        wuJieSdkLogin();
                    } else {
                        //退出登录
                        logout().subscribe();
                    }
                }).doOnError(throwable -> {
                    LogUtil.e(TAG, "wujie token refresh error");
                    if (getWjTokenCount < 3) {
                        getWjTokenCount++;
                        refreshWuJieLoginToken().subscribe();
                    } else {
                        //退出登录
                        logout().subscribe();
                    }
                }).delay(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isImLogin() {
        // False until the first NIM status event, because statusCode starts as null.
        return statusCode == StatusCode.LOGINED;
    }

    @Override
    public boolean isChatRoomSdkLogin() {
        return authStatusCode == AuthStatusCode.LOGINED;
    }

    /**
     * Its initializer runs before the constructor body, which then sets it to true.
     */
    boolean isInit = false;

    // 注册在线状态监听
    private void registerAuthServiceObserver() {
        // Registered with true so NIM pushes status changes here. Terminal statuses turn into app
        // events. Statuses that call for a re-login start nimSdkLogin again, but only for a
        // signed-in uid and not on the first event after construction.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                //在线状态改变
                AuthModel.this.statusCode = statusCode;
                Logger.i("User status changed to: " + statusCode);
                // These statuses mean NIM will not reconnect by itself. Kicks post KickOutEvent,
                // FORBIDDEN posts BanAccountEvent, and a password error is only logged.
                if (statusCode.wontAutoLogin()) {
                    switch (statusCode) {
                        case KICKOUT:
                        case KICK_BY_OTHER_CLIENT:
                            EventBus.getDefault().post(new KickOutEvent());
                            break;
                        case FORBIDDEN:
                            Logger.e("被服务器禁止登录");
                            EventBus.getDefault().post(new BanAccountEvent());
                            break;
                        case PWD_ERROR:
                            Logger.e("用户名或密码错误");
                            break;
                        default:
                            break;
                    }
                    LogUtil.e(TAG, "nim online status changed, wontAutoLogin, ready to clean loginInfo");
                } else if (statusCode.shouldReLogin()) {
                    // isInit keeps the first status event after construction from starting a
                    // second NIM login next to the one started by autoLogin or a login call.
                    if (currentAccountInfo.getUid() != 0L && !isInit) {
                        LogUtil.e(TAG, "nim re-login");
                        nimSdkLogin();
                    }
                }
                // Cleared after every event, so only the first event is exempt from re-login. The
                // WJSDK observer reads this flag but never clears it.
                isInit = false;
            }
        }, true);
        // Both kick statuses post KickOutEvent. Losing the connection is only logged, and only
        // while a uid is set and isInit is still true.
        WJSDK.getService(AuthServiceObserve.class).observeOnlineStatus(authStatusCode -> {
            LogUtil.e(TAG, "status in WJSDK: " + authStatusCode);
            AuthModel.this.authStatusCode = authStatusCode;
            switch (authStatusCode) {
                case KICK_BY_SERVER:
                case KICK_BY_OTHER_CLIENT:
                    EventBus.getDefault().post(new KickOutEvent());
                    LogUtil.e(TAG, String.format("WuJie SDK online status changed: %s, ready to clean loginInfo", authStatusCode.getValue()));
                    break;
                case LOSE_CONNECTION:
                    if (currentAccountInfo.getUid() != 0L && !isInit) {
                        LogUtil.e(TAG, "wujie sdk has lost connection");
                    }
                    break;
                default:
                    break;
            }
        }, true);
    }

    /**
     * 真正登录到网易云和wujie
     */
    private void imLogin(AccountInfo accountInfo) {
        // The argument is only logged. Both logins read currentAccountInfo, and each subscribes on
        // its own, so the caller's Single does not wait for either to finish.
        LogUtil.e(TAG, "imLogin: accountInfo: " + accountInfo);
        // 初次登录, NIM相关sdk
        nimSdkLogin();
        //登陆五杰SDK
        wuJieSdkLogin();
    }

    /**
     * Resetting the counter gives the next session the full number of WJSDK token refreshes.
     */
    private void imLogout() {
        NIMClient.getService(AuthService.class).logout();
        WJSDK.getService(com.evveza.im.business.auth.AuthService.class).logout(null);
        getWjTokenCount = 0;
    }

    @Override
    public void nimSdkLogin() {
        LogUtil.e(TAG, "nim sdk login");
        // Fire and forget: the result is not passed on, and a failure only reaches this consumer.
        nimLogin()
                .compose(RxHelper.handleSchedulers())
                .subscribe((s, throwable) -> {
                    if (throwable != null && throwable instanceof NimLoginError) {
                        NimLoginError error = (NimLoginError) throwable;
                        Map<String, String> map = new HashMap<>();
                        map.put("msg", error.getMessage());
                    }
                });
    }

    /**
     * Fails at once with no account object. The NIM account is the uid as a decimal string, paired
     * with the NetEase token, and both are read when nimLogin is called. The emitted 200 comes
     * right after push is requested, without waiting for the push callback.
     */
    public Single<Integer> nimLogin() {
        if (currentAccountInfo == null) {
            return Single.error(new NimLoginError(getContext().getString(R.string.no_account_info), 0));
        }
        String account = String.valueOf(currentAccountInfo.getUid());
        String token = currentAccountInfo.getNetEaseToken();
        LogUtil.e(TAG, "account:" + account);
        final LoginInfo info = new LoginInfo(account, token);

        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> e) throws Exception {
                NIMClient.getService(AuthService.class).login(info).setCallback(
                        new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo param) {
                                // A null LoginInfo is routed into onException, so the emitter
                                // still ends with a NimLoginError.
                                if (param == null) {
                                    onException(new NimLoginError(getContext().getString(R.string.no_account_info),0));
                                    return;
                                }
                                // Sets the UI kit account before building the data and image
                                // caches, which are built for the logged-in account.
                                NimUIKit.setAccount(param.getAccount());
                                DataCacheManager.buildDataCacheAsync();
                                // 构建缓存
                                NimUIKit.getImageLoaderKit().buildImageCache();

                                // 初始化消息提醒
                                initNotificationConfig();

                                LogUtil.e(TAG, "nim login onSuccess: ready to open push");

                                // 开启推送
                                NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallbackWrapper<Void>() {
                                    @Override
                                    public void onResult(int code, Void result, Throwable exception) {
                                        LogUtil.e(TAG, "nim login onResult() called with: code = [" + code + "], result = [" + result + "], exception = [" + exception + "]");
                                    }
                                });
                                e.onSuccess(200);
                            }

                            @Override
                            public void onFailed(int code) {
                                LogUtil.e(TAG, "nim login error code：" + code);
                                e.onError(new NimLoginError(getContext().getString(R.string.im_login_failed_code, code),code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                LogUtil.e(TAG, "nim login error exception：" + exception.toString());
                                e.onError(new NimLoginError(getContext().getString(R.string.im_login_failed_exception, exception.toString()), 0));
                            }
                        }
                );
            }
        });
    }

    @Override
    public void wuJieSdkLogin() {
        LogUtil.e(TAG, "wujie sdk login");
        // Any WuJieLoginError, including the token-is-null case with code 0, triggers a token
        // refresh and is turned into success value 1. Code 1001 first logs out of WJSDK. Other
        // errors pass through to the subscriber.
        wuJieLogin().onErrorResumeNext(throwable -> {
            if (throwable instanceof WuJieLoginError) {
                WuJieLoginError error = (WuJieLoginError) throwable;
                if (error != null) {
                    if (error.getCode() == 1001) {
                        WJSDK.getService(com.evveza.im.business.auth.AuthService.class).logout(null);
                    }
                    refreshWuJieLoginToken().subscribe();
                    return Single.just(1);
                }
            }
            return Single.error(throwable);
        }).compose(RxHelper.handleSchedulers())
                .subscribe((s, throwable) -> {
                    if (throwable != null && throwable instanceof WuJieLoginError) {
                        WuJieLoginError error = (WuJieLoginError) throwable;
                        Map<String, String> map = new HashMap<>();
                        map.put("msg", error.getMessage());
                        LogUtil.e(TAG, "wujie sdk login fail msg=" + error.getMessage());
                    }
                });
    }

    private Single<Integer> wuJieLogin() {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                // The SDK type comes from InitialModel on each subscription, so a type change
                // takes effect on the next login attempt.
                LogUtil.e(TAG, "chat room sdk type:" + InitialModel.get().getChatRoomSdkType());
                // 2: 使用WuJie SDK
                if (InitialModel.get().getChatRoomSdkType() == 2) {
                    // Without a stored WJSDK token it fails with code 0, and wuJieSdkLogin answers
                    // that by refreshing the token.
                    if (!TextUtils.isEmpty(currentAccountInfo.getUserToken())) {
                        LogUtil.e(TAG, "imLogin: login with wujie token");
                        WJSDK.getService(com.evveza.im.business.auth.AuthService.class).login(currentAccountInfo.getUserToken(), new CallBack<String, ErrorResult>() {
                            @Override
                            public void onSuccess(String o) {
                                LogUtil.e(TAG, "onSuccess: wu_jie_sdk_login_succeed");
                                emitter.onSuccess(200);//统一成功回调值
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                LogUtil.e(TAG, "onFail: wu_jie_sdk_login_failed: " + errorResult);
                                // The SDK's error code is kept in the WuJieLoginError so
                                // wuJieSdkLogin can check for code 1001.
                                emitter.onError(new WuJieLoginError(getContext().getString(R.string.wujie_sdk_login_failed_exception, errorResult), errorResult.getErrorCode()));
                            }

                        });
                    } else {
                        LogUtil.e(TAG, "imLogin: wujie token is null");
                        emitter.onError(new WuJieLoginError("token is null", 0));
                    }
                } else {
                    LogUtil.e(TAG, "imLogin: no need to login WuJie SDK");
                    // With any other SDK type no WJSDK login is needed, and it emits the same 200
                    // as a real success.
                    emitter.onSuccess(200);
                }
            }
        });
    }

    private void initNotificationConfig() {
        // 开启通知栏提醒
        NIMClient.toggleNotification(true);
    }

    /**
     * 发送短信验证码
     */
    public Single<String> sendLoginCode(String phone, String deviceInfo) {
        // A failed reply throws inside map, so the error reaches the subscriber on the main
        // thread. On success the server's data string is returned.
        return api.sendCode(phone, deviceInfo)
                .subscribeOn(Schedulers.io())
                .map(new Function<ServiceResult<String>, String>() {
                    @Override
                    public String apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (!stringServiceResult.isSuccess()) {
                            throw new RuntimeException(stringServiceResult.getMessage());
                        }
                        return stringServiceResult.getData();

                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 校验验证码
     */
    public Single<String> checkLoginCode(String phone, String code) {
        // On success it returns the server message, or an empty string if that is null, so
        // subscribers never receive null.
        return api.check(phone, code).map(new Function<ServiceResult<Object>, String>() {
            @Override
            public String apply(ServiceResult<Object> result) throws Exception {
                if (!result.isSuccess()) {
                    throw new RuntimeException(result.getMessage());
                }
                String msg = result.getMessage();
                return msg == null ? "" : msg;
            }
        }).compose(RxHelper.handleSchAndExce());
    }

    //一键登录 简易登录
    @Override
    public Single<String> oneClickLogin(final String token) {
        // Same two-stage flow as login, driven only by a one-click token. Every first-stage
        // exception becomes the generic network-failed string. Code 109 gets no special exception
        // here. Each failure branch returns early, so onSuccess is reached only after the ticket
        // is saved.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    LoginResult result = api.oneClickLogin(token).blockingGet();
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else {
                            if (CODE_SHOW_CODE == result.getCode()) {
                                e.onError(new ShowPhoneCodeException(result.getMessage(), result.isVerifyCode()));
                            } else {
                                e.onError(new Throwable(result.getMessage()));
                            }
                        }
                        return;
                    }
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    imLogin(currentAccountInfo);
                } catch (Exception e1) {
                    e.onError(new Throwable(BasicConfig.INSTANCE.getAppContext().getString(R.string.network_failed)));
                    return;
                }
                try {
                    // A ticket failure leaves the new account stored and its IM logins started,
                    // but no LoginEvent is posted.
                    TicketResult ticketResult = requestTicket().blockingGet();
                    if (!ticketResult.isSuccess()) {
                        e.onError(new Throwable(ticketResult.getMessage()));
                        return;
                    } else {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                    }
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    //一键绑定手机号
    @Override
    public Single<String> oneClickBindPhone(String token) {
        // Requires a non-zero uid. The token and uid are sent, and a successful reply yields a
        // fixed message.
        if (currentAccountInfo != null && currentAccountInfo.getUid() != 0L) {
            return api.oneClickBindPhone(token, String.valueOf(currentAccountInfo.getUid()))
                    .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                            if (!serviceResult.isSuccess()) {
                                return Single.error(new Throwable(serviceResult.getMessage()));
                            } else {
                                return Single.just("绑定手机成功");
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return Single.error(new Throwable("获取不到当前用户UID"));
    }

    private interface Api {
        @POST("/acc/signup")
        Single<RegisterResult> register(@Query("phone") String phone,
                                        @Query("smsCode") String smsCode,
                                        @Query("password") String password,
                                        @Query("linkedmeChannel") String linkedmeChannel);

        /**
         * qqLoginForErbanOldMember proceeds to thirdLogin only when this reply is successful.
         */
        @POST("/acc/third/isExistsQqAccount")
        Single<ServiceResult<String>> isExistsQqAccount(@Query("qqOpenid") String qqOpenid);

        //微信，qq登录用的这个接口
        @POST("/acc/third/login")
        Single<LoginResult> thirdLogin(@Query("openid") String openid,
                                       @Query("unionid") String unionid,
                                       @Query("type") String type,
                                       @Query("thirdAccessToken") String thirdAccessToken,
                                       @Query("linkedmeChannel") String linkedmeChannel,
                                       @Query("nick") String nick,
                                       @Query("avatar") String avatar);

        //老用户，qq信息为老用户绑定新qq使用
        @GET("/oauth/token")
        Single<LoginResult> loginForOldMember(@Query("phone") String phone,
                                              @Query("version") String version,
                                              @Query("client_id") String client_id,
                                              @Query("username") String username,
                                              @Query("password") String password,
                                              @Query("grant_type") String grant_type,
                                              @Query("client_secret") String client_secret,
                                              @Query("operateType") int operateType,
                                              @Query("qqOpenid") String qqOpenid);

        /**
         * 发送登录短信验证码
         */
        @POST("sms/login/code")
        Single<ServiceResult<String>> sendCode(@Query("phone") String phone,
                                               @Query("deviceInfo") String deviceInfo
        );

        /**
         * 手机短信验证码验证
         */
        @POST("sms/login/verify")
        Single<ServiceResult<Object>> check(@Query("phone") String phone,
                                            @Query("code") String code);

        /**
         * 绑定手机号
         */
        @POST("/withDraw/phone")
        Single<ServiceResult> bindPhone(@Query("uid") String uid,
                                        @Query("phone") String phone,
                                        @Query("code") String code,
                                        @Query("ticket") String ticket);

        /**
         * 判断是否绑定了手机号
         */
        @GET("/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@Query("uid") String uid);

        /**
         * 获取短信验证码(身份验证)
         */
        @POST("/withDraw/phoneCode")
        Single<ServiceResult> getSMSCode(@Query("params") String param,
                                         @Query("sign") String sign);

        /**
         * 忘记密码-重设密码
         */
        @POST("/acc/pwd/reset")
        Single<ServiceResult> requestResetPsw(@Query("phone") String phone,
                                              @Query("smsCode") String smsCode,
                                              @Query("newPwd") String newPwd);

        /**
         * 获取短信验证码
         */
        @POST("/acc/verification/code")
        Single<ServiceResult> requestSMSCode(@Query("phone") String phone,
                                             @Query("type") String type);

        /**
         * 登录接口
         */
        @GET("/oauth/token")
        Single<LoginResult> login(@Query("phone") String phone,
                                  @Query("version") String version,
                                  @Query("client_id") String client_id,
                                  @Query("username") String username,
                                  @Query("password") String password,
                                  @Query("grant_type") String grant_type,
                                  @Query("client_secret") String client_secret,
                                  @Query("code") String code
        );

        /**
         * 获取ticket
         */
        @GET("/oauth/ticket")
        Single<TicketResult> requestTicket(@Query("issue_type") String type,
                                           @Query("access_token") String accessToken);

        /**
         * 获取图形验证码
         */
        @POST("acc/captcha/image")
        @FormUrlEncoded
        Single<ResponseBody> getVerificationCode(@Field("phone") String phone,
                                                 @Field("timestamp") long timeStamp,
                                                 @Field("nonce") String nonce,
                                                 @Field("sign") String sign);

        //修改登录密码
        @POST("acc/pwd/modify")
        Single<ServiceResult<String>> changeLoginPwd(@Query("phone") String phone,
                                                     @Query("pwd") String pwd,
                                                     @Query("newPwd") String newPwd,
                                                     @Query("ticket") String ticket,
                                                     @Query("uid") String uid);

        //设置登录密码
        @POST("acc/pwd/set")
        Single<ServiceResult<String>> setLoginPwd(@Query("phone") String phone, @Query("newPwd") String newPwd, @Query("uid") String uid, @Query("ticket") String ticket);

        //退出登录
        @POST("acc/logout")
        @FormUrlEncoded
        Single<ServiceResult<String>> logout(@Field("access_token") String access_token);

        /**
         * 刷新五界token
         */
        @GET("/acc/loginToken")
        Single<ServiceResult> refreshWuJieLoginToken(@Query("uid") long uid);

        /**
         * 管理员登录
         *
         * @param phone 管理员手机号
         * @param code  短信验证码
         */
        @POST("acc/verifySuper")
        @FormUrlEncoded
        Single<ServiceResult> adminLogin(@Field("phone") String phone, @Field("code") String code, @Field("uid") long roomUid);

        /**
         * 一键登录
         */
        @POST("acc/oneclick/login")
        Single<LoginResult> oneClickLogin(@Query("token") String token);

        //一键绑定手机号
        @POST("acc/oneclick/phone")
        Single<LoginResult> oneClickBindPhone(@Query("token") String token, @Query("uid") String uid);
    }
}
