package com.dratavan.cutesound.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the message of an application to join a family or one of its groups: the tip names
 * what is joined, the field (with its hint) takes the message. One dialog serves every join of a
 * family home; the caller sets tip, hint and listener before each show.
 */
public class FamilyJoinDialog extends FamilyDialog {

    public interface OnJoinConfirmListener {
        void onCancel(DialogInterface dialog);

        /**
         * message is what was typed, trimmed (possibly empty).
         */
        void onConfirm(DialogInterface dialog, String message);
    }

    private static final int MAX_MESSAGE_LENGTH = 30;

    private CharSequence tip;
    private CharSequence hint;
    private OnJoinConfirmListener listener;
    private TextView tipView;
    private EditText messageEdit;

    public FamilyJoinDialog(Context context) {
        super(context);
    }

    public void setTip(CharSequence tip) {
        this.tip = tip;
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (messageEdit != null) {
            messageEdit.setHint(hint);
        }
    }

    public void setListener(OnJoinConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The dialog is shown again for another join: start with an empty message.
        messageEdit.setText("");
    }

    @Override
    protected void buildContent(LinearLayout content) {
        tipView = text(tip, 15, TEXT_COLOR);
        content.addView(tipView);
        messageEdit = new EditText(getContext());
        messageEdit.setHint(hint);
        messageEdit.setTextSize(14);
        messageEdit.setTextColor(TEXT_COLOR);
        messageEdit.setHintTextColor(HINT_COLOR);
        messageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_MESSAGE_LENGTH)});
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        content.addView(messageEdit, params);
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
        if (listener != null) {
            listener.onConfirm(this, messageEdit.getText().toString().trim());
        } else {
            dismiss();
        }
    }
}
