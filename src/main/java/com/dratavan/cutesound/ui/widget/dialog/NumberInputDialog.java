/*
 * Builds a one-row dialog in code: a number text field and an OK label. Tapping OK parses the text
 * and passes the number to the listener set with setOnNumberSelectListener. The dialog never
 * closes itself on OK, so the listener must dismiss it. An empty field, a zero, or no listener
 * leaves the dialog as it is.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a number (e.g. how many gifts to send). OK hands a positive number to the listener;
 * the listener closes the dialog.
 */
public class NumberInputDialog extends Dialog {

    /**
     * Six digits cap the entry at 999999, which fits in an int, so parseInt cannot overflow on a
     * length-limited entry.
     */
    private static final int MAX_DIGITS = 6;

    /**
     * Null until set; until then, OK taps are ignored.
     */
    private OnNumberSelectListener onNumberSelectListener;

    public NumberInputDialog(Context context) {
        super(context);
    }

    public void setOnNumberSelectListener(OnNumberSelectListener listener) {
        this.onNumberSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        final EditText input = new EditText(getContext());
        // Asks for the plain number keyboard, without the signed or decimal flags.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS)});
        input.setHint("请输入数量");
        root.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView ok = new TextView(getContext());
        ok.setText("确定");
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setTextColor(Color.parseColor("#FF4362"));
        ok.setPadding(padding, 0, 0, 0);
        ok.setOnClickListener(v -> {
            String text = input.getText().toString();
            // An empty field is ignored rather than passed to parseInt, which would throw on it.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            int number = Integer.parseInt(text);
            // Zero, or an entry such as "000", parses to 0 and is dropped; only 1 and up reach the
            // listener.
            if (number > 0 && onNumberSelectListener != null) {
                onNumberSelectListener.onNumberSelected(number);
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    public interface OnNumberSelectListener {
        void onNumberSelected(int number);
    }
}
