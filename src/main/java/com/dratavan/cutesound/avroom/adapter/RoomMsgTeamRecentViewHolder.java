/*
 * Team (group) version of the recent-chat row. inflate binds the widgets, wires the unread badge
 * into DropManager's drag gesture and fetches the Team synchronously from the SDK. refresh then
 * runs the base helpers in order, decides whether the badge shows from the team's mute setting,
 * and plays an explosion animation when the unread count falls to zero. getContent prefixes the
 * last message with the sender's team display name and adds an @-mention alert while the row still
 * has unread messages.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.recent.TeamExt;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;

public class RoomMsgTeamRecentViewHolder extends RoomMsgRecentViewHolder {

	/**
	 * Set in inflate on every bind and read by refresh and isNotifyIconShow; it is null when the
	 * SDK query finds no team.
	 */
	private Team team;
	private ImageView ivMiniWorld;

	public RoomMsgTeamRecentViewHolder(BaseQuickAdapter adapter) {
		super(adapter);
	}

	@Override
	public void inflate(final BaseViewHolder holder, final RecentContact contact) {
		imgHead = holder.getView(R.id.img_head);
		tvNickname = holder.getView(R.id.tv_nickname);
		tvMessage = holder.getView(R.id.tv_message);
		tvUnread = holder.getView(R.id.unread_number_tip);
		imgUnreadExplosion = holder.getView(R.id.unread_number_explosion);
		tvDatetime = holder.getView(R.id.tv_date_time);
		imgMsgStatus = holder.getView(R.id.img_msg_status);
		tvOnlineState = holder.getView(R.id.tv_online_state);
		msgNotifyIcon = holder.getView(R.id.iv_mute_notification);
		// Registers the unread badge as a child-click target, so taps on it go to the adapter's
		// child-click listener.
		holder.addOnClickListener(R.id.unread_number_tip);
		//未读红点爆炸效果
		tvUnread.setTouchListener(new DropFake.ITouchListener() {

			@Override
			public void onDown() {
				// Records which contact is being dragged before down(), so DropManager knows the
				// source of the gesture that follows.
				DropManager.getInstance().setCurrentId(contact);
				DropManager.getInstance().down(tvUnread, tvUnread.getText());
			}

			@Override
			public void onMove(float curX, float curY) {
				DropManager.getInstance().move(curX, curY);
			}

			@Override
			public void onUp() {
				DropManager.getInstance().up();
			}
		});
		// Blocking SDK query, run on every bind so the team's mute setting and server extension
		// are current for refresh.
		team = NIMClient.getService(TeamService.class).queryTeamBlock(contact.getContactId());
	}

	@Override
	public void refresh(BaseViewHolder baseViewHolder, final RecentContact recent, final int position) {
		// Example: a previous bind with 3 unread and a current count of 0 gives true; 0 then 0, or
		// 2 then 1, gives false. The field is then overwritten for the next bind.
		boolean explosion = lastUnreadCount > 0 && recent.getUnreadCount() == 0;
		lastUnreadCount = recent.getUnreadCount();
		// 正常状态
		updateBackground(baseViewHolder, recent, position);

		// 头像
		loadPortrait(recent);

		// 在线状态
		updateOnlineState(recent);

		// 昵称
		updateNickLabel(recent);

		// 最近一条消息的内容
		updateMsgLabel(baseViewHolder, recent);

		// 最近会话的未读数
		if (!isNotifyIconShow(recent)) {
			updateNewIndicator(recent);
		} else {
			// Muted teams show no unread badge; the bell icon is shown instead by
			// updateMsgNotifyIcon.
			setUnRead(0);
		}

		// 消息提醒的铃铛标识
		updateMsgNotifyIcon(recent);

		// 未读红点爆炸特效
		if (explosion) {
			Object obj = DropManager.getInstance().getCurrentId();
			// Plays the effect only when DropManager's current id is the string "0"; otherwise the
			// explosion view keeps its previous state.
			if (obj instanceof String && obj.equals("0")) {
				imgUnreadExplosion.setImageResource(R.drawable.explosion);
				imgUnreadExplosion.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				// Posted so that start() runs after the drawable has been set, then the row is
				// rebound at its adapter position.
				handler.post(new Runnable() {
					@Override
					public void run() {
						AnimationDrawable animationDrawable = (AnimationDrawable) imgUnreadExplosion.getDrawable();
						animationDrawable.start();
						getAdapter().notifyItemChanged(getAdapter().getViewHolderPosition(position));
					}
				});
			}
		} else {
			imgUnreadExplosion.setVisibility(View.GONE);
		}
		if (ivMiniWorld != null) {
			if (team != null) {
				String extServer = team.getExtServer();
				int type = 0;
				if (!TextUtils.isEmpty(extServer)) {
					TeamExt ext = new Gson().fromJson(extServer, TeamExt.class);
					if (ext != null) {
						type = ext.getType();
					}
				}
				if (type == 2) {
					ivMiniWorld.setVisibility(View.VISIBLE);
				} else {
					ivMiniWorld.setVisibility(View.GONE);
				}

			} else {
				ivMiniWorld.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * True only for a team session whose Team was found and whose notify type is Mute.
	 */
	private boolean isNotifyIconShow(RecentContact item) {
		return item.getSessionType() == SessionTypeEnum.Team && team != null &&
				team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute;
	}

	@Override
	protected String getContent(RecentContact recent) {
		String content = descOfMsg(recent);

		String nickname = recent.getFromAccount();
		MsgAttachment attachment = recent.getAttachment();
		// The sender prefix is skipped when the sender is empty, is the logged-in account, or the
		// attachment is a notification or one of the two lucky-money types.
		if (!TextUtils.isEmpty(nickname) && !nickname.equals(NimUIKit.getAccount())
				&& !(attachment instanceof NotificationAttachment)
				&& !(attachment instanceof LuckyMoneyAttachment)
				&& !(attachment instanceof LuckyMoneyTipsAttachment)) {
			nickname = getTeamUserDisplayName(recent.getContactId(), nickname);
			// Example: a member shown as "Amy" sends "hi", which yields "Amy: hi".
			content = nickname + ": " + content;

			if (TeamMemberAitHelper.hasAitExtension(recent)) {
				// Once the row is read, the @-mention mark is cleared from the contact; while
				// unread messages remain, the alert wording is added to the content.
				if (recent.getUnreadCount() == 0) {
					TeamMemberAitHelper.clearRecentContactAited(recent);
				} else {
					content = TeamMemberAitHelper.getAitAlertString(content);
				}
			}
		}

		return content;
	}

	private String getTeamUserDisplayName(String tid, String account) {
		return TeamHelper.getTeamMemberDisplayName(tid, account);
	}


	@Override
	protected void updateMsgNotifyIcon(RecentContact item) {
		// The base method does nothing; the bell's visibility follows the same mute test that
		// hides the unread badge.
		super.updateMsgNotifyIcon(item);
		msgNotifyIcon.setVisibility(isNotifyIconShow(item) ? View.VISIBLE : View.GONE);
	}
}
