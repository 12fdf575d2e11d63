/*
 * A small popup menu for a family, placed at the top right of the screen just below an anchor
 * view. If the family's position equals LEADER, the menu offers management, which dismisses the
 * menu and opens FamilyManageActivity, plus a disband item. Otherwise it offers only an exit item.
 * Disband and exit go to the listener with this dialog and the family, and the listener decides
 * whether to dismiss. Without a listener, those items only close the menu. The menu is closed by
 * tapping outside it, and nothing behind it is dimmed.
 */
package com.dratavan.cutesound.family.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.family.view.activity.FamilyManageActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

/**
 * The "more" menu of a family home, dropped below the title bar's button: the leader (position
 * 10) opens the family's management or disbands the family (through customer service), any other
 * member may leave it.
 */
public class FamilyMoreDialog extends Dialog {

    public interface OnMoreActionListener {
        void onExitFamily(DialogInterface dialog, FamilyInfo data);

        void onDisbandFamily(DialogInterface dialog, FamilyInfo data);
    }

    private static final int LEADER = 10;

    /**
     * May be null; then the menu treats the user as not the leader.
     */
    private final FamilyInfo familyInfo;
    private final View anchor;
    private OnMoreActionListener listener;

    public FamilyMoreDialog(Context context, FamilyInfo familyInfo, View anchor) {
        super(context);
        this.familyInfo = familyInfo;
        this.anchor = anchor;
    }

    public void setListener(OnMoreActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        menu.setBackground(background);

        // Worked out once when the menu is built; later changes to the family's position do not
        // change the items shown.
        boolean leader = familyInfo != null && familyInfo.getPosition() == LEADER;
        if (leader) {
            // The menu is dismissed before the new screen starts, so it is not left open behind
            // that screen.
            addItem(menu, "公会管理", v -> {
                dismiss();
                FamilyManageActivity.start(getContext());
            });
        }
        addItem(menu, leader ? "解散公会" : "退出公会", v -> {
            if (listener == null) {
                dismiss();
            } else if (leader) {
                listener.onDisbandFamily(this, familyInfo);
            } else {
                listener.onExitFamily(this, familyInfo);
            }
        });
        setContentView(menu);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.END;
            // A dim amount of 0 keeps the screen behind the menu undimmed.
            params.dimAmount = 0f;
            // Without an anchor, the menu stays at the window's default offset in the top right
            // corner.
            if (anchor != null) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // With END gravity, x is measured in from the right edge, so the menu sits 10 dp
                // from it.
                params.x = dp(10);
                // The anchor's top on screen plus its height puts the menu's top at the anchor's
                // bottom. Example: an anchor at y = 75 that is 150 px tall gives y = 225.
                params.y = location[1] + anchor.getHeight();
            }
            window.setAttributes(params);
        }
    }

    private void addItem(LinearLayout menu, String text, View.OnClickListener onClick) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setTextColor(0xff333333);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(onClick);
        // Each item has a fixed size of 110 by 44 dp, so the menu's width does not depend on its
        // text.
        menu.addView(item, new LinearLayout.LayoutParams(dp(110), dp(44)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
