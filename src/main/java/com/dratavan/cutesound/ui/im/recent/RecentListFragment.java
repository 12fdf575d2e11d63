/*
 * Shows the signed-in user's recent conversations by embedding the messaging library's
 * RecentContactsFragment and plugging a callback into it. The "isInRoom" argument, read in
 * onCreate, decides whether clicks open the in-room or normal chat screens and whether unread
 * counts are broadcast. onFindViews creates the child fragment, and initiate then installs the
 * callback, which turns custom attachments into one-line digests. While the fragment exists it is
 * registered on the default EventBus, so an updated UserInfo event makes the list reload its
 * messages.
 */
package com.dratavan.cutesound.ui.im.recent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.team.view.NimTeamMessageActivity;
import com.dratavan.cutesound.team.view.NimTeamRoomMessageActivity;
import com.dratavan.cutesound.ui.im.UnreadCountChangeEvent;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SecretaryReplyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 最近联系人页面 </p>
 */
public class RecentListFragment extends BaseFragment {
    /**
     * Created in onFindViews; initiate and the UserInfo event handler both use it, so both need
     * onFindViews to have run first.
     */
    private RecentContactsFragment contactsFragment;
    /**
     * True when the fragment is hosted inside a room; it picks the room variants of the chat
     * screens and stops unread-count events from being posted.
     */
    private boolean inRoom;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // With no arguments, or no "isInRoom" key, inRoom stays false and the normal chat
            // screens are used.
            inRoom = getArguments().getBoolean("isInRoom", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        contactsFragment = RecentContactsFragment.newInstance(inRoom);
        // commitAllowingStateLoss does not throw if the host state is already saved, but the
        // replacement can then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.recent_container, contactsFragment).commitAllowingStateLoss();
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        contactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Only outside a room is the total unread count posted as an
                // UnreadCountChangeEvent; inside a room the change is dropped.
                if (!inRoom)
                    EventBus.getDefault().post(new UnreadCountChangeEvent(unreadCount));
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Team sessions open a team chat screen and P2P sessions open a one-to-one chat
                // screen, each in its room or normal variant; clicks on any other session type do
                // nothing.
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    if (inRoom) NimTeamRoomMessageActivity.start(getActivity(), recent.getContactId());
                    else NimTeamMessageActivity.start(getActivity(), recent.getContactId());
                } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    if (inRoom) NimRoomP2PMessageActivity.start(mContext, recent.getContactId());
                    else NimP2PMessageActivity.start(mContext, recent.getContactId());
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Dispatches on the attachment's first header value and then, for some headers, on
                // the second; each cast below relies on the header value matching the attachment's
                // real class.
                if (attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    // Several headers map to fixed digest text, with no data read from the
                    // attachment.
                    if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI) {
                        return "您关注的TA上线啦，快去围观吧~~~";
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                        return "[礼物]";
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_NOTICE) {
                        NoticeAttachment a = (NoticeAttachment) attachment;
                        return a.getTitle();
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_PACKET) {
                        RedPacketAttachment redPacketAttachment = (RedPacketAttachment) attachment;
                        String text;
                        // The packet name is joined into fixed text; a null name would show as the
                        // literal "null".
                        text = "您收到一个" + redPacketAttachment.getRedPacketInfo().getPacketName() + "红包哦!";
                        return text;
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LOTTERY) {
                        return "恭喜您，获得抽奖机会";
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MESS_HEAD_CAR) {
                        CarAttachment ca = (CarAttachment) attachment;
                        return ca.msg;
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG) {
                        AssistantAttachment aa = (AssistantAttachment) attachment;
                        return aa.title;
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG_REPORT) {
                        SecretaryReplyAttachment ma = (SecretaryReplyAttachment) attachment;
                        return ma.getReplyInfo().getMsg();
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_LEVEL_UP) {
                        return "升级消息";
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP) {
                        // Known share sub-types get their own tag; any other sub-type gets a
                        // generic share text.
                        switch (customAttachment.getSecond()) {
                            case CustomAttachment.CUSTOM_MSG_SHARE_ROOM:
                                return "[分享房间]";
                            case CustomAttachment.CUSTOM_MSG_SHARE_FAMILY:
                                return "[分享公会]";
                            case CustomAttachment.CUSTOM_MSG_SHARE_TEAM:
                                return "[分享群组]";
                            case CustomAttachment.CUSTOM_MSG_SHARE_VOICE:
                                return "[分享声音]";
                            default:
                                return "[您收到一条分享消息]";
                        }
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY) {
                        // Only the send and receive sub-types are handled; any other sub-type
                        // leaves the switch and falls through to the final null.
                        switch (customAttachment.getSecond()) {
                            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY:
                                return "[您收到了一个群红包]";
                            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY:
                                LuckyMoneyTipsAttachment luckyMoneyTipsAttachment = (LuckyMoneyTipsAttachment) attachment;
                                // Both uids are compared as strings: sender 100 becomes "100", so
                                // with current uid 100 the first branch is chosen. Objects.equals
                                // also copes with a null receive uid.
                                String myUid = String.valueOf(AuthModel.get().getCurrentUid());
                                LuckyMoneyInfo info = luckyMoneyTipsAttachment.getLuckyMoneyInfo();
                                String sender = String.valueOf(info.getSenderUid());
                                String receiver = info.getReceiveUid();
                                if (Objects.equals(myUid, sender)) {
                                    return "[" + info.getReceiveNick() + "领取了你的红包]";
                                } else if (Objects.equals(myUid, receiver)) {
                                    return "[你领取了" + info.getNick() + "的红包]";
                                }
                                // Neither sender nor receiver is the current user, so the digest
                                // names both other parties.
                                return "[" + info.getReceiveNick() + "领取了" + info.getNick() + "的红包]";
                        }
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG) {
                        return "[您收到一条系统消息]";
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_SYSTEM_MSG_MS_COMMUNITY) {
                        // Only the works, topic and H5 sub-types give a title; other sub-types
                        // under this header fall through to null.
                        if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_WORKS) {
                            SysMsgMengShengCommunityAttachment communityAttachment = (SysMsgMengShengCommunityAttachment) attachment;
                            return communityAttachment.title;
                        } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_TOPIC) {
                            SysMsgMengShengTopicAttachment topicAttachment = (SysMsgMengShengTopicAttachment) attachment;
                            return topicAttachment.title;
                        } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_H5) {
                            SysMsgMengShengH5Attachment h5Attachment = (SysMsgMengShengH5Attachment) attachment;
                            return h5Attachment.title;
                        }
                    }else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL) {
                        // An @-me message shows its own content; every other sub-type of this
                        // header gets one generic text.
                        if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME) {
                            AitMeAttachment attachment1=(AitMeAttachment) customAttachment;
                            return  attachment1.getAitMeInfo().getContent();
                        }
                        return "[您收到一条公聊大厅相关消息]";
                    }
                } else if (attachment instanceof AudioAttachment) {// 语音
                    // Audio attachments get a fixed voice tag instead of a custom-attachment
                    // digest.
                    return "[语音]";
                }
                // Reached for every attachment not matched above, including custom attachments
                // whose header or sub-type has no branch.
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Tip messages never get a custom digest from this callback.
                return null;
            }
        });
    }


    /**
     * 当前用户信息被修改，需要刷新RecentContacts
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo user) {
        // 刷新
        contactsFragment.requestMessages(true);
    }

    @Override
    public int getRootLayoutId() {
        // This layout must contain R.id.recent_container, the target of the child-fragment
        // transaction in onFindViews.
        return R.layout.fragment_recent_list;
    }
}
