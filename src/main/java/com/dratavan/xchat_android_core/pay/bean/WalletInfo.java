/*
 * Carries one user's wallet balances and lets them cross Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor move the same nine fields in the same
 * order, and CREATOR is how the platform rebuilds an instance from that stream.
 */
package com.dratavan.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletInfo implements Parcelable{
    public long uid;

    /**
     * 余额
     */
    public double goldNum;
    /**
     * 钻石数
     */
    public double diamondNum;
    /**
     * 押金数
     */
    public double depositNum;
    public int amount;
    /**
     * Public with no accessor, so callers read and write it directly, as with nobleGoldNum and
     * mcoinNum.
     */
    public double chargeGoldNum;
    /**
     * 贵族账号余额
     */
    public double nobleGoldNum;
    public double mcoinNum;
    /**
     * Private, unlike the balances, so outside code reaches it through isSendGold and setSendGold.
     */
    private boolean sendGold;

    /**
     * Leaves uid and every balance at zero and sendGold false.
     */
    public WalletInfo() {
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public double getDepositNum() {
        return depositNum;
    }

    public void setDepositNum(int depositNum) {
        this.depositNum = depositNum;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isSendGold() {
        return sendGold;
    }

    public void setSendGold(boolean sendGold) {
        this.sendGold = sendGold;
    }


    /**
     * Prints uid, the gold, diamond, deposit and mcoin balances, amount and sendGold;
     * chargeGoldNum and nobleGoldNum do not appear.
     */
    @Override
    public String toString() {
        return "WalletInfo{" +
                "uid=" + uid +
                ", goldNum=" + goldNum +
                ", diamondNum=" + diamondNum +
                ", depositNum=" + depositNum +
                ", amount=" + amount +
                ", mcoinNum=" + mcoinNum +
                ", sendGold=" + sendGold +
                '}';
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in WalletInfo(Parcel); a field added at
        // different positions in the two would shift every later value onto the wrong one.
        dest.writeLong(this.uid);
        dest.writeDouble(this.goldNum);
        dest.writeDouble(this.diamondNum);
        dest.writeDouble(this.depositNum);
        dest.writeInt(this.amount);
        dest.writeDouble(this.chargeGoldNum);
        dest.writeDouble(this.nobleGoldNum);
        dest.writeDouble(this.mcoinNum);
        // The flag goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.sendGold ? (byte) 1 : (byte) 0);
    }

    protected WalletInfo(Parcel in) {
        this.uid = in.readLong();
        this.goldNum = in.readDouble();
        this.diamondNum = in.readDouble();
        this.depositNum = in.readDouble();
        this.amount = in.readInt();
        this.chargeGoldNum = in.readDouble();
        this.nobleGoldNum = in.readDouble();
        this.mcoinNum = in.readDouble();
        // Any nonzero byte reads back as true, so the 1 written for true restores true.
        this.sendGold = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WalletInfo> CREATOR = new Parcelable.Creator<WalletInfo>() {
        @Override
        public WalletInfo createFromParcel(Parcel source) {
            return new WalletInfo(source);
        }

        @Override
        public WalletInfo[] newArray(int size) {
            return new WalletInfo[size];
        }
    };
}
