/*
 * Shows the store's cars for one user in a three-column grid and hands taps to the hosting
 * DecorationStoreActivity. The user id arrives as a string argument and is parsed in
 * onInitArguments. It is the only input to the list request. The adapter built in onFindViews must
 * exist before onSetListener and loadCars use it. The first load and a reload run the same
 * request, which ends in a reload, empty or content state.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.model.DecorationModel;
import com.dratavan.cutesound.decoration.view.adapter.CarListAdapter;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.utils.LevelUtil;

/**
 * The cars on sale in DecorationStoreActivity. A tap chooses the car there, the preview button
 * plays its entry effect.
 */
public class CarListFragment extends BaseFragment {

    private static final String KEY_POSITION = "position";
    private static final String KEY_USER_ID = "userId";

    private CarListAdapter adapter;
    /**
     * Parsed from the string argument; each load requests this user's cars.
     */
    private long userId;

    /**
     * position is the store page the screen opened on; userId the user whose store it is.
     */
    public static CarListFragment newInstance(int position, String userId) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString(KEY_USER_ID, userId);
        CarListFragment fragment = new CarListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        userId = LevelUtil.toLong(arguments.getString(KEY_USER_ID));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_decoration_list;
    }

    @Override
    public void onFindViews() {
        RecyclerView recyclerView = mView.findViewById(R.id.rv_decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // false builds the on-sale form: price text and a preview button that is enabled.
        adapter = new CarListAdapter(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSetListener() {
        // A row tap marks the car selected, which redraws the grid. It then sets the screen's type
        // to 2, the same value the preview button sets, and hands the car over.
        adapter.setOnItemClickListener((a, view, position) -> {
            CarInfo car = adapter.getItem(position);
            DecorationStoreActivity activity = getStoreActivity();
            // The position may not map to a row, and the fragment may sit in another activity;
            // either case ignores the tap.
            if (car == null || activity == null) {
                return;
            }
            adapter.select(car);
            activity.setType(2);
            activity.onCarSelected(car);
        });
        // Child clicks come from the action view the adapter registers, here the preview button.
        // Previewing leaves the selection as it is.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            CarInfo car = adapter.getItem(position);
            DecorationStoreActivity activity = getStoreActivity();
            if (car == null || activity == null) {
                return;
            }
            activity.setType(2);
            activity.showCarPreview(car);
        });
    }

    @Override
    public void initiate() {
        loadCars();
    }

    @Override
    public void onReloadData() {
        loadCars();
    }

    @SuppressLint("CheckResult")
    private void loadCars() {
        // Loading shows until the reply. An error offers reload, which runs this again through
        // onReloadData.
        showLoading();
        // bindToLifecycle drops the reply once the fragment's lifecycle has ended, so the callback
        // does not touch a destroyed view.
        DecorationModel.get().getCarList(userId)
                .compose(bindToLifecycle())
                .subscribe((cars, throwable) -> {
                    if (throwable != null) {
                        showReload();
                        return;
                    }
                    // The list is set before the empty check, so an empty reply also clears the
                    // previous rows.
                    adapter.setNewData(cars);
                    if (cars.isEmpty()) {
                        showNoData();
                    } else {
                        hideStatus();
                    }
                });
    }

    public CarListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Null when the fragment is detached or has another host; the click handlers then do nothing.
     */
    private DecorationStoreActivity getStoreActivity() {
        return getActivity() instanceof DecorationStoreActivity ? (DecorationStoreActivity) getActivity() : null;
    }
}
