/*
 * Shows a title-less dialog on a transparent window with the car's picture, its name, a price and
 * its days. buyMode decides whether that price is the buy price or the renew price. The buy button
 * passes the car to the listener, and the cancel button dismisses the dialog. Mode and car are
 * fixed at construction and read in onCreate, so the content is built once, when the dialog is
 * first created.
 */
package com.dratavan.cutesound.decoration.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.DialogBuyCarBinding;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * Confirms buying (buyMode) or renewing a car: its picture, name, the price that applies and the
 * days it buys. Confirming hands the car to the listener; the dialog stays open until the caller
 * dismisses it.
 */
public class CarBuyDialog extends Dialog {

    private final boolean buyMode;
    private final CarInfo car;
    private final OnBuyListener listener;

    public CarBuyDialog(Context context, boolean buyMode, CarInfo car, OnBuyListener listener) {
        super(context);
        this.buyMode = buyMode;
        this.car = car;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogBuyCarBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_buy_car, null, false);
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            // The default dialog background is replaced, so only the layout's own background is
            // seen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ImageLoader.loadOriginal(getContext(), car.getPic(), binding.ivCar);
        binding.tvName.setText(car.getName());
        // With a price of 100 and a renew price of 80, buy mode shows 100 and renew mode shows 80;
        // the days are the same in both.
        int price = buyMode ? car.getPrice() : car.getRenewPrice();
        binding.tvPrice.setText(getContext().getString(R.string.text_decoration_price, price, car.getDays()));
        binding.btnBuy.setText(buyMode ? R.string.text_decoration_buy : R.string.text_decoration_renew);
        binding.btnBuy.setOnClickListener(v -> {
            // The listener may be null; then confirming does nothing and the dialog stays open.
            if (listener != null) {
                listener.onBuy(car);
            }
        });
        // Cancel only dismisses; the listener is not told.
        binding.btnCancel.setOnClickListener(v -> dismiss());
    }

    public interface OnBuyListener {
        void onBuy(CarInfo carInfo);
    }
}
