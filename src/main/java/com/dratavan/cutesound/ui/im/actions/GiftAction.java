/*
 * A chat-session gift button: a click opens a GiftDialog aimed at the conversation peer, and this
 * class handles the dialog's send button. Sending asks GiftModel to send a personal gift. On
 * success it builds a gift custom attachment from the cached current user and the returned gift,
 * sends it as a P2P message in the same session, and reports success to the dialog. On failure the
 * dialog is told, and a balance-shortage error also brings up a recharge prompt.
 */
package com.dratavan.cutesound.ui.im.actions;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.common.widget.dialog.DialogManager;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.ChargeListener;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import java.util.List;

public class GiftAction extends BaseAction implements GiftDialog.SendListener, ChargeListener {

    /**
     * At most one dialog at a time. Dismissing it clears this field, so the next click builds a
     * new dialog for the current activity.
     */
    private transient GiftDialog giftDialog;

    public GiftAction() {
        super(R.drawable.icon_gift_action ,R.string.gift_action);
    }

    @Override
    public void onClick() {
        if (giftDialog == null) {
            // Long.valueOf throws NumberFormatException if the account string is not numeric.
            giftDialog = new GiftDialog(getActivity(), Long.valueOf(getAccount()), false);
            giftDialog.setSendListener(this);
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    giftDialog = null;
                }
            });
        }
        // Clicks while the dialog is already showing do not show it again.
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @Override
    public void onNeedCharge() {
        // Confirming runs the lambda, which opens ChargeActivity.
        new DialogManager(getActivity()).showOkCancelDialog("余额不足，是否充值", true, () -> ChargeActivity.start(getActivity()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendGiftBtnClick(final GiftInfo giftInfo, List<MicMemberInfo> selectedMembers, int giftCount, String clickType, boolean batchSend, boolean sendPublic, final GiftDialog.SendCallback sendCallback) {
        // A null gift returns without calling either sendCallback method.
        if (giftInfo == null) {
            return;
        }
        // The recipient is always the chat peer, taken from getAccount(). giftCount, clickType and
        // batchSend are passed straight through.
        GiftModel.get()
                .sendPersonalGift(giftInfo.getGiftId(), LevelUtil.toLong(getAccount()), giftCount, clickType, batchSend)
                .doOnError(throwable -> {
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        onNeedCharge();
                    }
                    sendCallback.onFailure();
                })
                .subscribe(result -> {
                    long uid = AuthModel.get().getCurrentUid();
                    UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
                    // If the sender is missing from the user cache, the method stops here. The
                    // gift request has already succeeded, but no message is sent and sendCallback
                    // gets neither success nor failure.
                    if (userInfo == null) {
                        return;
                    }

                    GiftAttachment customImAttach = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
                    customImAttach.setUid(uid + "");

                    GiftReceiveInfo info = new GiftReceiveInfo();
                    info.setNick(userInfo.getNick());
                    info.setTargetUid(LevelUtil.toLong(getAccount()));
                    info.setAvatar(userInfo.getAvatar());
                    info.setGiftId(giftInfo.getGiftId());
                    info.setUid(uid);
                    info.setGiftNum(giftCount);
                    // Starts with the gift object returned in the server response.
                    info.setGift(result.getData().getGift());
                    customImAttach.setGiftReceiveInfo(info);

                    GiftInfo cacheGiftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
                    // The locally cached GiftInfo replaces the server's gift only if it exists and
                    // has a non-empty gift URL. For example, a cached entry with an empty URL
                    // leaves the server's gift in place.
                    info.setGift(cacheGiftInfo == null || TextUtils.isEmpty(cacheGiftInfo.getGiftUrl()) ? info.getGift() : cacheGiftInfo);

                    CustomMessageConfig config = new CustomMessageConfig();
                    // The gift message is sent without a push notification.
                    config.enablePush = false;
                    // A custom P2P message to the peer with empty text content; the attachment
                    // carries all the gift data.
                    IMMessage chatRoomMessage = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, "", customImAttach, config);

                    sendMessage(chatRoomMessage);

                    // Success is reported only after sendMessage has been called.
                    sendCallback.onSuccess();
                }, throwable -> {
                    // Already handled in doOnError.
                });
    }

    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long uid, GiftDialog.SendCallback sendCallback) {

    }
}
