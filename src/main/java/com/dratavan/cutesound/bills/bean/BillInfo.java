package com.dratavan.cutesound.bills.bean;

import lombok.Data;

/**
 * One gold record of the bills: what it was (a charge, a gift, a transfer ...), the gold it
 * moved (negative when spent) and when.
 */
@Data
public class BillInfo {
    private String title;
    private double goldNum;
    private long recordTime;
}
