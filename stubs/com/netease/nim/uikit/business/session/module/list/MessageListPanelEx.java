// Stand-in for NIM UIKit's MessageListPanelEx (com.netease.nim.uikit.business.session.module.list),
// not served: the message list of one session - the latest messages from MsgService, older ones
// when scrolled to the top, new ones from the IM's observers and MessageListPanelHelper.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelEx {
    private static final int LOAD_MESSAGE_COUNT = 20;

    private final Container container;
    private final RecyclerView messageListView;
    private final List<IMMessage> items = new ArrayList<>();
    private MsgAdapter adapter;
    private boolean firstLoad = true;

    private final Observer<List<IMMessage>> incomingMessageObserver = messages -> {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message) && getItemIndex(message.getUuid()) < 0) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    };

    private final Observer<IMMessage> messageStatusObserver = message -> {
        if (isMyMessage(message)) {
            int index = getItemIndex(message.getUuid());
            if (index >= 0) {
                items.set(index, message);
                refreshViewHolderByIndex(index);
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver localMessageObserver =
            new MessageListPanelHelper.LocalMessageObserver() {
                @Override
                public void onAddMessage(IMMessage message) {
                    if (isMyMessage(message) && getItemIndex(message.getUuid()) < 0) {
                        onMsgSend(message);
                    }
                }

                @Override
                public void onClearMessages(String account) {
                    if (container.account.equals(account)) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            };

    public MessageListPanelEx(Container container, RecyclerView recyclerView) {
        this.container = container;
        this.messageListView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new MsgAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);
        registerObservers(true);
        loadMessages(null);
    }

    public void onDestroy() {
        registerObservers(false);
    }

    /** A message this screen sent (or was handed): it joins the list at the bottom. */
    public void onMsgSend(IMMessage message) {
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    /** Redraws a message whose state changed (e.g. the send result). */
    public void refreshMessage(IMMessage message) {
        refreshViewHolderByIndex(getItemIndex(message.getUuid()));
    }

    public int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    public void refreshViewHolderByIndex(int index) {
        if (index >= 0 && index < items.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /** The latest messages (anchor null), or the ones older than anchor. */
    private void loadMessages(IMMessage anchor) {
        IMMessage from = anchor != null ? anchor
                : MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        List<IMMessage> messages = code == ResponseCode.RES_SUCCESS && result != null
                                ? result : new ArrayList<>();
                        boolean end = messages.size() < LOAD_MESSAGE_COUNT;
                        if (firstLoad) {
                            firstLoad = false;
                            items.addAll(0, messages);
                            adapter.notifyDataSetChanged();
                            scrollToBottom();
                            if (!end) {
                                adapter.setOnFetchMoreListener(() -> loadMessages(items.get(0)));
                            }
                        } else if (end) {
                            adapter.fetchMoreEnd(messages);
                        } else {
                            adapter.fetchMoreComplete(messages);
                        }
                    }
                });
    }

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && container.account.equals(message.getSessionId());
    }

    private void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(localMessageObserver, register);
    }
}
