/*
 * Loads the bound cards through BankCardPresenter on create and lists them with the adapter in
 * unbind mode. Tapping a card's unbind button asks for confirmation; on confirm the card is held
 * in pendingCard and a payment password dialog of this screen's type opens. The password comes
 * back as a PasswordEvent over EventBus, and the handler sends the card's record id and the
 * password to the presenter, then clears pendingCard. The list result and errors come back through
 * the IBankCardView callbacks, which dismiss the progress dialog.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.ui.widget.LinearLayoutManagerWrapper;
import com.dratavan.cutesound.ui.widget.password.PasswordDialog;
import com.dratavan.cutesound.ui.widget.password.PasswordEvent;
import com.dratavan.erban.bank_card.adapter.BankCardListAdapter;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * 解绑银行卡: the bound cards, each with an unbind button; unbinding is confirmed and then checked
 * with the payment password.
 */
@BindPresenter(BankCardPresenter.class)
public class BankCardListUnbindActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter>
        implements IBankCardView {

    /**
     * The type of the password dialog this screen opens; other screens' passwords are ignored.
     */
    private static final int PASSWORD_TYPE_UNBIND = 5;

    private BankCardListAdapter adapter;
    /**
     * The card chosen for unbinding: set on confirm and cleared once its password has been sent.
     * Null means no unbind is waiting.
     */
    private BankCardBean pendingCard;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BankCardListUnbindActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list_unbind);
        initTitleBar(getString(R.string.text_unbind_bank_card));
        // Registered for the whole life of the screen so the password event can arrive; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        RecyclerView recyclerView = findViewById(R.id.rv_bank_card_list);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false));
        adapter = new BankCardListAdapter();
        adapter.setType(BankCardListAdapter.TYPE_UNBIND);
        // The adapter also reports clicks on the set-default views; only the unbind view acts
        // here.
        adapter.setOnItemChildClickListener((BaseQuickAdapter quickAdapter, android.view.View view, int position) -> {
            BankCardBean bean = (BankCardBean) quickAdapter.getItem(position);
            if (bean != null && view.getId() == R.id.tv_bank_card_unbind) {
                confirmUnbind(bean);
            }
        });
        recyclerView.setAdapter(adapter);

        // The progress dialog stays up until onGetBankCardSuccess or onError dismisses it.
        getDialogManager().showProgress(this);
        getMvpPresenter().getBankCardList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void confirmUnbind(BankCardBean bean) {
        getDialogManager().showOkCancelDialog(getString(R.string.tips_unbind_bank_card), true,
                new CommonDialog2.OkCancelAdapter() {
                    @Override
                    public void onConfirm() {
                        // The card is stored before the dialog opens because the password comes
                        // back later as an event, not as a return value.
                        pendingCard = bean;
                        PasswordDialog.newInstance(PASSWORD_TYPE_UNBIND).show(getSupportFragmentManager());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPaymentPassword(PasswordEvent event) {
        // Events from other screens' password dialogs, and events arriving when no card is
        // waiting, are ignored.
        if (event.getType() != PASSWORD_TYPE_UNBIND || pendingCard == null) {
            return;
        }
        getDialogManager().showProgress(this);
        getMvpPresenter().unbindBankCard(String.valueOf(pendingCard.getRecordId()), event.getPassword());
        // Cleared so that a repeated event cannot send a second unbind for the same card.
        pendingCard = null;
    }

    @Override
    public void onGetBankCardSuccess(BankCardListResp resp) {
        getDialogManager().dismiss();
        adapter.setNewData(resp != null ? resp.getList() : null);
        // The status view covers both outcomes: an empty list shows the no-bank-card tip, and any
        // card hides the status view.
        if (adapter.getData().isEmpty()) {
            showNoData(getString(R.string.tips_no_bank_card));
        } else {
            hideStatus();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        getDialogManager().dismiss();
        // The message is shown to the user and also logged together with the error code.
        toast(errorMsg);
        LogUtil.e("BankCardListUnbindActivity", String.format(Locale.getDefault(),
                "unbind bank card error, code: %s, msg: %s", errorCode, errorMsg));
    }
}
