// Stand-in for EasyPopup 1.x (com.zyyoona7.lib), not served: a builder around PopupWindow. The
// popup is placed against an anchor view by a vertical gravity (0 centre, 1 above, 2 below,
// 3 align top, 4 align bottom) and a horizontal one (0 centre, 1 left, 2 right, 3 align left,
// 4 align right), and can dim a view group behind it while it shows.
package com.zyyoona7.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

public class EasyPopup {

    private static final float DIM_AMOUNT = 0.7f;

    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private ViewGroup dimView;
    private ViewGroup dimmedView;
    private ColorDrawable dimDrawable;
    private PopupWindow.OnDismissListener onDismissListener;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        this.contentView = null;
        return this;
    }

    public EasyPopup setContentView(View contentView) {
        this.contentView = contentView;
        this.layoutId = 0;
        return this;
    }

    /** Focusable, and a touch outside closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return this;
    }

    /** The view group dimmed while showing; without it the activity's whole window is. */
    public EasyPopup setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public EasyPopup createPopup() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setOnDismissListener(() -> {
            clearDim();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        contentView.measure(measureSpec(width), measureSpec(height));
        return this;
    }

    private static int measureSpec(int size) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        return contentView == null ? null : (T) contentView.findViewById(viewId);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity, 0, 0);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            createPopup();
        }
        int popupWidth = width >= 0 ? width : contentView.getMeasuredWidth();
        int popupHeight = height >= 0 ? height : contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        // showAsDropDown places the popup at the anchor's bottom left corner; move from there.
        switch (vertGravity) {
            case 1:
                y -= popupHeight + anchorHeight;
                break;
            case 3:
                y -= anchorHeight;
                break;
            case 4:
                y -= popupHeight;
                break;
            case 0:
                y -= anchorHeight / 2 + popupHeight / 2;
                break;
            default:
                break;
        }
        switch (horizGravity) {
            case 1:
                x -= popupWidth;
                break;
            case 2:
                x += anchorWidth;
                break;
            case 4:
                x -= popupWidth - anchorWidth;
                break;
            case 0:
                x += anchorWidth / 2 - popupWidth / 2;
                break;
            default:
                break;
        }
        applyDim();
        popupWindow.showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void applyDim() {
        if (!backgroundDimEnable) {
            return;
        }
        ViewGroup target = dimView;
        if (target == null && context instanceof Activity) {
            target = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        }
        if (target == null) {
            return;
        }
        clearDim();
        // The dim is always black at alpha 178 (255 × 0.7 = 178.5, truncated by the cast). This
        // stub has no setter for the colour or the amount, unlike EasyPopup, which offers
        // setDimColor and setDimValue.
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        dimDrawable.setAlpha((int) (255 * DIM_AMOUNT));
        target.getOverlay().add(dimDrawable);
        dimmedView = target;
    }

    private void clearDim() {
        if (dimDrawable != null && dimmedView != null) {
            ViewGroupOverlay overlay = dimmedView.getOverlay();
            overlay.remove(dimDrawable);
        }
        dimDrawable = null;
        dimmedView = null;
    }
}
