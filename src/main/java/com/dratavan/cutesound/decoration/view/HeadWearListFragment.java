/*
 * Shows the signed-in user's headwear in a three-column grid and lets the hosting
 * MyDecorationActivity show prices, while this fragment wears and buys items itself. Before each
 * load, the adapter gets the id of the headwear the cached login user wears, so that item is
 * marked when rows arrive. Wearing another item later moves that same id. Buying is exposed as a
 * public method whose outcome is one dialog or toast, and on success the adapter updates the row.
 * Every request here is bound to the fragment's lifecycle.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.decoration.model.DecorationModel;
import com.dratavan.cutesound.decoration.view.adapter.HeadWearListAdapter;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;

/**
 * The signed-in user's headwear in MyDecorationActivity. A tap shows its price there; the wear
 * button puts it on; buy renews (or buys) the one chosen.
 */
public class HeadWearListFragment extends BaseFragment {

    private HeadWearListAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_decoration_list;
    }

    @Override
    public void onFindViews() {
        RecyclerView recyclerView = mView.findViewById(R.id.rv_decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new HeadWearListAdapter(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSetListener() {
        adapter.setOnItemClickListener((a, view, position) -> {
            HeadWearInfo headwear = adapter.getItem(position);
            // Outside MyDecorationActivity the tap is ignored, selection included.
            if (headwear == null || !(getActivity() instanceof MyDecorationActivity)) {
                return;
            }
            adapter.select(headwear);
            MyDecorationActivity activity = (MyDecorationActivity) getActivity();
            // 1 marks the headwear tab; the garage list sets 2.
            activity.setTabType(1);
            activity.showHeadWearPrice(headwear);
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            HeadWearInfo headwear = adapter.getItem(position);
            // Status 1 is the value buy treats as owned. Any other status makes the wear button do
            // nothing.
            if (headwear != null && headwear.getStatus() == 1) {
                useHeadwear(headwear);
            }
        });
    }

    @Override
    public void initiate() {
        loadHeadwears();
    }

    @Override
    public void onReloadData() {
        loadHeadwears();
    }

    @SuppressLint("CheckResult")
    private void loadHeadwears() {
        showLoading();
        // Comes from the cached user, not the server. With no cached user or no headwear, the
        // adapter keeps whatever id it had.
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        if (me != null && me.getUserHeadwear() != null) {
            adapter.setUsingHeadwearId(me.getUserHeadwear().getHeadwearId());
        }
        // An error offers reload, which runs this method again and re-reads the cached headwear
        // first.
        DecorationModel.get().getUserHeadwears(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((headwears, throwable) -> {
                    if (throwable != null) {
                        showReload();
                        return;
                    }
                    // Set before the empty check, so an empty reply also clears the old rows.
                    adapter.setNewData(headwears);
                    if (headwears.isEmpty()) {
                        showNoData();
                    } else {
                        hideStatus();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void useHeadwear(HeadWearInfo headwear) {
        getDialogManager().showProgressDialog(mContext);
        DecorationModel.get().useHeadwear(headwear.getHeadwearId())
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    // Moves the adapter's worn id to this item without reloading the list.
                    adapter.setUsingHeadwearId(headwear.getHeadwearId());
                });
    }

    /**
     * Buys the headwear, or renews it when owned (status 1). A low balance offers charging.
     */
    @SuppressLint("CheckResult")
    public void buy(HeadWearInfo headwear) {
        // Read before the request; e.g. status 1 gives the renew message, any other status the
        // purchase message.
        boolean renew = headwear.getStatus() == 1;
        getDialogManager().showProgressDialog(mContext);
        DecorationModel.get().buyHeadwear(String.valueOf(headwear.getHeadwearId()), "1")
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    getDialogManager().dismissDialog();
                    // Checked from most to least specific. Low balance offers the charge screen,
                    // an item off the shelf gets an ok dialog, and any other error shows its
                    // message as a toast.
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        getDialogManager().showOkCancelDialog("余额不足，请充值", true,
                                new CommonDialog2.OkCancelAdapter() {
                                    @Override
                                    public void onConfirm() {
                                        ChargeActivity.start(mContext);
                                    }
                                });
                    } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                        getDialogManager().showOkDialogWithCallback("该头饰已下架，无法购买！", true, null);
                    } else if (throwable != null) {
                        toast(throwable.getMessage());
                    } else {
                        getDialogManager().showKnownDialog(renew ? "续费成功" : "购买成功");
                        // The item passed in is the one the adapter refreshes, after the success
                        // dialog has opened.
                        adapter.updateItem(headwear);
                    }
                });
    }

    public HeadWearListAdapter getAdapter() {
        return adapter;
    }
}
