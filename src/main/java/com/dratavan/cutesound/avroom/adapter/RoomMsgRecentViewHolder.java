/*
 * Renders one recent-chat row from a RecentContact: convert binds the views through the subclass's
 * inflate, then fills them through its refresh, which calls the shared update helpers here. The
 * helpers write to the view fields that inflate must assign first, so the order inside convert
 * matters. The last-message text comes from getContent, which subclasses build on descOfMsg.
 * descOfMsg asks the adapter's RecentContactsCallback for a digest and falls back to
 * getDefaultDigest, which maps each message type to a label or to content looked up from the SDK.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.helper.TeamNotificationHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantReplyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the row's widgets in protected fields so that the shared helpers and subclasses can reach
 * the same views between inflate and refresh.
 */
public abstract class RoomMsgRecentViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact> {

	protected HeadImageView imgHead;
	protected TextView tvNickname;
	protected TextView tvMessage;
	protected DropFake tvUnread;
	protected ImageView imgMsgStatus;
	protected ImageView imgUnreadExplosion;
	protected TextView tvOnlineState;
	protected TextView tvDatetime;
	protected ImageView msgNotifyIcon;

	/**
	 * Unread count seen on the previous bind of this holder, kept so a subclass can notice a drop
	 * from a positive count to zero between binds.
	 */
	protected int lastUnreadCount = 0;

	public RoomMsgRecentViewHolder(BaseQuickAdapter adapter) {
		super(adapter);
	}

	@Override
	public void convert(BaseViewHolder baseViewHolder, RecentContact data, int position, boolean isScrolling) {
		// inflate runs first because refresh and every helper it calls dereference the view fields
		// that inflate assigns.
		inflate(baseViewHolder, data);
		refresh(baseViewHolder, data, position);
	}

	protected abstract void inflate(BaseViewHolder vh, RecentContact recent);

	protected abstract void refresh(BaseViewHolder helper, RecentContact recent, int position);

	/**
	 * Only touches the background when bit 0 of the tag is clear; when it is set, nothing changes
	 * here and the view keeps whatever background it already had.
	 */
	protected void updateBackground(BaseViewHolder helper, RecentContact recent, int position) {
		// 未置顶（tag 第 1 位为 0）时使用普通状态的背景
		if ((recent.getTag() & 1L) == 0L) {
			helper.getConvertView().setBackgroundResource(R.drawable.bg_common_touch_while);
		}
	}

	/**
	 * Only P2P and Team sessions load an image; any other session type leaves the avatar view as
	 * it was.
	 */
	protected void loadPortrait(RecentContact item) {
		if (item.getSessionType() == SessionTypeEnum.P2P) {
			imgHead.loadBuddyAvatar(item.getContactId());
		} else if (item.getSessionType() == SessionTypeEnum.Team) {
			Team team = TeamDataCache.getInstance().getTeamById(item.getContactId());
			imgHead.loadTeamIconByTeam(team);
		}
	}

	protected void updateOnlineState(RecentContact item) {
		if (item.getSessionType() == SessionTypeEnum.Team) {
			tvOnlineState.setVisibility(View.GONE);
		} else {
			// The base getOnlineStateContent returns an empty string, so the label stays hidden
			// unless a subclass supplies text.
			if (TextUtils.isEmpty(getOnlineStateContent(item))) {
				tvOnlineState.setVisibility(View.GONE);
			} else {
				tvOnlineState.setVisibility(View.VISIBLE);
				tvOnlineState.setText(getOnlineStateContent(item));
			}
		}
	}

	protected void updateNewIndicator(RecentContact item) {
		setUnRead(item.getUnreadCount());
	}

	protected void setUnRead(int unreadNum) {
		// A count of zero or less hides the badge, but the text below is still set, for example
		// "0".
		tvUnread.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
		tvUnread.setText(unreadCountShowRule(unreadNum));
	}

	protected void updateMsgNotifyIcon(RecentContact item) {
	}

	protected void updateNickLabel(RecentContact item) {
		switch (item.getSessionType()) {
			case Team:
				Team team = TeamDataCache.getInstance().getTeamById(item.getContactId());
				if (team != null) {
					tvNickname.setText(team.getName());
				}
				break;
			default:
				// Every non-team session type takes its title from UserInfoHelper, keyed by
				// contact id and session type.
				String name = UserInfoHelper.getUserTitleName(item.getContactId(), item.getSessionType());
				tvNickname.setText(name);
				break;
		}
	}

	protected void updateMsgLabel(BaseViewHolder helper, RecentContact item) {
		// Renders getContent through the emoji and tag parser rather than setting plain text.
		MoonUtil.identifyRecentVHFaceExpressionAndTags(helper.getContext(), tvMessage,
				getContent(item), Color.WHITE, 0.45f);
		MsgStatusEnum status = item.getMsgStatus();
		switch (status) {
			case fail:
				imgMsgStatus.setImageResource(R.drawable.nim_g_ic_failed_small);
				imgMsgStatus.setVisibility(View.VISIBLE);
				break;
			case sending:
				imgMsgStatus.setImageResource(R.drawable.nim_recent_contact_ic_sending);
				imgMsgStatus.setVisibility(View.VISIBLE);
				break;
			default:
				imgMsgStatus.setVisibility(View.GONE);
				break;
		}

		// The timestamp is always shown, whatever the send status.
		String time = TimeUtil.getTimeShowString(item.getTime(), true);
		tvDatetime.setText(time);
	}

	protected abstract String getContent(RecentContact item);

	protected String getOnlineStateContent(RecentContact item) {
		return "";
	}

	/**
	 * Caps the displayed number at 99: 5 gives "5" and 150 gives "99"; negative values pass
	 * through unchanged.
	 */
	protected String unreadCountShowRule(int unread) {
		return String.valueOf(Math.min(unread, 99));
	}

	protected RecentContactsCallback getCallback() {
		// Casts the owning adapter, so this holder must be used inside a RecentContactsAdapter or
		// the cast throws.
		return ((RecentContactsAdapter)getAdapter()).getCallback();
	}

	/**
	 * Text messages use their raw content. Tips and messages with attachments try the callback
	 * first and use the default digest when it returns null or no callback is set. Anything else
	 * yields an empty string.
	 */
	protected String descOfMsg(RecentContact recent) {
		if (recent.getMsgType() == MsgTypeEnum.text) {
			return recent.getContent();
		} else if (recent.getMsgType() == MsgTypeEnum.tip) {
			String tip = null;
			if (getCallback() != null) {
				tip = getCallback().getDigestOfTipMsg(recent);
			}
			if (tip == null) {
				tip = getDefaultDigest(null, recent);
			}

			return tip;
		} else if (recent.getAttachment() != null) {
			String digest = null;
			if (getCallback() != null) {
				digest = getCallback().getDigestOfAttachment(recent, recent.getAttachment());
			}
			if (digest == null) {
				digest = getDefaultDigest(recent.getAttachment(), recent);
			}

			return digest;
		}

		return "";
	}

	/**
	 * A null attachment is passed for tip messages. For custom messages that means the
	 * CustomAttachment checks fail and the generic custom label is returned.
	 */
	private String getDefaultDigest(MsgAttachment attachment, RecentContact recent) {
		switch (recent.getMsgType()) {
			case text:
				return recent.getContent();
			case image:
				return "[图片]";
			case video:
				return "[视频]";
			case audio:
				return "[语音消息]";
			case location:
				return "[位置]";
			case file:
				return "[文件]";
			case tip:
				// Looks up the recent message by its id with a synchronous SDK query and shows
				// that message's content; if nothing is found, the tip label is used.
				final List<String> msgIds = new ArrayList<>();
				msgIds.add(recent.getRecentMessageId());
				List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(msgIds);
				if (msgs != null && msgs.size() > 0) {
					IMMessage msg = msgs.get(0);
					return msg.getContent();
				}
				return "[通知提醒]";
			case notification:
				// Casts the attachment to NotificationAttachment, so a notification-type contact
				// is expected to carry one.
				String desc = TeamNotificationHelper.getTeamNotificationText(recent.getContactId(),
						recent.getFromAccount(),
						(NotificationAttachment) recent.getAttachment());
				return desc;
			case robot:
			// Robot and avchat messages share the same label.
			case avchat:
				return "[机器人消息]";
			case custom:
				// Any custom attachment that matches no inner case, and any message type not
				// listed, drops to the generic custom label at the end.
				if (attachment instanceof CustomAttachment) {
					CustomAttachment attachment1 = (CustomAttachment) attachment;
					switch (attachment1.getFirst()) {
						case CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG:
							switch (attachment1.getSecond()) {
								case CustomAttachment.CUSTOM_MSG_ASSISTANT_COMMON_MSG:
									return ((AssistantAttachment) attachment).title;
								case CustomAttachment.CUSTOM_MSG_ASSISTANT_REPORT_AND_REPLY_MSG:
									AssistantReplyAttachment attachment2 = (AssistantReplyAttachment) attachment1;
									if (attachment2.getReplyInfo() != null) {
										return attachment2.getReplyInfo().getTitle();
									}
									return "[小秘书消息]";
							}
							// Leaves only the inner switch, so an unmatched assistant subtype also
							// ends at the generic label.
							break;
						case CustomAttachment.CUSTOM_MSG_LEVEL_UP:
							return "[升级信息]";
					}
				}
		}

		return "[自定义消息] ";
	}


}
