/*
 * Binds one recent-conversation row in the room message panel, extending RoomMsgRecentViewHolder
 * with its own content text, online state, drag-to-clear unread badge and explosion animation.
 * inflate caches the row's views into inherited fields and wires the badge's touch events to the
 * shared DropManager. refresh then redraws the row and, when a contact's unread count falls to
 * zero after a drag, plays the explosion.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.application.XChatApplication;

public class RoomMsgCommonRecentViewHolder extends RoomMsgRecentViewHolder {

    public RoomMsgCommonRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getContent(RecentContact recent) {
        return descOfMsg(recent);
    }

    @Override
    protected String getOnlineStateContent(RecentContact recent) {
        // Only one-to-one sessions with online state enabled ask the provider for a short status
        // text; other session types, or a disabled online state, use the base result.
        if (recent.getSessionType() == SessionTypeEnum.P2P && NimUIKit.enableOnlineState()) {
            return NimUIKit.getOnlineStateContentProvider().getSimpleDisplay(recent.getContactId());
        } else {
            return super.getOnlineStateContent(recent);
        }
    }

    @Override
    public void inflate(BaseViewHolder helper, final RecentContact contact) {
        // imgUnreadExplosion and the other inherited view fields are read by refresh, so inflate
        // must have run on this holder first.
        imgHead = (HeadImageView) helper.getView(R.id.img_head);
        tvNickname = (TextView) helper.getView(R.id.tv_nickname);
        tvMessage = (TextView) helper.getView(R.id.tv_message);
        tvUnread = (DropFake) helper.getView(R.id.unread_number_tip);
        imgUnreadExplosion = (ImageView) helper.getView(R.id.unread_number_explosion);
        tvDatetime = (TextView) helper.getView(R.id.tv_date_time);
        imgMsgStatus = (ImageView) helper.getView(R.id.img_msg_status);
        tvOnlineState = (TextView)helper. getView(R.id.tv_online_state);
        helper.addOnClickListener(R.id.unread_number_tip);

        // Touches on the unread badge go to DropManager, which is given the dragged contact on
        // down, before any move or up.
        tvUnread.setTouchListener(new DropFake.ITouchListener() {
            @Override
            public void onDown() {
                DropManager.getInstance().setCurrentId(contact);
                DropManager.getInstance().down(tvUnread, tvUnread.getText());
            }

            @Override
            public void onMove(float x, float y) {
                DropManager.getInstance().move(x, y);
            }

            @Override
            public void onUp() {
                DropManager.getInstance().up();
            }
        });
    }

    @Override
    public void refresh(BaseViewHolder helper, RecentContact contact, final int position) {
        // Computed before lastUnreadCount is overwritten: with a previous count of 3 and a new
        // count of 0 this is true, whereas updating first would compare 0 with 0 and miss the
        // change.
        final boolean unreadClear = (lastUnreadCount > 0) && (contact.getUnreadCount() == 0);
        lastUnreadCount = contact.getUnreadCount();
        updateBackground(helper, contact, position);
        loadNoble(contact);
        loadPortrait(contact);
        updateNickLabel(contact);
        updateOnlineState(contact);
        updateMsgLabel(helper, contact);
        updateNewIndicator(contact);

        if (unreadClear) {
            Object tag = DropManager.getInstance().getCurrentId();
            // The explosion plays only when DropManager's current id is the String "0"; any other
            // id leaves the explosion view untouched.
            if ((tag instanceof String) && tag.equals("0")) {
                imgUnreadExplosion.setImageResource(R.drawable.explosion);
                imgUnreadExplosion.setVisibility(View.VISIBLE);
                // Posting defers the start to a later turn of the message loop, after the drawable
                // set above is in place; the drawable is cast to AnimationDrawable, so
                // R.drawable.explosion must be an animation list.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationDrawable animation = (AnimationDrawable) imgUnreadExplosion.getDrawable();
                        animation.start();

                        // The stored position is mapped through getViewHolderPosition before this
                        // row is asked to rebind.
                        getAdapter().notifyItemChanged(getAdapter().getViewHolderPosition(position));
                    }
                });
            }
        } else {
            // Hides the explosion whenever the count did not just drop to zero, so a recycled row
            // never shows a leftover animation.
            imgUnreadExplosion.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void loadNoble(RecentContact item) {
        if (item == null) {
            return;
        }
        String contactId = item.getContactId();
        XChatApplication.isDebug();
        XChatApplication.isDebug();
        if (!String.valueOf(90000985L).equals(contactId) && !String.valueOf(90000983L).equals(contactId)) {
            return;
        }
    }
}
