/*
 * Binds each CarInfo to item_decoration, using the garage flag to choose between days-left text
 * with a drive button and price text with a preview button. The selection is kept as one car id
 * rather than a position, so it survives new data. select redraws the whole list, while updateItem
 * refreshes only the matching row. The action view is registered for child clicks, which the
 * fragments read as preview or drive.
 */
package com.dratavan.cutesound.decoration.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * Cars, either on sale (price and a preview button) or in the garage (days left and a drive
 * button). The chosen row is drawn selected.
 */
public class CarListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    /**
     * Fixed at construction: true for the user's garage, false for the store.
     */
    private final boolean garage;
    /**
     * 0 before any selection and after select(null).
     */
    private int selectedCarId;

    public CarListAdapter(boolean garage) {
        super(R.layout.item_decoration);
        this.garage = garage;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        ImageLoader.loadOriginal(mContext, item.getPic(), (ImageView) helper.getView(R.id.iv_decoration_pic));
        helper.setText(R.id.tv_decoration_name, item.getName());
        TextView actionText = helper.getView(R.id.tv_decoration_action);
        if (garage) {
            boolean valid = isValid(item);
            // E.g. status 3 with 5 days left shows the remaining-days text with 5. Status 3 with 0
            // days, or any other status, shows the expired text.
            helper.setText(R.id.tv_decoration_info, valid
                    ? mContext.getString(R.string.text_decoration_remaining_days, item.getRemainingDay())
                    : mContext.getString(R.string.text_decoration_expired));
            actionText.setText(item.isUsing() ? R.string.text_decoration_using : R.string.text_decoration_use);
            // Disabled for expired cars and for the car already in use, so only a valid car not in
            // use can be driven.
            actionText.setEnabled(valid && !item.isUsing());
        } else {
            helper.setText(R.id.tv_decoration_info,
                    mContext.getString(R.string.text_decoration_price, item.getPrice(), item.getDays()));
            actionText.setText(R.string.text_decoration_preview);
            actionText.setEnabled(true);
        }
        helper.itemView.setSelected(item.getCarId() == selectedCarId);
        // Taps on the action view then arrive as item child clicks instead of row clicks.
        helper.addOnClickListener(R.id.tv_decoration_action);
    }

    /**
     * A car is valid with status 3 and days left.
     */
    public static boolean isValid(CarInfo car) {
        return car.getStatus() == 3 && car.getRemainingDay() > 0;
    }

    public void select(CarInfo car) {
        selectedCarId = car == null ? 0 : car.getCarId();
        notifyDataSetChanged();
    }

    /**
     * The car was just bought or renewed: it is valid now.
     */
    public void updateItem(CarInfo car) {
        if (car == null) {
            return;
        }
        // Forces status 3, and resets the days to the full term only when none remain. E.g. 0 left
        // on a 30-day term becomes 30, while 4 left stays 4; either way isValid then holds if the
        // term is above 0.
        car.setStatus(3);
        if (car.getRemainingDay() <= 0) {
            car.setRemainingDay(car.getDays());
        }
        // Matched by car id. A car not in the list is still changed, but no row is redrawn.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getCarId() == car.getCarId()) {
                getData().set(i, car);
                // Shifted by the header count because adapter positions include header rows.
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }

    public void onCarBought(CarInfo car) {
        updateItem(car);
    }
}
