// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: what the server tells a user over the IM when the
// user's events happen - the secretary's answer to a feedback (HomeModel.commitFeedback stores it,
// an operator answers it), the level-up message when a wealth or charm level is reached, the
// system notices operators send with a link the app follows (PageJumper); and the custom
// notifications the other stand-ins send from the system account.
package com.dratavan.stubserver;

import com.google.gson.Gson;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

final class MessageApi {

    /** The IM accounts the server speaks through (the chat screen tells them apart). */
    static final String SECRETARY = "20000026";
    static final String SYSTEM = "20000027";

    /** SecretaryReplyInfo's replyType of an answered feedback. */
    private static final int REPLY_TYPE_FEEDBACK = 1;

    private final Store store;

    MessageApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("feedback", this::feedback);
    }

    /** Keeps the feedback until an operator answers it. */
    private ApiReply feedback(ApiRequest r) {
        Store.Account account = store.signedIn(r);
        if (account == null) {
            return ApiReply.unauthorized();
        }
        String desc = r.param("feedbackDesc") == null ? "" : r.param("feedbackDesc").trim();
        if (desc.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请填写反馈内容");
        }
        store.feedbacks.add(new Store.Feedback(account.uid, desc, r.param("contact")));
        return ApiReply.ok(null);
    }

    /**
     * An operator answers the user's oldest unanswered feedback: the secretary's reply (63/631)
     * carries the feedback and the answer. False when the user has none waiting.
     */
    static boolean answerFeedback(Store store, long uid, String reply) {
        for (Store.Feedback feedback : store.feedbacks) {
            if (feedback.uid == uid && !feedback.answered) {
                feedback.answered = true;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("msg", "你的反馈有回复啦");
                data.put("reply", reply);
                data.put("replyType", REPLY_TYPE_FEEDBACK);
                data.put("content", feedback.desc);
                send(SECRETARY, "官方小秘书", uid, 63, 631, data);
                return true;
            }
        }
        return false;
    }

    /**
     * The account reached a wealth level (charm false) or a charm level: the level is kept and the
     * level-up message (24/241 wealth, 24/242 charm) tells the user. A level not above the one held
     * changes nothing.
     */
    static void levelReached(Store.Account account, boolean charm, int level) {
        if (level <= (charm ? account.charmLevel : account.experLevel)) {
            return;
        }
        if (charm) {
            account.charmLevel = level;
        } else {
            account.experLevel = level;
        }
        send(SYSTEM, "系统通知", account.uid, 24, charm ? 242 : 241, null);
    }

    /** An operator's system notice (23/231); a tap follows routerType and routerValue. */
    static void sendSystemNotice(Store store, long uid, String title, String content, int routerType, String routerValue) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msgId", ++store.lastSystemNoticeId);
        data.put("title", title);
        data.put("content", content);
        data.put("routerType", routerType);
        data.put("routerValue", routerValue);
        send(SYSTEM, "系统通知", uid, 23, 231, data);
    }

    /** A custom message from an account the server speaks through, which the IM shows by its name. */
    private static void send(String from, String name, long to, int first, int second, Map<String, Object> data) {
        if (ImCore.user(from) == null) {
            ImCore.setUser(new NimUserInfo(from, name, null, GenderEnum.UNKNOWN));
        }
        Map<String, Object> attach = new LinkedHashMap<>();
        attach.put("first", first);
        attach.put("second", second);
        if (data != null) {
            attach.put("data", data);
        }
        ImCore.sendCustomMessage(from, String.valueOf(to), new Gson().toJson(attach));
    }

    /** A custom notification (first/second, with data) from the system account to the user. */
    static void sendNotification(long to, int first, int second, Object data) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("first", first);
        content.put("second", second);
        content.put("data", data);
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(String.valueOf(to));
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(new Gson().toJson(content));
        ImCore.sendNotification(SYSTEM, notification);
    }
}
