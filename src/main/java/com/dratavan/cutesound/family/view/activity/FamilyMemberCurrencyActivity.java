/*
 * Shows one member's family-currency bills for a chosen period, with pull-to-refresh, paging, and
 * a year-month picker. The member id comes from the launch extra. requestTime, a millisecond
 * timestamp held as a string, selects the period: refresh resets it to now, the picker sets it to
 * the chosen date, and load-more reuses it so later pages stay in the same period. The presenter
 * does the fetching and calls back showBills with a page number and count. Those values decide
 * between replacing the list and finishing or ending the load-more footer.
 */
package com.dratavan.cutesound.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.family.mvp.view.FamilyMemberCurrencyView;
import com.dratavan.cutesound.family.presenter.FamilyMemberCurrencyPresenter;
import com.dratavan.cutesound.family.view.adapter.FamilyCurrencyBillAdapter;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@BindPresenter(FamilyMemberCurrencyPresenter.class)
public class FamilyMemberCurrencyActivity extends BaseMvpActivity<FamilyMemberCurrencyView, FamilyMemberCurrencyPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OnDateSetListener, FamilyMemberCurrencyView {

    public static void start(Context context, long memberId) {
        Intent intent = new Intent(context, FamilyMemberCurrencyActivity.class);
        // The id travels as a long under this key; onCreate reads it back with 0 as the default.
        intent.putExtra("KEY_EXTRA_1", memberId);
        context.startActivity(intent);
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyCurrencyBillAdapter adapter;
    /**
     * Assigned after the date listener is registered. That listener reads it only on a click,
     * which happens after onCreate has finished, so build never sees it unset.
     */
    protected TimePickerDialog.Builder timePicker;

    /**
     * Millisecond timestamp as a string, sent with every request; set in onCreate, onRefresh and
     * onDateSet and reused by onLoadMoreRequested.
     */
    private String requestTime;
    private long memberId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberId = getIntent().getLongExtra("KEY_EXTRA_1", 0L);
        setContentView(R.layout.activity_family_member_currency);
        initTitleBar(getString(R.string.family_currency));
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_family_currency);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FamilyCurrencyBillAdapter(this, null);
        // Load-more asks the presenter for the next page with the same requestTime and memberId as
        // the first.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setListener(new FamilyCurrencyBillAdapter.OnDateClickListener() {
            @Override
            public void onDateClick() {
                // build the picker dialog and show it
                timePicker.build().show(getSupportFragmentManager(), "year_month");
            }
        });
        recyclerView.setAdapter(adapter);


        // A year-month-only picker; setCallBack(this) routes the chosen time to onDateSet.
        timePicker = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);

        requestTime = String.valueOf(System.currentTimeMillis());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the presenter's bills rather than the adapter, so a resume after data has loaded
        // skips the fetch and keeps the chosen period.
        List<VMBillItemInfo> bills = getMvpPresenter().getBills();
        if (CollectionUtils.isEmpty(bills)) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().refreshBills(requestTime, String.valueOf(memberId));
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onRefresh() {
        // Pulling resets the period to the current time, dropping any month picked earlier.
        requestTime = String.valueOf(System.currentTimeMillis());
        getMvpPresenter().refreshBills(requestTime, String.valueOf(memberId));
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMoreBills(requestTime, String.valueOf(memberId));
    }

    @Override
    public void onDateSet(TimePickerDialog dialog, long millis) {
        // The picked millis become the new period, and page 1 is fetched for it.
        requestTime = String.valueOf(millis);
        getMvpPresenter().refreshBills(requestTime, String.valueOf(memberId));
    }


    @Override
    public void showBills(List<VMBillItemInfo> bills, int page, int count) {
        // Page 1 comes from a refresh, a resume, or a new date: the spinner stops and the list is
        // replaced wholesale.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(bills);
        } else {
            // For a later page, a positive count finishes the footer and redraws; a count of 0
            // ends paging, and true hides the end-of-list view.
            if (count > 0) {
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }
}
