package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply of /acc/signup; only its code and message are read.
 */
public class RegisterResult extends ServiceResult<Object> {
}
