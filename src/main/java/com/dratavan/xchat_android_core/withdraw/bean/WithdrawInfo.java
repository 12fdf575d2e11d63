package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;

/**
 * The user's withdrawal account: the bound Alipay account and its holder's name.
 */
public class WithdrawInfo implements Serializable {

    public String alipayAccount;
    public String alipayAccountName;
}
