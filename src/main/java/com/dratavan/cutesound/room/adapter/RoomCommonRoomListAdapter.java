/*
 * Binds HomeRoom items to list rows. For each row, convertRoom hides the divider under the last
 * item and picks one of six colour themes from the room's tag text. It then loads the rounded
 * avatar, fills the online count, title and tag label, shows or hides the lock and KTV marks, and
 * makes the row open the room by its uid. The base adapter reaches convertRoom only through its
 * convert callback, and the drawables come from the adapter's mContext.
 */
package com.dratavan.cutesound.room.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.util.Locale;

/**
 * <p> 房间common列表
 */
public class RoomCommonRoomListAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * A positive value caps the title's width on every bind; at zero or below, the title keeps the
     * width the layout gives it.
     */
    private int maxTitleWidth;

    /**
     * The base adapter calls this once per bound row. It hands straight to convertRoom, which is
     * protected and can be overridden.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        convertRoom(helper, item);
    }

    /**
     * Looks up every row view first, then fills them only when room is non-null. A null room
     * leaves a recycled row showing whatever it was last bound with.
     */
    protected void convertRoom(BaseViewHolder helper, HomeRoom room) {

        LinearLayout layoutRoom = helper.getView(R.id.layout_room);
        FrameLayout layoutRoomImage = helper.getView(R.id.layout_room_image);
        ImageView ivRoomImage = helper.getView(R.id.iv_room_image);
        TextView tvRoomKtvTag = helper.getView(R.id.tv_room_ktv_tag);
        TextView tvRoomTypeTag = helper.getView(R.id.tv_room_type_tag);
        TextView tvRoomOnline = helper.getView(R.id.tv_room_online);
        TextView tvRoomTitle = helper.getView(R.id.tv_room_title);
        // This runs before the null check on room, so the cap is applied even to rows that get no
        // data.
        if (maxTitleWidth > 0) {
            tvRoomTitle.setMaxWidth(maxTitleWidth);
        }
        ImageView ivRoomLock = helper.getView(R.id.iv_room_lock);
        View divider = helper.getView(R.id.divider);

        if (room != null) {
            // The divider is set on every bind because recycled rows keep their old visibility.
            // With 5 items, only position 4 equals size − 1 and loses its divider.
            if (helper.getAdapterPosition() == getData().size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            String roomTag = room.getRoomTag();
            // roomTag must be non-null, because a switch on a null String throws
            // NullPointerException. Each case sets the same three backgrounds and the text colour,
            // and the text colour matches the hex in the drawable names.
            switch (roomTag) {
                case "相亲":
                case "娱乐":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_9a8df0_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_9a8df0));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_9a8df0));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#9a8df0"));
                    break;
                case "处CP":
                case "陪玩":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_ef89ac_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_ef89ac));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_ef89ac));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#ef89ac"));
                    break;
                case "电台":
                case "连麦睡":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_58c05c_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_58c05c));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_58c05c));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#58c05c"));
                    break;
                case "音乐":
                case "王者":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_2ab0d1_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_2ab0d1));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_2ab0d1));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#2ab0d1"));
                    break;
                case "游戏":
                case "吃鸡":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_f8b52a_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_f8b52a));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_f8b52a));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#f8b52a"));
                    break;
                case "真心话":
                case "聊天":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_3acfd3_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_3acfd3));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_3acfd3));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#3acfd3"));
                    break;
                // Any tag not listed falls back to the same theme as the first pair of tags.
                default:
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_item_9a8df0_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_9a8df0));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_9a8df0));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#9a8df0"));
                    break;
            }

            // Uses default_avatar as the placeholder and passes 30 run through ScreenUtil.dip2px
            // as the rounding argument.
            ImageLoader.loadRounded(mContext, room.getAvatar(), ivRoomImage,
                    R.drawable.default_avatar, ScreenUtil.dip2px(30));
            // Locale.CHINA fixes the digit format of the count, so 128 renders as "128 人/在线".
            tvRoomOnline.setText(String.format(Locale.CHINA, "%d 人/在线", room.getOnlineNum()));
            tvRoomTitle.setText(room.getTitle());
            // TextUtils.isEmpty treats both null and "" as no password, so the lock shows only for
            // a non-empty roomPwd.
            ivRoomLock.setVisibility(TextUtils.isEmpty(room.getRoomPwd()) ? View.GONE : View.VISIBLE);
            tvRoomKtvTag.setVisibility(room.isOpenKTV() ? View.VISIBLE : View.GONE);
            tvRoomTypeTag.setText(roomTag);

            // Setting the listener again on every bind replaces the one left by the row's previous
            // item, so a recycled row opens the room it now shows.
            layoutRoom.setOnClickListener(v -> AVRoomActivity.enterRoom(mContext, room.getUid()));
        }
    }

    /**
     * Passes layout id 0 to the base class. Being protected, this constructor can only be called
     * from subclasses or from this package.
     */
    protected RoomCommonRoomListAdapter() {
        super(0);
    }
}
