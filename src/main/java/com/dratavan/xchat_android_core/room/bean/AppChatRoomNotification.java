/*
 * Turns a NetEase chat-room notification message into the app's ChatRoomNotification. convert
 * builds an empty result. setNotifyType then maps the attachment type to a ChatRoomNotifyType and
 * may fill remoteExt, notifyExt and, for manager changes, targets. setSource records the operator,
 * and setTargets fills targets from raw account strings only if nothing is there yet. Finally both
 * extension maps are made non-null and the attachment's extension is applied to each. The order
 * matters because setNotifyType replaces whole maps and lists that the later steps build on.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.support.annotation.Nullable;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Lombok generates the getters and setters that convert and its helpers use to fill the result,
 * plus equals, hashCode and toString over every field.
 */
@Data
public class AppChatRoomNotification implements ChatRoomNotification {
    private ChatRoomNotifyType notifyType;

    private ChatRoomMember source;

    /**
     * Non-null after convert, though setNotifyType may first replace it with a string copy of the
     * sender or attachment extension.
     */
    private Map<String, String> remoteExt;

    /**
     * Only the manager add and remove cases fill it with old_role_id and new_role_id; otherwise
     * convert leaves an empty map.
     */
    @Nullable
    private Map<String, String> notifyExt;

    @Nullable
    private ChatRoomInfo chatRoomInfo;

    /**
     * After convert this is a non-null list: fetched members for manager changes, otherwise
     * account-only members built from the attachment targets.
     */
    @Nullable
    private List<ChatRoomMember> targets;

    @Nullable
    private List<MicroInfo> micros;

    /**
     * The message's attachment must be a ChatRoomNotificationAttachment because it is cast to that
     * type; any other attachment throws ClassCastException here.
     */
    public static ChatRoomNotification convert(ChatRoomMessage message) {
        AppChatRoomNotification result = new AppChatRoomNotification();
        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
        // This runs first because it may fill targets and replace remoteExt and notifyExt
        // outright; run later, it would overwrite what the steps below add.
        setNotifyType(message, result, attachment);
        ChatRoomNotificationAttachment chatRoomNotificationAttachment
                = (ChatRoomNotificationAttachment) attachment;
        setSource(result, chatRoomNotificationAttachment);

        // This comes after setNotifyType so that members fetched for a manager change are not
        // replaced by account-only members.
        setTargets(result, chatRoomNotificationAttachment);

        // 设置扩展扩展字段
        if (result.getRemoteExt() == null) result.setRemoteExt(new HashMap<>());
        // notifyExt is still null here unless a manager case set it, so it gets an empty map
        // before the helper is handed it.
        if (result.getNotifyExt() == null) result.setNotifyExt(new HashMap<>());
        // The same attachment extension is handed to the helper with remoteExt and then with
        // notifyExt, on top of whatever setNotifyType already put in each map.
        AppChatRoomExtensionHelper.setExtension(chatRoomNotificationAttachment.getExtension(),
                result.getRemoteExt());

        // 设置通知扩展字段
        AppChatRoomExtensionHelper.setExtension(chatRoomNotificationAttachment.getExtension(),
                result.getNotifyExt());
        return result;
    }

    /**
     * Example: targets ["101", "102"] with nothing set yet give two members whose only filled
     * field is the account; a null account list still ends in an empty, non-null list.
     */
    private static void setTargets(AppChatRoomNotification result, ChatRoomNotificationAttachment attachment) {
        // targets already filled (e.g. by a manager change) are kept
        if (CollectionUtils.isNotEmpty(result.getTargets())) {
            return;
        }

        List<String> accountList = attachment.getTargets();
        List<ChatRoomMember> targetList = new ArrayList<>();
        if (accountList != null) {
            for (String account : accountList) {
                AppChatRoomMember appChatRoomMember = new AppChatRoomMember();
                appChatRoomMember.setAccount(account);
                targetList.add(appChatRoomMember);
            }
        }

        result.setTargets(targetList);
    }

    private static void setSource(AppChatRoomNotification result, ChatRoomNotificationAttachment attachment) {
        AppChatRoomMember appChatRoomMember = new AppChatRoomMember();
        appChatRoomMember.setAccount(attachment.getOperator());
        appChatRoomMember.setNick(attachment.getOperatorNick());
        result.setSource(appChatRoomMember);
    }

    /**
     * Before the switch, remoteExt becomes a string copy of the sender extension, but only when
     * that extension has an entry keyed by the sender's own account; several cases below then
     * replace it with their own copy.
     */
    private static void setNotifyType(ChatRoomMessage message, AppChatRoomNotification result, NotificationAttachment attachment) {
        if (message.getChatRoomMessageExtension() != null
                && message.getChatRoomMessageExtension().getSenderExtension() != null
                && message.getChatRoomMessageExtension().getSenderExtension().get(message.getFromAccount()) != null) {
            Map<String, Object> senderExtension = message.getChatRoomMessageExtension().getSenderExtension();
            Map<String, String> stringMap = new HashMap<>();
            AppChatRoomExtensionHelper.setExtension(senderExtension, stringMap);
            result.setRemoteExt(stringMap);
        }
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                result.setNotifyType(ChatRoomNotifyType.ENTER);
                break;
            case ChatRoomMemberExit:
                result.setNotifyType(ChatRoomNotifyType.EXIT);
                break;
            case ChatRoomManagerAdd:
                // Target accounts are parsed to numeric ids, so ["205", "310"] becomes [205L,
                // 310L], and the matching members are fetched from ChatRoomManager.
                List<String> targets = ((ChatRoomNotificationAttachment) attachment).getTargets();
                List<Long> ids = new ArrayList<>();
                if (targets != null) {
                    for (String target : targets) {
                        ids.add(LevelUtil.parseLong(target));
                    }
                }
                // blockingGet stalls the calling thread until the lookup finishes and rethrows its
                // error here; the raw List cast lets the fetched members be stored as
                // ChatRoomMember.
                result.setTargets(
                        (List) ChatRoomManager.getInstance().fetchRoomMembersByIds(ids).blockingGet()
                );

                // A promotion is reported as a role update from NORMAL to MANGER rather than as a
                // notify type of its own.
                result.setNotifyType(ChatRoomNotifyType.MEMBER_ROLE_UPDATE);
                Map<String, String> extension = new HashMap<>();
                extension.put("old_role_id", String.valueOf(AppMemberType.NORMAL.getValue()));
                extension.put("new_role_id", String.valueOf(AppMemberType.MANGER.getValue()));
                result.setNotifyExt(extension);
                break;
            case ChatRoomManagerRemove:
                // This mirrors the add case with the roles swapped, so the notification says the
                // targets went from MANGER back to NORMAL.
                List<String> targets1 = ((ChatRoomNotificationAttachment) attachment).getTargets();
                List<Long> ids1 = new ArrayList<>();
                if (targets1 != null) {
                    for (String target : targets1) {
                        ids1.add(LevelUtil.parseLong(target));
                    }
                }
                result.setTargets(
                        (List) ChatRoomManager.getInstance().fetchRoomMembersByIds(ids1).blockingGet()
                );

                result.setNotifyType(ChatRoomNotifyType.MEMBER_ROLE_UPDATE);
                Map<String, String> extension1 = new HashMap<>();
                extension1.put("old_role_id", String.valueOf(AppMemberType.MANGER.getValue()));
                extension1.put("new_role_id", String.valueOf(AppMemberType.NORMAL.getValue()));
                result.setNotifyExt(extension1);
                break;
            case ChatRoomInfoUpdated:
                result.setNotifyType(ChatRoomNotifyType.CHAT_ROOM_INFO_UPDATED);
                // message.getAttachment() is the same object as attachment, so this is the
                // attachment's own extension; convert applies it to remoteExt once more
                // afterwards.
                Map<String, Object> ext2 = ((ChatRoomNotificationAttachment) message.getAttachment()).getExtension();
                Map<String, String> strings = new HashMap<>();
                AppChatRoomExtensionHelper.setExtension(ext2, strings);
                result.setRemoteExt(strings);
                break;
            case ChatRoomMemberBlackAdd:
                result.setNotifyType(ChatRoomNotifyType.ADD_BLACK);
                break;
            case ChatRoomMemberBlackRemove:
                List<String> targets2 = ((ChatRoomNotificationAttachment) attachment).getTargets();
                result.setNotifyType(ChatRoomNotifyType.REMOVE_BLACK);
                break;
            case ChatRoomMemberMuteAdd:
                result.setNotifyType(ChatRoomNotifyType.ADD_MUTE);
                break;
            case ChatRoomMemberMuteRemove:
                result.setNotifyType(ChatRoomNotifyType.REMOVE_MUTE);
                break;
            case ChatRoomQueueBatchChange:
            case ChatRoomQueueChange:
                result.setNotifyType(ChatRoomNotifyType.MICRO_STATUS_CHANGE);
                ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
                // With no message extension or no sender extension the case stops and keeps
                // whatever remoteExt the step before the switch set, which may be null until
                // convert fills it.
                Map<String, Object> senderExtension = chatRoomMessageExtension == null
                        ? null : chatRoomMessageExtension.getSenderExtension();
                if (senderExtension == null) {
                    break;
                }
                Map<String, String> stringMap1 = new HashMap<>();
                AppChatRoomExtensionHelper.setExtension(senderExtension, stringMap1);
                result.setRemoteExt(stringMap1);
                break;
            case ChatRoomClose:
                result.setNotifyType(ChatRoomNotifyType.CLOSED);
                break;
            case ChatRoomMyRoomRoleUpdated:
                // This prefers the extension of a ChatRoomQueueChangeAttachment and falls back to
                // the sender extension; with neither, remoteExt keeps its earlier value.
                result.setNotifyType(ChatRoomNotifyType.MEMBER_INFO_UPDATED);

                Map<String, Object> stringObjectMap = null;
                ChatRoomMessageExtension messageExtension = message.getChatRoomMessageExtension();
                if (attachment instanceof ChatRoomQueueChangeAttachment) {
                    stringObjectMap = ((ChatRoomQueueChangeAttachment) attachment).getExtension();
                }
                if (stringObjectMap == null && messageExtension != null) {
                    stringObjectMap = messageExtension.getSenderExtension();
                }
                if (stringObjectMap == null) {
                    break;
                }
                Map<String, String> extension2 = new HashMap<>();
                AppChatRoomExtensionHelper.setExtension(
                        stringObjectMap,
                        extension2
                );

                result.setRemoteExt(extension2);
                break;
            case ChatRoomRoomMuted:
                result.setNotifyType(ChatRoomNotifyType.ROOM_MUTE_ENABLE);
                break;
            case ChatRoomRoomDeMuted:
                result.setNotifyType(ChatRoomNotifyType.ROOM_MUTE_DISABLE);
                break;
            default:
                break;
        }
    }
}
