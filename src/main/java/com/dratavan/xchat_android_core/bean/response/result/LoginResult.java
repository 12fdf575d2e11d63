package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply of the login endpoints (/oauth/token, /acc/third/login ...). Besides the account it may
 * carry a ban (reason and the unban date in epoch milliseconds, codes 407/408) and whether the
 * server wants an SMS code with the next attempt.
 */
public class LoginResult extends ServiceResult<AccountInfo> {

    private String reason;
    private long date;
    private boolean verifyCode;

    public String getReason() {
        return reason;
    }

    public long getDate() {
        return date;
    }

    public boolean isVerifyCode() {
        return verifyCode;
    }
}
