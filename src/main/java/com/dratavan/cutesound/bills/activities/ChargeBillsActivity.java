/*
 * Pages through the gold records in pages of 20: page 1 on start and on pull-to-refresh, the page
 * after the last loaded one on load-more. Each answer ends both refresh indicators, then replaces
 * the list for page 1 or appends for later pages. Load-more stays on only while a page comes back
 * full. The requests are bound to the activity's destroy event, so their callbacks stop with it.
 */
package com.dratavan.cutesound.bills.activities;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.bills.adapter.BillAdapter;
import com.dratavan.cutesound.bills.model.BillModel;
import com.dratavan.cutesound.databinding.ActivityBillsBinding;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

/**
 * <p> 账单 </p>
 * The signed-in user's gold records (charges, gifts, transfers): pull to refresh, the next page
 * at the end of the list.
 */
@BindingLayout(value = R.layout.activity_bills)
public class ChargeBillsActivity extends BaseBindingActivity<ActivityBillsBinding> {

    private static final int PAGE_SIZE = 20;

    private final BillModel billModel = new BillModel();
    private BillAdapter adapter;
    /**
     * The last page that loaded; it changes only on success, so a failed load-more asks for the
     * same page again.
     */
    private int page = 1;

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_charge_bills));
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillAdapter();
        adapter.setEmptyView(getEmptyView(getString(R.string.tips_no_bills)));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // E.g. with page 2 loaded, load-more asks for page 3; if that fails, page stays 2.
                loadPage(page + 1);
            }
        });
        loadPage(1);
    }

    private TextView getEmptyView(String hint) {
        TextView empty = new TextView(this);
        empty.setText(hint);
        empty.setGravity(Gravity.CENTER);
        // The 100 is in pixels, not dp, so the gap differs with screen density.
        empty.setPadding(0, 100, 0, 0);
        return empty;
    }

    @SuppressLint("CheckResult")
    private void loadPage(int requestPage) {
        billModel.getGoldBills(requestPage, PAGE_SIZE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((bills, throwable) -> {
                    // Both are ended on every answer, success or error, since the same callback
                    // serves refresh and load-more.
                    mBinding.refreshLayout.finishRefresh();
                    mBinding.refreshLayout.finishLoadMore();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    // Set only after a successful answer, just before the data is used.
                    page = requestPage;
                    if (requestPage == 1) {
                        adapter.setNewData(bills);
                    } else {
                        adapter.addData(bills);
                    }
                    // A full page may have more after it: 20 items keep load-more on, 13 turn it
                    // off. A last page of exactly 20 leads to one more request that comes back
                    // short.
                    mBinding.refreshLayout.setEnableLoadMore(bills.size() >= PAGE_SIZE);
                });
    }
}
