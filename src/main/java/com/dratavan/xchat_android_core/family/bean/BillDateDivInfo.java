package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * A month of family-currency bills: the month and what went out and came in during it.
 */
@Data
public class BillDateDivInfo {
    private String date;
    private double expend;
    private double income;
    private String moneyName;
}
