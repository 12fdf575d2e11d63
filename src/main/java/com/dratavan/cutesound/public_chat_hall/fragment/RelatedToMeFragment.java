/*
 * Builds the notice list in two asynchronous stages. initiate asks the MsgService for recent
 * contacts, then collectNotices queries up to QUERY_LIMIT custom messages in each P2P chat and
 * keeps those with an AitMeAttachment. A shared counter tracks the queries still pending, and the
 * last callback to arrive sorts the notices and hands them to showNotices. That method chooses the
 * empty or content state and replaces the adapter data, and nothing is cached between calls to
 * initiate.
 */
package com.dratavan.cutesound.public_chat_hall.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 与我相关: the notices that someone @-mentioned the user in the public chat hall (P2P message
 * 28/284), newest first, as kept in the user's chats.
 */
public class RelatedToMeFragment extends BaseFragment {
    /**
     * The limit applies per chat, not overall: with 3 P2P chats, up to 300 custom messages are
     * scanned.
     */
    private static final int QUERY_LIMIT = 100;

    private RecyclerView recyclerView;
    private BaseQuickAdapter<IMMessage, BaseViewHolder> adapter;

    public static RelatedToMeFragment newInstance() {
        return new RelatedToMeFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_ait_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        adapter = new BaseQuickAdapter<IMMessage, BaseViewHolder>(R.layout.item_public_chat_hall_related) {
            @Override
            protected void convert(BaseViewHolder helper, IMMessage item) {
                // The cast holds because only messages with an AitMeAttachment are collected. A
                // notice with no info shows empty content.
                AitMeAttachment attachment = (AitMeAttachment) item.getAttachment();
                helper.setText(R.id.tv_content, attachment.getAitMeInfo() == null ? "" : attachment.getAitMeInfo().getContent())
                        .setText(R.id.tv_time, TimeUtil.getTimeShowString(item.getTime(), false));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initiate() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        // The code and exception are not checked; collectNotices treats a null
                        // list as having no chats.
                        collectNotices(recents);
                    }
                });
    }

    /**
     * Looks through the custom messages of every P2P chat; the list shows once all chats answered.
     */
    private void collectNotices(List<RecentContact> recents) {
        List<RecentContact> chats = new ArrayList<>();
        if (recents != null) {
            for (RecentContact recent : recents) {
                // Only P2P chats are searched; other session types are dropped.
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    chats.add(recent);
                }
            }
        }
        List<IMMessage> notices = new ArrayList<>();
        // With no P2P chats no query runs, so the list has to be shown here. Otherwise the counter
        // below would never reach zero and the screen would stay unchanged.
        if (chats.isEmpty()) {
            showNotices(notices);
            return;
        }
        // A one-element array lets the anonymous callbacks lower a shared count. For example, 3
        // chats start it at 3, and the third answer, in whatever order it comes, shows the list.
        int[] pending = {chats.size()};
        long now = System.currentTimeMillis();
        for (RecentContact chat : chats) {
            // An empty message in each chat, stamped with the same now, serves as the query's
            // starting point in that chat.
            IMMessage anchor = MessageBuilder.createEmptyMessage(chat.getContactId(), SessionTypeEnum.P2P, now);
            NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.custom, anchor, QUERY_LIMIT)
                    .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                            // A query that returns nothing still counts down, so one failing chat
                            // only contributes no notices and does not stall the list.
                            if (messages != null) {
                                for (IMMessage message : messages) {
                                    if (message.getAttachment() instanceof AitMeAttachment) {
                                        notices.add(message);
                                    }
                                }
                            }
                            if (--pending[0] == 0) {
                                // Sorted newest first by message time, since notices from
                                // different chats arrive grouped by chat.
                                Collections.sort(notices, (a, b) -> Long.compare(b.getTime(), a.getTime()));
                                showNotices(notices);
                            }
                        }
                    });
        }
    }

    private void showNotices(List<IMMessage> notices) {
        if (notices.isEmpty()) {
            showNoData(getString(R.string.no_related_to_me_text));
        } else {
            hideStatus();
        }
        // The data is replaced in both cases, so an empty result also clears any earlier rows.
        adapter.setNewData(notices);
    }
}
