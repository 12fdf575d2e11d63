package com.dratavan.xchat_android_core.bank_card.bean;

import java.util.List;

import lombok.Data;

/**
 * The user's bound cards and how many may be bound at most.
 */
@Data
public class BankCardListResp {
    private List<BankCardBean> list;
    private int maxBindNum;
}
