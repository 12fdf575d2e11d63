package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * One family-currency transaction: the other party, a title and description, the amount
 * (negative when paid out) and its date.
 */
@Data
public class TransactionRecordInfo {
    private long uid;
    private String avatar;
    private String title;
    private String desc;
    private double data;
    private String moneyName;
    private String date;
}
