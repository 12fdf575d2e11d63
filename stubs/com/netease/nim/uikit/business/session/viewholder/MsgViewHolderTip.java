// Stand-in for NIM UIKit's tip / notification view holders (com.netease.nim.uikit.business.session
// .viewholder), not served: a centred grey line for tips and team notifications.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.TeamNotificationHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView tipTextView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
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
    protected void inflateContentView() {
        if (contentContainer.getChildCount() == 0) {
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            int h = ScreenUtil.dip2px(8);
            int v = ScreenUtil.dip2px(3);
            textView.setPadding(h, v, h, v);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(ScreenUtil.dip2px(4));
            bg.setColor(Color.parseColor("#33000000"));
            textView.setBackground(bg);
            contentContainer.addView(textView);
        }
        tipTextView = (TextView) contentContainer.getChildAt(0);
    }

    @Override
    protected void bindContentView() {
        if (message.getMsgType() == MsgTypeEnum.notification && message.getAttachment() instanceof NotificationAttachment) {
            tipTextView.setText(TeamNotificationHelper.getTeamNotificationText(message.getSessionId(),
                    message.getFromAccount(), (NotificationAttachment) message.getAttachment()));
        } else {
            tipTextView.setText(message.getContent());
        }
    }
}
