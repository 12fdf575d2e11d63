/*
 * Builds the home discovery page: a data-bound FindViewModel supplies the banner and main list,
 * and a small preview of the public chat hall sits below. Hall messages reach the fragment as
 * EventBus history and incoming events. Both kinds go through addMessages, which converts them
 * with toHallMessages, trims the preview to maxMessages rows and scrolls to the newest.
 * toHallMessages keeps the last converted message in lastMessage across calls to decide where
 * time-divider rows go. Tapping the hall title, any preview row or the @-mention tip opens the
 * full hall screen.
 */
package com.dratavan.cutesound.home.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.databinding.FragmentFindBinding;
import com.dratavan.cutesound.home.adapter.HomeHallAdapter;
import com.dratavan.cutesound.home.find.FindViewModel;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomViewHolderHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页发现
 *
 */

public class HomeHallFragment extends BaseFragment {

    private FragmentFindBinding binding;
    private FindViewModel viewModel;
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * The last message converted by toHallMessages; it is kept across batches so a new message is
     * compared with the previous one even when it arrives in a later event.
     */
    private ChatRoomMessage lastMessage = null;
    private HomeHallAdapter adapter;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

    /**
     * Cap on preview rows, also passed to the preview load; time-divider rows count toward it.
     */
    private final int maxMessages = 30;


    @Override
    public void onFindViews() {
        binding = DataBindingUtil.bind(mView);
        viewModel = new FindViewModel(getContext(), HomeHallFragment.this);
        // Binding variable id 28 receives the view model; executePendingBindings applies it before
        // the views below are used.
        binding.setVariable(28, viewModel);
        binding.executePendingBindings();

        disposables = new io.reactivex.disposables.CompositeDisposable();

        binding.rollView.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(getContext(), -1, 0xB3999999));
        binding.aitTip.setOnClickListener(view -> {
            PublicChatHallHomeActivity.start(mContext);
            binding.aitTip.setVisibility(View.GONE);
        });
        binding.recyclerView.setAdapter(viewModel.adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setFocusableInTouchMode(false);
        binding.recyclerView.requestFocus();
        adapter = new HomeHallAdapter(mContext);
        binding.hallMessageList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.hallMessageList.setAdapter(adapter);
        // The hall's header and its preview open the hall.
        mView.findViewById(R.id.tv_hall_title).setOnClickListener(view -> PublicChatHallHomeActivity.start(mContext));
        adapter.setOnItemClickListener((a, view, position) -> PublicChatHallHomeActivity.start(mContext));

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallHistoryEvent(PublicChatHallHistoryEvent event) {
        ArrayList<ChatRoomMessage> msgs = new ArrayList<>(event.getMessages());
        // The event's order is reversed before trimming, so the items removed are the first ones
        // after reversal: 35 messages lose their first 5, leaving 30.
        Collections.reverse(msgs);
        while (msgs.size() > maxMessages) {
            msgs.remove(0);
        }

        addMessages(msgs);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallMsgIncomingEvent(PublicChatHallMsgIncomingEvent event) {

        ArrayList<ChatRoomMessage> msgs = new ArrayList<>();
        msgs.add(event.getChatRoomMessage());

        addMessages(msgs);

    }

    private void addMessages(List<ChatRoomMessage> msgs) {
        // 最多保留30条消息
        List<HomeHallMsgInfo> newMessages = toHallMessages(msgs);
        List<HomeHallMsgInfo> adapterMessages = adapter.getData();
        boolean removed = false;
        // Oldest rows are dropped from the front until old plus new fits in maxMessages, or until
        // the adapter is empty: 29 rows plus 3 new removes 2. If the new batch alone exceeds 30,
        // all old rows go and the batch is still added in full.
        while (!adapterMessages.isEmpty() && adapterMessages.size() + newMessages.size() > maxMessages) {
            adapterMessages.remove(0);
            removed = true;
        }
        // Rows were removed straight from the adapter's data list, so the adapter must be told
        // before addData.
        if (removed) {
            adapter.notifyDataSetChanged();
        }

        adapter.addData(newMessages);
        // Keeps the newest message in view.
        binding.hallMessageList.scrollToPosition(adapter.getItemCount() - 1);

    }

    //弹出有人@你的提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallAitMeEvent(PublicChatHallAitMeEvent event) {
        String nick = event.getNick();
        if (TextUtils.isEmpty(nick)) {
            return;
        }

        // Names of 6 or more characters are cut to 4 plus an ellipsis: abcdefg becomes abcd...,
        // while a 5-character name shows whole.
        if (nick.length() >= 6) {
            nick = nick.substring(0, 4) + "...";
        }

        binding.aitTip.setVisibility(View.VISIBLE);
        binding.aitTip.setText(getString(R.string.hall_new_ait_tip, nick));
    }

    private List<HomeHallMsgInfo> toHallMessages(List<ChatRoomMessage> msgs) {
        List<HomeHallMsgInfo> adapterMsgs = new ArrayList<>();
        for (ChatRoomMessage msg : msgs) {
            // A divider row (item and message type 3) carrying the message time goes before the
            // message whenever needTimeTip says so.
            if (needTimeTip(msg, lastMessage)) {
                HomeHallMsgInfo timeMsg = new HomeHallMsgInfo();
                timeMsg.setItemType(3);
                timeMsg.setMessageType(3);

                timeMsg.setFormatTime(timeFormat.format(new Date(msg.getTime())));
                adapterMsgs.add(timeMsg);
            }

            lastMessage = msg;

            HomeHallMsgInfo adapterMsg = new HomeHallMsgInfo();
            adapterMsg.setFromAccount(msg.getFromAccount());

            UserInfo userInfo = null;
            // Item type 2 marks the current user's own messages and 1 everyone else's, matched by
            // comparing account strings.
            if (adapterMsg.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                adapterMsg.setItemType(2);
            } else {
                adapterMsg.setItemType(1);
            }
            userInfo = NimUIKit.getUserInfoProvider().getUserInfo(msg.getFromAccount());

            if (userInfo != null) {
                adapterMsg.setSenderAvatar(userInfo.getAvatar());
            }
            adapterMsg.setNick(ChatRoomViewHolderHelper.getNameText(msg));

            adapterMsg.setContent(msg.getContent());

            Map<String, Object> map = msg.getRemoteExtension();
            if (map != null) {
                // The remote extension holds a nested map keyed by the sender's account.
                // experLevelName may arrive as an Integer or a String and is stored as a string
                // either way, while experUrl and charmUrl are cast to String.
                Map<String, Object> extension = (Map<String, Object>) map.get(msg.getFromAccount());
                if (extension != null) {
                    if (extension.get("experLevelName") instanceof Integer) {
                        adapterMsg.setNobleLevel(extension.get("experLevelName") + "");
                    } else if (extension.get("experLevelName") instanceof String) {
                        adapterMsg.setNobleLevel((String) extension.get("experLevelName"));
                    }

                    adapterMsg.setUserLevelUrl((String) extension.get("experUrl"));
                    adapterMsg.setUserCharmLevelUrl((String) extension.get("charmUrl"));
                }
            }

            // 自定义消息处理
            if (msg.getAttachment() != null) {
                // Every attachment is cast to CustomAttachment, and only first 28 is handled: 281
                // builds a gift row and 282 takes its text from the mention payload.
                CustomAttachment attachment = (CustomAttachment) msg.getAttachment();
                int first = attachment.getFirst();
                int second = attachment.getSecond();

                if (first == 28) {
                    if (second == 281) {
                        GiftAttachment giftAttachment = (GiftAttachment) attachment;
                        GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
                        adapterMsg.setMessageType(2);
                        adapterMsg.setTargetNick(giftReceiveInfo.getTargetNick());
                        adapterMsg.setGiftCount(giftReceiveInfo.getGiftNum());

                        GiftInfo giftInfo = giftReceiveInfo.getGift();
                        // A gift missing from the receive info is looked up by id in GiftModel; if
                        // neither has it, no gift image is set.
                        if (giftInfo == null) {
                            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                        }
                        if (giftInfo != null) {
                            adapterMsg.setGiftImage(giftInfo.getGiftUrl());
                        }


                        // Gift rows replace the message content with a text naming the target and
                        // the gift count.
                        adapterMsg.setContent("赠送 " + giftReceiveInfo.getTargetNick() + "\n" + "礼物x" + giftReceiveInfo.getGiftNum());

                    } else if (second == 282) {
                        AitFriendsAttachment aitFriendsAttachment = (AitFriendsAttachment) attachment;
                        adapterMsg.setContent(aitFriendsAttachment.getAitFriendsInfo().getContent());
                    }
                }
            }

            adapterMsgs.add(adapterMsg);

        }

        return adapterMsgs;
    }

    private boolean needTimeTip(ChatRoomMessage current, @Nullable ChatRoomMessage pre) {
        if (pre == null) {
            return true;
        }

        long preTime = pre.getTime();
        // The gap must exceed 5 minutes (300000 ms): exactly 300000 ms gives no divider, while
        // 300001 gives one. With no previous message, a divider always comes first.
        return current.getTime() - preTime > 1000 * 60 * 5;
    }


    public void refresh() {
        viewModel.loadData();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // Passes maxMessages to the hall model's preview load, then loads the view model's data.
        PublicChatHallModel.get().loadPreview(maxMessages);
        refresh();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, the subscription spans the whole
        // fragment lifetime rather than only the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The null check covers a fragment destroyed before onFindViews created the container.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
}
