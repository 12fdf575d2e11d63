package com.dratavan.xchat_android_library.utils.encrypt;

import com.dratavan.xchat_android_library.utils.codec.MD5Utils;

/**
 * Request signatures: the MD5 (32 lowercase hex digits) of the signed text, which the caller
 * builds from the request's own values (e.g. phone + nonce + timestamp).
 */
public class SignUtils {

    public static String sign(String text) {
        return MD5Utils.getMD5String(text);
    }
}
