/*
 * Builds a bottom menu sheet in code. The constructor stores the title, items and cancel label,
 * and onCreate lays them out as equal-height white rows in a grey-backed vertical column. The
 * window is then stretched to full width at the bottom of the screen. Item rows close the sheet
 * before running their item, and the cancel row cancels it.
 */
package com.dratavan.cutesound.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.ui.widget.DialogMenuItem;

import java.util.List;

/**
 * A menu sheet at the bottom of the screen: an optional title, one row per DialogMenuItem and a
 * cancel row. Tapping a row closes the sheet and runs the item.
 */
public class CommonDialog extends Dialog {

    private final String title;
    private final List<DialogMenuItem> items;
    private final String cancelText;

    public CommonDialog(Context context, String title, List<DialogMenuItem> items, String cancelText) {
        this(context, title, items, cancelText, true);
    }

    public CommonDialog(Context context, String title, List<DialogMenuItem> items, String cancelText, boolean cancelable) {
        super(context);
        this.title = title;
        this.items = items;
        this.cancelText = cancelText;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the window requires for feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        if (!TextUtils.isEmpty(title)) {
            // The title row has no click listener; the 1-pixel top margin of each row lets the
            // column's grey background show as a thin line between rows.
            root.addView(createRow(title, Color.parseColor("#999999"), null), rowParams(1));
        }
        // With null items, only the optional title and the cancel row appear.
        if (items != null) {
            for (final DialogMenuItem item : items) {
                root.addView(createRow(item.getTitle(),
                        item.getTextColor() != 0 ? item.getTextColor() : Color.parseColor("#333333"), v -> {
                    // The sheet is dismissed before the item runs, so the item's action finds it
                    // already closed.
                    dismiss();
                    item.onClick();
                }), rowParams(1));
            }
        }
        // Null or empty cancel text falls back to a built-in label; this row sits 8 dp below the
        // rows above it and calls cancel(), which also reports to any cancel listener before
        // dismissing.
        root.addView(createRow(TextUtils.isEmpty(cancelText) ? "取消" : cancelText,
                Color.parseColor("#333333"), v -> cancel()), rowParams(dp(8)));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // Replaces the window's own background, so only the column's grey shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private TextView createRow(String text, int color, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setOnClickListener(listener);
        return row;
    }

    private LinearLayout.LayoutParams rowParams(int topMargin) {
        // Each row is 50 dp tall and as wide as the column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        params.topMargin = topMargin;
        return params;
    }

    private int dp(float dp) {
        // Converts dp to whole pixels, truncating: 50 dp at density 3 gives 150.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
