package com.dratavan.cutesound.family.mvp.view;

import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * A month of family-currency bills, a page at a time: the month's summary row first, then the
 * transactions.
 */
public interface FamilyMemberCurrencyView extends IMvpBaseView {

    /**
     * bills is the whole list shown so far (the presenter keeps adding to it); page is the page
     * just loaded and count the number of transactions it brought.
     */
    void showBills(List<VMBillItemInfo> bills, int page, int count);

    /**
     * The month has no bill at all.
     */
    void onEmpty();

    void showMessage(String message);
}
