package com.dratavan.xchat_android_core.utils;

import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.dratavan.xchat_android_library.utils.encrypt.SignUtils;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

/**
 * Encrypted request parameters ("params" + "sign"), as /withDraw/phoneCode takes them: the
 * parameters travel as one encrypted JSON object, and the sign lets the server check them.
 */
public class APIEncryptUtil {

    /**
     * The parameters as a JSON object (keys in alphabetical order), encrypted with
     * EncryptUtils (DES + Base64).
     */
    public static String encryptParams(Map<String, String> params) {
        return EncryptUtils.encrypt(new Gson().toJson(new TreeMap<>(params)));
    }

    /**
     * The MD5 sign of the parameters: "key=value" pairs in alphabetical key order joined with
     * "&".
     */
    public static String paramsToSign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return SignUtils.sign(text.toString());
    }
}
