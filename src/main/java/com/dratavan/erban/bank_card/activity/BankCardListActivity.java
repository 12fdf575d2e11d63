/*
 * Lists the user's bound bank cards, lets one be made the default payment card, and leads to the
 * add and unbind pages. The list is reloaded from the presenter on every onResume, and each
 * response also decides whether the add-card entry is shown. Setting a default goes through a
 * confirmation dialog, then a presenter call that carries the list position, then
 * onSetDefaultSuccess, which updates the cached beans instead of reloading. The title bar's more
 * icon opens a one-item popup that starts BankCardListUnbindActivity.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.ui.widget.LinearLayoutManagerWrapper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.bank_card.adapter.BankCardListAdapter;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 已绑定的银行卡列表页
 */
@BindPresenter(BankCardPresenter.class)
public class BankCardListActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter>
        implements View.OnClickListener, IBankCardView {

    @BindView(R.id.rv_bank_card_list) public RecyclerView recyclerView;
    @BindView(R.id.iv_add_bank_card) public ImageView addBankCardIcon;
    @BindView(R.id.tv_add_bank_card) public TextView addBankCardTextView;
    @BindView(R.id.iv_add_bank_card_arrow) public ImageView addBankCardArrow;
    @BindView(R.id.view_add_bank_card) public View addBankCardBackground;

    /**
     * Holds the cards on screen. onSetDefaultSuccess edits its beans in place by position, so the
     * positions must still match the data from the last load.
     */
    private BankCardListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BankCardListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);

        ButterKnife.bind(this);
        TitleBar.ImageAction imageAction = new TitleBar.ImageAction(R.drawable.ic_more) {
                @Override
                public void performAction(View view) {
                    showUnbindDialog();
                }
            };
        initTitleBar(getString(R.string.text_bank_card));
        mTitleBar.addAction(imageAction);

        adapter = new BankCardListAdapter();
        adapter.setType(1);
        // Only the set-default icon and text react. Tapping a card that is already the default
        // does nothing; any other card shows a confirmation before the request is sent.
        adapter.setOnItemChildClickListener((BaseQuickAdapter quickAdapter, View childView, int position) -> {
                BankCardBean bean = (BankCardBean) quickAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                switch (childView.getId()) {
                    case R.id.iv_bank_card_set_default:
                    case R.id.tv_bank_card_set_default:
                        if (!bean.isDefaultPaymentCard()) { // 不是默认付款银行卡
                            getDialogManager().showSpannedConfirmDialog(getString(R.string.tips_bind_bank_card), () -> {
                                    setDefaultCard(bean, position);
                                });
                        }
                        break;
                }

            });
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the last gets a bottom offset of minus 50 dp, so the next card
                // is drawn 50 dp higher and overlaps it. For three cards, positions 0 and 1 get
                // the negative offset and position 2 does not.
                if (parent.getChildAdapterPosition(view) != adapter.getData().size() - 1) {
                    outRect.bottom = -DensityUtil.dip2px(BankCardListActivity.this, 50.0);
                }
            }
        });

        addBankCardBackground.setOnClickListener(this);
        addBankCardIcon.setOnClickListener(this);
        addBankCardArrow.setOnClickListener(this);
        // Hidden until the first list response, whose maxBindNum decides whether adding is
        // allowed.
        setAddBankCardVisible(false);
    }

    final void setDefaultCard(BankCardBean bean, int position) {
        getDialogManager().showProgress(this);
        // The position passes through the presenter so onSetDefaultSuccess knows which bean to
        // mark. The record id is sent as a string.
        getMvpPresenter().setDefaultBankCard(String.valueOf(bean.getRecordId()), position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreate, refreshes the list after returning from the
        // add-card or unbind pages.
        refreshBankCards();
    }

    private void refreshBankCards() {
        // Dismissing any dialog still open, such as a confirmation or the popup, leaves only the
        // new progress dialog on screen.
        if (getDialogManager().isShowing()) {
            getDialogManager().dismiss();
        }
        getDialogManager().showProgress(this);
        // get user bank card list
        getMvpPresenter().getBankCardList();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_bank_card:
            case R.id.view_add_bank_card:
            case R.id.iv_add_bank_card_arrow:
                AddBankCardAgreementActivity.start(this);
                break;
        }
    }

    private void showUnbindDialog() {
        List<DialogMenuItem> items = new ArrayList<>();
        DialogMenuItem dialogMenuItem = new DialogMenuItem(getString(R.string.text_unbind_bank_card),
                () -> BankCardListUnbindActivity.start(BankCardListActivity.this));
        dialogMenuItem.setTextColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.color_333333));
        items.add(dialogMenuItem);
        CommonDialog2 dialog = getDialogManager();
        if (dialog != null) {
            dialog.showPopupList(items, "");
        }
    }

    @Override
    public void onGetBankCardSuccess(BankCardListResp resp) {
        getDialogManager().dismiss();
        // A null response only dismisses the progress dialog and leaves the current list and add
        // entry unchanged.
        if (resp == null) {
            return;
        }
        List<BankCardBean> bankCardList = resp.getList();
        if (!CollectionUtils.isEmpty(bankCardList)) {
            // display bank card list
            adapter.setNewData(bankCardList);
        } else {
            // Passing null clears the list. BaseQuickAdapter replaces null with an empty list, so
            // getData().size() below is 0.
            adapter.setNewData(null);
        }
        // The add entry shows only while fewer cards are bound than allowed. With maxBindNum 3,
        // two cards show it and three hide it.
        boolean visible = resp.getMaxBindNum() > adapter.getData().size();
        setAddBankCardVisible(visible);
    }

    private void setAddBankCardVisible(boolean visible) {
        addBankCardBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
        addBankCardIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        addBankCardArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        addBankCardTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Dismisses the progress dialog left by a refresh or set-default request before showing and
     * logging the error.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        getDialogManager().dismiss();
        toast(errorMsg);
        LogUtil.e("BankCardListActivity", String.format(Locale.getDefault(), "on bank card list page error, code: %s, msg: %s",
                errorCode, errorMsg));
    }

    @Override
    public void onSetDefaultSuccess(int position) {
        getDialogManager().dismiss();
        ToastUtil.show(this, R.string.toast_set_default_bank_card_success);

        // 更新列表数据
        List<BankCardBean> list = adapter.getData();
        BankCardBean newDefaultCard = list.get(position);
        // Clears the old default and marks the chosen card in one pass. For cards A (default), B
        // and C with position 2, A gets flag 0 and C gets flag 1. The click handler skips cards
        // that are already default, so the chosen card is reached through the else-if branch,
        // where Objects.equals compares record ids null-safely and by value.
        for (BankCardBean bean : list) {
            if (bean.isDefaultPaymentCard()) {
                bean.setDefaultFlag(0);
            } else if (Objects.equals(bean.getRecordId(), newDefaultCard.getRecordId())) {
                bean.setDefaultFlag(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
