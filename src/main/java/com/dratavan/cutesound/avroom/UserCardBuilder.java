/*
 * Builds the action items on a user's card inside a voice room, plus the block and unblock menu
 * items. It picks entries from the current user's and the target's room roles, as held by
 * AvRoomDataManager. Most click handlers log a statistics event, then open a dialog or screen or
 * call ChatRoomManager or the NIM friend service. Kick and room blacklist first ask for OK/Cancel
 * confirmation, send a room notice message on success, and show failures as toasts. NIM blacklist
 * changes run their blocking request on an IO thread and report back on the main thread.
 */
package com.dratavan.cutesound.avroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.activity.RoomMsgActivity;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.widget.ActionItem;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SuperAdminSendMsgManager;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UserCardBuilder {

    /**
     * Returns null, not an empty list, when userId is not positive or is the logged-in user, so
     * callers must null-check. Otherwise gift (only when integralGiftSend is set and the viewer is
     * not a super admin) and decoration (not for super admins) come first. Follow and private chat
     * always follow them. Then, if a current room exists, kick, set/unset manager and blacklist
     * are added according to the permissions computed below.
     */
    public static List<ActionItem> buildUserCardItems(Context context, long userId, boolean integralGiftSend, boolean manageFun, boolean isSendPrivateMessage, final GiftDialog.SendListener giftDialogSendListener) {
        if (userId <= 0) {
            return null;
        }
        String account = String.valueOf(userId);
        boolean isMyself = Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), account);
        if (isMyself) {
            return null;
        }

        List<ActionItem> items = new ArrayList<>();
        // Prefers the member object from the mic queue entry and falls back to the chat room
        // member list; both may yield null, which getDisplayNick handles.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(account);
        ChatRoomMember roomMember = roomQueueInfo != null ? roomQueueInfo.mChatRoomMember : null;
        if (roomMember == null) {
            roomMember = AvRoomDataManager.get().getChatRoomMember(account);
        }
        boolean canKickOut = false;
        boolean canSetMng = false;
        boolean canUnSetMng = false;
        boolean canMarkBlackList = false;
        boolean isTargetAdmin = AvRoomDataManager.get().isRoomAdmin(account);
        boolean isTargetOwner = AvRoomDataManager.get().isRoomOwner(account);
        // Owners and super admins get management actions only when manageFun is true. Set or unset
        // manager is chosen by whether the target is already an admin, so exactly one of the two
        // is enabled.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            if (manageFun) {
                canKickOut = true;
                canSetMng = !isTargetAdmin;
                canUnSetMng = isTargetAdmin;
                canMarkBlackList = true;
            }
        } else if (AvRoomDataManager.get().isRoomAdmin() && !isTargetAdmin && !isTargetOwner && manageFun) {
            canKickOut = true;
            canMarkBlackList = true;
        }
        final boolean isSuperAdmin = AvRoomDataManager.get().isUserInFoSuperAdmin();
        if (!isSuperAdmin) {
            if(integralGiftSend) {
                items.add(createGiftItem(context, userId, isSendPrivateMessage, giftDialogSendListener));
            }
            items.add(createDecorationItem(context, userId));
        }
        items.add(createFollowItem());
        items.add(createPrivateChatItem(context,account,isSendPrivateMessage));

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room there is no room id, so the list ends after the social items.
        if (roomInfo == null) {
            return items;
        }
        // A super admin viewing the room owner gets none of the management items, even though the
        // branch above enabled them.
        boolean isSuperAdminTalkToOwner = AvRoomDataManager.get().isUserInFoSuperAdmin() && isTargetOwner;
        if (!isSuperAdminTalkToOwner) {
            if (canKickOut) {
                items.add(createKickItem(context, String.valueOf(roomInfo.getRoomId()), account, getDisplayNick(roomMember, account)));
            }
            // Manager toggles are withheld from super admins, who still get kick and blacklist.
            if (!AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                if (canSetMng) {
                    items.add(createManagerItem(String.valueOf(roomInfo.getRoomId()), account, true));
                }
                if (canUnSetMng) {
                    items.add(createManagerItem(String.valueOf(roomInfo.getRoomId()), account, false));
                }
            }
            if (canMarkBlackList) {
                items.add(createBlackListItem(context, String.valueOf(roomInfo.getRoomId()), account, getDisplayNick(roomMember, account)));
            }
        }
        return items;
    }

    /**
     * Uses the room member's nick when a member is known, else the NIM display name for the
     * account; a null or empty result becomes "" so prompts and notices never receive null.
     */
    private static String getDisplayNick(ChatRoomMember roomMember, String account) {
        String displayNick;
        if (roomMember != null) {
            displayNick = roomMember.getNick();
        } else {
            displayNick = UserInfoHelper.getUserDisplayName(account);
        }
        return TextUtils.isEmpty(displayNick) ? "" : displayNick;
    }

    /**
     * The account string is converted with LevelUtil.toLong for the GiftDialog target; the send
     * listener is attached only when non-null.
     */
    public static ActionItem createMagicItem(Context context, String account, boolean manageFun, final GiftDialog.SendListener giftDialogSendListener) {
        return new ActionItem("施魔法", R.drawable.icon_dialog_send_magic, () -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_magic_send_click, "资料卡片-送魔法");
            GiftDialog giftDialog = new GiftDialog(context, LevelUtil.toLong(account), manageFun,true,false);
            if (giftDialogSendListener != null) {
                giftDialog.setSendListener(giftDialogSendListener);
            }
            giftDialog.show();
        });
    }

    /**
     * isSendPrivateMessage selects RoomMsgActivity over the NIM peer-to-peer chat screen; the
     * statistic is logged after either screen is started.
     */
    public static ActionItem createPrivateChatItem(Context context, String account, boolean isSendPrivateMessage) {
        return new ActionItem("私聊", R.mipmap.ic_private_chat, () -> {
            if (isSendPrivateMessage) {
                RoomMsgActivity.startWithAccount(context, account);
            } else {
                NimP2PMessageActivity.start(context, account);
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_information_message, "资料卡片-私聊计数");
        });
    }

    public static ActionItem createDecorationItem(Context context, long uid) {
        return new ActionItem("送装扮", R.drawable.icon_dialog_send_decaration, () -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_decoration_send_click, "资料卡片-送装扮");
            DecorationStoreActivity.start(context, uid);
        });
    }

    /**
     * Built with no click listener; the item is distinguished only by the isFollow flag.
     */
    public static ActionItem createFollowItem() {
        final ActionItem item = new ActionItem("关注Ta", R.drawable.icon_dialog_attent, null);
        item.isFollow = true;
        return item;
    }
    /**
     * The click logs a statistic and asks for confirmation; only on confirm is the target taken
     * off the mic, if seated, and kicked.
     */
    public static ActionItem createKickItem(final Context context, final String roomId, final String account, final String nick) {
        return new ActionItem("踢出房间", R.drawable.icon_dialog_kickout_room, new ActionItem.ActionItemClickListener() {
            @Override
            public void onClick() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_KICK_OUT, "资料卡片-踢出房间");
                CommonDialog2 commonDialog = new CommonDialog2(context);
                commonDialog.showOkCancelDialog("是否要将此用户踢出房间？", true, new CommonDialog2.OkCancelAdapter() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onConfirm() {
                        // Extra info sent with the kick: role "1" only when the operator is a
                        // super admin, reason "kick" always, and mic position plus account only
                        // when the target is on a mic.
                        Map<String, String> extInfo = new HashMap<>();
                        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                            extInfo.put("role", "1");
                        }
                        extInfo.put("reason", "kick");
                        if (AvRoomDataManager.get().isOnMic(LevelUtil.toLong(account))) {
                            int micPosition = AvRoomDataManager.get().getMicPosition(LevelUtil.toLong(account));
                            extInfo.put("micPosition", String.valueOf(micPosition));
                            extInfo.put("account", account);
                            // The down-mic request is subscribed without waiting for its result,
                            // so it is not sequenced before the kick request below.
                            ChatRoomManager.getInstance().downMicroPhoneBySdk(micPosition).subscribe();
                        }
                        ChatRoomManager.getInstance().kickMemberFromRoomBySdk(LevelUtil.toLong(roomId), LevelUtil.toLong(account), extInfo).subscribe((s, throwable) -> {
                            if (throwable != null) {
                                // One specific FailReasonException code gets a fixed toast; every
                                // other failure shows the throwable's message.
                                if (throwable instanceof FailReasonException && ((FailReasonException) throwable).getCode() == 200100013) {
                                    ToastUtil.show(BasicConfig.INSTANCE.getAppContext(),"用户不在房间");
                                } else {
                                    ToastUtil.show(BasicConfig.INSTANCE.getAppContext(),throwable.getMessage());
                                }
                            } else {
                                // On success a super admin notifies through
                                // SuperAdminSendMsgManager. Anyone else builds the kick notice,
                                // passes it to KickModel to send, logs the result and tells room
                                // event listeners the account was kicked.
                                if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                                    SuperAdminSendMsgManager.sendKickOutAdminMsg(Long.valueOf(roomId), nick);
                                } else {
                                    ChatRoomManager.getInstance().sendKickMemberFromRoomMsg(Long.valueOf(roomId),Long.valueOf(account), nick).subscribe(chatRoomMessage ->
                                            KickModel.get().sendMessage(chatRoomMessage));
                                    com.orhanobut.logger.Logger.e("kick out mic and room: " + s);
                                    ChatRoomEventNotice.getInstance().noticeKickOutChatMember(null,account);
                                }

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * isAdmin true builds the set-manager entry and false the remove-manager entry, choosing both
     * label and icon from it; only setting a manager logs a statistic.
     */
    public static ActionItem createManagerItem(final String roomId, final String account, final boolean isAdmin) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(isAdmin ? R.string.set_manager : R.string.remove_manager),
                isAdmin ? R.drawable.icon_dialog_set_manager_ture : R.drawable.icon_dialog_set_manager_false,
                () -> {
                    if (isAdmin) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_ADMIN, "资料卡片-设置管理员");
                    }
                    ChatRoomManager.getInstance().markManagerListBySdk(roomId, account, isAdmin);
                });
    }

    /**
     * Confirm goes to BlackListConfirmCallback, which calls markBlackListAndNotify with the same
     * room id, account and nick; the nick also appears in the prompt text.
     */
    @SuppressLint("CheckResult")
    public static ActionItem createBlackListItem(Context context, String roomId, String account, String nick) {
        return new ActionItem("拉入黑名单", R.drawable.icon_dialog_mark_black_list, new ActionItem.ActionItemClickListener() {
            @Override
            public void onClick() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_BLACK_LIST, "资料卡片-加入黑名单");
                CommonDialog2 commonDialog = new CommonDialog2(context);
                commonDialog.showOkCancelDialog("是否将" + nick + "加入黑名单？加入后他将无法进入此房间", true, new BlackListConfirmCallback(roomId, account, nick));
            }
        });
    }

    /**
     * Called on confirm by BlackListConfirmCallback. The notice message is requested through
     * flatMap only after the blacklist call succeeds; an error in either step skips the rest and
     * reaches onError as a toast. On success the message is sent through KickModel and also passed
     * to SuperAdminSendMsgManager.locadShowMsg.
     */
    static final void markBlackListAndNotify(String roomId, String account, String nick) {
        ChatRoomManager.getInstance().markBlackListBySdk(roomId, account, true)
                .flatMap((Function<String, SingleSource<ChatRoomMessage>>) s -> ChatRoomManager.getInstance().sendMarkBlackListMsg(roomId, account, true, nick))
                .subscribe(new SingleObserver<ChatRoomMessage>() {
                    // The disposable is not kept, so this chain cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ChatRoomMessage message) {
                        KickModel.get().sendMessage(message);
                        SuperAdminSendMsgManager.locadShowMsg(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * uid and both flags go straight into the GiftDialog constructor; the send listener is set
     * only when non-null.
     */
    public static ActionItem createGiftItem(final Context context, final long uid, boolean integralGiftSend, boolean manageFun, final GiftDialog.SendListener giftDialogSendListener) {
        return new ActionItem("送礼物", R.drawable.icon_send_gift_ture, () -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_GIFT, "资料卡-送礼物");
            GiftDialog giftDialog = new GiftDialog(context, uid, integralGiftSend, false, manageFun);
            if (giftDialogSendListener != null) {
                giftDialog.setSendListener(giftDialogSendListener);
            }
            giftDialog.show();
        });
    }

    /**
     * Shorthand that fixes manageFun to true.
     */
    public static ActionItem createGiftItem(Context context, long uid, boolean integralGiftSend, GiftDialog.SendListener giftDialogSendListener) {
        return createGiftItem(context,uid,integralGiftSend,true,giftDialogSendListener);
    }

    /**
     * uid and type are passed unchanged to the report page.
     */
    public static DialogMenuItem createReportItem(Context context, long uid, String type) {
        return new DialogMenuItem("举报", () -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_REPORT, "举报");
            UserNavigator.toReportPage(context, uid, type);
        });
    }

    /**
     * nick is used as the menu item's label; the click only opens a confirmation, and the block
     * request is made on confirm.
     */
    public static DialogMenuItem createBlockItem(Context context, CommonDialog2 commonDialog, long uid, String nick) {
        return new DialogMenuItem(nick, () -> commonDialog.showOkCancelDialog("加入黑名单,你将不再收到对方的信息", true, new CommonDialog2.OkCancelAdapter() {
            @Override
            public void onConfirm() {
                // One fixed uid, compared as its decimal string, is refused with a toast before
                // any request is made.
                if("20000026".equals(String.valueOf(uid))){
                    ToastUtil.show("不能拉黑小秘书哦!");
                    return;
                }
                // NIMClient.syncRequest blocks, so it runs on a background scheduler and the
                // result comes back on the main thread. Only ResponseCode.RES_SUCCESS counts as
                // success; any other code becomes an error.
                Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                    RequestResult<Void> result = NIMClient.syncRequest(NIMClient.getService(FriendService.class).addToBlackList(String.valueOf(uid)));
                    if (result.exception != null) {
                        emitter.onError(result.exception);
                    } else if (result.code != ResponseCode.RES_SUCCESS) {
                        emitter.onError(new Exception("错误码: " + result.code));
                    } else {
                        emitter.onSuccess(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result, err) -> {
                    // The BiConsumer receives a non-null result only on success, where it is
                    // always true. On error, result is null and err holds the cause, which leads
                    // to the generic failure toast.
                    if (result != null) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_BLACKLIST, "联系人-黑名单");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_BLACKLIST, "拉黑ta");
                        ToastUtil.show(result ? "已经成功将对方加入黑名单" : "加入黑名单失败");
                    } else {
                        ToastUtil.show("加入黑名单失败");
                    }
                });
            }
        }));
    }
    /**
     * Mirrors createBlockItem but calls removeFromBlackList, with the same success rule and
     * threading and no fixed-uid check.
     */
    public static DialogMenuItem createUnblockItem(Context context, CommonDialog2 commonDialog, long uid, String nick) {
        return new DialogMenuItem(nick, () -> commonDialog.showOkCancelDialog("移除黑名单,你将正常收到对方的信息", true, new CommonDialog2.OkCancelAdapter() {
            @Override
            public void onConfirm() {
                Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                    RequestResult<Void> result = NIMClient.syncRequest(NIMClient.getService(FriendService.class).removeFromBlackList(String.valueOf(uid)));
                    if (result.exception != null) {
                        emitter.onError(result.exception);
                    } else if (result.code != ResponseCode.RES_SUCCESS) {
                        emitter.onError(new Exception("错误码: " + result.code));
                    } else {
                        emitter.onSuccess(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result, err) -> {
                    if (result != null) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_BLACKLIST_REMOVE, "移除黑名单用户");
                        ToastUtil.show(result ? "已经成功将对方移除黑名单" : "移除黑名单失败");
                    } else {
                        ToastUtil.show("移除黑名单失败");
                    }
                });
            }
        }));
    }
}
