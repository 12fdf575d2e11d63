package com.dratavan.xchat_android_core.withdraw.bean;

/**
 * A withdrawal product, named like "100钻=￥10"; isSelected is the list's own state.
 */
public class WithdrwaListInfo {

    public String cashProdName;
    public boolean isSelected;
}
