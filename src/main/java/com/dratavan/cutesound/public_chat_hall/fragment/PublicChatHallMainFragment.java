package com.dratavan.cutesound.public_chat_hall.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.cutesound.public_chat_hall.adapter.ChatRoomMessageAdapter;
import com.dratavan.cutesound.public_chat_hall.event.SelectedAitFriendsEvent;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderBase;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomViewHolderHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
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
 * (PublicChatHallDataManager). Entering it shows the messages that arrive, and the user can post
 * text and @ friends (picked in PublicChatHallAitFriendsActivity). A user on the hall's blacklist
 * cannot enter. Messages arriving are also posted as PublicChatHallMsgIncomingEvent, and one that
 * @-mentions the user as PublicChatHallAitMeEvent.
 */
public class PublicChatHallMainFragment extends BaseFragment implements ChatRoomMessageAdapter.MessageActionListener {
    /**
     * The code of an entry refused because the user is on the room's blacklist.
     */
    private static final int CODE_IN_BLACKLIST = 13003;
    /**
     * The key of the remote extension that lists the uids a message @-mentions.
     */
    private static final String KEY_AIT_UIDS = "aitUids";

    private RecyclerView recyclerView;
    private EditText inputEdit;
    private ChatRoomMessageAdapter adapter;
    private String roomId;
    private boolean entered;
    private final List<String> aitIds = new ArrayList<>();

    private final Observer<List<ChatRoomMessage>> incomingObserver = messages -> {
        List<ChatRoomMessage> mine = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (message.getSessionId() != null && message.getSessionId().equals(roomId)) {
                mine.add(message);
            }
        }
        if (!mine.isEmpty()) {
            onMessagesIncoming(mine);
        }
    };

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
        roomId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, null);
        adapter = new ChatRoomMessageAdapter(recyclerView, new ArrayList<>(), container);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingObserver, true);
        enterRoom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingObserver, false);
        if (entered) {
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
            entered = false;
        }
    }

    private void enterRoom() {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        Map<String, Object> extension = new HashMap<>();
        extension.put(String.valueOf(AuthModel.get().getCurrentUid()), getMyExtension());
        data.setExtension(extension);
        NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, 1)
                .setCallback(new RequestCallbackWrapper<EnterChatRoomResultData>() {
                    @Override
                    public void onResult(int code, EnterChatRoomResultData result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            entered = true;
                            PublicChatHallDataManager.get().setInBlacklist(false);
                        } else if (code == CODE_IN_BLACKLIST) {
                            PublicChatHallDataManager.get().setInBlacklist(true);
                            toast("您因违规暂无法进入公聊大厅，有疑问请联系客服");
                        } else {
                            toast("进入公聊大厅失败");
                        }
                    }
                });
    }

    /**
     * The sender's name and avatar, carried with the user's messages.
     */
    private Map<String, Object> getMyExtension() {
        Map<String, Object> mine = new HashMap<>();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            mine.put("nick", userInfo.getNick());
            mine.put("avatar", userInfo.getAvatar());
        }
        return mine;
    }

    private void sendMessage() {
        String text = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!entered) {
            toast(PublicChatHallDataManager.get().isInBlacklist()
                    ? "您因违规暂无法进入公聊大厅，有疑问请联系客服" : "正在进入公聊大厅，请稍后");
            return;
        }
        ChatRoomMessage message;
        Map<String, Object> remote = new HashMap<>();
        remote.put(String.valueOf(AuthModel.get().getCurrentUid()), getMyExtension());
        if (aitIds.isEmpty()) {
            message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        } else {
            AitFriendsInfo info = new AitFriendsInfo();
            info.setContent(text);
            AitFriendsAttachment attachment = new AitFriendsAttachment(28, 282);
            attachment.setAitFriendsInfo(info);
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
            remote.put(KEY_AIT_UIDS, new ArrayList<>(aitIds));
        }
        message.setRemoteExtension(remote);
        NIMChatRoomSDK.getChatRoomService().sendMessage(message, false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            inputEdit.setText("");
                            aitIds.clear();
                            showMessages(Collections.singletonList(message));
                        } else {
                            toast("发送失败");
                        }
                    }
                });
    }

    private void onMessagesIncoming(List<ChatRoomMessage> messages) {
        showMessages(messages);
        String myUid = String.valueOf(AuthModel.get().getCurrentUid());
        for (ChatRoomMessage message : messages) {
            EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent(message));
            Map<String, Object> remote = message.getRemoteExtension();
            if (remote != null && remote.get(KEY_AIT_UIDS) instanceof List
                    && ((List<?>) remote.get(KEY_AIT_UIDS)).contains(myUid)) {
                EventBus.getDefault().post(new PublicChatHallAitMeEvent(ChatRoomViewHolderHelper.getNameText(message)));
            }
        }
    }

    private void showMessages(List<ChatRoomMessage> messages) {
        if (adapter == null) {
            return;
        }
        adapter.updateShowTimeItem(messages, false, true);
        adapter.appendData(messages);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * The picked friends are added to the input as "@nick " and remembered for the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedAitFriends(SelectedAitFriendsEvent event) {
        if (event.getNames() == null || event.getIds() == null) {
            return;
        }
        StringBuilder text = new StringBuilder(inputEdit.getText());
        for (int i = 0; i < event.getNames().size() && i < event.getIds().size(); i++) {
            String id = event.getIds().get(i);
            if (!aitIds.contains(id)) {
                aitIds.add(id);
                text.append('@').append(event.getNames().get(i)).append(' ');
            }
        }
        inputEdit.setText(text);
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * Back first closes the keyboard of the input; true when it did.
     */
    public boolean handleBackPressed() {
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
        long uid = LevelUtil.parseLong(message.getFromAccount());
        if (uid > 0) {
            UserNavigator.openUserInfo(mContext, uid);
            return true;
        }
        return false;
    }

    @Override
    public void onItemViewClick(ChatRoomMsgViewHolderBase view, IMMessage message) {
    }
}
