/*
 * Binds GiftWallInfo items into a grid and keeps the collapse state in the adapter itself.
 * getItemCount limits a collapsed list of more than eight items to eight cells, and
 * onBindViewHolder turns one of those cells into the toggle. Tapping the toggle flips expanded and
 * redraws everything. Items with the two marker giftIds are drawn as a toggle or as an empty
 * placeholder instead of a gift.
 */
package com.dratavan.cutesound.ui.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift wall grid (four columns). Callers pad lists of more than 8 gifts with giftId -9998 blanks
 * and a trailing -9999 item; such a wall shows two rows until expanded, the eighth cell being the
 * expand toggle, and the -9999 cell collapses it again.
 */
public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftHolder> {

    /**
     * Two rows of four cells.
     */
    private static final int COLLAPSED_COUNT = 8;

    private final Context context;
    /**
     * Never null, because setData replaces a null list with an empty one.
     */
    private List<GiftWallInfo> data = new ArrayList<>();
    private boolean expanded;

    public GiftWallAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GiftWallInfo> data) {
        // The passed list is kept as given, not copied. expanded is not reset, so a new list keeps
        // the current collapse state.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 12 items collapsed give 8 cells and 12 when expanded. A list of 8 or fewer
        // always shows every item.
        if (data.size() > COLLAPSED_COUNT && !expanded) {
            return COLLAPSED_COUNT;
        }
        return data.size();
    }

    @NonNull
    @Override
    public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_wall, parent, false);
        return new GiftHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
        GiftWallInfo item = data.get(position);
        // When collapsed, position 7 (the eighth cell) becomes the toggle whatever item it holds.
        // The -9999 item is a toggle in either state. For 12 items collapsed, cells 0 to 6 show
        // gifts and cell 7 expands the wall; once expanded, the trailing -9999 cell collapses it.
        boolean toggle = (!expanded && data.size() > COLLAPSED_COUNT && position == COLLAPSED_COUNT - 1)
                || item.getGiftId() == -9999;
        if (toggle) {
            holder.giftLayout.setVisibility(View.GONE);
            holder.drop.setVisibility(View.VISIBLE);
            // The arrow is drawn at 0 degrees while collapsed and turned 180 degrees once
            // expanded.
            holder.drop.setRotation(expanded ? 180 : 0);
            holder.drop.setOnClickListener(v -> {
                expanded = !expanded;
                // A full redraw is needed because the item count changes with the state.
                notifyDataSetChanged();
            });
        } else if (item.getGiftId() == -9998) {
            // INVISIBLE keeps the cell's space so the grid stays aligned, which GONE would not do.
            holder.giftLayout.setVisibility(View.INVISIBLE);
            holder.drop.setVisibility(View.GONE);
        } else {
            // Every branch sets both visibilities because holders are recycled between toggle,
            // blank and gift cells.
            holder.giftLayout.setVisibility(View.VISIBLE);
            holder.drop.setVisibility(View.GONE);
            ImageLoader.loadImage(context, item.getPicUrl(), holder.pic);
            holder.name.setText(item.getGiftName());
            holder.count.setText("x" + item.getReciveCount());
        }
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final View giftLayout;
        final ImageView pic;
        final TextView name;
        final TextView count;
        final ImageView drop;

        GiftHolder(View itemView) {
            super(itemView);
            giftLayout = itemView.findViewById(R.id.gift_layout);
            pic = (ImageView) itemView.findViewById(R.id.iv_gift_pic);
            name = (TextView) itemView.findViewById(R.id.tv_gift_name);
            count = (TextView) itemView.findViewById(R.id.tv_gift_count);
            drop = (ImageView) itemView.findViewById(R.id.iv_drop);
        }
    }
}
