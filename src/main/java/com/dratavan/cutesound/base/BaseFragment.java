package com.dratavan.cutesound.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.EmptyStatusFragment;
import com.dratavan.cutesound.common.widget.dialog.DialogManager;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments. onCreateView inflates getRootLayoutId into mView; once the view
 * exists onFindViews, onSetListener and initiate run in that order. The arguments reach
 * onInitArguments and the saved state restoreState in onCreate. The data states of IDataStatus
 * are shown in the view with id status_layout of the fragment's layout.
 */
public abstract class BaseFragment extends RxFragment implements IDataStatus, View.OnClickListener {

    private static final String STATUS_TAG = "STATUS_TAG";

    protected View mView;
    protected Context mContext;
    /**
     * Cleared in onDestroy.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private DialogManager dialogManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            onInitArguments(arguments);
        }
        restoreState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getRootLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        onFindViews();
        onSetListener();
        initiate();
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        super.onDestroy();
    }

    @LayoutRes
    public abstract int getRootLayoutId();

    public void onFindViews() {
    }

    public void onSetListener() {
    }

    public void initiate() {
    }

    /**
     * The fragment's arguments, when it has any.
     */
    protected void onInitArguments(Bundle arguments) {
    }

    /**
     * The state saved by onSaveInstanceState, null on a first start.
     */
    protected void restoreState(@Nullable Bundle savedInstanceState) {
    }

    /**
     * A key the host BaseActivity offers its visible fragments first; true consumes it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * A new intent of the host activity, for the host to hand on.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * Fragments that set themselves as a click listener handle the clicks here.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The host's dialog manager when the host is a BaseActivity, else one of this fragment.
     */
    public DialogManager getDialogManager() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getDialogManager();
        }
        if (dialogManager == null) {
            dialogManager = new DialogManager(activity);
        }
        return dialogManager;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void toast(String message) {
        if (message == null || message.isEmpty() || mContext == null) {
            return;
        }
        Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void toast(@StringRes int resId) {
        if (mContext != null) {
            toast(mContext.getString(resId));
        }
    }

    /**
     * Attached and its activity neither finishing nor destroyed.
     */
    public boolean isValid() {
        return checkActivityValid() && isAdded();
    }

    public boolean checkActivityValid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A view showing hint, to set as a list adapter's empty view.
     */
    public View getEmptyView(RecyclerView recyclerView, String hint) {
        return EmptyStatusFragment.createStatusView(recyclerView.getContext(), R.drawable.icon_common_failure,
                hint, null);
    }

    // ---------------------------------------------------------------- data states

    @Override
    public void showLoading() {
        showStatus(mView, EmptyStatusFragment.newLoading());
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
        showNoData(mView, drawableRes, hint);
    }

    public void showNoData(View root, @DrawableRes int noDataResId, CharSequence noDataHint) {
        showStatus(root, EmptyStatusFragment.newInstance(noDataResId, noDataHint));
    }

    @Override
    public void showNetworkErr() {
        EmptyStatusFragment fragment = EmptyStatusFragment.newInstance(R.drawable.icon_network_error,
                getString(R.string.network_error));
        fragment.setLoadListener(getLoadListener());
        showStatus(mView, fragment);
    }

    @Override
    public void showReload() {
        EmptyStatusFragment fragment = EmptyStatusFragment.newInstance(R.drawable.icon_network_error,
                getString(R.string.load_failed_reload));
        fragment.setLoadListener(getLoadListener());
        showStatus(mView, fragment);
    }

    @Override
    public void hideStatus() {
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        Fragment status = manager.findFragmentByTag(STATUS_TAG);
        if (status != null) {
            manager.beginTransaction().remove(status).commitAllowingStateLoss();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return v -> onReloadData();
    }

    /**
     * Called when the user taps the network-error or reload state.
     */
    public void onReloadData() {
    }

    private void showStatus(View root, EmptyStatusFragment fragment) {
        if (root == null || !isAdded() || !checkActivityValid()) {
            return;
        }
        View target = root.findViewById(R.id.status_layout);
        if (target == null) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .replace(target.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }
}
