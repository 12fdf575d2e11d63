// Stand-in for pickerview (com.jzxiang.pickerview), not served: a bottom dialog with a title bar
// (cancel / title / sure in the theme colour) over number wheels for the fields of its Type. "Sure"
// reports the picked time (the first moment of the picked month for YEAR_MONTH) to the callback.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private static final int YEARS_BACK = 10;

    private Type type = Type.YEAR_MONTH;
    private String title = "";
    private int themeColor = 0xffe60012;
    private int selectorColor = Color.BLACK;
    private OnDateSetListener callBack;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView(requireContext()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View createView(Context context) {
        int padding = dp(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(themeColor);
        // The bar texts are fixed in this stub; the library's builder lets the caller set the
        // cancel and sure texts.
        TextView cancel = barText(context, "取消", padding);
        cancel.setOnClickListener(v -> dismiss());
        TextView titleView = barText(context, title, padding);
        titleView.setGravity(Gravity.CENTER);
        TextView sure = barText(context, "确定", padding);
        sure.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onDateSet(this, pickedMillis());
            }
            dismiss();
        });
        toolbar.addView(cancel);
        toolbar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(sure);
        root.addView(toolbar);

        Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        switch (type) {
            case YEAR_MONTH:
            default:
                // The year range is fixed here at ten years back to the current year; the
                // library's builder can set the earliest and latest selectable moment instead.
                yearPicker = wheel(context, now.get(Calendar.YEAR) - YEARS_BACK, now.get(Calendar.YEAR),
                        now.get(Calendar.YEAR));
                monthPicker = wheel(context, 1, 12, now.get(Calendar.MONTH) + 1);
                wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        return root;
    }

    private static TextView barText(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** A NumberPicker draws every item in one colour, so the selected-item colour is the one used. */
    private NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(selectorColor);
        }
        return picker;
    }

    private long pickedMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private Type type = Type.YEAR_MONTH;
        private String title = "";
        private int themeColor = 0xffe60012;
        private int selectorColor = Color.BLACK;
        private OnDateSetListener callBack;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        /** Kept for the caller; the number wheels draw every item in the selected-item colour. */
        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.selectorColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            this.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.type = type;
            dialog.title = title;
            dialog.themeColor = themeColor;
            dialog.selectorColor = selectorColor;
            dialog.callBack = callBack;
            return dialog;
        }
    }
}
