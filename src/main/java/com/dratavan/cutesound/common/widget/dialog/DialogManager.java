/*
 * Gives screens one object for all their dialogs by forwarding named entry points to the
 * CommonDialog2 methods it inherits. Several entry points are plain aliases. Others adapt their
 * arguments first, by turning an OkActionListener into a callback or by picking an overload
 * through a cast to OkCancelCallback. Some adjust the dialog after showing it, setting the
 * progress text or making links clickable. Those after-show steps reach the open dialog through
 * getDialog(), so they depend on the show call having already put it on screen.
 */
package com.dratavan.cutesound.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;

import java.util.List;

/**
 * The dialogs of a screen (BaseActivity.getDialogManager): CommonDialog2's dialogs under the
 * names the screens call, plus a few forms of them. Like CommonDialog2 it shows one dialog at a
 * time; dismissDialog closes it.
 */
public class DialogManager extends CommonDialog2 {

    public DialogManager(Context context) {
        super(context);
    }

    /**
     * Same as the inherited dismiss(), under the name the screens call.
     */
    public void dismissDialog() {
        dismiss();
    }

    // ---------------------------------------------------------------- progress

    public void showProgressDialog(Context context) {
        showProgress(context);
    }

    public void showProgressDialog(Context context, String message) {
        // The message is written again into the tv_tip view after showing; this only takes effect
        // if the shown dialog has such a view.
        showProgressWithMessage(context, message);
        setProgressMessage(message);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        showProgressCancelable(context, message, cancelable);
        setProgressMessage(message);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable,
                                   boolean canceledOnTouchOutside, DialogInterface.OnDismissListener onDismissListener) {
        // The full form passes every option through; as in the shorter forms, the message is then
        // written into the open dialog.
        showProgressFull(context, message, cancelable, canceledOnTouchOutside, onDismissListener);
        setProgressMessage(message);
    }

    /**
     * A progress dialog without a message of its own.
     */
    public void showLoadingDialog(Context context) {
        showProgress(context);
    }

    /**
     * A null or empty message, or no showing dialog, makes this a no-op.
     */
    private void setProgressMessage(String message) {
        if (TextUtils.isEmpty(message) || getDialog() == null || !getDialog().isShowing()) {
            return;
        }
        // Looks the view up in the dialog's content; a dialog without tv_tip is left as it is.
        TextView tip = getDialog().findViewById(R.id.tv_tip);
        if (tip != null) {
            tip.setText(message);
        }
    }

    // ---------------------------------------------------------------- menus

    public void showMenuDialog(List<DialogMenuItem> items, String cancelText) {
        showMenuDialog(items, cancelText, true);
    }

    public void showMenuDialog(List<DialogMenuItem> items, String cancelText, boolean cancelable) {
        // Both menu forms pass a null title.
        showCommonPopup(null, items, cancelText, cancelable);
    }

    /**
     * Makes the same call as the three-argument showMenuDialog.
     */
    public void showCommonPopupDialog(List<DialogMenuItem> items, String cancelText, boolean cancelable) {
        showCommonPopup(null, items, cancelText, cancelable);
    }

    public void showTitledMenuDialog(String title, List<DialogMenuItem> items, String cancelText) {
        // Uses the default popup form, which takes no cancelable flag.
        showCommonPopupDefault(title, items, cancelText);
    }

    // ---------------------------------------------------------------- confirmations

    /**
     * The user agreement and privacy policy sheet; the listener tells the agree, disagree,
     * agreement and privacy views apart by id.
     */
    public void showAgreementDialog(View.OnClickListener listener) {
        showPolicyDialog(listener);
    }

    /**
     * A confirmation about a user: avatar, name and message over OK and cancel.
     */
    public void showAvatarOkCancelDialog(String avatar, String nick, String message, OkCancelCallback callback) {
        showInAppSharingDialog(avatar, nick, message, callback);
    }

    /**
     * Both user-confirmation names lead to the same showInAppSharingDialog call with avatar, name,
     * message and callback.
     */
    public void showUserConfirmDialog(String avatar, String name, String message, OkCancelCallback callback) {
        showInAppSharingDialog(avatar, name, message, callback);
    }

    public void showOkCancelWithTitleDialog(CharSequence title, CharSequence message, CharSequence okText,
                                            CharSequence cancelText, OkCancelCallback callback) {
        // showOkCancelWithTitleDialog, showTitleOkCancelDialog and both five-argument
        // showOkCancelDialog forms all end in showFourTextOkCancelDialog.
        showFourTextOkCancelDialog(title, message, okText, cancelText, callback);
    }

    public void showTitleOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText,
                                        CharSequence cancelText, OkCancelCallback callback) {
        showFourTextOkCancelDialog(title, message, okText, cancelText, callback);
    }

    public void showOkCancelDialog(CharSequence message, OkCancelCallback callback) {
        // Resolves to the three-argument form that takes an OkCancelCallback, with cancelable set
        // to true.
        showOkCancelDialog(message, true, callback);
    }

    /**
     * OK and cancel, where only OK runs something (a lambda fits).
     */
    public void showOkCancelDialog(CharSequence message, boolean cancelable, OkCallback callback) {
        // The cast selects the OkCancelCallback overload; without it, the call would resolve to
        // this same, more specific method and recurse.
        showOkCancelDialog(message, cancelable, (OkCancelCallback) callback);
    }

    public void showOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText,
                                   CharSequence cancelText, OkCancelCallback callback) {
        showFourTextOkCancelDialog(title, message, okText, cancelText, callback);
    }

    public void showOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText,
                                   CharSequence cancelText, OkCallback callback) {
        showFourTextOkCancelDialog(title, message, okText, cancelText, callback);
    }

    public void showSpannedConfirmDialog(String message, OkCallback callback) {
        // Same cast as above, so the OkCancelCallback overload is called rather than this one.
        showSpannedConfirmDialog(message, (OkCancelCallback) callback);
    }

    public void showColoredTextDialog(String[] textArray, OkCallback callback) {
        showColoredTextDialog(textArray, (OkCancelCallback) callback);
    }

    // ---------------------------------------------------------------- notices

    public void showTipDialog(CharSequence message) {
        // Calls the inherited two-argument showOkDialog with cancelable set to true.
        showOkDialog(message, true);
    }

    public void showOkDialog(CharSequence message, boolean cancelable, OkActionListener okAction) {
        // A null cancel text leaves only OK; cancelable is passed both in the slot where the
        // titled form below passes cancelable and in the slot where it passes
        // canceledOnTouchOutside.
        showOkCancelDialogFull(null, message, getContext().getString(R.string.text_ok), null,
                cancelable, cancelable, true, toCallback(okAction), null, false);
    }

    /**
     * A titled notice with only OK. isHtml reads the message as HTML, isLinkify makes its links
     * clickable.
     */
    public void showOkDialog(String message, String title, boolean cancelable, boolean canceledOnTouchOutside,
                             boolean isHtml, boolean isLinkify, OkActionListener okAction) {
        // Without isHtml, the string is shown as written, tags included.
        CharSequence text = isHtml ? Html.fromHtml(message) : message;
        showOkCancelDialogFull(title, text, getContext().getString(R.string.text_ok), null,
                cancelable, canceledOnTouchOutside, true, toCallback(okAction), null, false);
        // Links can only be made clickable once the dialog is showing, because the message view is
        // found inside it; when it is not showing, isLinkify has no effect.
        if (isLinkify && getDialog() != null && getDialog().isShowing()) {
            TextView messageView = getDialog().findViewById(R.id.message);
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * An OkCancelCallback whose cancel does nothing, so that a lambda can stand for OK alone.
     */
    public interface OkCallback extends OkCancelCallback {
        @Override
        default void onCancel() {
        }
    }

    /**
     * Wraps an OK action for the OkCancelCallback-based methods; a null okAction still yields a
     * callback, whose OK then runs nothing.
     */
    private static OkCancelCallback toCallback(final OkActionListener okAction) {
        return new OkCancelAdapter() {
            @Override
            public void onConfirm() {
                if (okAction != null) {
                    okAction.onAction();
                }
            }
        };
    }
}
