/*
 * Binds one public-chat-hall message into a row. convert fills the time, name and avatar that
 * every row kind shares, sends avatar and content taps to the listener of the owning
 * ChatRoomMessageAdapter, and calls the subclass's bindContentView last. The current message and
 * row view are kept in fields, so bindContentView and the tap lambdas work on whichever message
 * was bound most recently. The avatar URL and the name each fall back from the message extension
 * to the IM user info.
 */
package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.adapter.ChatRoomMessageAdapter;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the public chat hall (layout item_message_public_chat_hall): the time when the
 * adapter shows one, the sender's avatar and name, and the content a subclass fills. A tap on the
 * avatar and on the content goes to the adapter's MessageActionListener.
 */
public abstract class ChatRoomMsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, ChatRoomMessage> {
    protected View view;
    protected ChatRoomMessage message;

    public ChatRoomMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Fills the content part of the row.
     */
    protected abstract void bindContentView(BaseViewHolder holder);

    @Override
    public void convert(BaseViewHolder holder, ChatRoomMessage data, int position, boolean isScrolling) {
        // Both fields are overwritten on every bind because a recycled holder serves many
        // messages. bindContentView runs only after this, so it sees the current message.
        view = holder.getConvertView();
        message = data;
        // The cast ties this holder to a ChatRoomMessageAdapter; under any other adapter it throws
        // ClassCastException here.
        ChatRoomMessageAdapter adapter = (ChatRoomMessageAdapter) getAdapter();

        TextView time = holder.getView(R.id.tv_time);
        boolean showTime = adapter.isShowTime(message);
        // The visibility is set on every bind because the view may be recycled from a row that
        // showed a time. GONE lets rows without a time take no space.
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        if (showTime) {
            time.setText(adapter.getTimeShowString(message));
        }

        TextView nick = holder.getView(R.id.tv_nick);
        nick.setText(ChatRoomViewHolderHelper.getNameText(message));
        ImageView avatar = holder.getView(R.id.iv_avatar);
        ImageLoader.loadUserHead(holder.getContext(), getAvatarUrl(), avatar);

        // The listener is read at tap time, not at bind time, so a listener set after binding
        // still gets the tap. Nothing happens while it is null.
        avatar.setOnClickListener(v -> {
            if (adapter.getListener() != null) {
                adapter.getListener().onItemChildClick(view, v, message);
            }
        });
        holder.getView(R.id.ll_content).setOnClickListener(v -> {
            if (adapter.getListener() != null) {
                adapter.getListener().onItemClick(message);
            }
        });
        bindContentView(holder);
    }

    /**
     * The avatar the sender put in the message, else the one of their IM user info.
     */
    private String getAvatarUrl() {
        // The extension is parsed only when it holds a map under the sender's account. A null
        // avatar from it falls through to the user info, and the method returns null when neither
        // source has one.
        String account = message.getFromAccount();
        Map<String, Object> remote = message.getRemoteExtension();
        if (remote != null && remote.get(account) instanceof Map) {
            Map<String, String> extension = new HashMap<>();
            AppChatRoomExtensionHelper.setExtension(remote, extension);
            String avatar = AppChatRoomExtensionHelper.getAvatar(extension);
            if (avatar != null) {
                return avatar;
            }
        }
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return userInfo == null ? null : userInfo.getAvatar();
    }
}
