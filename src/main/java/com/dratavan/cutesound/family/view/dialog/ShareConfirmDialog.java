/*
 * Confirmation dialog that shows a recipient's avatar and nick under "发送给". buildContent reads
 * both when the dialog is first created, so setAvatar and setNick must be called before the first
 * show; later calls do not change the views. The buttons go to the listener, which must dismiss
 * the dialog. Without a listener, either button only closes it.
 */
package com.dratavan.cutesound.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;

/**
 * Asks to confirm the friend a family is shared with (or invited to): their avatar and nick.
 */
public class ShareConfirmDialog extends FamilyDialog {

    public interface ShareConfirmListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog);
    }

    private String avatar;
    private String nick;
    private ShareConfirmListener listener;

    public ShareConfirmDialog(Context context) {
        super(context);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setListener(ShareConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void buildContent(LinearLayout content) {
        // Centres the label, the 56 dp avatar and the nick in one column.
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(text("发送给", 15, TEXT_COLOR));
        CircleImageView avatarView = new CircleImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(56), dp(56));
        params.topMargin = dp(12);
        content.addView(avatarView, params);
        ImageLoader.loadAvatar(getContext(), avatar, avatarView, false);
        content.addView(text(nick, 14, TEXT_COLOR));
    }

    @Override
    protected void onCancelClicked() {
        // Without a listener, both buttons fall back to closing the dialog, so it can always be
        // closed.
        if (listener != null) {
            listener.onCancel(this);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onConfirmClicked() {
        if (listener != null) {
            listener.onConfirm(this);
        } else {
            dismiss();
        }
    }
}
