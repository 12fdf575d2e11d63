/*
 * Dialog for the leader to pay a member an amount of the family's currency. It shows the member's
 * name, the balance when one is given, and an amount field. Confirming parses the amount and
 * rejects anything that does not parse or is not above 0. When the balance is known, it also
 * rejects any amount above it. In both cases it shows a toast and stays open. A valid amount goes
 * to the listener with the member. The currency's name comes from the family and falls back to
 * "公会币" when the family or its name is missing.
 */
package com.dratavan.cutesound.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.utils.MoneyFormatter;

/**
 * The leader pays a member family currency: the member, the family's balance when known and the
 * amount to pay. Confirming hands on a positive amount not above the balance.
 */
public class TransferCurrencyDialog extends FamilyDialog {

    public interface OnTransferListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog, FamilyMemberInfo member, double amount);
    }

    /**
     * The same answers, as the member search names them.
     */
    public interface OnDialogListener extends OnTransferListener {
    }

    private final FamilyMemberInfo member;
    private final String moneyName;
    /**
     * Negative when the balance is not known.
     */
    private final double balance;
    private OnTransferListener listener;
    private EditText amountEdit;

    public TransferCurrencyDialog(Context context, double balance, FamilyMemberInfo member) {
        // The family used for the currency name is the one FamilyModel holds as the user's own.
        this(context, FamilyModel.Instance().getMyFamily(), balance, member);
    }

    /**
     * For a screen that has the family but not its balance.
     */
    public TransferCurrencyDialog(Context context, FamilyInfo family, FamilyMemberInfo member) {
        // A balance of -1 marks it as unknown: the balance line is hidden and only the positive
        // check applies.
        this(context, family, -1, member);
    }

    private TransferCurrencyDialog(Context context, FamilyInfo family, double balance, FamilyMemberInfo member) {
        super(context);
        this.member = member;
        this.balance = balance;
        // A null family, or one with a null or empty money name, uses the default name.
        this.moneyName = family == null || TextUtils.isEmpty(family.getMoneyName()) ? "公会币" : family.getMoneyName();
    }

    public void setListener(OnTransferListener listener) {
        this.listener = listener;
    }

    @Override
    protected void buildContent(LinearLayout content) {
        content.addView(text("转给 " + member.getName(), 16, TEXT_COLOR));
        if (balance >= 0) {
            content.addView(text("当前余额: " + MoneyFormatter.format(balance) + moneyName, 13, HINT_COLOR));
        }
        amountEdit = new EditText(getContext());
        amountEdit.setHint("请输入转出的" + moneyName + "数量");
        amountEdit.setTextSize(14);
        amountEdit.setTextColor(TEXT_COLOR);
        amountEdit.setHintTextColor(HINT_COLOR);
        // Number input with a decimal point, so amounts such as 12.5 can be typed.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        content.addView(amountEdit, params);
    }

    @Override
    protected void onCancelClicked() {
        if (listener != null) {
            listener.onCancel(this);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onConfirmClicked() {
        double amount;
        try {
            // Empty input, or input such as ".", does not parse and is treated as 0, so it gets
            // the "请输入正确的数量" toast.
            amount = Double.parseDouble(amountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            Toast.makeText(getContext(), "请输入正确的数量", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with a balance of 10, an amount of 12.5 shows the insufficient-balance toast,
        // while 10 is accepted.
        if (balance >= 0 && amount > balance) {
            Toast.makeText(getContext(), moneyName + "余额不足", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays open after the listener is called, so the listener must dismiss it, for
        // example once the transfer succeeds.
        if (listener != null) {
            listener.onConfirm(this, member, amount);
        } else {
            dismiss();
        }
    }
}
