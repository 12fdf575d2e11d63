/*
 * Base class for the family dialogs. It builds, in code, a white rounded card with the subclass's
 * content on top, a 1px rule, and a cancel/confirm button row split by a 1px divider. onCreate
 * calls buildContent once, while the dialog is first being created. So any state a subclass shows
 * must be set before the first show; views made there exist only afterwards. The buttons call only
 * onCancelClicked and onConfirmClicked; closing the dialog is left to the subclass. The window is
 * sized to four fifths of the screen width.
 */
package com.dratavan.cutesound.family.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The white card the family dialogs share: the dialog's own content (built by the subclass)
 * above a "取消" / "确定" row. The subclass answers the two buttons.
 */
abstract class FamilyDialog extends Dialog {

    /**
     * Shared with the subclasses for their text: main text, hints and the confirm button's accent.
     */
    static final int TEXT_COLOR = 0xff333333;
    static final int HINT_COLOR = 0xff999999;
    static final int ACCENT_COLOR = 0xff9d90f0;

    FamilyDialog(Context context) {
        super(context);
    }

    /**
     * The views above the buttons, added to content.
     */
    protected abstract void buildContent(LinearLayout content);

    protected abstract void onCancelClicked();

    protected abstract void onConfirmClicked();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        card.setBackground(background);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(20), dp(24), dp(20), dp(16));
        // Subclasses add their views here, inside the padded area above the rule.
        buildContent(content);
        card.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(getContext());
        line.setBackgroundColor(0xffeeeeee);
        card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消", HINT_COLOR);
        cancel.setOnClickListener(v -> onCancelClicked());
        TextView confirm = button("确定", ACCENT_COLOR);
        confirm.setOnClickListener(v -> onConfirmClicked());
        // Both buttons have zero width and weight 1, so they split what is left of the row equally
        // on either side of the 1px divider.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(getContext());
        divider.setBackgroundColor(0xffeeeeee);
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(48), 1));
        card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(card);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Example: on a screen 1080 px wide, the dialog is 1080 * 4 / 5 = 864 px wide; its
            // height follows the content.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    TextView text(CharSequence value, float sizeSp, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * The cast truncates the result. Example: 10 dp at a density of 2.75 gives 27.5, which becomes
     * 27 px.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private TextView button(String label, int color) {
        TextView button = text(label, 16, color);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
