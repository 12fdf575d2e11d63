/*
 * Shows a reminder that a tap outside cannot close, with the hint drawn underlined in the app
 * colour like a link. A tap on the hint opens PatriarchModeActivity, and a tap on the hint or the
 * close icon dismisses the dialog. Every dismissal, including one by back, reaches
 * PatriarchDialogManager through the listener set in onCreate.
 */
package com.dratavan.cutesound.patriarch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.patriarch.dialog.PatriarchDialogManager;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 青少年模式提示弹窗: the reminder PatriarchDialogManager shows; the hint opens the teenager-mode
 * screen. Dismissing it tells the manager, so later reminders can show.
 */
public class PatriarchModeDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    public PatriarchModeDialog(Context context) {
        super(context, R.style.MyAlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_patriarch_mode);
        // Binding has to follow setContentView, because ButterKnife finds ivClose and tvHint in
        // that layout; before it, both fields are null.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        SpannableString span = new SpannableString(getContext().getString(R.string.patriarch_dialog_hint));
        // Both spans run from 0 to the string's length, so the whole hint is coloured and
        // underlined.
        span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.appColor)),
                0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(span);
        ivClose.setOnClickListener(this);
        tvHint.setOnClickListener(this);
        // The manager is told from the dismiss listener rather than from onClick, so dismissals
        // that do not come from a click, such as back, are reported too.
        setOnDismissListener(dialog -> PatriarchDialogManager.getInstance().onDialogDismissed());
    }

    @Override
    public void onClick(View v) {
        // Only the hint starts the activity; a tap on the close icon goes straight to dismiss.
        if (v.getId() == R.id.tv_hint) {
            getContext().startActivity(new Intent(getContext(), PatriarchModeActivity.class));
        }
        dismiss();
    }
}
