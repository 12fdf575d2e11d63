/*
 * Lists the signed-in user's own cars in a three-column garage grid and reports to a
 * DecorationView. That view is passed to newInstance or, after re-creation, taken from the hosting
 * activity. Loading asks CarModel for the user's cars, drops placeholder entries, and on the first
 * load selects the first car and shows its price. Driving a car goes through
 * DecorationModel.useCar. On success it rewrites every listed car's using flag locally, so only
 * the driven car shows as in use.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.model.DecorationModel;
import com.dratavan.cutesound.decoration.view.adapter.CarListAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's garage in MyDecorationActivity. A tap shows the car's price on the screen
 * and previews its entry effect; the drive button makes it the car used in rooms.
 */
public class CarListFragment2 extends BaseFragment {

    private CarListAdapter adapter;
    /**
     * Not kept in the arguments. It stays null if the host is not a DecorationView, and then taps
     * do nothing and no first price is shown.
     */
    private DecorationView decorationView;

    public static CarListFragment2 newInstance(DecorationView decorationView) {
        CarListFragment2 fragment = new CarListFragment2();
        fragment.decorationView = decorationView;
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_decoration_list;
    }

    @Override
    public void onFindViews() {
        // A fragment re-created by the system has lost the view it was given; its screen is it.
        if (decorationView == null && getActivity() instanceof DecorationView) {
            decorationView = (DecorationView) getActivity();
        }
        RecyclerView recyclerView = mView.findViewById(R.id.rv_decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // true builds the garage form: days left or expired text, and a drive button enabled only
        // for a valid car not in use.
        adapter = new CarListAdapter(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSetListener() {
        adapter.setOnItemClickListener((a, view, position) -> {
            CarInfo car = adapter.getItem(position);
            // With no view to report to, the tap neither selects nor previews.
            if (car == null || decorationView == null) {
                return;
            }
            adapter.select(car);
            // Only MyDecorationActivity takes the tab type. The garage uses 2 and the headwear
            // list uses 1.
            if (getActivity() instanceof MyDecorationActivity) {
                ((MyDecorationActivity) getActivity()).setTabType(2);
            }
            decorationView.showCarPrice(car);
            // A car with an empty effect URL still shows its price but starts no preview.
            if (!TextUtils.isEmpty(car.getEffect())) {
                decorationView.onEffectUrlReceived(car.getEffect());
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            CarInfo car = adapter.getItem(position);
            // Repeats the adapter's rule for enabling the drive button, so a click on an expired
            // car or the one in use sends nothing.
            if (car != null && CarListAdapter.isValid(car) && !car.isUsing()) {
                useCar(car);
            }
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
        showLoading();
        CarModel.get().getUserCars(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // A failed call, a null result and a result not marked successful all end in
                    // the reload state.
                    if (throwable != null || result == null || !result.isSuccess()) {
                        showReload();
                        return;
                    }
                    // The server's list starts with a placeholder (an id of 0 or less), no car.
                    List<CarInfo> cars = new ArrayList<>();
                    for (CarInfo car : result.getData()) {
                        if (car.getCarId() > 0) {
                            cars.add(car);
                        }
                    }
                    adapter.setNewData(cars);
                    // Checks the filtered list the adapter now holds, so a reply of only
                    // placeholders counts as empty.
                    if (adapter.getData().isEmpty()) {
                        showNoData();
                        return;
                    }
                    hideStatus();
                    // The first load shows the price of the first car.
                    if (decorationView != null && decorationView.isFirstLoad()) {
                        CarInfo first = adapter.getData().get(0);
                        adapter.select(first);
                        decorationView.showCarPrice(first);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void useCar(CarInfo car) {
        getDialogManager().showProgressDialog(mContext);
        DecorationModel.get().useCar(car.getCarId())
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    // Updated locally instead of reloading. E.g. driving car 7 sets using on car
                    // 7, clears it on every other car, and the redraw shows 7 in use.
                    for (CarInfo info : adapter.getData()) {
                        info.setUsing(info.getCarId() == car.getCarId());
                    }
                    adapter.notifyDataSetChanged();
                });
    }

    public CarListAdapter getAdapter() {
        return adapter;
    }
}
