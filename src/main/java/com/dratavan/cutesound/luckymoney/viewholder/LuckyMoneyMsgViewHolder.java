/*
 * bindContentView renders the packet carried in the message attachment, and its status line
 * combines that packet with claim data read back by claimStatus and isClaimedByMe. onItemClick
 * claims a share through LuckyMoneyHttpApi and, on success, records the result, notifies the team
 * and posts an event so the row is bound again with the new state.
 */
package com.dratavan.cutesound.luckymoney.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.luckymoney.api.LuckyMoneyHttpApi;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.Map;

/**
 * Team message 21/211: a family red packet with its greeting and amount. A tap claims a share; the
 * claim is kept with the message (its local extension), the team hears a claim notice (21/212),
 * and the row is redrawn through TeamEvent 3.
 */
public class LuckyMoneyMsgViewHolder extends MsgViewHolderBase {
    /**
     * Passed to receiveLuckyMoneyMessage as the session type of the team chat.
     */
    private static final int SESSION_TYPE_TEAM = 2;

    private TextView messageText;
    private TextView amountText;
    private TextView statusText;

    public LuckyMoneyMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money;
    }

    @Override
    protected void inflateContentView() {
        messageText = findViewById(R.id.tv_lucky_money_message);
        amountText = findViewById(R.id.tv_lucky_money_amount_text);
        statusText = findViewById(R.id.tv_lucky_money_status);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected void bindContentView() {
        LuckyMoneyInfo info = ((LuckyMoneyAttachment) message.getAttachment()).getLuckyMoneyInfo();
        // Without packet data the views are left as the previous binding set them.
        if (info == null) return;
        messageText.setText(TextUtils.isEmpty(info.getMessage())
                ? context.getString(R.string.lucky_money_default_message) : info.getMessage());
        amountText.setText(context.getString(R.string.lucky_money_amount,
                info.getAmount() == null ? "" : info.getAmount(),
                info.getCoinName() == null ? "" : info.getCoinName()));
        // The claimable text shows only when this user has no stored claim and the status is 1;
        // e.g. status 1 with a stored claim by this user shows as claimed.
        statusText.setText(!isClaimedByMe() && claimStatus(info) == 1
                ? R.string.lucky_money_claimable : R.string.lucky_money_claimed);
    }

    /**
     * IMNetEaseManager.updateLuckyMoneyMessage keeps the packet's latest state in the message's
     * local extension; without one the status sent with the message holds.
     */
    private int claimStatus(LuckyMoneyInfo info) {
        Map<String, Object> local = message.getLocalExtension();
        // Only a Number is accepted, so a stored "1" string falls back to the attachment's status;
        // 1.0 truncates to 1.
        if (local != null && local.get("claimStatus") instanceof Number) {
            return ((Number) local.get("claimStatus")).intValue();
        }
        return info.getClaimStatus();
    }

    /**
     * A claim of this user is kept in the message's local extension.
     */
    private boolean isClaimedByMe() {
        Map<String, Object> local = message.getLocalExtension();
        // Both sides go through String.valueOf, so a stored Long 42 or String "42" both match uid
        // 42, and a missing receiveUid becomes "null" and never matches.
        return local != null && String.valueOf(AuthModel.get().getCurrentUid()).equals(String.valueOf(local.get("receiveUid")));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onItemClick() {
        LuckyMoneyInfo info = ((LuckyMoneyAttachment) message.getAttachment()).getLuckyMoneyInfo();
        if (info == null) {
            return;
        }
        // A claim already known locally ends here without a request.
        if (isClaimedByMe()) {
            ToastUtil.show("你已经领取过这个红包了");
            return;
        }
        // The ids are captured before the request so the callback updates this message even if the
        // holder is bound to another one meanwhile.
        String uuid = message.getUuid();
        String tid = message.getSessionId();
        new LuckyMoneyHttpApi().claim(info.getId())
                .subscribe((claimed, throwable) -> {
                    if (throwable != null) {
                        ToastUtil.show(throwable.getMessage());
                        return;
                    }
                    String myUid = String.valueOf(AuthModel.get().getCurrentUid());
                    // Storing the claim first means the rebind triggered by the event below
                    // already sees the packet's new state.
                    IMNetEaseManager.get().updateLuckyMoneyMessage(uuid, claimed);
                    IMNetEaseManager.get().receiveLuckyMoneyMessage(SESSION_TYPE_TEAM, tid, myUid, claimed);
                    AppEventBus.get().post(new TeamEvent().setOperation(3).setMsgUuid(uuid));
                });
    }
}
