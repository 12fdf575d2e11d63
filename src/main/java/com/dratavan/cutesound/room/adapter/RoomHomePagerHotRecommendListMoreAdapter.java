/*
 * Binds HomeRoom items to rows of a hot-recommend list. The styling is the same as in the common
 * room list: a divider on all but the last row, one of six colour themes from the tag text, a
 * rounded avatar, the online count, title and tag, and lock and KTV marks. A click on the row
 * opens the room by its uid. The difference is that this adapter reads its Context from the bound
 * row's view, stores it in a field on every bind, and uses that field for drawables, image loading
 * and the click action.
 */
package com.dratavan.cutesound.room.adapter;

import android.content.Context;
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

public class RoomHomePagerHotRecommendListMoreAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {
    /**
     * Overwritten at the start of every bind from the row's itemView; nothing in this class reads
     * it before the first bind.
     */
    private Context context;
    /**
     * A positive value caps the title's width; zero keeps the layout's own width.
     */
    private int maxTitleWidth;

    /**
     * Passes layout id 0 to the base class. Being protected, this constructor can only be used by
     * subclasses or by this package.
     */
    protected RoomHomePagerHotRecommendListMoreAdapter() {
        super(0);
    }

    /**
     * Called by the base adapter for each bound row; it delegates to the overridable
     * convertHotRecommendRoom.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        convertHotRecommendRoom(helper, item);
    }

    /**
     * Fetches all row views, then styles them only when room is non-null. A null room leaves a
     * recycled row with its earlier content.
     */
    protected void convertHotRecommendRoom(BaseViewHolder helper, HomeRoom room) {
        // Taken from the row view rather than from the base class's mContext, and refreshed on
        // every bind so that the code below always has a context.
        context = helper.itemView.getContext();

        View divider = helper.getView(R.id.divider);
        LinearLayout layoutRoom = helper.getView(R.id.layout_room);
        FrameLayout layoutRoomImage = helper.getView(R.id.layout_room_image);
        ImageView ivRoomImage = helper.getView(R.id.iv_room_image);
        TextView tvRoomKtvTag = helper.getView(R.id.tv_room_ktv_tag);
        TextView tvRoomTypeTag = helper.getView(R.id.tv_room_type_tag);
        TextView tvRoomOnline = helper.getView(R.id.tv_room_online);
        TextView tvRoomTitle = helper.getView(R.id.tv_room_title);
        // The cap is applied before the null check, so rows without data get it too.
        if (maxTitleWidth > 0) {
            tvRoomTitle.setMaxWidth(maxTitleWidth);
        }
        ImageView ivRoomLock = helper.getView(R.id.iv_room_lock);

        if (room != null) {
            // The check is repeated on every bind because recycled rows keep their last
            // visibility. In a 3-item list, only position 2 hides its divider.
            if (helper.getAdapterPosition() == getData().size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            String roomTag = room.getRoomTag();
            // roomTag must be non-null, since a switch on a null String throws
            // NullPointerException. Each pair of tags maps to one theme, whose hex appears in both
            // the drawable names and the text colour.
            switch (roomTag) {
                case "相亲":
                case "娱乐":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_9a8df0_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_9a8df0));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_9a8df0));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#9a8df0"));
                    break;
                case "处CP":
                case "陪玩":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_ef89ac_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_ef89ac));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_ef89ac));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#ef89ac"));
                    break;
                case "电台":
                case "连麦睡":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_58c05c_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_58c05c));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_58c05c));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#58c05c"));
                    break;
                case "音乐":
                case "王者":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_2ab0d1_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_2ab0d1));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_2ab0d1));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#2ab0d1"));
                    break;
                case "游戏":
                case "吃鸡":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_f8b52a_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_f8b52a));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_f8b52a));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#f8b52a"));
                    break;
                case "真心话":
                case "聊天":
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_3acfd3_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_3acfd3));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_3acfd3));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#3acfd3"));
                    break;
                // Tags outside the listed pairs get the same colours as the first pair.
                default:
                    layoutRoomImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_9a8df0_corner30));
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_9a8df0));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_9a8df0));
                    tvRoomTypeTag.setTextColor(Color.parseColor("#9a8df0"));
                    break;
            }

            // default_avatar is the placeholder, and 30 passed through ScreenUtil.dip2px is the
            // rounding argument.
            ImageLoader.loadRounded(context, room.getAvatar(), ivRoomImage,
                    R.drawable.default_avatar, ScreenUtil.dip2px(30));
            // With Locale.CHINA, an online count of 57 is formatted as "57 人/在线".
            tvRoomOnline.setText(String.format(Locale.CHINA, "%d 人/在线", room.getOnlineNum()));
            tvRoomTitle.setText(room.getTitle());
            // The lock appears only when roomPwd is neither null nor empty, as TextUtils.isEmpty
            // covers both.
            ivRoomLock.setVisibility(TextUtils.isEmpty(room.getRoomPwd()) ? View.GONE : View.VISIBLE);
            tvRoomKtvTag.setVisibility(room.isOpenKTV() ? View.VISIBLE : View.GONE);
            tvRoomTypeTag.setText(roomTag);

            // The lambda reads the context field when the click happens, not when the row was
            // bound. Rebinding replaces the listener, so a recycled row enters the uid of its
            // current room.
            layoutRoom.setOnClickListener(v -> AVRoomActivity.enterRoom(context, room.getUid()));
        }

    }
}
