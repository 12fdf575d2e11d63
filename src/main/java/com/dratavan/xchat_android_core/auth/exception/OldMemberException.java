package com.dratavan.xchat_android_core.auth.exception;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * A QQ sign-in whose openid belongs to no new-style account: the user is an old member who has to
 * log in with phone and password once to bind this QQ (AuthModel.loginForOldMember takes the
 * openid). The message is the server's.
 */
public class OldMemberException extends Exception {

    public OldMemberException(ServiceResult<String> result, String qqOpenId) {
        super(result.getMessage());
    }
}
