package com.dratavan.cutesound.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = manager(context);
        if (imm == null || view == null) {
            return;
        }
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the keyboard for whatever has the focus.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = manager(context);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = manager(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the focused view of an activity; for another context, of whatever
     * has it shown.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = manager(context);
        if (imm == null) {
            return;
        }
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            View target = focus != null ? focus : ((Activity) context).getWindow().getDecorView();
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        } else if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static InputMethodManager manager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
