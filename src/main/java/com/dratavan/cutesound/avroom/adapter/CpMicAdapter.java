/*
 * Shows a two-seat mic layout in a three-column vertical grid. The first cell spans two columns
 * and the second takes one. Binding comes from the base adapter: position 0 gets view type 1 and
 * the boss layout, position 1 gets the regular layout, and each is bound to the queue entry at its
 * position minus one. Both holder types keep the base seat states and only replace the name text
 * shown for an unseated slot.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;

public class CpMicAdapter extends MicSeatAdapter {


    public CpMicAdapter(Context context) {
        super(context);
    }

    @Override
    public void setupLayoutManager(RecyclerView recyclerView) {
        // Three columns with the first item spanning two leaves exactly one column for the second
        // item (2 + 1 = 3), so both seats sit in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the boss cell; every other position takes one column.
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Setting the adapter here means callers only need to call setupLayoutManager to attach
        // this adapter to the list.
        recyclerView.setAdapter(this);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 1 comes from the base getItemViewType, which returns it only for position 0.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cp_boss_micro, parent, false);
            return new CpBossViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_cp, parent, false);
            return new CpMicViewHolder(itemView);
        }


    }

    @Override
    public int getItemCount() {
        // Overrides the base count of eight, so only positions 0 and 1 are ever bound, reading mic
        // positions -1 and 0.
        return 2;
    }

    public class CpMicViewHolder extends MicViewHolder {

        CpMicViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
        }

        @Override
        protected void bindEmptySeat(int position) {
            super.bindEmptySeat(position);
            // Runs after the base empty-seat binding, so the grey colour and number badge set
            // there stay and only the label text is replaced.
            nameText.setText("未上座");
        }
    }


    public class CpBossViewHolder extends MicViewHolder {


        CpBossViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
        }

        @Override
        protected void bindEmptySeat(int position) {
            super.bindEmptySeat(position);
            nameText.setText("未上座");
        }

        @Override
        public void reset() {
            super.reset();
        }


        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }
}
