/*
 * Adapts chat-room messages for a recycler list and decides which messages carry a time header.
 * View types are registered once from the holder factory, numbered from 1, and each message is
 * mapped to one through its holder class. Time headers are kept as ids in one shared set:
 * updateShowTimeItem walks SDK messages by uuid, updatePublicShowTimeItem walks public hall
 * messages by client id, and isShowTime and getTimeShowString read the set back. Both readers
 * switch to the public path once publicMessageMap holds any entry. Per-message send progress is
 * cached by uuid.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.msg.BaseMessageAdapter;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderBase;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderFactory;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatRoomMessageAdapter extends BaseMessageAdapter<ChatRoomMessage> {

    private Container container;
    /**
     * Last public message a time header was counted from; reused as the starting reference when a
     * batch is not a fetch-more page.
     */
    private PublicChatHallMessage lastMessage;
    /**
     * Keyed by SDK message uuid; any entry switches isShowTime and getTimeShowString to the mapped
     * public record.
     */
    private Map<String, PublicChatHallMessage> publicMessageMap = new HashMap<>();
    /**
     * Holds both SDK uuids and public client ids of the messages that show a time header.
     */
    private Set<String> shownMessageIds = new HashSet<>();

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Last SDK message a time header was counted from; the counterpart of lastMessage.
     */
    private IMMessage anchor;
    private String sessionId;
    /**
     * 消息项事件回调
     */
    public interface MessageActionListener {
        void onItemClick(IMMessage message);

        boolean onItemChildClick(View view, View v, IMMessage message);

        void onItemViewClick(ChatRoomMsgViewHolderBase view, IMMessage message);
    }

    private MessageActionListener listener;

    /**
     * 本地消息发送进度缓存
     */
    private Map<String, Float> sendingProgress = new HashMap<>(); // message uuid

    /**
     * Holder class to its registered view type number, used by getViewType.
     */
    private Map<Class<? extends ChatRoomMsgViewHolderBase>, Integer> viewTypeMap = new HashMap<>();

    public ChatRoomMessageAdapter(RecyclerView recyclerView, List<ChatRoomMessage> datas, Container container) {
        super(recyclerView, datas);
        int index = 0;
        // Types start at 1 in factory order, so the first holder gets 1, the second 2, and so on.
        for (Class<? extends ChatRoomMsgViewHolderBase> holder : ChatRoomMsgViewHolderFactory.getAllViewHolders()) {
            addItemType(++index, R.layout.item_message_public_chat_hall, holder);
            viewTypeMap.put(holder, index);
        }

        this.container = container;
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public MessageActionListener getListener() {
        return this.listener;
    }

    public float getProgress(IMMessage item) {
        Float progress = sendingProgress.get(item.getUuid());
        // Messages with no recorded progress report 0.
        return progress == null ? 0.0f : progress;
    }

    public void setProgress(IMMessage item, float progress) {
        sendingProgress.put(item.getUuid(), progress);
    }

    // 是否显示时间
    public boolean isShowTime(IMMessage message) {
        // With an empty public map the SDK uuid is checked directly; otherwise the uuid is mapped
        // to its public record and that record's client id is checked, so an unmapped message
        // never shows a time.
        if (publicMessageMap.size() <= 0) {
            return shownMessageIds.contains(message.getUuid());
        } else {
            PublicChatHallMessage publicMessage = publicMessageMap.get(message.getUuid());
            return publicMessage == null ? false : shownMessageIds.contains(publicMessage.getMsgidClient());
        }
    }

    public String getTimeShowString(IMMessage message) {
        String time = TimeUtil.getTimeShowString(message.getTime(), false);
        if (publicMessageMap.size() <= 0) {
            return time;
        } else {
            PublicChatHallMessage publicMessage = publicMessageMap.get(message.getUuid());
            // The public record's timestamp wins when the message is mapped; otherwise the
            // message's own time is formatted.
            return publicMessage == null ? time : TimeUtil.getTimeShowString(publicMessage.getMsgTimestamp(), false);
        }
    }

    @Override
    protected int getItemViewType(ChatRoomMessage item) {
        return getViewType(item);
    }

    @Override
    protected String getItemKey(ChatRoomMessage item) {
        return getMessageKey(item);
    }

    protected String getMessageKey(ChatRoomMessage message) {
        return message.getUuid();
    }

    /**
     * 是否显示时间item
     */
    public void updateShowTimeItem(List<ChatRoomMessage> items, boolean fetchMore, boolean needScrollToBottom) {
        // A fetch-more batch starts with no reference, so its first non-notification message
        // always shows a time; any other batch continues counting from anchor.
        IMMessage lastShowTimeItem = fetchMore ? null : anchor;
        for (IMMessage message : items) {
            // Each message that shows a time becomes the new reference, so gaps are measured from
            // the last shown header rather than from the preceding message.
            if (checkTimeGap(message, lastShowTimeItem)) {
                lastShowTimeItem = message;
            }
        }

        // The reference carries over to the next batch only when the caller asks to scroll to the
        // bottom.
        if (needScrollToBottom) {
            anchor = lastShowTimeItem;
        }
    }

    // 与上一条显示时间的消息相差5分钟及以上时显示时间
    private boolean checkTimeGap(IMMessage current, IMMessage prev) {
        // Notifications never show a time and leave the reference unchanged.
        if (isNotification(current)) {
            markShown(current, false);

            return false;
        } else {
            if (prev == null) {
                markShown(current, true);
                return true;
            } else {
                long timeBetween = current.getTime() - prev.getTime();
                // A zero gap also shows the time and moves anchor directly, even when the caller
                // will not save its reference.
                if (timeBetween == 0) {
                    markShown(current, true);
                    anchor = current;
                    return true;
                }

                // Example: with the reference at 10:00, a message at 10:03 gives a 3 minute gap
                // and is hidden, while one at 10:06 gives 6 minutes and shows. A negative gap also
                // lands in the hidden branch.
                if (timeBetween >= 5 * 60 * 1000) {
                    markShown(current, true);
                    return true;
                } else {
                    markShown(current, false);
                }
            }

            return false;
        }
    }

    private void markShown(IMMessage message, boolean isShow) {
        if (isShow) {
            shownMessageIds.add(message.getUuid());
        } else {
            shownMessageIds.remove(message.getUuid());
        }
    }

    public void updatePublicShowTimeItem(List<PublicChatHallMessage> items, boolean fetchMore, boolean needScrollToBottom) {
        // Same walk as updateShowTimeItem, but it compares msgTimestamp values and carries
        // lastMessage instead of anchor.
        PublicChatHallMessage lastShowTimeItem = fetchMore ? null : lastMessage;
        for (PublicChatHallMessage message : items) {
            if (checkPublicTimeGap(message, lastShowTimeItem)) {
                lastShowTimeItem = message;
            }
        }

        if (needScrollToBottom) {
            lastMessage = lastShowTimeItem;
        }
    }

    private boolean checkPublicTimeGap(PublicChatHallMessage current, PublicChatHallMessage prev) {
        if (shouldHide(current)) {
            markPublicShown(current, false);

            return false;
        } else {
            if (prev == null) {
                markPublicShown(current, true);
                return true;
            } else {
                long timeBetween = current.getMsgTimestamp() - prev.getMsgTimestamp();
                if (timeBetween == 0) {
                    markPublicShown(current, true);
                    lastMessage = current;
                    return true;
                }

                if (timeBetween >= 5 * 60 * 1000) {
                    markPublicShown(current, true);
                    return true;
                } else {
                    markPublicShown(current, false);
                }
            }

            return false;
        }
    }

    private boolean shouldHide(PublicChatHallMessage current) {
        // Returns false, so no public message skips the gap check.
        return false;
    }

    private void markPublicShown(PublicChatHallMessage message, boolean isShow) {
        if (isShow) {
            shownMessageIds.add(message.getMsgidClient());
        } else {
            shownMessageIds.remove(message.getMsgidClient());
        }
    }

    private boolean isNotification(IMMessage message) {
        switch (message.getMsgType()) {
            case notification:
                return true;
            default:
                return false;
        }
    }

    public Map<String, PublicChatHallMessage> getPublicMessageMap() {
        return publicMessageMap;
    }

    protected int getViewType(ChatRoomMessage item) {
        // Logs each item's string form every time its type is resolved.
        DebugLog.log(item.toString());
        return viewTypeMap.get(ChatRoomMsgViewHolderFactory.getViewHolderByType(item));
    }
}
