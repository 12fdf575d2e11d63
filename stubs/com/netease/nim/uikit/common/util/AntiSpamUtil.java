// Stand-in for NIM UIKit's AntiSpamUtil (com.netease.nim.uikit.common.util), not served: checks a
// text message against the IM's local anti-spam word list before it is sent.
package com.netease.nim.uikit.common.util;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

public class AntiSpamUtil {
    private static final String REPLACEMENT = "**";

    /**
     * True when the message must not be sent (operator 2, a blocked word). Operator 1 replaces
     * the words in the message's content and lets it go.
     */
    public static boolean checkLocalAntiSpam(IMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return false;
        }
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class)
                .checkLocalAntiSpam(message.getContent(), REPLACEMENT);
        int operator = result == null ? 0 : result.getOperator();
        if (operator == 1) {
            message.setContent(result.getContent());
            return false;
        }
        return operator == 2;
    }
}
