/*
 * Grid of mic seats on the user card where the user picks a free seat. The list holds 2 or 8 empty
 * placeholder strings, depending on whether the room is a CP room. Each row reads its seat state
 * from AvRoomDataManager by adapter position. Free seats get one icon and a click that passes the
 * seat position to the Consumer. Taken seats, and seat 0 while leave mode is on, get the other
 * icon and are made not clickable.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class UpMicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Consumer<Integer> onPositionClick;

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindMicItem(helper, item);
    }

    public UpMicAdapter(Consumer<Integer> onPositionClick) {
        super(R.layout.item_user_card_up_mic);
        this.onPositionClick = onPositionClick;
        // init data
        List<String> items = new ArrayList<>();
        // The strings are only placeholders; row content comes from the queue, not from the list
        // items.
        int count = AvRoomDataManager.get().isCpRoom() ? 2 : 8;
        for (int i = 0; i < count; i++) {
            items.add("");
        }
        setNewData(items);
    }

    protected void bindMicItem(BaseViewHolder helper, String item) {
        // Adding one and then subtracting one cancels out, so row 0 reads mic position 0 and row 3
        // reads mic position 3.
        int position = helper.getAdapterPosition() + 1;
        RoomQueueInfo queueMemberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        if (queueMemberInfo == null) {
            // A missing queue entry leaves the row as it was.
            return;
        }

        ImageView imageView = helper.getView(R.id.iv_mic);

        boolean isOccupied = queueMemberInfo.mChatRoomMember != null;
        // In leave mode, position 0 counts as taken even when no member sits there.
        if (!isOccupied && !(AvRoomDataManager.get().isLeaveMode() && position == 0)) {
            imageView.setImageResource(R.drawable.icon_up_mic_false);
            helper.itemView.setClickable(true);
            // Single.just emits the position once to the Consumer each time the row is clicked.
            helper.itemView.setOnClickListener(v ->
                    Single.just(position)
                            .subscribe(onPositionClick)
            );
        } else {
            isOccupied = true;
        }

        if (isOccupied) {
            imageView.setImageResource(R.drawable.icon_up_mic_ture);
            // Taken seats keep their label but stop responding as clickable.
            helper.itemView.setClickable(false);
        }
        TextView textView = helper.getView(R.id.tv_pos);
        // Position 0 is labelled as the owner's seat; other positions are formatted with their own
        // number, so row 3 shows 3.
        if (position == 0) {
            textView.setText("房主位");
        } else {
            textView.setText(String.format(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.which_mic_position), position));
        }
    }

}
