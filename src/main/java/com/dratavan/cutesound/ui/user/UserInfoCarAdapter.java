/*
 * Renders a user's car list in a grid that collapses to 6 cells when there are more than 6
 * entries, with a toggle that expands it to the full list. The list it receives uses sentinel ids:
 * -9998 for blank cells and -9997 for the toggle at the end. While collapsed, position 5 is drawn
 * as the toggle whatever its item is. Tapping the toggle flips expanded and rebinds every cell;
 * the send button is forwarded to CarActionListener.
 */
package com.dratavan.cutesound.ui.user;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ItemUserCarBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public class UserInfoCarAdapter extends BaseAdapter<CarInfo> implements View.OnClickListener {
    /**
     * While false, getItemCount caps the list at 6 once it has more than 6 entries.
     */
    private boolean expanded = false;
    private boolean isSelf;
    private CarActionListener listener;

    public UserInfoCarAdapter(int layoutResId, int variableId, boolean isSelf, CarActionListener listener) {
        super(layoutResId, variableId);
        this.isSelf = isSelf;
        this.listener = listener;
    }

    @Override
    protected void convert(BindingViewHolder holder, CarInfo item) {
        bindCarItem(holder, item);
    }

    protected void bindCarItem(BindingViewHolder holder, CarInfo item) {
        // The base binding sets the item first, and the position, self flag and click listener are
        // then set on the same item binding.
        super.convert(holder, item);
        int position = holder.getLayoutPosition();
        ItemUserCarBinding binding = (ItemUserCarBinding) holder.getBinding();
        binding.setPosition(position);
        binding.setSelf(isSelf);
        binding.setClickListener(this);
        // While collapsed with more than 6 items, position 5, the last visible cell, shows the
        // expand toggle instead of its own item.
        if (!expanded && position == 5 && mData.size() > 6) {
            binding.carLayout.setVisibility(View.GONE);
            binding.dropButton.setVisibility(View.VISIBLE);
            // In this branch expanded is false, so the rotation is always 0.
            binding.dropButton.setRotation(expanded ? 180 : 0);
            binding.dropButton.setEnabled(true);
        } else if (item.getCarId() == -9998) {
            binding.carLayout.setVisibility(View.GONE);
            binding.dropButton.setVisibility(View.GONE);
            binding.dropButton.setEnabled(false);
        } else if (item.getCarId() == -9997) {
            binding.carLayout.setVisibility(View.GONE);
            binding.dropButton.setVisibility(View.VISIBLE);
            binding.dropButton.setRotation(expanded ? 180 : 0);
            binding.dropButton.setEnabled(true);
        } else {
            binding.carLayout.setVisibility(View.VISIBLE);
            binding.dropButton.setVisibility(View.GONE);
            binding.dropButton.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = mData.size();
        // With 9 entries, 6 show collapsed and 9 expanded; 6 or fewer always show in full.
        if (itemCount > 6) {
            if (!expanded) {
                return 6;
            } else {
                return itemCount;
            }
        } else {
            return itemCount;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_drop:
                expanded = !expanded;
                // Rebinds everything so both the new count and the toggle state of every cell are
                // redrawn.
                notifyDataSetChanged();
                break;
            case R.id.tv_send:
                if (this.listener != null) {
                    listener.onSendClick();
                }
            default:
                break;
        }
    }

    public interface CarActionListener { void onSendClick();}
}
