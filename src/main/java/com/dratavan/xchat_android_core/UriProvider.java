/*
 * Builds absolute web-page URLs by appending fixed paths to one of two static base URLs,
 * JAVA_WEB_URL or IM_SERVER_URL. initUri picks one of three candidate bases from the current Env
 * type and writes it into both fields, so after that call every getter shares one host; before it,
 * the defaults below apply. Each getter concatenates at call time, so it reflects whichever base
 * was set last. Several getters return String.format templates with %s placeholders that the
 * caller must fill. getNobleIntro returns a bare relative path with no base.
 */
package com.dratavan.xchat_android_core;

public class UriProvider {

    /**
     * Public and non-final, so initUrl (and any other code) can overwrite it. Paths added below
     * start with "/", so a base ending in "/" would yield a double slash.
     */
    public static String JAVA_WEB_URL = "https://api.web-service.example";
    public static String IM_SERVER_URL = "https://www.chat-server.example";

    /**
     * Debug uses the debug base, Staging the beta base and Release the release base. Any other env
     * type falls through to the debug base.
     */
    public static void initUri(String debug, String beta, String release) {
        Env.EnvType envType = Env.getCurrentEnv();
        if (envType == Env.EnvType.Debug) {
            initUrl(debug);
        } else if (envType == Env.EnvType.Staging) {
            initUrl(beta);
        } else if (envType == Env.EnvType.Release) {
            initUrl(release);
        } else {
            initUrl(debug);
        }
    }

    /**
     * Both fields get the same value, so the JAVA_WEB_URL and IM_SERVER_URL getters point at one
     * host after initialization.
     */
    private static void initUrl(String currentUri) {
        JAVA_WEB_URL = currentUri;
        IM_SERVER_URL = currentUri;
    }

    /**
     * 获取公共基础资源
     */
    public static String getGroupResourceBaseUri() {
        return JAVA_WEB_URL.concat("/app/service/resource/list");
    }

    /**
     * 抽奖活动页
     */
    public static String getLotteryActivityPage() {
        return IM_SERVER_URL.concat("/ms/modules/userDraw/index.html");
    }

    public static String getNobleOrderPage() {
        return IM_SERVER_URL.concat("/modules/noble/order.html");
    }

    /**
     * 房间背景
     */
    public static String getRoomBg() {
        return IM_SERVER_URL.concat("/modules/noble/roomBgList.html");
    }

    /**
     * 贵族地址
     */
    public static String getNobleIntro() {
        // Unlike its neighbours, this has no base and no leading slash, so the caller must resolve
        // it against a base itself.
        return "modules/noble/intro.html";
    }

    public static String getNobleIntroducePage() {
        // Same page path as getNobleIntro, but made absolute on IM_SERVER_URL.
        return IM_SERVER_URL.concat("/modules/noble/intro.html");
    }

    /**
     * 贵族主页
     */
    public static String getNobleHomePage() {
        return IM_SERVER_URL.concat("/modules/noble/homepage.html");
    }

    /**
     * 用户等级说明
     */
    public static String getUserLevelUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/level/index.html");
    }

    /**
     * 头条置顶
     */
    public static String getErbanTopMessageUrl() {
        return JAVA_WEB_URL.concat("/modules/headNews/index.html");
    }

    /**
     * 创建家族
     */
    public static String getCreateFamilyUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/family/create.html");
    }

    /**
     * 家族使用指南
     */
    public static String getFamilyInstructionUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/union/guide.html");
    }

    /**
     * 家族币使用帮助
     */
    public static String getFamilyCurrencyHelpUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/family/faq.html");
    }

    /**
     * 主播管理
     */
    public static String getFamilyAnchorManageUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/anchorManage/index.html");
    }

    /**
     * 实名认证
     */
    public static String getMengshengRealNamePage() {
        return JAVA_WEB_URL.concat("/ms/modules/identity/new.html");
    }

    /**
     * 举报墙
     */
    public static String getReportWallUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/inform/inform-list.html");
    }

    /**
     * 公开大厅使用帮助
     */
    public static String getPublicChatHallHelpUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/rules/public-chat.html");
    }

    /**
     * 推荐位
     */
    public static String getRecommendHelpUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/rules/recommand-place.html");
    }

    /**
     * 排行榜
     */
    public static String getRankUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/rank/index.html");
    }

    /**
     * APP用户规范
     */
    public static String getUserRuleUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/rules/userRule.html");
    }

    /**
     * 举报画布（帮助与反馈）
     */
    public static String getUserReportUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/report/index.html");
    }

    /**
     * 个人收益（钻石和金币的区别）
     */
    public static String getBenefitsThatUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/rules/income.html");
    }

    /**
     * 隐私协议
     */
    public static String getPrivacyAgreement() {
        return JAVA_WEB_URL.concat("/ms/modules/rules/privacy-policy.html");
    }

    /**
     * APP用户协议
     */
    public static String getUserProtocolUrl() {
        // Returns the same URL as getUserRuleUrl.
        return JAVA_WEB_URL.concat("/ms/modules/rules/userRule.html");
    }

    /**
     * 钻石提现
     */
    public static String getWithdrawUrl() {
        // Everything after "#" is a URL fragment, which browsers do not send to the server; it
        // selects a view inside the page.
        return JAVA_WEB_URL.concat("/ms/modules/ms-mall/index.html#/DiamondsExchange");
    }

    /**
     * 主播中心
     */
    public static String getAnchorUrl() {
        return JAVA_WEB_URL.concat("/ms/modules/anchor-center/index.html");
    }

    //*****************福袋****************//

    /**
     * 单点抢福袋
     */
    public static String getClickLuckyBagUrl() {
        return JAVA_WEB_URL.concat("/ms/activity/lucky-bag/index.html#/");
    }

    /**
     * 群里抢福袋
     * redPacketId 红包Id,notifyText 福袋备注, uid 满足福袋条件用户的uid, avatar 满足福袋条件用户的头像,nick 满足福袋条件用户的昵称, type门槛(0 -无门槛，1 - 设备号 2 - 手机号)
     */
    public static String getLuckyBagUrl() {
        // This is a format template with six %s slots, in order: redPacketId, notifyText, uid,
        // avatar, nick, type. String.format must receive six arguments in that order. No URL
        // encoding is applied to them here.
        return JAVA_WEB_URL.concat("/ms/activity/lucky-bag/index.html#/snag/inside?redPacketId=%s&notifyText=%s&uid=%s&avatar=%s&nick=%s&type=%s");
    }

    /**
     * 全服福袋
     */
    public static String getWholeLuckyBagUrl() {
        // Uses the same six placeholders, in the same order, as getLuckyBagUrl, but routes to
        // snag/outside instead of snag/inside.
        return JAVA_WEB_URL.concat("/ms/activity/lucky-bag/index.html#/snag/outside?redPacketId=%s&notifyText=%s&uid=%s&avatar=%s&nick=%s&type=%s");
    }

    /**
     * 领取金币 type(0 -无门槛，1 - 设备号 2 - 手机号)
     */
    public static String getLuckyBagSuccessUrl() {
        // Three %s slots, in order: redPacketId, type, amount.
        return JAVA_WEB_URL.concat("/ms/activity/lucky-bag/index.html#/snag-success?redPacketId=%s&type=%s&amount=%s");
    }

    /**
     * 没抢到
     */
    public static String getLuckyBagfailureUrl() {
        // Two %s slots: redPacketId, then type.
        return JAVA_WEB_URL.concat("/ms/activity/lucky-bag/index.html#/snag-failure?redPacketId=%s&type=%s");
    }

    /**
     * 过期
     */
    public static String getLuckyBagOutdatedUrl() {
        // Two %s slots, redPacketId then type, with the same layout as the failure URL.
        return JAVA_WEB_URL.concat("/ms/activity/lucky-bag/index.html#/snag-outdated?redPacketId=%s&type=%s");
    }

    /**
     * 赠送
     */
    public static String giveAway() {
        return JAVA_WEB_URL.concat("/ms/modules/ms-mall/index.html#/GiveAway");
    }

}
