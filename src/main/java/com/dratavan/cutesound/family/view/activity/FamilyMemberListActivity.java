/*
 * Lists family members with a total count, search, pull-to-refresh, paging, and per-member
 * actions: open their profile, transfer family currency to them, or remove them. The memberType
 * extra is passed to both the adapter and the search screen. loadMembers is the single path for
 * the first page and replaces the adapter data; onLoadMoreRequested appends later batches.
 * Transfer and remove each open a confirmation dialog whose confirm callback calls the presenter
 * and reports the result by toast.
 */
package com.dratavan.cutesound.family.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.family.mvp.view.FamilyMemberListView;
import com.dratavan.cutesound.family.presenter.FamilyMemberListPresenter;
import com.dratavan.cutesound.family.view.dialog.RemoveMemberDialog;
import com.dratavan.cutesound.family.view.dialog.TransferCurrencyDialog;
import com.dratavan.cutesound.family.view.adapter.FamilyMemberListAdapter;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@BindPresenter(FamilyMemberListPresenter.class)
public class FamilyMemberListActivity extends BaseMvpActivity<FamilyMemberListView, FamilyMemberListPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyMemberListView {

    /**
     * The type is put in a Bundle under this key; without it, onCreate falls back to 1. The manage
     * menu, for example, passes 3.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, FamilyMemberListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_EXTRA_1", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private LinearLayout searchLayout;
    private TextView memberCountView;
    private RecyclerView recyclerView;
    private FamilyMemberListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set from the launch extra in onCreate, then handed to the adapter and to
     * FamilyMemberSearchActivity.
     */
    private int memberType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberType = getIntent().getIntExtra("KEY_EXTRA_1", 1);
        setContentView(R.layout.activity_family_list_member);
        initTitleBar(getString(R.string.family_member_list));
        searchLayout = findViewById(R.id.ll_search);
        memberCountView = findViewById(R.id.tv_member_count);
        recyclerView = findViewById(R.id.rv_member);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives memberType along with no initial data; rows arrive through
        // showMembers and addData.
        adapter = new FamilyMemberListAdapter(this, null, memberType);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Routes row events: remove opens the confirm dialog, a row tap opens the transfer dialog,
        // an avatar tap opens the profile, and select does nothing here.
        adapter.setListener(new FamilyMemberListAdapter.OnMemberActionListener() {
            @Override
            public void onRemoveClick(FamilyMemberInfo info) {
                showRemoveDialog(info);
            }

            @Override
            public void onSelectClick(FamilyMemberInfo info) {

            }

            @Override
            public void onItemClick(FamilyMemberInfo info) {
                showTransferDialog(info);
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo info) {
                PersonalHomepageActivity.Launcher.launch(FamilyMemberListActivity.this, info.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
        searchLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<FamilyMemberInfo> members = adapter.getData();
        // Loads only when the list is empty, so returning from a profile, search, or another
        // screen keeps the members already loaded.
        if (CollectionUtils.isEmpty(members)) {
            loadMembers();
        }
    }

    /**
     * Called on an empty resume, on pull-to-refresh, from onReloadDate, and from refreshMembers;
     * each call restarts from the first batch.
     */
    private void loadMembers() {
        // Shows both the base loading state and the spinner. On success, showMembers hides the
        // status view or swaps in no-data; on failure, the network error state replaces it.
        showLoading();
        refreshLayout.setRefreshing(true);
        getMvpPresenter().fetchMembers().subscribe(new SingleObserver<RespFamilymember>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (mCompositeDisposable != null && disposable != null) {
                    mCompositeDisposable.add(disposable);
                }
            }

            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                refreshLayout.setRefreshing(false);
                // The count text uses the response's count field, not the list size, for example
                // label · 42人.
                memberCountView.setText(getString(R.string.family_member_label) + " · " + respFamilymember.getCount() + "人");
                showMembers(respFamilymember.getMembers());
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
                refreshLayout.setRefreshing(false);
                showNetworkErr();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compares view ids so only the search bar starts the search screen.
        if (v.getId() == searchLayout.getId()) {
            FamilyMemberSearchActivity.start(this, memberType);
        }
    }

    /**
     * A null or empty list shows no-data and leaves the adapter's earlier rows untouched.
     * Otherwise the list is replaced wholesale, dropping any appended batches.
     */
    public void showMembers(List<FamilyMemberInfo> members) {
        if (!CollectionUtils.isEmpty(members)) {
            hideStatus();
            adapter.setNewData(members);
        } else {
            showNoData();
        }

    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        loadMembers();
    }

    @Override
    public void refreshMembers() {
        loadMembers();
    }

    /**
     * Each request takes the next batch from the presenter's fetchMoreMembers; this callback only
     * appends what arrives.
     */
    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().fetchMoreMembers().subscribe(new SingleObserver<RespFamilymember>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (mCompositeDisposable != null && disposable != null) {
                    mCompositeDisposable.add(disposable);
                }
            }

            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                List<FamilyMemberInfo> members = respFamilymember.getMembers();
                // A non-empty batch is appended and the footer reset; an empty one ends paging
                // with the end view hidden.
                if (!CollectionUtils.isEmpty(members)) {
                    adapter.addData(members);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed page toasts and marks the load-more footer as failed so it can be retried.
                toast(e.getMessage());
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadMembers();
    }

    private void showTransferDialog(final FamilyMemberInfo info) {
        // The dialog gets the presenter's current balance and the tapped member, and hands back a
        // member and a double balance on confirm.
        TransferCurrencyDialog dialog = new TransferCurrencyDialog(this, getMvpPresenter().getCurrentBalance(), info);
        dialog.setListener(new TransferCurrencyDialog.OnTransferListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, FamilyMemberInfo memberInfo, double balance) {
                // Dismissed before the request starts, so the only feedback is the toast that
                // follows.
                dialog.dismiss();
                getMvpPresenter().transferCurrency(memberInfo, balance).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String msg) {
                        // The success toast uses a string resource and ignores the message the
                        // request returns.
                        String message = getResources().getString(R.string.family_transfer_currency_success);
                        toast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    private void showRemoveDialog(final FamilyMemberInfo info) {
        // The dialog shows the member and returns it in onConfirm; that returned info is the one
        // sent to removeMember.
        RemoveMemberDialog dialog = new RemoveMemberDialog(this, info);
        dialog.setListener(new RemoveMemberDialog.OnConfirmListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, FamilyMemberInfo info) {
                dialog.dismiss();
                getMvpPresenter().removeMember(info).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (mCompositeDisposable != null && disposable != null) {
                            mCompositeDisposable.add(disposable);
                        }
                    }

                    @Override
                    public void onSuccess(String success) {
                        // On success, toasts and logs the remove-union-members statistics event
                        // with its label.
                        toast("移除成功");
                        StatisticManager.Instance()
                                .onEvent(StatisticsProtocol.Event.EVENT_REMOVE_UNION_MEMBERS, "移出公会成员");
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }
}
