/*
 * Binds CarInfo rows for a personal homepage list. convert hands each row to bindCar, which loads
 * the car picture at original size, sets a status label from the car's status code, and adds a
 * drawable background when the car is in use.
 */
package com.dratavan.cutesound.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import java.util.List;

public class PersonalHomepageCarListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    public interface CarListMarker{}

    private boolean showUsed;
    private CarListMarker listener;

    public PersonalHomepageCarListAdapter(int layoutResId, @Nullable List<CarInfo> data, boolean showUsed, CarListMarker listener) {
        super(layoutResId, data);
        this.showUsed = showUsed;
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, CarInfo item) {

        bindCar(holder, item);
    }

    protected void bindCar(BaseViewHolder holder, CarInfo car) {
        final FrameLayout flCarLayout = (FrameLayout) holder.getView(R.id.fl_car_layout);
        ImageView ivCarImage = (ImageView) holder.getView(R.id.iv_car_image);
        TextView tvCarStatus = (TextView) holder.getView(R.id.tv_car_status);

        // The background is cleared first because recycled holders keep the drawable from an
        // earlier car; without this, a car that is not in use could still show the in-use mark.
        flCarLayout.setBackgroundResource(0);
        ImageLoader.loadOriginal(mContext, car.getPic(), ivCarImage);
        // Status 3 hides the label. Status 1 shows the first label and any other code shows the
        // second, so status 2, for example, shows the second label.
        tvCarStatus.setVisibility(car.getStatus() == 3 ? View.GONE : View.VISIBLE);
        tvCarStatus.setText(car.getStatus() == 1 ? "已下架" : "已过期");
        flCarLayout.setVisibility(View.VISIBLE);
        if (car.isUsing()) {
            flCarLayout.setBackgroundResource(R.drawable.ic_car_used);
        }
    }

}
