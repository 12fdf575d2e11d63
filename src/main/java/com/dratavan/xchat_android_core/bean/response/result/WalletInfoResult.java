package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply carrying the wallet (/redeemcode/use, /change/gold).
 */
public class WalletInfoResult extends ServiceResult<WalletInfo> {
}
