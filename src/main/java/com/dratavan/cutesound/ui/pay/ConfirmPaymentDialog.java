/*
 * Bottom sheet that shows an amount, picks a bank card from the current UnionPayModel order, and
 * passes that card to a listener when the pay button is tapped. onAttach reads the amount from the
 * arguments. onCreateView then binds the views, builds the arrow animators, wires the clicks,
 * shows the amount and loads the default card, in that order. selectedCard is shared state: the
 * default-card logic and the popup list both write it, and the pay button is enabled only while it
 * is set and the amount is above zero. A popup list lets the user switch cards, and the arrow icon
 * rotates as the popup opens and closes.
 */
package com.dratavan.cutesound.ui.pay;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.pay.adapter.ConfirmPaymentSelectBankAdapter;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 确认支付(银联支付)
 */
public class ConfirmPaymentDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_selected_bank_img)
    ImageView ivSelectedBankImg;
    @BindView(R.id.tv_selected_bank_name)
    TextView tvSelectedBankName;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.layout_select_way)
    LinearLayout layoutSelectWay;
    @BindView(R.id.btn_pay)
    Button btnPay;
    /**
     * Assigned in onCreateView and released in onDestroyView; unbinding twice throws, so the pair
     * must stay balanced.
     */
    Unbinder unbinder;

    private static final String KEY_CONFIRM_PAYMENT_AMOUNT = "confirm_payment_amount";

    private Context context;
    /**
     * Rotate the arrow icon: up plays when the popup opens, and down plays from the popup's
     * dismiss listener.
     */
    private ObjectAnimator rotateUpAnimator, rotateDownAnimator;
    /**
     * Stays 0 when there are no arguments, which keeps the pay button disabled.
     */
    private double amount;
    /**
     * Created only when the order has at least one card; while null, tapping the selector does
     * nothing.
     */
    private com.zyyoona7.lib.EasyPopup bankPopup;
    /**
     * May be null, in which case the pay button only dismisses the dialog.
     */
    private OnBankSelectedListener listener;

    private BankCardBean selectedCard;

    /**
     * The amount goes into the arguments bundle, where onAttach reads it back. The listener is
     * kept only as a field.
     */
    public static ConfirmPaymentDialog newInstance(double amount, OnBankSelectedListener listener) {
        Bundle args = new Bundle();
        args.putDouble(KEY_CONFIRM_PAYMENT_AMOUNT, amount);
        ConfirmPaymentDialog fragment = new ConfirmPaymentDialog();
        fragment.setArguments(args);

        if (listener != null) {
            fragment.setListener(listener);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the popup, converting popup sizes and loading the bank logo.
        this.context = context;

        if (getArguments() != null) {
            amount = getArguments().getDouble(KEY_CONFIRM_PAYMENT_AMOUNT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog, or the no-title
        // bottom-sheet style would not apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ErbanBottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background shape show.
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            // dm is first filled with the real display size. When the activity and its window
            // manager exist, the activity's getMetrics values replace it, and those values give
            // the full-width sheet.
            window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            if (getActivity() != null && getActivity().getWindowManager() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            params.width = dm.widthPixels;
            // Height is fixed at 400 passed through ScreenUtil.dip2px, whatever the content size.
            // Gravity pins the sheet to the bottom.
            params.height = ScreenUtil.dip2px(400);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_payment, container);
        unbinder = ButterKnife.bind(this, view);

        // initAnimators must run before loadDefaultBankCard, because the popup's dismiss listener
        // starts rotateDownAnimator. refreshAmount and showSelectedBank both update the pay
        // button, so the state after the card is loaded is the one that counts.
        initAnimators();
        setListeners();
        refreshAmount();
        loadDefaultBankCard();

        return view;
    }

    private void initAnimators() {
        // A single target value animates from the current rotation. The first open goes 0 to 180
        // and the close goes 180 to 360; the next open then goes 360 back to 180.
        rotateUpAnimator = ObjectAnimator.ofFloat(ivSelect, "rotation", 180).setDuration(600);
        rotateDownAnimator = ObjectAnimator.ofFloat(ivSelect, "rotation", 360).setDuration(600);
    }

    /**
     * UI事件
     */
    private void setListeners() {
        ivClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        layoutSelectWay.setOnClickListener(this);
    }

    private void refreshAmount() {
        tvAmount.setText(String.format("%s", amount));
        updatePayButton();
    }

    /**
     * 读取默认的银行卡
     */
    private void loadDefaultBankCard() {
        // With no order or no cards, the method returns early: no popup, no selected card, and the
        // pay button stays disabled.
        if (UnionPayModel.getInstance().getUnionPayOrder() == null
                || CollectionUtils.isEmpty(UnionPayModel.getInstance().getUnionPayOrder().getCardInfos())) return;

        List<BankCardBean> list = UnionPayModel.getInstance().getUnionPayOrder().getCardInfos();

        // 加载弹窗
        showBankSelector(list);

        BankCardBean tempCard;

        // 默认
        for (BankCardBean bean : list) {
            if (bean == null) continue;

            if (bean.isDefaultPaymentCard()) {
                selectedCard = bean;
            }
        }

        // 如果都没有选择，选择第一个
        if (selectedCard == null && (tempCard = list.get(0)) != null) {
            selectedCard = tempCard;
        }

        showSelectedBank();
    }

    /**
     * 加载可选银行卡
     */
    private void showBankSelector(List<BankCardBean> list) {
        bankPopup = new com.zyyoona7.lib.EasyPopup(context)
                .setContentView(R.layout.dialog_confirm_payment_select)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setWidth(DensityUtil.dip2px(context, 280.0))
                .setHeight(DensityUtil.dip2px(context, 200.0))
                .createPopup();

        RecyclerView recyclerView = (RecyclerView) bankPopup.getView(R.id.recycler_bank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ConfirmPaymentSelectBankAdapter adapter = new ConfirmPaymentSelectBankAdapter(R.layout.item_confirm_payment_select_bank, list);
        recyclerView.setAdapter(adapter);

        // Any tap closes the popup, but only a BankCardBean item replaces the selection. Closing
        // it fires the dismiss listener, which rotates the arrow back.
        adapter.setOnItemClickListener((a, v, p) -> {
            Object item = a.getItem(p);
            if (item instanceof BankCardBean) {
                selectedCard = (BankCardBean) item;
                showSelectedBank();
            }
            dismissBankPopup();
        });

        bankPopup.setOnDismissListener(() -> {
            if (rotateDownAnimator != null) rotateDownAnimator.start();
        });
    }

    /**
     * 显示已选银行
     */
    private void showSelectedBank() {
        if (selectedCard == null) return;

        String ccn = selectedCard.getBankCardNo();
        // Keeps the last four digits, for example "12345678" gives "5678"; a number that is empty
        // or shorter than four gives "". A missing bank name becomes "", so the label reads like
        // "Bank(5678)" or "()".
        String cardSuffix = TextUtils.isEmpty(ccn) || ccn.length() < 4 ? "" : ccn.substring(ccn.length() - 4, ccn.length()),
                bankName = TextUtils.isEmpty(selectedCard.getBankName()) ? "" : selectedCard.getBankName();

        tvSelectedBankName.setText(String.format("%s(%s)", bankName, cardSuffix));
        ImageLoader.loadOriginal(context, selectedCard.getBankLogo(), ivSelectedBankImg);
        updatePayButton();
    }

    /**
     * 更新支付按钮
     */
    private void updatePayButton() {
        // Both an amount above zero and a chosen card are needed, for example an amount of 0 keeps
        // the button disabled even with a card selected.
        if (amount > 0 && selectedCard != null) {
            btnPay.setEnabled(true);
        } else {
            btnPay.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_pay:
                // The dialog dismisses whether or not the listener was called.
                if (listener != null && selectedCard != null) {
                    listener.onBankSelected(selectedCard);
                }
                dismiss();
                break;
            case R.id.layout_select_way:
                showBankPopup();
                break;
        }
    }

    private void showBankPopup() {
        if (bankPopup != null) {
            // The popup is anchored to the selector row with the given position constants and
            // offsets of -15 and 15 passed through DensityUtil.dip2px, and the arrow turns up at
            // the same time.
            bankPopup.showAtAnchorView(layoutSelectWay, 2, 4, DensityUtil.dip2px(context, -15.0), DensityUtil.dip2px(context, 15.0));
            if (rotateUpAnimator != null) rotateUpAnimator.start();
        }
    }

    private void dismissBankPopup() {
        if (bankPopup != null) {
            bankPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog only when no fragment with this tag exists, so repeated taps do not
        // stack copies. commitAllowingStateLoss lets the add go through after state is saved, at
        // the cost that the dialog is not restored.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    public void setListener(OnBankSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBankSelectedListener {
        void onBankSelected(BankCardBean bankCard);
    }

}
