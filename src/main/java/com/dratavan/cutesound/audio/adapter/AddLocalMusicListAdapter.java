/*
 * Binds device songs to rows showing a name, an artist and a check box. The checked state lives in
 * a map keyed by row position, not on the views, so recycled rows show the right state. setNewData
 * resets the map, convert reads it and writes back each toggle, and checkAll overwrites it for
 * every row.
 */
package com.dratavan.cutesound.audio.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.audio.activity.bean.LocalMusicItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device songs with a check box each. getCheckedMap holds one entry per row position; a new list
 * starts with every row unchecked.
 */
public class AddLocalMusicListAdapter extends BaseQuickAdapter<LocalMusicItem, BaseViewHolder> {

    private final Map<Integer, Boolean> checkedMap = new HashMap<>();

    public AddLocalMusicListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void setNewData(@Nullable List<LocalMusicItem> data) {
        // Clearing first drops keys beyond the new list. If a ten-song list is replaced by eight
        // songs, keys 8 and 9 would otherwise stay in the map that getCheckedMap returns.
        checkedMap.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                checkedMap.put(i, false);
            }
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMusicItem item) {
        // Header views take the first layout positions, so subtracting them makes the key match
        // the item's index in getData.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        helper.setText(R.id.song_name, item.title)
                .setText(R.id.artist_name, item.artist);
        CheckBox checkBox = helper.getView(R.id.check_box);
        // The old listener is removed before setChecked. Otherwise restoring a recycled box's
        // state would fire the previous row's listener and overwrite that row's entry.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(Boolean.TRUE.equals(checkedMap.get(position)));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> checkedMap.put(position, isChecked));
        helper.itemView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
    }

    public void checkAll(boolean checked) {
        for (int i = 0; i < getData().size(); i++) {
            checkedMap.put(i, checked);
        }
        notifyDataSetChanged();
    }

    public Map<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }
}
