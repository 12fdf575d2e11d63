package com.dratavan.xchat_android_core.family.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * A row of the family-currency bill list: item type 1 holds a BillDateDivInfo (a month header),
 * 2 a TransactionRecordInfo.
 */
@Data
public class VMBillItemInfo implements MultiItemEntity {
    private int itemType;
    private Object data;
}
