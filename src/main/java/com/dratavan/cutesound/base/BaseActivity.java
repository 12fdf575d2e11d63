package com.dratavan.cutesound.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.EmptyStatusFragment;
import com.dratavan.cutesound.common.permission.PermissionActivity;
import com.dratavan.cutesound.common.widget.dialog.DialogManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's activities: the shared dialog manager, toasts, the title bar (a TitleBar with
 * id title_bar in the layout), the status bar, the keyboard, swipe-back from the left edge and
 * the data states of IDataStatus (shown in the view with id status_layout).
 */
public class BaseActivity extends PermissionActivity implements IDataStatus, View.OnClickListener {

    private static final String STATUS_TAG = "STATUS_TAG";

    protected Context context;
    protected TitleBar mTitleBar;
    /**
     * Cleared in onDestroy.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * True from onSaveInstanceState until the activity is resumed again; fragment transactions
     * and dialogs are not safe then.
     */
    protected boolean afterOnSavedInstanceState;

    private DialogManager dialogManager;
    private boolean swipeBackEnable = true;
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (needSteepStateBar()) {
            setStatusBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        afterOnSavedInstanceState = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        afterOnSavedInstanceState = true;
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * Screens that set themselves as a click listener handle the clicks here.
     */
    @Override
    public void onClick(View v) {
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(this);
        }
        return dialogManager;
    }

    public void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public void toast(@StringRes int resId) {
        toast(getString(resId));
    }

    public void toast(String message, int duration) {
        if (message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(getApplicationContext(), message, duration).show();
    }

    /**
     * Not finishing and not destroyed.
     */
    public boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * The visible BaseFragments may take a key before the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible()
                    && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------------------------------------------------------- title bar

    /**
     * Finds the TitleBar (id title_bar) of the content set before, shows the title and lets its
     * back button finish the activity.
     */
    public void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setLeftClickListener(v -> onLeftClickListener());
        }
    }

    /**
     * As initTitleBar, on a transparent bar with a white title and back icon, for screens whose
     * content runs under the bar.
     */
    public void initTransparentTitleBar(String title) {
        initTitleBar(title);
        if (mTitleBar != null) {
            mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
            mTitleBar.setTitleColor(Color.WHITE);
            mTitleBar.setLeftImageResource(R.drawable.icon_title_back_white);
        }
    }

    /**
     * The title bar's back button.
     */
    protected void onLeftClickListener() {
        finish();
    }

    // ---------------------------------------------------------------- status bar

    /**
     * Whether onCreate styles the status bar through setStatusBar.
     */
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Colours the status bar with setBgColor, with dark icons when blackStatusBar.
     */
    protected void setStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(setBgColor()));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (blackStatusBar()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Dark status bar icons (for a light status bar colour).
     */
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * The status bar colour.
     */
    @ColorRes
    protected int setBgColor() {
        return R.color.white;
    }

    /**
     * Puts a view of the status bar's height at the top of the content, for layouts drawn under
     * a transparent status bar. lightMode is what StatusBarUtil.StatusBarLightMode returned: 0
     * means the icons stay white, so the spacer is darkened to keep them readable.
     */
    public void addView(int lightMode) {
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View root = content.getChildAt(0);
        content.removeView(root);
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        View spacer = new View(this);
        spacer.setBackgroundColor(lightMode == 0 ? Color.parseColor("#33000000") : Color.TRANSPARENT);
        wrapper.addView(spacer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                TitleBar.getStatusBarHeight()));
        wrapper.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---------------------------------------------------------------- keyboard and swipe-back

    public void hideIME() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void showIME(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * With swipe-back on (the default), a swipe that starts at the left edge and crosses a third
     * of the screen finishes the activity.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float edge = ViewConfiguration.get(this).getScaledEdgeSlop() * 2;
                    swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeStartX >= 0 && ev.getX() - swipeStartX
                            > getWindow().getDecorView().getWidth() / 3f) {
                        swipeStartX = -1;
                        finish();
                        return true;
                    }
                    swipeStartX = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---------------------------------------------------------------- data states

    @Override
    public void showLoading() {
        showStatus(EmptyStatusFragment.newLoading());
    }

    @Override
    public void showNoData() {
        showNoData(getString(R.string.no_data));
    }

    @Override
    public void showNoData(CharSequence hint) {
        showNoData(R.drawable.icon_common_failure, hint);
    }

    @Override
    public void showNoData(@DrawableRes int drawableRes, CharSequence hint) {
        showStatus(EmptyStatusFragment.newInstance(drawableRes, hint));
    }

    @Override
    public void showNetworkErr() {
        EmptyStatusFragment fragment = EmptyStatusFragment.newInstance(R.drawable.icon_network_error,
                getString(R.string.network_error));
        fragment.setLoadListener(getLoadListener());
        showStatus(fragment);
    }

    @Override
    public void showReload() {
        EmptyStatusFragment fragment = EmptyStatusFragment.newInstance(R.drawable.icon_network_error,
                getString(R.string.load_failed_reload));
        fragment.setLoadListener(getLoadListener());
        showStatus(fragment);
    }

    @Override
    public void hideStatus() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment status = manager.findFragmentByTag(STATUS_TAG);
        if (status != null) {
            manager.beginTransaction().remove(status).commitAllowingStateLoss();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return v -> onReloadDate();
    }

    /**
     * Called when the user taps the network-error or reload state.
     */
    public void onReloadDate() {
    }

    private void showStatus(EmptyStatusFragment fragment) {
        View target = findViewById(R.id.status_layout);
        if (target == null || isFinishing() || isDestroyed()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(target.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }
}
