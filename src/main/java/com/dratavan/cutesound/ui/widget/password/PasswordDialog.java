/*
 * Builds its whole dialog in code: a white vertical panel with a centred title and a numeric
 * field, watched so that reaching the length limit ends it. The type travels in the fragment
 * arguments, so it survives recreation of the fragment. It is read once in onCreateDialog and
 * carried into the posted event.
 */
package com.dratavan.cutesound.ui.widget.password;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the 6-digit payment password. Once six digits are in, it closes and posts a
 * PasswordEvent carrying the password and the type it was opened with. The password goes out
 * DES-encrypted and Base64-encoded, the one form every payment-password call sends (as setting
 * and changing it in UserModel do).
 */
public class PasswordDialog extends DialogFragment {

    private static final String ARG_TYPE = "type";
    /**
     * Used both by the input filter and by the completion check. The text can never be longer than
     * this, so finishing means exactly reaching it.
     */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Use this rather than the constructor, so the type is stored in the arguments that
     * onCreateDialog reads.
     */
    public static PasswordDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        PasswordDialog dialog = new PasswordDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // The tag is the class name, so each screen's dialog is tagged alike in the fragment
        // manager.
        show(manager, PasswordDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments give type 0.
        final int type = getArguments() != null ? getArguments().getInt(ARG_TYPE) : 0;
        Dialog dialog = new Dialog(requireContext());
        float density = getResources().getDisplayMetrics().density;
        // 20 dp is truncated to whole pixels and used for both the panel padding and the gap above
        // the field.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(requireContext());
        title.setText("请输入支付密码");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        final EditText input = new EditText(requireContext());
        // Number class with the password variation shows a numeric keypad and masks the digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(0.5f);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = padding;
        root.addView(input, inputParams);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit but acts only when the sixth digit is in. The dialog
                // closes right away, so no further edits follow.
                if (s.length() == PASSWORD_LENGTH) {
                    String password = EncryptUtils.encrypt(s.toString());
                    // Unlike dismiss, dismissAllowingStateLoss does not throw if the host's state
                    // has already been saved.
                    dismissAllowingStateLoss();
                    // Posted after closing. Subscribers compare getType with the type they opened
                    // the dialog with.
                    EventBus.getDefault().post(new PasswordEvent(type, password));
                }
            }
        });

        // A plain Dialog, not one built by AlertDialog, so only the panel built above is shown.
        dialog.setContentView(root);
        return dialog;
    }
}
