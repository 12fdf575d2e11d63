/*
 * Renders a red-packet claim notice as a centred chat row with no bubble. The layout's single text
 * view is looked up once and then reused on every bind. Each bind picks one of three string
 * templates by comparing the current user's uid with the packet's sender uid and receiver uid.
 */
package com.dratavan.cutesound.luckymoney.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;

import java.util.Objects;

/**
 * Team message 21/212: the centred notice that someone claimed a share of a red packet, worded for
 * the sender, the claimer and everyone else.
 */
public class LuckyMoneyTipsViewHolder extends MsgViewHolderBase {
    private TextView tipText;

    public LuckyMoneyTipsViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money_tips;
    }

    @Override
    protected void inflateContentView() {
        tipText = findViewById(R.id.tv_lucky_money_tip);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected void bindContentView() {
        LuckyMoneyInfo info = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
        // With no packet info the text is cleared rather than left as it was, so a recycled holder
        // does not keep the previous message's notice.
        if (info == null) {
            tipText.setText("");
            return;
        }
        // Uids are compared as strings: the receiver uid is a String, the sender uid a number.
        String myUid = String.valueOf(AuthModel.get().getCurrentUid());
        if (Objects.equals(myUid, String.valueOf(info.getSenderUid()))) {
            tipText.setText(context.getString(R.string.lucky_money_tip_mine_claimed, info.getReceiveNick()));
        } else if (Objects.equals(myUid, info.getReceiveUid())) {
            tipText.setText(context.getString(R.string.lucky_money_tip_i_claimed, info.getNick()));
        } else {
            // Neither uid matches, so both names are passed: the receive nick first, then getNick.
            tipText.setText(context.getString(R.string.lucky_money_tip_claimed, info.getReceiveNick(), info.getNick()));
        }
    }
}
