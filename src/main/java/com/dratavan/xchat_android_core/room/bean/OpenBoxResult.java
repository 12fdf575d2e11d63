/*
 * Carries the result of opening a box as a mutable bean: a list of PrizeInfo entries, a remaining
 * key count and a gold amount. prizeItemList stays null until it is set, and the two numbers
 * default to zero.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.util.List;

public class OpenBoxResult {
    private List<PrizeInfo> prizeItemList;
    private int remainKeyNum;
    private double goldNum;

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }

    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }

    public int getRemainKeyNum() {
        return remainKeyNum;
    }

    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }
}
