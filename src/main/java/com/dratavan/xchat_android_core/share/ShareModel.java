/*
 * Builds webpage share parameters for the share SDK's Platform objects and wraps each share in an
 * RxJava Single that succeeds or fails with a short message text. Each share method sets a
 * PlatformActionListener on the given platform and then calls share(), so the listener's
 * onComplete, onError or onCancel decides the Single's outcome; nothing happens until the Single
 * is subscribed. On completion every flow reports the share to the server through the Retrofit Api
 * without observing the response, and the room flow also posts a tip message into the current chat
 * room. One instance, reached through get(), holds the web host used to build the room, family and
 * voice links, while H5 shares take their URL from the page data.
 */
package com.dratavan.xchat_android_core.share;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.ShareRedPacketResult;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Instances come only from get(), so all callers share one shareHost value and one Api client.
 */
public class ShareModel extends BaseModel implements IShareModel {

    /**
     * Built once per instance; since the constructor is private and only Helper creates an
     * instance, both report endpoints go through this single client.
     */
    private final Api api = ApiFactory.create(Api.class);
    /**
     * Base of the room, family and voice links; it is set only in the constructor, so a host name
     * that reaches the cached init info after the instance exists is not picked up.
     */
    private String shareHost = "https://host.example";

    /**
     * Runs once, when Helper is first loaded; if InitialModel has no cached init info yet or its
     * web host name is empty, the default host stays.
     */
    private ShareModel() {
        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null && !TextUtils.isEmpty(cacheInitInfo.getWebHostName())) {
            this.shareHost = cacheInitInfo.getWebHostName();
        }
    }

    /**
     * Lazy holder idiom: the instance is created the first time get() touches Helper, and JVM
     * class initialization builds it only once.
     */
    public static ShareModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<String> shareH5(final WebJsBeanInfo.DataBean webViewInfo, final Platform platform) {
        // Delegates with requestHttps false, so the image URL is passed on unchanged.
        return shareH5(webViewInfo, platform, false);
    }

    @Override
    public Single<String> shareH5(final WebJsBeanInfo.DataBean webViewInfo, final Platform platform, final boolean requestHttps) {
        // Deferred: each subscription builds fresh parameters, replaces the platform's listener
        // and starts a new share, and the Single ends only when the SDK calls back.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // When either argument is null, the share fails without starting.
                if (null == webViewInfo || null == platform) {
                    emitter.onError(new Throwable(MSG.failed));
                    return;
                }

                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText(webViewInfo.getDesc());
                shareParams.setTitle(webViewInfo.getTitle());
                if (requestHttps)
                    shareParams.setImageUrl(webViewInfo.getImgUrl().replace("http:", "https:"));
                else shareParams.setImageUrl(webViewInfo.getImgUrl());
                // Appends shareUid with the right separator; for uid 42, .../page becomes
                // .../page?shareUid=42, .../page? becomes .../page?shareUid=42, and .../page?a=1
                // becomes .../page?a=1&shareUid=42.
                String showUrl = webViewInfo.getShowUrl();
                String param = "shareUid=" + AuthModel.get().getCurrentUid();
                String shareUrl;
                if (showUrl.contains("?")) {
                    if (showUrl.endsWith("?")) {
                        shareUrl = showUrl + param;
                    } else {
                        shareUrl = showUrl + "&" + param;
                    }
                } else {
                    shareUrl = showUrl + "?" + param;
                }
                // The description doubles as the site text, and the site, title and page URL
                // fields all receive the same shareUid link.
                shareParams.setSite(webViewInfo.getDesc());
                shareParams.setSiteUrl(shareUrl);
                shareParams.setTitleUrl(shareUrl);
                shareParams.setUrl(shareUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // The listener has to be in place before share() runs so the SDK callbacks reach
                // this emitter; setting it replaces whatever listener an earlier share left on the
                // same Platform object.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
/**
 * 分享点击，上报进shareRecord
 */
                        String link = webViewInfo.getLink();
                        // Unlike shareUrl, the reported link gets shareUid only when it has no
                        // query at all: a null link is reported as null, and a link already
                        // holding "?" is reported unchanged.
                        if (link != null && !link.contains("?")) {
                            link = link + "?shareUid=" + AuthModel.get().getCurrentUid();
                        }
                        String targetUrl = UriProvider.getLotteryActivityPage();
                        // Page id 888 is reported only when both the lottery page URI and this
                        // page's showUrl contain modules/userDraw/; every other H5 share reports
                        // page id 1.
                        if (targetUrl.contains("modules/userDraw/") && webViewInfo.getShowUrl() != null && webViewInfo.getShowUrl().contains("modules/userDraw/")) {
                            reportShare(null, 888, platform, link);
                        } else {
                            reportShare(null, 1, platform, link);
                        }
                        // Success is emitted right after the report request is started, without
                        // waiting for the server, so the report's outcome never affects this
                        // Single.
                        emitter.onSuccess(MSG.success);

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // SDK errors and cancels both end the Single with an error, and only the
                        // message text tells them apart; the SDK's own Throwable is not passed on.
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(shareParams);
            }
        });
    }


    @Override
    public Single<String> shareRoom(final Platform platform,
                               final long currentUid, final String title) {
        // Delegates with requestHttps false; the uid argument becomes targetUid in the full
        // overload.
        return shareRoom(platform, currentUid, title, false);
    }

    /**
     * 分享房间
     */
    @Override
    public Single<String> shareRoom(final Platform platform,
                               final long targetUid,
                               final String title,
                               final boolean requestHttps) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(
                    final SingleEmitter<String> emitter) throws Exception {
                // Uses only the cached profile of the room owner. If that profile is not cached,
                // or platform is null, the share fails without starting.
                UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(targetUid);
                if (userInfo == null || platform == null) {
                    emitter.onError(new Throwable(MSG.failed));
                    return;
                }

                Platform.ShareParams shareParams = new Platform.ShareParams();
                // The target user's nickname, a fixed sentence and the title are joined with no
                // separator; the site text repeats the same string.
                shareParams.setText(userInfo.getNick() + "触碰点击，进入我的直播间，让我的声音与你的耳朵完美相遇。" + title);
                shareParams.setTitle("星聊，随意分享甜美声线！");
                if (requestHttps) {
                    shareParams.setImageUrl(userInfo.getAvatar().replace("http:", "https:"));
                } else {
                    shareParams.setImageUrl(userInfo.getAvatar());
                }
                // The link carries both the sharer and the target; for current uid 42 and target 7
                // it is <host>/ms/modules/shareRoom/index.html?shareUid=42&uid=7.
                String siteUrl = shareHost + "/ms/modules/shareRoom/index.html?shareUid=" + AuthModel.get().getCurrentUid() + "&uid=" + targetUid;
                shareParams.setSite(userInfo.getNick() + "触碰点击，进入我的直播间，让我的声音与你的耳朵完美相遇。" + title);
                shareParams.setSiteUrl(siteUrl);
                shareParams.setTitleUrl(siteUrl);
                shareParams.setUrl(siteUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // On completion the room tip is sent first, then the share report is started, then
                // success is emitted; neither side effect is awaited.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //分享成功，上报会话
                        sendShareRoomTipMsg(targetUid);
                        //上报分享数据
                        reportShare(String.valueOf(targetUid), 1, platform, siteUrl);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(shareParams);
            }
        });
    }

    /**
     * Posts one share record with the sharer uid, optional target uid, a platform code, the page
     * id, the shared URL and the login ticket; the request runs on the io scheduler, and its
     * result and any error are dropped.
     */
    private void reportShare(String targetUid, int sharePageId, Platform platform, String shareUrl) {
        int shareType;
        // Codes here are Wechat 1, WechatMoments 2, QQ 3, QZone 4 and 0 for any other platform;
        // reportShareVoiceData uses a different mapping, with QQ 2 and WechatMoments 3.
        if (platform.getName().equals(Wechat.NAME)) {
            shareType = 1;
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            shareType = 2;
        } else if (platform.getName().equals(QQ.NAME)) {
            shareType = 3;
        } else if (platform.getName().equals(QZone.NAME)) {

            shareType = 4;
        } else shareType = 0;
        // All values travel as strings; targetUid is null except for room shares, and Retrofit
        // leaves a null query value out of the request.
        api.getShareRedPacket(String.valueOf(AuthModel.get().getCurrentUid()),
                targetUid, String.valueOf(shareType), sharePageId + "", shareUrl, AuthModel.get().getTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((result, throwable) -> { });
    }

    /**
     * 公会分享
     */
    @Override
    public Single<String> shareFamily(final Platform platform, final String uid, final String imgUrl, final String familyName) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // Family links take the form <host>/ms/modules/union/share.html?shareUid=<current
                // uid>&familyId=<uid argument>, so the uid parameter ends up as familyId.
                String unionShareUrl = shareHost + "/ms/modules/union/share.html";
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("加入公会,和你兴趣相投的小伙伴一起玩耍吧~");
                shareParams.setTitle("hi,我想邀请您加入我的星聊公会:“" + familyName + "”");
                // The image URL is used exactly as given; this flow has no https rewrite option.
                shareParams.setImageUrl(imgUrl);
                shareParams.setSite("加入公会,和你兴趣相投的小伙伴一起玩耍吧~");
                String siteUrl = unionShareUrl + "?shareUid=" + AuthModel.get().getCurrentUid() + "&familyId=" + uid;
                shareParams.setSiteUrl(siteUrl);
                shareParams.setTitleUrl(siteUrl);
                shareParams.setUrl(siteUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //分享成功，上报会话
                        reportShare(null, 1, platform, siteUrl);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(shareParams);
            }
        });
    }

    /**
     * 公会团队分享
     */
    @Override
    public Single<String> shareFamilyTeam(final Platform platform, final String uid, final String imgUrl, final String familyName) {
        // Produces the same text, title, image, union share link and report (page id 1, no target
        // uid) as shareFamily.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                String unionShareUrl = shareHost + "/ms/modules/union/share.html";
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("加入公会,和你兴趣相投的小伙伴一起玩耍吧~");
                shareParams.setTitle("hi,我想邀请您加入我的星聊公会:“" + familyName + "”");
                shareParams.setImageUrl(imgUrl);
                shareParams.setSite("加入公会,和你兴趣相投的小伙伴一起玩耍吧~");
                String siteUrl = unionShareUrl + "?shareUid=" + AuthModel.get().getCurrentUid() + "&familyId=" + uid;
                shareParams.setSiteUrl(siteUrl);
                shareParams.setTitleUrl(siteUrl);
                shareParams.setUrl(siteUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        reportShare(null, 1, platform, siteUrl);
                        //分享成功，上报会话
                        emitter.onSuccess(MSG.success);

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(shareParams);
            }
        });

    }

    @Override
    public Single<String> shareVoice(
            final Platform platform,
            final String worksId,
            final String imgUrl,
            final String descText) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // Concatenating with an empty string turns a null descText into the text "null"
            // instead of passing null to the SDK.
            String desc = "" + descText;
            String shareVoiceUrl = shareHost + "/ms/modules/share/share-wx.html";
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("——来自星聊语音情感社");
            shareParams.setText(desc);
            shareParams.setImageUrl(imgUrl);
            shareParams.setSite(desc);
            // For current uid 42 and works 9 the link is
            // <host>/ms/modules/share/share-wx.html?shareUid=42&worksId=9.
            String siteUrl = shareVoiceUrl + "?shareUid=" + AuthModel.get().getCurrentUid() + "&worksId=" + worksId;
            shareParams.setSiteUrl(siteUrl);
            shareParams.setTitleUrl(siteUrl);
            shareParams.setUrl(siteUrl);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);

            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform callbackPlatform, int i, HashMap<String, Object> hashMap) {
                    //上报会话
                    reportShareVoiceData(false, worksId, platform);
                    emitter.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform,
                                    int i,
                                    Throwable throwable) {

                    emitter.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    emitter.onError(new Throwable(MSG.cancel));
                }
            });
            platform.share(shareParams);
        });
    }

    /**
     * Chooses a platform code, logs a matching stat event, then posts the works share. With
     * isStation true the code is always 5 and platform is never read; an external platform outside
     * the four known names leaves code 0 and logs no event.
     */
    @Override
    public void reportShareVoiceData(boolean isStation, String worksId, Platform platform) {
        int t = 0;
        if (!isStation) {
            if (platform.getName().equals(Wechat.NAME)) {
                t = 1;
                StatUtil.onEvent("share_WeChat", "萌圈_分享到微信");
            } else if (platform.getName().equals(WechatMoments.NAME)) {
                t = 3;
                StatUtil.onEvent("share_friendscircle", "萌圈_分享到朋友圈");
            } else if (platform.getName().equals(QQ.NAME)) {
                t = 2;
                StatUtil.onEvent("share_QQ", "萌圈_分享到QQ好友");
            } else if (platform.getName().equals(QZone.NAME)) {
                t = 4;
                StatUtil.onEvent("share_QZone", "萌圈_分享到QQ空间");
            }
        } else {
            t = 5;
            StatUtil.onEvent("share_cutefriend", "萌圈_分享到站内好友");
        }
        // Like reportShare, the request runs on the io scheduler, and its result and error are
        // ignored, so callers get no feedback.
        api.reportShareVoiceData(AuthModel.get().getCurrentUid(),
                worksId,
                AuthModel.get().getTicket(),
                t
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((result, throwable) -> { });
    }

    /**
     * 创建分享房间提示消息
     */
    @SuppressLint("CheckResult")
    private void sendShareRoomTipMsg(long targetUid) {
        // Needs the current room plus cached profiles for the target and the sharer; if any of
        // them is missing, the tip is skipped without error and the share still succeeds.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo targetUserInfo = UserModel.get().getCacheUserInfoByUid(targetUid);
        if (roomInfo == null || targetUserInfo == null) return;

        long currentUid = AuthModel.get().getCurrentUid();
        UserInfo currentUserInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
        if (currentUserInfo == null) return;
        // Header and sub type mark the attachment as the share-room kind of room tip; the sharer's
        // uid and nick and the target's uid and nick fill its two sides.
        RoomTipAttachment tipAttachment = new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP, CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM);
        tipAttachment.setUid(currentUid);
        tipAttachment.setNick(currentUserInfo.getNick());

        tipAttachment.setTargetUid(targetUid);
        tipAttachment.setTargetNick(targetUserInfo.getNick());

        // The room sees the tip; the sharer sees it at once.
        ChatRoomManager.getInstance().sendCustomMsg(roomInfo.getRoomId(), tipAttachment)
                .subscribe((message, throwable) -> {
                    // Only a message that was sent successfully is added locally; a send failure
                    // is swallowed here.
                    if (throwable == null) ChatRoomManager.getInstance().addMessagesImmediately(message);
                });
    }

    /**
     * Holder class whose loading creates the single instance returned by get().
     */
    private final static class Helper {
        public final static ShareModel INSTANCE = new ShareModel();
    }

    /**
     * Texts carried by each Single: success goes to onSuccess, failed covers precondition failures
     * and SDK errors, and cancel covers SDK cancels; interface fields are implicitly public static
     * final.
     */
    private interface MSG {
        String success = "分享成功";
        String failed = "分享失败，请重试";
        String cancel = "分享取消";
    }

    /**
     * Retrofit endpoints; every parameter, including the login ticket, is sent as a URL query on a
     * POST.
     */
    interface Api {

        /**
         * Called only from reportShare, and its ShareRedPacketResult is never read in this class.
         */
        @POST("/usershare/save")
        Single<ShareRedPacketResult> getShareRedPacket(@Query("uid") String uid,
                                                  @Query("targetUid") String targetUid,
                                                  @Query("shareType") String shareType,
                                                  @Query("sharePageId") String sharePageId,
                                                  @Query("shareUrl") String shareUrl,
                                                  @Query("ticket") String ticket);

        /**
         * 萌圈分享
         *
         * @param platform 传入分享到的平台(1-分享到微信 2-QQ 3-朋友圈 4-QQ空间 5-站内朋友)
         */
        @POST("/works/share")
        Single<ServiceResult<Object>> reportShareVoiceData(@Query("uid") long uid,
                                                      @Query("worksId") String worksId,
                                                      @Query("ticket") String ticket,
                                                      @Query("platform") int platform);
    }

}
