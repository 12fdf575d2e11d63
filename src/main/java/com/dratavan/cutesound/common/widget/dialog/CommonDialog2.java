/*
 * Builds and shows the app's modal dialogs (ok/cancel prompts, list popups, a spinning progress
 * box, custom-view and fixed-layout screens) through one holder whose dialog field keeps the
 * current dialog. Each show method that passes its checks dismisses or hides whatever that field
 * holds and stores a new dialog there, so one holder shows one dialog at a time. Most ok/cancel
 * overloads only fill in default strings and flags and pass down to showOkCancelDialogFull, which
 * shows the dialog and lets the static applyOkCancelLayout install the layout, texts and
 * listeners. Progress dialogs share a rotation animator, stopped by dismiss() and by the progress
 * dialog's dismiss listener.
 */
package com.dratavan.cutesound.common.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.user.UserInfoModifyActivity;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.log.LogHelper;

import java.util.List;

public class CommonDialog2 {
    /**
     * Shared by every builder.create() call below, so each builder-made dialog uses the
     * MyAlertDialogStyle theme given in the constructor.
     */
    private AlertDialog.Builder builder;
    /**
     * The dialog currently on screen, or the last one shown. Every show method replaces it, and
     * button lambdas that name this field read it at click time, so they act on whatever dialog it
     * holds when clicked.
     */
    private Dialog dialog;
    /**
     * Back-press default for showCommonPopupDefault and the progress overloads; no method here
     * reassigns it, so it stays true.
     */
    private boolean cancelable = true;
    /**
     * 这个值是默认值，可设置
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * isActivityValid casts this to Activity, so every path guarded by that check needs an
     * Activity here.
     */
    private Context context;
    /**
     * Switch from the most recent tips dialog; showCustomTipsDialog sets it and isTipChecked reads
     * it after the user answers.
     */
    private Switch tipSwitch;
    /**
     * No method reassigns this, so showProgressFull builds a fresh dialog on every call.
     */
    private boolean recreateDialog = true;
    private int index = 0;
    /**
     * Infinite spinner on the progress dialog's icon; set to null whenever it is stopped so a
     * stale animator is never cancelled twice or restarted.
     */
    private ObjectAnimator rotationAnimator;

    /**
     * Creates an unshown dialog right away, so the dialog.isShowing() checks at the top of the
     * show methods have an instance to query before anything was displayed.
     */
    public CommonDialog2(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        dialog = builder.create();
    }

    public Context getContext() {
        return context;
    }

    /**
     * <h3>Activity是否是合法的</h3>
     * 不存在或者被isFinishing掉
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityValid() {
        // A null context ends the check before any cast is tried.
        if (context == null) {
            LogHelper.warn(this, "Fragment " + this + " not attached to Activity");
            return false;
        }
        // Content is set through the dialog's window later, so a dialog with no window cannot be
        // filled.
        if (dialog != null && dialog.getWindow() == null) {
            LogHelper.warn(this, "window null");
            return false;
        }
        // This cast throws for any Context that is not an Activity, which is why callers must pass
        // an Activity to the constructor.
        if (((Activity) context).isFinishing()) {
            LogHelper.warn(this, "activity is finishing");
            return false;
        }
        // isDestroyed only exists from API 17, hence the version check and the TargetApi
        // annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
            LogHelper.warn(this, "activity is isDestroyed");
            return false;
        }
        return true;
    }

    /**
     * Stops the spinner first so it halts even when the early return below skips the dismiss; any
     * exception thrown while dismissing is caught and dropped, so callers never see a failure.
     */
    public void dismiss() {
        try {
            stopLoadingAnimation();
            if (context == null || dialog == null || dialog.getWindow() == null) {
                return;
            }
            // For an Activity, dismissing is skipped while it is finishing; other context types
            // are dismissed without that check.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Affects only later calls; it is the default that the overloads without an explicit
     * outside-touch or cancel flag pass down.
     */
    public void setDefaultCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * <h3>提示框</h3>
     * 提示框目前不需要回调，只有当确定按钮
     * 点击时会执行回调。OkCallback中过程如果
     * 失败错误信息应该回到本框中而不是抛出弹
     * 出框等
     */
    public void showMessageDialog(CharSequence title, CharSequence message,
                                  boolean cancelable, OkCancelCallback callback) {
        // The title argument becomes the body text and message becomes the OK button label, under
        // the common tip title; showOkDialog relies on this by passing its message and the OK
        // string. The null cancel text makes applyOkCancelLayout hide the cancel button.
        showOkCancelDialogLatest(getContext().getString(R.string.common_tip), title, message,
                null, cancelable, callback);
    }

    public void showOkDialog(CharSequence message, boolean cancelable) {
        showMessageDialog(message, getContext().getString(R.string.text_ok), cancelable, null);
    }

    /**
     * <h3>确定弹框</h3>
     * 只有确定按钮、不带title的对话框
     */
    public void showConfirmDialog(CharSequence message, OkCancelCallback okCancelCallback) {
        // The outside-touch default is reused here as the cancelable flag, so
        // setDefaultCanceledOnTouchOutside also decides whether back press closes this dialog.
        showOkDialogWithCallback(message, canceledOnTouchOutside, okCancelCallback);
    }

    public void showOkDialogWithCallback(CharSequence message, boolean cancel, OkCancelCallback callback) {
        showTitledOkDialog(message, getContext().getString(R.string.text_ok), cancel, callback);

    }

    public void showTitledOkDialog(CharSequence text, CharSequence okText,
                                   boolean cancel, OkCancelCallback callback) {
        // Null title and null cancel text reach applyOkCancelLayout, which then hides both,
        // leaving a single OK button.
        showOkCancelDialogTitled(text, okText, null, cancel, callback);
    }

    /**
     * <h3>弹出列表框</h3>
     * 弹出列表框
     */
    public void showPopupList(List<DialogMenuItem> listItem, String title) {
        // The string named title lands in the cancelText slot of showCommonPopupDefault, while the
        // popup's own title is null.
        this.showCommonPopupDefault(null, listItem, title);
    }

    /**
     * <h3>弹出列表框</h3>
     * 弹出列表框
     */
    public void showPopupListCancelable(List<DialogMenuItem> listItem, String title, boolean cancelable) {
        // As in showPopupList, the title argument is passed as the cancel text and the popup title
        // is null.
        this.showCommonPopup(null, listItem, title, cancelable);
    }

    /**
     * <h3>弹出列表框</h3>
     *
     * @param showTitle      标题
     * @param listItem       item数据的实体类列表
     * @param cancelText     the text of cancel
     */
    public void showCommonPopup(final String showTitle, final
    List<DialogMenuItem> listItem, final String cancelText,
                                boolean isCanCellable) {
        // Returns without touching the current dialog when the context can no longer host one.
        if (!isActivityValid()) {
            LogHelper.error(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A CommonDialog replaces the builder-made dialog in the field; later show methods go back
        // to the builder.
        dialog = new CommonDialog(context, showTitle, listItem, cancelText, isCanCellable);
        // Back press and outside touches both follow the argument; an outside-touch flag of true
        // would make the dialog cancelable again.
        dialog.setCancelable(isCanCellable);
        dialog.setCanceledOnTouchOutside(isCanCellable);
        dialog.show();
    }

    public void showCommonPopupDefault(final String title, final List<DialogMenuItem> listItem, final String cancelText) {
        if (!isActivityValid()) {
            LogHelper.error(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CommonDialog(context, title, listItem, cancelText);
        dialog.setCancelable(cancelable);
        // Outside touches always cancel here, regardless of the cancelable field.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * The returned instance is replaced by the next show call, so a caller holding it keeps the
     * old dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * <h3>旧版显示悬浮对话框</h3>
     * 以确定取消为按钮的对话框
     *
     * @param message text
     * @param dismiss 支持null
     */
    public void showOkCancelDialog(CharSequence message, boolean isCanCellable,
                                   final OkCancelCallback dismiss) {
        String ok = getContext().getString(R.string.text_ok);
        String cancel = getContext().getString(R.string.text_cancel);
        // With a null title this ends in applyOkCancelLayout with the title view hidden and both
        // buttons shown.
        showOkCancelDialogTitled(message, ok, cancel, isCanCellable, dismiss);
    }

    public void showSpannedConfirmDialog(String message, OkCancelCallback cancel) {
        Spanned text = new SpannableString(message);
        String title = getContext().getString(R.string.common_tip);
        String ok = getContext().getString(R.string.text_ok);
        String cancelText = getContext().getString(R.string.text_cancel);
        // showFourTextDialog uses the outside-touch default as the cancelable flag, so that one
        // setting controls back press and outside touches.
        showFourTextDialog(title, text, ok, cancelText, cancel);
    }

    public void showConfirmDialogWithOk(CharSequence message, String ok, OkCancelCallback cancel) {
        String title = getContext().getString(R.string.common_tip);
        String cancelText = getContext().getString(R.string.text_cancel);
        showFourTextDialog(title, message, ok, cancelText, cancel);
    }

    /**
     * <h3>标准弹框事件</h3>
     * 标准弹框事件
     */
    public void showConfirmWithDefault(CharSequence message, OkCancelCallback cancel) {
        String ok = getContext().getString(R.string.text_ok);
        // Goes through showThreeTextDialog, which adds the cancel string, so this dialog has both
        // buttons under the common tip title.
        showTitledDialog(message, ok, canceledOnTouchOutside, cancel);
    }

    /**
     * <h3>旧版三参数</h3>
     * 具有确定和取消按钮的弹框
     *
     * @param message      text
     * @param okText       the text of Ok
     * @param cancelEnable can Cancel or not
     * @param cancel       callback 中的cancel支持null
     */
    public void showTitledDialog(CharSequence message, CharSequence okText, boolean cancelEnable,
                                 OkCancelCallback cancel) {
        String title = getContext().getString(R.string.common_tip);
        showThreeTextDialog(title, message, okText, cancelEnable, cancel);
    }

    /**
     * <h3>旧版参数</h3>
     * 标准的弹框，Ok变换
     *
     * @param title        title
     * @param okText       okText
     * @param cancelEnable 是否支持back按钮
     * @param dismiss      the callback
     */
    public void showThreeTextDialog(CharSequence title, CharSequence message, CharSequence okText, boolean cancelEnable,
                                    OkCancelCallback dismiss) {
        String cancel = getContext().getString(R.string.text_cancel);
        // cancelEnable drives both back-press and outside-touch cancelling further down the chain.
        showOkCancelDialogLatest(title, message, okText, cancel, cancelEnable, dismiss);
    }

    public void showFourTextDialog(CharSequence title, CharSequence message, CharSequence okText,
                                   CharSequence cancelText, OkCancelCallback okCancelCallback) {
        showFourTextOkCancelDialog(title, message, okText, cancelText, okCancelCallback);
    }

    /**
     * <h3>统一方法</h3>
     * 统一方法
     */
    public void showFourTextOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText,
                                           CharSequence cancelText, OkCancelCallback okCancelCallback) {
        //默认可点击back和外部取消
        showOkCancelDialogLatest(title, message, okText, cancelText, canceledOnTouchOutside, okCancelCallback);
    }

    /**
     * <h3>最新版foudrInput的Dialog</h3>
     * 最新版UI的带有确定取消按钮的dialog 包含title
     *
     * @param title        title
     * @param message      message
     * @param okText       确定标题
     * @param cancelText   取消标题
     * @param cancelEnable 点击外围是否可以取消
     * @param okCancel     放回操作
     */
    public void showOkCancelDialogLatest(CharSequence title, CharSequence message, CharSequence okText,
                                         CharSequence cancelText, boolean cancelEnable, OkCancelCallback
                                                 okCancel) {
        // The hard-coded true ends up in the dismissOnClick slot of showOkCancelDialogFull, so
        // both buttons close the dialog before calling back.
        showOkCancelDialogWithFlags(title, message, okText, cancelText, cancelEnable, true, okCancel);
    }

    public void showOkCancelDialogWithFlags(CharSequence title, CharSequence message, CharSequence okText,
                                            CharSequence cancelText, boolean cancelable, boolean canceledOnTouchOutside, OkCancelCallback okCancelCallback) {
        // cancelable is passed twice, covering back press and outside touches, while the
        // canceledOnTouchOutside argument fills the dismissOnClick slot and decides whether the
        // buttons close the dialog; no back-key listener is installed.
        showOkCancelDialogFull(title, message, okText, cancelText, cancelable, cancelable,
                canceledOnTouchOutside, okCancelCallback, null, false);
    }

    /**
     * <h3>详细显示Ok Cancel Dialog</h3>
     * 对于弹出框的设置，参数应该能满足扩展的要求
     *
     * @param title               title
     * @param message             the text body
     * @param okText              okText
     * @param cancelText          cancelText
     * @param canceledOnBackPress back press cancel
     * @param canceledOnTouchOut  点外面取消吗
     * @param dismissOnClick      当被onclick的时候
     * @param okCancelCallback    点击回调
     * @param backKeyListener     back key监听的回调函数
     * @param dismissOnBack       dismiss自身
     */
    public void showOkCancelDialogFull(CharSequence title, CharSequence message, CharSequence okText,
                                       CharSequence cancelText, boolean canceledOnBackPress, boolean canceledOnTouchOut, boolean dismissOnClick, OkCancelCallback okCancelCallback,
                                       BackKeyListener backKeyListener, boolean dismissOnBack) {
        // An invalid context ends the call silently apart from the log line; the previous dialog
        // stays as it was.
        if (!isActivityValid()) {
            LogHelper.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        // Closes the previous dialog first so two dialogs from this holder never stack.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A fresh instance, so the previous dialog's content and listeners do not carry over.
        dialog = builder.create();
        // AlertDialog installs its own layout when first shown, so show() must come before
        // applyOkCancelLayout replaces the window content; in the other order the custom layout
        // would be overwritten.
        dialog.show();
        applyOkCancelLayout(dialog, title, message, okText, cancelText, canceledOnBackPress, canceledOnTouchOut, dismissOnClick, okCancelCallback, backKeyListener, dismissOnBack);
    }

    public void showOkCancelDialogTitled(CharSequence message, CharSequence okText,
                                         CharSequence cancelText, boolean cancelable, OkCancelCallback dismiss) {
        showOkCancelDialogLatest(null, message, okText, cancelText, cancelable, dismiss);
    }

    /**
     * <h3>我知道了</h3>
     * 我知道了
     */
    public void showKnownDialog(String message) {
        if (!isActivityValid()) {
            LogHelper.error(this, "showOkCancelDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Back press always closes this dialog; outside touches follow the holder's default.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        // Set after show() so AlertDialog's own layout does not overwrite it.
        window.setContentView(R.layout.dialog_buy_decoration);
        TextView tvMsg = (TextView) window.findViewById(R.id.tv_msg);
        tvMsg.setText(message);
        window.setGravity(Gravity.CENTER);
        // The only button just closes the dialog; no callback is reported.
        window.findViewById(R.id.tv_iknow).setOnClickListener(v -> dialog.dismiss());
    }

    public void showPolicyDialog(final View.OnClickListener listener) {
        if (!isActivityValid()) {
            LogHelper.error(this, "showOkCancelDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Back press cannot close the policy dialog while cancelable is false.
        dialog.setCancelable(false);
        // Dialog turns cancelable back on when this flag is true, so with the default of true the
        // previous line is undone; only setDefaultCanceledOnTouchOutside(false) keeps it closed to
        // back press.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        // Full-width window attributes, combined with bottom gravity below, make this a sheet
        // along the bottom of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_policy);
        window.setGravity(Gravity.BOTTOM);

        TextView donTagree = (TextView) window.findViewById(R.id.bt_dont_agree);
        TextView agree = (TextView) window.findViewById(R.id.bt_agree);
        TextView agreement = (TextView) window.findViewById(R.id.tv_agreement);
        TextView privacy = (TextView) window.findViewById(R.id.tv_privacy);

        // Both decision buttons close the dialog before forwarding, and the listener tells them
        // apart by the clicked view.
        donTagree.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        agree.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        // The agreement and privacy texts forward the click without dismissing, so the dialog
        // stays open behind whatever the listener opens.
        agreement.setOnClickListener(v -> listener.onClick(v));
        privacy.setOnClickListener(v -> listener.onClick(v));
    }

    /**
     * <h3>更多窗口</h3>
     * 显示更多对话框
     *
     * @param listener 监听，通过viewID区分点击事件
     */
    public void showMoreDialog(final View.OnClickListener listener, boolean isBlack) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_more_layout);
        // Width and gravity go through the layout params here, after setContentView, to place the
        // menu full width at the bottom.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Applies the shared window animation style to this bottom menu.
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        Button btAddBlack = (Button) window.findViewById(R.id.addBlack);
        // The block button's label follows isBlack: the remove text when the user is already
        // blocked, the block text otherwise.
        if (isBlack) {
            btAddBlack.setText(R.string.picker_shielding_remove);
        } else {
            btAddBlack.setText(R.string.picker_shielding);
        }

        // Each menu entry forwards to the listener without closing; only cancel below dismisses
        // the menu.
        window.findViewById(R.id.homePage).setOnClickListener(v -> listener.onClick(v));
        window.findViewById(R.id.top).setOnClickListener(v -> listener.onClick(v));
        btAddBlack.setOnClickListener(v -> listener.onClick(v));
        window.findViewById(R.id.report).setOnClickListener(v -> listener.onClick(v));
        window.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
    }

    /**
     * <h3>修改昵称</h3>
     */
    public void showEditNicknameDialog(UserInfoModifyActivity.NicknameConfirmListener listener, String content) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(true);
        // 建议在show之后使用。有些对Window的操作在show之前没有效果
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Asks for the soft keyboard to stay visible while this window has focus.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_edit_nickname);

        window.setGravity(Gravity.CENTER);
        window.findViewById(R.id.cancel).setOnClickListener(v ->
                dialog.dismiss());
        EditText etContent = (EditText) window.findViewById(R.id.et_content);
        // 弹出键盘
        KeyboardUtils.showKeyboard(context, etContent);
        TextView textNum = (TextView) window.findViewById(R.id.text_num);

        // Confirm does not dismiss; the listener receives the typed text and the decor view and
        // decides when to close.
        window.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            listener.onConfirm(etContent.getText().toString(), window.getDecorView());
        });
        // Filled before the watcher is attached, so this first setText does not fire it; the
        // counter is set by hand on the next line instead.
        etContent.setText(content);
        // Counter text is the current length over 12, e.g. content "abc" gives "3/12"; content
        // must not be null or length() throws.
        textNum.setText(StringUtil.changedTextColor(content.length() + "/12", content));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit from the new length, while the second argument remains
                // the original content passed to the method.
                textNum.setText(StringUtil.changedTextColor(s.toString().length() + "/12", content));
            }
        });
    }

    /**
     * <h3>红包支付确认</h3>
     */
    public void showLuckyMoneyPayDialog(String amount, String fee, String coinName, View.OnClickListener listener) {
        if (!isActivityValid()) {
            LogHelper.error(this, "showOkCancelDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Neither back press nor outside touches close the payment prompt; only the close icon or
        // the pay button do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_lucky_money_confirm_to_pay);
        window.setGravity(Gravity.CENTER);
        TextView tvSubTitle = (TextView) window.findViewById(R.id.tv_sub_title_pay_lucky_money);
        // The sub-title is formatted from a string resource with the coin name as its argument.
        tvSubTitle.setText(context.getString(R.string.lucky_money_pay_sub_title, coinName));
        TextView tvAmount = (TextView) window.findViewById(R.id.tv_lucky_money_amount);
        tvAmount.setText(amount);
        TextView tvCoinName = (TextView) window.findViewById(R.id.tv_coin_name);
        tvCoinName.setText(coinName);
        TextView tvFee = (TextView) window.findViewById(R.id.tv_lucky_money_fee);
        tvFee.setText(fee);
        TextView tvFeeCoinName = (TextView) window.findViewById(R.id.tv_lucky_money_fee_coin_name);
        tvFeeCoinName.setText(coinName);
        // Closing reports nothing to the listener; only the pay button below calls it.
        window.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        TextView btnPay = (TextView) window.findViewById(R.id.btn_ready_to_pay);
        // Pay closes the dialog before forwarding the click.
        btnPay.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
    }

    /**
     * <h3>分享某人给对方</h3>
     */
    public void showInAppSharingDialog(String avatar, String nick, String message, OkCancelCallback okCancelCallback) {
        if (!isActivityValid()) {
            LogHelper.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);//居中
        window.setContentView(R.layout.dialog_in_app_sharing_confirm);
        ImageView ivAvatar = (ImageView) window.findViewById(R.id.iv_avatar);
        // Loads the avatar with the application context rather than the dialog's context.
        ImageLoader.loadAvatar(getContext().getApplicationContext(), avatar, ivAvatar, true);
        TextView tvNick = (TextView) window.findViewById(R.id.tv_nick);
        tvNick.setText(nick);
        TextView messageTextView = (TextView) window.findViewById(R.id.message);
        // An empty or null message hides the message view instead of showing a blank line.
        if (TextUtils.isEmpty(message)) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setText(message);
        }

        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        // Both buttons close the dialog before the matching callback, and a null callback is
        // skipped.
        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (okCancelCallback != null) {
                okCancelCallback.onConfirm();
            }
        });

        TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (okCancelCallback != null) {
                okCancelCallback.onCancel();
            }
        });
    }

    /**
     * 带开关提示的确定取消弹框
     *
     * @param message          弹框内容
     * @param okCancelCallback 确定/取消回调
     */
    public void showTipsDialog(CharSequence message, OkCancelCallback okCancelCallback) {
        // Uses ActivityUtil.isValidContext here instead of isActivityValid;
        // showCustomViewDialogFull still runs isActivityValid later.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        String title = context.getString(R.string.common_tip);
        String okText = context.getString(R.string.text_ok);
        String cancelText = context.getString(R.string.text_cancel);
        // The outside-touch default becomes the cancelable flag for both back press and outside
        // touches.
        showCustomTipsDialog(title, message, okText, cancelText,
                canceledOnTouchOutside, okCancelCallback);
    }

    /**
     * 带有tips的common dialog
     */
    public void showCustomTipsDialog(CharSequence title, CharSequence message, CharSequence okText,
                                     CharSequence cancelText, boolean cancelable, OkCancelCallback okCancelCallback) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        // Inflated with no parent; showCustomViewDialogFull attaches it to the dialog's frame.
        View view = View.inflate(context, R.layout.dialog_custom_one_show_tips, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            // title为空时，不显示title
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        TextView tvTips = (TextView) view.findViewById(R.id.message);
        tvTips.setText(message);
        // Stored so isTipChecked can report the switch state after a button callback fires.
        tipSwitch = (Switch) view.findViewById(R.id.switch_tips);
        showCustomViewDialog(view, okText, cancelText, cancelable, okCancelCallback);
    }

    /**
     * 带有自定view的common dialog
     */
    public void showCustomViewDialog(View view, CharSequence okText,
                                     CharSequence cancelText, boolean cancelable, OkCancelCallback callback) {
        showCustomViewDialogFull(view, okText, cancelText, cancelable, true, callback);
    }

    public void showCustomViewDialogFull(View view, CharSequence okText,
                                         CharSequence cancelText, boolean cancelable, boolean dismissOnClick, OkCancelCallback callback) {
        if (!isActivityValid()) {
            LogHelper.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = builder.create();
        // The same flag covers back press and outside touches.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

        Window window = dialog.getWindow();
        // Set after show() so AlertDialog's own layout does not overwrite it.
        window.setContentView(R.layout.layout_custom_ok_cancel_dialog);

        FrameLayout flContent = (FrameLayout) window.findViewById(R.id.fl_content);
        // addView throws if the view already has a parent, so each call needs a view not attached
        // elsewhere.
        flContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        // An empty okText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(okText)) {
            btnOk.setText(okText);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dismissOnClick false the dialog stays open and the callback must close it.
                if (dismissOnClick) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
        // An empty or null cancel text hides the cancel button entirely, leaving only OK.
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        } else {
            btnCancel.setVisibility(View.GONE);
        }
    }


    /**
     * <h3>显示进度框</h3>
     */
    public void showProgress(Context context) {
        // Shows a fixed waiting message and uses the holder's back-press default.
        this.showProgressCancelable(context, "请稍后...", cancelable);
    }

    public void showProgressWithMessage(Context context, String message) {
        this.showProgressCancelable(context, message, cancelable);
    }

    public void showProgressCancelable(Context context, String message, boolean cancel) {
        this.showProgressWithDismiss(context, message, cancel, null);
    }

    public void showProgressWithDismiss(Context context, String message,
                                        boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        // Outside-touch cancelling follows the holder's default; the context argument is passed
        // along, but showProgressFull's validity and show checks use the field.
        this.showProgressFull(context, message, cancelable, canceledOnTouchOutside, dismissListener);
    }

    /**
     * Cancel then clear; with no animator this does nothing, so it can be called on every dismiss
     * path.
     */
    private void stopLoadingAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    /**
     * <h3>显示带有加载进度的框</h3>
     *
     * @param message                显示到view上的msg
     * @param cancelable             点击back键可以退出
     * @param canceledOnTouchOutside 点击外围退出
     * @param onDismissListener      退出dialog时候的扩展事件
     */
    public void showProgressFull(Context context, String message, boolean cancelable,
                                 boolean canceledOnTouchOutside, DialogInterface.OnDismissListener onDismissListener) {
        if (!isActivityValid()) {
            LogHelper.error(this, "showProgressDialog ActivityInvalid");
            return;
        }
        // hide() rather than dismiss(), so the previous dialog's dismiss listener does not run
        // here.
        if (dialog.isShowing()) {
            dialog.hide();
        }

        // Always true, so a new dialog replaces the hidden one.
        if (recreateDialog) {
            dialog = builder.create();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (this.context != null) {
            dialog.show();
        }

        // Called after show() so the progress layout replaces AlertDialog's default content.
        dialog.setContentView(R.layout.layout_progress_dialog);

        TextView tvProgressTip = (TextView) dialog.findViewById(R.id.tv_tip);
        tvProgressTip.setText(message);


        ImageView iv = (ImageView) dialog.findViewById(R.id.iv_loading_icon);
        // The icon is looked up and null-checked; with no icon the dialog shows without a spinner.
        if (iv != null) {
            // Stops any earlier spinner so only one animator is referenced and running.
            stopLoadingAnimation();
            // Rotates 0 to 360 degrees every 1000 ms, repeating forever with a linear
            // interpolator, so the icon turns once per second at constant speed.
            rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0, 360);
            rotationAnimator.setDuration(1000);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.start();
        }

        // Installed on each new progress dialog so the spinner stops on every dismissal, then the
        // caller's listener runs if there is one.
        dialog.setOnDismissListener(dialog -> {
            stopLoadingAnimation();
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        });
    }

    /**
     * False until a tips dialog has been shown, and afterwards reflects that dialog's switch.
     */
    public boolean isTipChecked() {
        return tipSwitch != null && tipSwitch.isChecked();
    }

    /**
     * <h3>标准的OkCancel类型点击事件</h3>
     * okcancel
     *
     * @param dialog               the dialog
     * @param title                title
     * @param message              message
     * @param okText               OK
     * @param cancelText           cancel
     * @param cancelable           dialog setCancelable
     * @param canceledOnTouchOutside dialog setCanceledOnTouchOutside
     * @param dismissOnClick       dialog dismiss
     * @param okCancelCallback     callback
     * @param backKeyListener      back key事件
     * @param dismissOnBack        back退出事件是否dismiss
     */
    public static void applyOkCancelLayout(Dialog dialog, CharSequence title, CharSequence message, CharSequence okText,
                                           CharSequence cancelText, boolean cancelable, boolean canceledOnTouchOutside, boolean dismissOnClick, OkCancelCallback okCancelCallback, final BackKeyListener backKeyListener, final
                                           boolean dismissOnBack
    ) {
        // Static so any dialog can be laid out; the dialog must already be shown so its own layout
        // does not replace this one.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_common_ok_cancel_dialog);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        // The title view is null-checked; when found, an empty title hides it.
        if (tvTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            } else {
                // title为空时，不显示title
                tvTitle.setVisibility(View.GONE);
            }
        }
        TextView tvMessage = (TextView) window.findViewById(R.id.message);
        tvMessage.setText(message);

        TextView okTextView = (TextView) window.findViewById(R.id.btn_ok);
        // An empty okText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(okText)) {
            okTextView.setText(okText);
        }
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dismissOnClick false the dialog stays open after either button.
                if (dismissOnClick) {
                    dialog.dismiss();
                }
                if (okCancelCallback != null) {
                    okCancelCallback.onConfirm();
                }
            }
        });
        TextView cancelTextView = (TextView) window.findViewById(R.id.btn_cancel);
        // An empty cancel text hides the cancel button, giving a single-button dialog.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTextView.setText(cancelText);
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                    if (okCancelCallback != null) {
                        okCancelCallback.onCancel();
                    }
                }
            });
        } else {
            cancelTextView.setVisibility(View.GONE);
        }

        // Without a back-key listener no key listener is set, and back press follows the
        // cancelable flag.
        if (backKeyListener != null) {
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                // Acts only on the first key-down of a back press, so the listener fires once per
                // press and not on key-up or auto-repeat.
                if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                        (event.getRepeatCount() == 0) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (dismissOnBack) {
                        dialog.dismiss();
                    }
                    backKeyListener.onBackKey();
                    // Consuming the event stops the default cancel, so the dialog closes only when
                    // dismissOnBack is true.
                    return true;
                }
                // Every other key event is left to the dialog's default handling.
                return false;
            });
        }
    }

    /**
     * Builds a themed dialog not tied to any holder's dialog field.
     */
    public static Dialog createAlertDialog(Context context) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        return builder1.create();
    }

    /**
     * <h3>带说明的Ok提示</h3>
     * 带有“确定”按钮的提示框
     *
     * @param message         message
     * @param okText          确定文本
     * @param cancelable      used by dialog.setCancelable()
     * @param canceledOnTouchOutside used by dialog.setCanceledOnTouchOutside
     * @param isHtml          is use html
     * @param isLinkify       链接
     * @param listener        action callback&comments
     */
    public void showOkAndLabelDialog(String message, String okText, boolean cancelable,
                                     boolean canceledOnTouchOutside, boolean isHtml, boolean isLinkify, OkActionListener listener) {
        if (!isActivityValid()) {
            LogHelper.error(this, "showOkAndLabelDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);

        TextView tv = (TextView) window.findViewById(R.id.tv_msg);
        if (isHtml) {
            // With isHtml set, the message is parsed as HTML markup before display.
            tv.setText(Html.fromHtml(message));
        } else {
            tv.setText(message);
        }

        if (isLinkify) {
            // Needed for links in the text to react to taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        // An empty okText keeps the layout's default label.
        if (!StringUtils.isEmpty(okText))
            btnOk.setText(okText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before cancel(), which also fires any cancel and dismiss
                // listeners on the dialog.
                if (listener != null) {
                    listener.onAction();
                }
                dialog.cancel();
            }
        });
    }

    public void showColoredTextDialog(String[] textArray, OkCancelCallback callback) {
        SpannableStringBuilder string = new SpannableStringBuilder();
        // Each string becomes its own span: even indices get the first color, odd indices the
        // second. For ["a","bb","c"] the spans cover 0–1, 1–3 and 3–4.
        for (int idx = 0; idx < textArray.length; ++idx) {
            int start = string.length();
            // Start is taken before appending, so each span covers exactly the text just added.
            int color = idx % 2 == 0 ? 0xff333333 : 0xff9d90f0;
            String text = textArray[idx];
            string.append(text)
                    .setSpan(new ForegroundColorSpan(color), start, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The OK label is a fixed string while the cancel label comes from R.string.cancel.
        showFourTextDialog(getContext().getString(R.string.common_tip),
                string, "确定", getContext().getString(R.string.cancel), callback);
    }

    /**
     * The interface for Ok Cancel. 点击确定或者取消后的处理
     */
    public interface OkCancelCallback {
        /**
         * 确定按钮的回调事件
         */
        void onConfirm();

        /**
         * 取消按钮的回调事件
         */
        void onCancel();
    }

    /**
     * Oked Action. the callback
     */
    public interface OkActionListener {
        /**
         * Called once when OK is tapped, before the dialog is cancelled.
         */
        void onAction();
    }

    /**
     * 如果是back按钮
     */
    public interface BackKeyListener {
        /**
         * Called on the first back key-down when a dialog is laid out with applyOkCancelLayout and
         * this listener.
         */
        void onBackKey();
    }


    /**
     * Adds no methods, so any implementation also fits wherever an OkCancelCallback is expected.
     */
    public interface OkCancelListener extends OkCancelCallback {

    }

    /**
     * 主要是应对不支持cancel的类型
     */
    public static abstract class OkCancelAdapter implements OkCancelCallback {
        /**
         * Empty onCancel so subclasses only need to implement onConfirm.
         */
        @Override
        public void onCancel() {

        }
    }
}
