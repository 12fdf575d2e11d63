/*
 * Drives the hall screen. initiate builds the message adapter around a chat-room Container for the
 * room id, registers with EventBus and starts entering the hall. enterRoom chains enter and then
 * history, setting entered once enter succeeds. Every outgoing message goes through send, which
 * adds the user's extension and, on success, posts PublicChatHallMsgIncomingEvent so the message
 * shows through onMessageIncoming like any arriving one. Friends picked for @ build up in aitIds
 * until a send succeeds, and the gift path reuses send to publish the paid gift.
 */
package com.dratavan.cutesound.public_chat_hall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.UserCardBuilder;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.common.widget.dialog.DialogManager;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.cutesound.public_chat_hall.adapter.ChatRoomMessageAdapter;
import com.dratavan.cutesound.public_chat_hall.event.SelectedAitFriendsEvent;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderBase;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The public chat hall: a chat room whose id comes from the client init data
 * (PublicChatHallDataManager), entered through PublicChatHallModel. Entering it shows the latest
 * messages, then those that arrive (PublicChatHallMsgIncomingEvent, the user's own too), and the
 * user can post text and @ friends (picked in PublicChatHallAitFriendsActivity). A tap on a
 * sender's avatar shows their card, from which the user can give them a gift: it shows in the hall
 * as a gift message. A user on the hall's blacklist cannot enter. The user stays in the hall when
 * the screen closes: the Discover page previews it.
 */
public class PublicChatHallMainFragment extends BaseFragment implements ChatRoomMessageAdapter.MessageActionListener, GiftDialog.SendListener {
    /**
     * How many of the latest messages show on entry.
     */
    private static final int HISTORY_LIMIT = 50;

    private RecyclerView recyclerView;
    private EditText inputEdit;
    private ChatRoomMessageAdapter adapter;
    private String roomId;
    private boolean entered;
    /**
     * Uids picked for @ since the last successful send, with no duplicates. A non-empty list turns
     * the next text into an @ message, and the list is cleared only when that send succeeds.
     */
    private final List<String> aitIds = new ArrayList<>();

    public static PublicChatHallMainFragment newInstance() {
        return new PublicChatHallMainFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_main;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        inputEdit = mView.findViewById(R.id.et_input);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        mView.findViewById(R.id.tv_send).setOnClickListener(v -> sendMessage());
        mView.findViewById(R.id.iv_ait).setOnClickListener(v -> PublicChatHallAitFriendsActivity.start(mContext));
    }

    @Override
    public void initiate() {
        roomId = PublicChatHallModel.get().getRoomId();
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, null);
        adapter = new ChatRoomMessageAdapter(recyclerView, new ArrayList<>(), container);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter is created before registering, so events delivered from now on find it;
        // onDestroyView undoes the registration.
        EventBus.getDefault().register(this);
        enterRoom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Enters the hall and shows its latest messages, oldest first.
     */
    @SuppressLint("CheckResult")
    private void enterRoom() {
        PublicChatHallModel.get().enter()
                .flatMap(result -> {
                    // entered is set as soon as enter succeeds, before history loads. So a failed
                    // history load still lets the user send, and the failure toast below is
                    // skipped.
                    entered = true;
                    return PublicChatHallModel.get().loadHistory(HISTORY_LIMIT);
                })
                .compose(bindToLifecycle())
                .subscribe((history, throwable) -> {
                    // The history is reversed so the newest message ends up last, where
                    // showMessages scrolls to.
                    if (history != null) {
                        List<ChatRoomMessage> messages = new ArrayList<>(history);
                        Collections.reverse(messages);
                        showMessages(messages);
                    } else if (PublicChatHallDataManager.get().isInBlacklist()) {
                        toast("您因违规暂无法进入公聊大厅，有疑问请联系客服");
                    } else if (!entered) {
                        toast("进入公聊大厅失败");
                    }
                });
    }

    private void sendMessage() {
        String text = inputEdit.getText().toString().trim();
        // Text is trimmed first, so input of only spaces sends nothing and stays in the box.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Sending before entry completes is refused with a toast, and the text and picked friends
        // are kept.
        if (!entered) {
            toast(PublicChatHallDataManager.get().isInBlacklist()
                    ? "您因违规暂无法进入公聊大厅，有疑问请联系客服" : "正在进入公聊大厅，请稍后");
            return;
        }
        ChatRoomMessage message;
        Map<String, Object> remote = new HashMap<>();
        // With nobody picked, a plain text message is sent. Otherwise a custom @ attachment
        // carries the text and the picked uids go into the remote extension as a copy, so clearing
        // aitIds afterwards does not change the queued message.
        if (aitIds.isEmpty()) {
            message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        } else {
            AitFriendsInfo info = new AitFriendsInfo();
            info.setContent(text);
            AitFriendsAttachment attachment = new AitFriendsAttachment(CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL, CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT);
            attachment.setAitFriendsInfo(info);
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
            remote.put(PublicChatHallModel.KEY_AIT_UIDS, new ArrayList<>(aitIds));
        }
        // The input and picked uids are reset only on success, so after a failed send the user can
        // retry with the same @ list.
        send(message, remote, () -> {
            inputEdit.setText("");
            aitIds.clear();
        });
    }

    /**
     * Sends message to the hall with the user's extension added to remote; once sent it shows
     * here and sent runs.
     */
    private void send(ChatRoomMessage message, Map<String, Object> remote, Runnable sent) {
        // Every message carries the sender's extension, keyed by their uid as a string, next to
        // any entries the caller put in remote, such as the @ uids. The map is changed in place.
        remote.put(String.valueOf(AuthModel.get().getCurrentUid()), PublicChatHallModel.get().getMyExtension());
        message.setRemoteExtension(remote);
        NIMChatRoomSDK.getChatRoomService().sendMessage(message, false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            sent.run();
                            // The sent message is posted to EventBus rather than added directly,
                            // so it shows through onMessageIncoming in the same way as messages
                            // from others.
                            EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent(message));
                        } else {
                            toast("发送失败");
                        }
                    }
                });
    }

    /**
     * A gift from the card's gift panel to its one receiver, paid as a hall gift; once paid it is
     * sent to the hall as a gift message (28/281).
     */
    @SuppressLint("CheckResult")
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> receivers, int goodNum, String msg, boolean knapType, boolean isSendAllOnMic, GiftDialog.SendCallback callback) {
        // Only the first receiver is used. With no gift or no receiver, the dialog is told of
        // failure without any request.
        if (giftInfo == null || receivers.isEmpty()) {
            callback.onFailure();
            return;
        }
        GiftModel.get().sendPersonalGiftInPublicChatHall(giftInfo.getGiftId(), receivers.get(0).getUid(), goodNum, msg, knapType)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    if (throwable != null) {
                        // A balance error also offers to open ChargeActivity; every error ends
                        // with callback.onFailure so the dialog can recover.
                        if (throwable instanceof BalanceNotEnoughExeption) {
                            new DialogManager(getActivity()).showOkCancelDialog("余额不足，是否充值", true, () -> ChargeActivity.start(getActivity()));
                        }
                        callback.onFailure();
                        return;
                    }
                    // The server's gift data becomes a GiftReceiveInfo tagged with the sender's
                    // uid. It is sent with an empty map, to which send adds the user's extension.
                    // The dialog is told of success right away, without waiting for the hall
                    // message to go out.
                    GiftReceiveInfo info = GiftToolbox.transformToGiftReceiveInfo(result.getData());
                    GiftAttachment attachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL,
                            CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT);
                    attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
                    attachment.setGiftReceiveInfo(info);
                    send(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment), new HashMap<>(), () -> {
                    });
                    callback.onSuccess();
                });
    }

    /**
     * The card offers no magic in the hall.
     */
    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long receiverId, GiftDialog.SendCallback callback) {
    }

    /**
     * Runs on the main thread because it changes the adapter and scrolls the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageIncoming(PublicChatHallMsgIncomingEvent event) {
        showMessages(Collections.singletonList(event.getChatRoomMessage()));
    }

    private void showMessages(List<ChatRoomMessage> messages) {
        // Guards calls made before initiate has built the adapter.
        if (adapter == null) {
            return;
        }
        // Time labels are worked out for the new batch before it is appended. The list then
        // scrolls to its last row so the newest message is visible.
        adapter.updateShowTimeItem(messages, false, true);
        adapter.appendData(messages);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * The picked friends are added to the input as "@nick " and remembered for the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedAitFriends(SelectedAitFriendsEvent event) {
        // Both lists are needed, because the names supply the text and the ids supply the
        // deduplication.
        if (event.getNames() == null || event.getIds() == null) {
            return;
        }
        StringBuilder text = new StringBuilder(inputEdit.getText());
        // The loop stops at the shorter list, so 3 names with 2 ids add at most 2 mentions. A uid
        // already in aitIds is skipped along with its name, so picking the same friend twice adds
        // one "@nick ".
        for (int i = 0; i < event.getNames().size() && i < event.getIds().size(); i++) {
            String id = event.getIds().get(i);
            if (!aitIds.contains(id)) {
                aitIds.add(id);
                text.append('@').append(event.getNames().get(i)).append(' ');
            }
        }
        inputEdit.setText(text);
        // Moves the caret to the end so typing continues after the appended mentions.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * Back first closes the keyboard of the input; true when it did.
     */
    public boolean handleBackPressed() {
        // Only a focused input is handled; returning false leaves back to the caller's usual
        // handling.
        if (inputEdit != null && inputEdit.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputEdit.clearFocus();
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(IMMessage message) {
    }

    @Override
    public boolean onItemChildClick(View view, View v, IMMessage message) {
        // The sender's account is read as a uid. A value of zero or less opens no card and reports
        // the click as unhandled.
        long uid = LevelUtil.parseLong(message.getFromAccount());
        if (uid > 0) {
            // This fragment, a GiftDialog.SendListener, is passed to the card items.
            new UserInfoDialog(mContext, uid, UserCardBuilder.buildUserCardItems(mContext, uid, true, false, false, this), false).show();
            return true;
        }
        return false;
    }

    @Override
    public void onItemViewClick(ChatRoomMsgViewHolderBase view, IMMessage message) {
    }
}
