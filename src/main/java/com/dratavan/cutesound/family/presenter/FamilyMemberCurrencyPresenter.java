package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.mvp.view.FamilyMemberCurrencyView;
import com.dratavan.xchat_android_core.family.bean.BillDateDivInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.TransactionRecordInfo;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * A month of family-currency bills of the user's family (of one member, or of the whole family
 * when no member is given), for the month of a time in epoch milliseconds. The list shown starts
 * with the month's summary (item type 1, the date row), then the transactions (type 2); a month
 * without any gets one empty row (type 3).
 */
public class FamilyMemberCurrencyPresenter extends BaseMvpPresenter<FamilyMemberCurrencyView> {

    public static final int TYPE_DATE = 1;
    public static final int TYPE_RECORD = 2;
    public static final int TYPE_EMPTY = 3;

    private static final int PAGE_SIZE = 20;

    private final List<VMBillItemInfo> bills = new ArrayList<>();
    private int page = 1;

    /**
     * The list shown, kept here and added to page by page.
     */
    public List<VMBillItemInfo> getBills() {
        return bills;
    }

    /**
     * Loads the month of time again from its first page. memberId is a uid, or null (or "0") for
     * the whole family.
     */
    public void refreshBills(String time, String memberId) {
        final String familyId = familyId();
        final String target = targetUid(memberId);
        Single.zip(FamilyModel.Instance().loadBillSummary(familyId, target, time),
                FamilyModel.Instance().loadBills(familyId, target, time, 1, PAGE_SIZE),
                (summary, records) -> {
                    List<VMBillItemInfo> items = new ArrayList<>();
                    items.add(item(TYPE_DATE, summary));
                    for (TransactionRecordInfo record : records) {
                        items.add(item(TYPE_RECORD, record));
                    }
                    if (records.isEmpty()) {
                        items.add(item(TYPE_EMPTY, null));
                    }
                    return new Page(items, records.size());
                })
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((result, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().showMessage(throwable.getMessage());
                        getMvpView().showBills(bills, 1, 0);
                        return;
                    }
                    page = 1;
                    bills.clear();
                    bills.addAll(result.items);
                    getMvpView().showBills(bills, 1, result.count);
                    if (result.count == 0) {
                        getMvpView().onEmpty();
                    }
                });
    }

    /**
     * Adds the next page of the same month.
     */
    public void loadMoreBills(String time, String memberId) {
        FamilyModel.Instance().loadBills(familyId(), targetUid(memberId), time, page + 1, PAGE_SIZE)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((records, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().showMessage(throwable.getMessage());
                        getMvpView().showBills(bills, page + 1, 0);
                        return;
                    }
                    page++;
                    for (TransactionRecordInfo record : records) {
                        bills.add(item(TYPE_RECORD, record));
                    }
                    getMvpView().showBills(bills, page, records.size());
                });
    }

    private static VMBillItemInfo item(int type, Object data) {
        VMBillItemInfo item = new VMBillItemInfo();
        item.setItemType(type);
        item.setData(data);
        return item;
    }

    private static String familyId() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        return family == null ? null : family.getFamilyId();
    }

    private static String targetUid(String memberId) {
        return memberId == null || "0".equals(memberId) ? null : memberId;
    }

    private static final class Page {
        final List<VMBillItemInfo> items;
        final int count;

        Page(List<VMBillItemInfo> items, int count) {
            this.items = items;
            this.count = count;
        }
    }
}
