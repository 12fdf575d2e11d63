/*
 * Gathers device details: the SIM carrier code, the active network type and the model name.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

    /**
     * The SIM operator's MCC+MNC code (e.g. "46000"), which names the carrier; "" without a SIM.
     */
    public static String getIspType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service is missing, the method returns "" just as it does without a
        // SIM.
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static String getNetworkType(Context context) {
        // The result is the platform's name for the active connection, such as "WIFI" or "MOBILE",
        // or "NONE" when the device is offline.
        return NetworkUtils.getNetworkTypeName(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
