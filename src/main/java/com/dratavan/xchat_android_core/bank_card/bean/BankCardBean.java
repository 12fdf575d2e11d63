package com.dratavan.xchat_android_core.bank_card.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A bank card bound for quick pay: recordId identifies the binding, defaultFlag 1 marks the
 * default payment card.
 */
@Data
public class BankCardBean implements Serializable {
    private long recordId;
    private String bankName;
    private String bankLogo;
    private String bankCardNo;
    private int defaultFlag;

    public boolean isDefaultPaymentCard() {
        return defaultFlag == 1;
    }
}
