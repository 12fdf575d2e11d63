/*
 * Confirmation dialog for removing a member from a family. It shows the member's name in a
 * question and returns that same member through the listener when confirmed. Dismissing is left to
 * the listener; without one, either button just closes the dialog.
 */
package com.dratavan.cutesound.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

/**
 * Asks the leader to confirm removing a member from the family.
 */
public class RemoveMemberDialog extends FamilyDialog {

    public interface OnConfirmListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog, FamilyMemberInfo member);
    }

    /**
     * The same answers, as the member search names them.
     */
    public interface OnDialogListener extends OnConfirmListener {
    }

    /**
     * Read in buildContent, so it must not be null by the time the dialog is first shown.
     */
    private final FamilyMemberInfo member;
    private OnConfirmListener listener;

    public RemoveMemberDialog(Context context, FamilyMemberInfo member) {
        super(context);
        this.member = member;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void buildContent(LinearLayout content) {
        content.addView(text("确定将\"" + member.getName() + "\"移出公会吗？", 15, TEXT_COLOR));
    }

    @Override
    protected void onCancelClicked() {
        // The listener chooses whether and when to dismiss, for example after a removal request
        // finishes.
        if (listener != null) {
            listener.onCancel(this);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onConfirmClicked() {
        if (listener != null) {
            listener.onConfirm(this, member);
        } else {
            dismiss();
        }
    }
}
