// Stand-in for NIM UIKit's MsgViewHolderText (com.netease.nim.uikit.business.session.viewholder),
// not served: a text message with its emoticons; other messages nobody shows get a short digest.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        if (contentContainer.getChildCount() == 0) {
            TextView textView = new TextView(context);
            textView.setTextSize(15);
            contentContainer.addView(textView);
        }
        bodyTextView = (TextView) contentContainer.getChildAt(0);
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        MoonUtil.identifyFaceExpression(context, bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
    }

    private String getDisplayText() {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text || !TextUtils.isEmpty(message.getContent())) {
            return message.getContent();
        }
        switch (type) {
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            default:
                return "[暂不支持的消息]";
        }
    }
}
