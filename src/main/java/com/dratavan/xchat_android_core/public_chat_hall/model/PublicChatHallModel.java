package com.dratavan.xchat_android_core.public_chat_hall.model;

import android.annotation.SuppressLint;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;

/**
 * The public chat hall's chat room (its id comes from the client init data, see
 * PublicChatHallDataManager) as the signed-in user is in it: entered with the user's nick and
 * avatar and kept, so the Discover page previews the hall and tells when someone @-mentions the
 * user. Each message arriving is posted as PublicChatHallMsgIncomingEvent, and one that
 * @-mentions the user as PublicChatHallAitMeEvent too.
 */
public class PublicChatHallModel extends BaseModel {

    /**
     * The code of an entry refused because the user is on the hall's blacklist.
     */
    public static final int CODE_IN_BLACKLIST = 13003;
    /**
     * The key of the remote extension that lists the uids a message @-mentions.
     */
    public static final String KEY_AIT_UIDS = "aitUids";

    private static volatile PublicChatHallModel instance;

    public static PublicChatHallModel get() {
        if (instance == null) {
            synchronized (PublicChatHallModel.class) {
                if (instance == null) {
                    instance = new PublicChatHallModel();
                }
            }
        }
        return instance;
    }

    private PublicChatHallModel() {
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(this::onMessagesIncoming, true);
    }

    public String getRoomId() {
        return String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
    }

    /**
     * Enters the hall (entering again keeps the one membership). Whether the entry was refused
     * for the blacklist is kept in PublicChatHallDataManager; a refusal's message is its code.
     */
    public Single<EnterChatRoomResultData> enter() {
        return Single.create(emitter -> {
            EnterChatRoomData data = new EnterChatRoomData(getRoomId());
            Map<String, Object> extension = new HashMap<>();
            extension.put(String.valueOf(AuthModel.get().getCurrentUid()), getMyExtension());
            data.setExtension(extension);
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, 1)
                    .setCallback(new RequestCallbackWrapper<EnterChatRoomResultData>() {
                        @Override
                        public void onResult(int code, EnterChatRoomResultData result, Throwable exception) {
                            PublicChatHallDataManager.get().setInBlacklist(code == CODE_IN_BLACKLIST);
                            if (code == ResponseCode.RES_SUCCESS) {
                                emitter.onSuccess(result);
                            } else {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }
                        }
                    });
        });
    }

    /**
     * Up to limit of the hall's latest messages, newest first.
     */
    public Single<List<ChatRoomMessage>> loadHistory(int limit) {
        return Single.create(emitter -> NIMChatRoomSDK.getChatRoomService().pullMessageHistory(getRoomId(), 0, limit)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS && messages != null) {
                            emitter.onSuccess(messages);
                        } else {
                            emitter.onError(new Throwable(String.valueOf(code)));
                        }
                    }
                }));
    }

    /**
     * For the Discover preview: enters the hall and posts up to limit of its latest messages as
     * PublicChatHallHistoryEvent.
     */
    @SuppressLint("CheckResult")
    public void loadPreview(int limit) {
        enter().flatMap(result -> loadHistory(limit))
                .subscribe((messages, throwable) -> {
                    if (messages != null) {
                        EventBus.getDefault().post(new PublicChatHallHistoryEvent(messages));
                    }
                });
    }

    /**
     * The sender's nick and avatar, carried with the user's entry and messages (keyed by uid).
     */
    public Map<String, Object> getMyExtension() {
        Map<String, Object> mine = new HashMap<>();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            mine.put("nick", userInfo.getNick());
            mine.put("avatar", userInfo.getAvatar());
        }
        return mine;
    }

    private void onMessagesIncoming(List<ChatRoomMessage> messages) {
        String myUid = String.valueOf(AuthModel.get().getCurrentUid());
        for (ChatRoomMessage message : messages) {
            if (!getRoomId().equals(message.getSessionId())) {
                continue;
            }
            EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent(message));
            Map<String, Object> remote = message.getRemoteExtension();
            if (remote != null && remote.get(KEY_AIT_UIDS) instanceof List
                    && ((List<?>) remote.get(KEY_AIT_UIDS)).contains(myUid)) {
                Object sender = remote.get(message.getFromAccount());
                Object nick = sender instanceof Map ? ((Map<?, ?>) sender).get("nick") : null;
                EventBus.getDefault().post(new PublicChatHallAitMeEvent(nick instanceof String ? (String) nick : message.getFromAccount()));
            }
        }
    }
}
