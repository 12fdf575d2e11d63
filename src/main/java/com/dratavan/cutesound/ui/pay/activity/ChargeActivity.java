/*
 * Recharge screen: it lists charge options, shows the wallet balance, and turns a chosen option
 * into a payment through PaymentActivity. A row tap marks the option and hands its money to the
 * presenter; showPayOptions builds the payment menu from selectedCharge. onActivityResult reads
 * the result code. It can ask for certification or a bank card, open the card confirmation dialog,
 * whose password dialog returns through a PasswordEvent to startToPay, or poll for the order
 * result. EventBus is registered from onCreate to onDestroy for wallet and password events, and
 * the balance reloads on every resume.
 */
package com.dratavan.cutesound.ui.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.patriarch.PatriarchModeActivity;
import com.dratavan.cutesound.ui.pay.ChargeAdapter;
import com.dratavan.cutesound.ui.pay.ConfirmPaymentDialog;
import com.dratavan.cutesound.ui.pay.view.ChargeView;
import com.dratavan.cutesound.ui.pay.presenter.ChargePresenter;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.ui.widget.password.PasswordDialog;
import com.dratavan.cutesound.ui.widget.password.PasswordEvent;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 充值中心 </p>
 */
@BindPresenter(ChargePresenter.class)
public class ChargeActivity extends BaseMvpActivity<ChargeView, ChargePresenter> implements ChargeView {

    @BindString(R.string.title_charge)
    String activityTitle;
    @BindView(R.id.charge_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.charge_gold)
    TextView mTv_gold;

    private ChargeAdapter adapter;

    private String payType = "wx";

    /**
     * 是否已经设置的支付密码
     */
    private boolean passwordSet;
    /**
     * 设置支付密码跳转页面
     */
    private final int setPwdRequestCode = 200;

    /**
     * Set by the preselection in showCharges and replaced by row taps. The pay menu and the
     * confirm dialog both return early while it is null.
     */
    private ChargeBean selectedCharge;

    /**
     * Holds the payment-result polling subscription, which is disposed on the first matching
     * result or when the activity is destroyed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitleBar(activityTitle);
        initRecyclerView();
        loadCharges();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any polling still running so its callbacks do not touch a destroyed activity.
        disposeQuery();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after PaymentActivity closes, so the
        // balance reflects a finished payment.
        getMvpPresenter().loadWalletInfo();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChargeAdapter();

        mRecyclerView.setAdapter(adapter);
        // Position p doubles as the list index. Tapping p=2 in a list of four flags only item 2 as
        // selected, takes its money, and redraws the whole list.
        adapter.setOnItemClickListener((a, v, p) -> {
            List<ChargeBean> list = adapter.getData();
            if (CollectionUtils.isEmpty(list)) {
                return;
            }

            ChargeBean bean = list.get(p);
            selectedCharge = bean;
            int money = 0;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).isSelected = p == i;
                if (list.get(i).isSelected) {
                    money = list.get(i).getMoney();
                }
            }
            adapter.notifyDataSetChanged();
            getMvpPresenter().showChargeOption(money);
        });
    }

    public void loadCharges() {
        // When offline, the list is hidden and no request is made; onReloadDate retries.
        if (!NetworkUtil.isNetAvailable(this)) {
            showNetworkErr();
            mRecyclerView.setVisibility(View.GONE);
        } else {
            showLoading();
            getMvpPresenter().loadChargeList();
        }
    }

    @Override
    public void onReloadDate() {
        loadCharges();
        getMvpPresenter().loadWalletInfo();
    }

    @Override
    public void showWalletBalance(WalletInfo walletInfo) {
        Log.i("ChargeActivity", "setupUserWalletBalance: " + walletInfo.goldNum);
        // Two decimals in the default locale, for example 12.5 shows as "12.50" where the locale
        // uses a dot.
        mTv_gold.setText(String.format(Locale.getDefault(), "%.2f", walletInfo.getGoldNum()));
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void showCharges(List<ChargeBean> chargeBeans) {
        if (chargeBeans != null && chargeBeans.size() > 0) {
            for (int i = 0; i < chargeBeans.size(); i++) {
                ChargeBean charge = chargeBeans.get(i);
                // Every option whose money equals 48 is flagged. The last such option becomes
                // selectedCharge, and if none match, selectedCharge keeps its previous value.
                charge.isSelected = charge.getMoney() == 48;
                if (48 == charge.getMoney()) {
                    selectedCharge = charge;
                }
            }

            adapter.setNewData(chargeBeans);
            mRecyclerView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            // A null or empty list shows the no-data state instead.
            showNoData();
        }
    }

    @Override
    public void onLoadError(String msg) {
        toast(msg);
        showReload();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }


    @Override
    public void showPayOptions(int money) {
        // Nothing is selected yet, so no menu is shown.
        if (selectedCharge == null) return;

        // Each lambda reads selectedCharge when the item is tapped, not when the menu is built, so
        // it uses the current selection. The channel strings "wx", "alipay" and "fastpay" pick the
        // payment path.
        DialogMenuItem wxItem = new DialogMenuItem(getString(R.string.charge_webchat), () -> {
            PaymentActivity.start(this, "wx", String.valueOf(selectedCharge.chargeProdId));
        });
        DialogMenuItem aliItem = new DialogMenuItem(getString(R.string.charge_alipay), () -> {
            PaymentActivity.start(this, "alipay", String.valueOf(selectedCharge.chargeProdId));
        });
        DialogMenuItem unionPayItem = new DialogMenuItem(getString(R.string.text_bank_card), () -> {
            PaymentActivity.start(ChargeActivity.this, "fastpay", String.valueOf(selectedCharge.chargeProdId));
        });

        List<DialogMenuItem> items = new ArrayList<>();
        items.add(wxItem);
        // Alipay is offered only for money up to 5000. With money of 6000, the menu lists WeChat
        // and bank card only.
        if (money <= 5000) {
            items.add(aliItem);
        }
        items.add(unionPayItem);
        getDialogManager().showPopupList(items, getString(R.string.cancel));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any open dialog is closed first, even when the result is not OK.
        getDialogManager().dismiss();
        if (resultCode != RESULT_OK) return;

        PaymentResult paymentResult;
        // Only request code 1000 with extras is read as a payment result, under the key
        // "key_pay_result".
        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            paymentResult = data.getParcelableExtra("key_pay_result");
            if (paymentResult != null) {
                if (Objects.equals(paymentResult.getCode(), String.valueOf(10108))) { // 需要实名认证
                    getDialogManager().showConfirmDialogWithOk(getString(R.string.tips_need_to_certification),
                            getString(R.string.go_to_certification), new CommonDialog2.OkCancelAdapter() {
                                @Override
                                public void onConfirm() {
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CERTIFICATION, "实名认证");
                                    CommonWebViewActivity.start(ChargeActivity.this, UriProvider.getMengshengRealNamePage());
                                }
                            });

                } else if (Objects.equals(paymentResult.getCode(), String.valueOf(30006))) { // 需要添加银行卡信息
                    getDialogManager().showConfirmDialog(getString(R.string.tips_need_bind_bank_card_first), new CommonDialog2.OkCancelAdapter() {
                        @Override
                        public void onConfirm() {
                            AddBankCardAgreementActivity.start(ChargeActivity.this);
                        }
                    });
                } else if (Objects.equals(paymentResult.getCode(), String.valueOf(-100))) {
                    showConfirmPayment();
                } else if (Objects.equals(paymentResult.getCode(), String.valueOf(-101))) {
                    queryPaymentResult();
                } else if (Objects.equals(paymentResult.getCode(), String.valueOf(25000))) {
                    // A missing message becomes "". The confirm button only closes the dialog,
                    // while the cancel button opens PatriarchModeActivity.
                    String tipMsg = TextUtils.isEmpty(paymentResult.getMsg()) ? "" : paymentResult.getMsg();
                    getDialogManager().showFourTextOkCancelDialog("充值失败",
                            tipMsg,
                            "知道了", "去关闭", new CommonDialog2.OkCancelCallback() {
                                @Override
                                public void onConfirm() {
                                }

                                @Override
                                public void onCancel() {
                                    Intent intent = new Intent(context, PatriarchModeActivity.class);
                                    startActivity(intent);
                                }
                            });
                } else {
                    toast(paymentResult.getMsg());
                }
            }
        }

        // Runs for every OK result, separately from the request-code-1000 branch above.
        // setPwdRequestCode is a final int with a constant value, which lets it serve as a case
        // label.
        switch (requestCode) {
            case setPwdRequestCode:
                passwordSet = true;
                ModifyPwdActivity.launch(this, 3);
                break;
            default:
                break;
        }

    }

    /**
     * 更新用户钱包信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // The balance is read from PayModel's current wallet rather than from the event, and it is
        // not updated when that wallet is null.
        WalletInfo wallet = PayModel.get().getCurrentWalletInfo();
        if (wallet != null) {
            mTv_gold.setText(String.format(Locale.getDefault(), "%.2f", wallet.getGoldNum()));
        }
    }

    /**
     * 获取密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent event) {
        // Type 1 matches the PasswordDialog.newInstance(1) opened in showConfirmPayment, so only
        // that flow continues into a fastpay payment with the entered password.
        if (event.getType() == 1) {
            PaymentActivity.startToPay(this, "fastpay", event.getPassword());
        }
    }

    /**
     * 显示确认支付弹窗
     */
    private void showConfirmPayment() {
        if (selectedCharge == null) return;

        // The int money widens to the dialog's double amount. The chosen card is stored in
        // UnionPayModel before the password dialog opens, and the class-name tag stops duplicate
        // dialogs.
        ConfirmPaymentDialog.newInstance(selectedCharge.getMoney(), bankInfo -> {
            UnionPayModel.getInstance().setSelectedBankInfo(bankInfo);
            PasswordDialog.newInstance(1)
                    .show(getSupportFragmentManager());
        }).show(getSupportFragmentManager(), ConfirmPaymentDialog.class.getName());
    }

    /**
     * 查询支付结果
     */
    private void queryPaymentResult() {
        UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        // Without an order there is nothing to poll, so the progress dialog is closed and the
        // method returns.
        if (unionPayOrder == null) {
            getDialogManager().dismiss();
            return;
        }
        getDialogManager().showProgressCancelable(this, getString(R.string.tips_querying_payment_result), false);

        // Ticks at 0, 1, 2, 3 and 4 seconds each request the order's result. Only responses with
        // code 200 or 30014 pass the filter, and the timed take ends the stream 5 seconds after
        // subscription. If every response carries another code, the stream completes and the
        // delayed-result toast shows.
        Observable<ServiceResult> query = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(5).subscribeOn(Schedulers.io())
                .flatMap((Function) ((Function<Long, ObservableSource>) (aLong) -> UnionPayModel.getInstance().unionPayResult(unionPayOrder.getOrderNo()).toObservable()))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<ServiceResult>) (data) -> data.getCode() == 200 || data.getCode() == 30014)
                .take(5, TimeUnit.SECONDS);


        disposables.add(query.subscribe((Consumer<ServiceResult>) jsonBean -> {
                    getDialogManager().dismiss();
                    // The first passing response clears the whole composite, which stops the
                    // remaining ticks so at most one result toast appears.
                    disposeQuery();

                    if (jsonBean != null) {
                        toast(jsonBean.getMessage());
                    }
                },
                (Consumer<Throwable>) throwable -> {
                    throwable.printStackTrace();
                    getDialogManager().dismiss();
                    toast(throwable.getMessage());
                }, () -> {
                    getDialogManager().dismiss();
                    toast(R.string.toast_payment_result_delayed);
                }));
    }

    private void disposeQuery() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
