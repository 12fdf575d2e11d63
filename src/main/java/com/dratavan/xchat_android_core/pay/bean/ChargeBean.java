package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

/**
 * A charge product of /chargeprod/list: its id, name and price in yuan. isSelected is the
 * charge screen's own state.
 */
public class ChargeBean implements Serializable {

    public String chargeProdId;
    public String prodName;
    public int money;
    public boolean isSelected;

    public int getMoney() {
        return money;
    }
}
