/*
 * Binds a list of HomeRoom entries to room cards through BaseQuickAdapter. On each bind it picks a
 * color theme from the room's tag and loads the rounded avatar. It also fills in the title, the
 * online count, and the lock and KTV markers, and makes the card open the room by its uid. The
 * title width cap is computed once in the constructor from the screen width and reused for every
 * row.
 */
package com.dratavan.cutesound.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.util.List;
import java.util.Locale;

public class RoomSubRoomListAdapter extends BaseQuickAdapter<HomeRoom,BaseViewHolder> {
    private Context context;
    /**
     * Pixel cap applied to every row's title, fixed at construction.
     */
    private int maxTitleWidth;

    public RoomSubRoomListAdapter(Context context, int layoutResId, @Nullable List<HomeRoom> data) {
        super(layoutResId, data);
        this.context = context;
        /**获取title长度**/
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if(wm!=null)
            wm.getDefaultDisplay().getMetrics(dm);
        // Screen width minus 80dp, minus 15dp, minus a further 250 raw pixels. A 1080px-wide
        // screen at density 3 gives 1080 - 240 - 45 - 250 = 545px.
        maxTitleWidth = dm.widthPixels - ScreenUtil.dip2px(80) - ScreenUtil.dip2px(15) - 250;
    }

    @Nullable
    public HomeRoom getRoomAt(int position) {
        // Returns whatever BaseQuickAdapter.getItem gives for the position. It is annotated
        // nullable, so callers must check the result before use.
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeRoom item) {
        // Binding lives in the separate protected bindRoom, so subclasses can reuse or override it
        // without touching convert.
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder helper, final HomeRoom item) {
        // A null item leaves the recycled row as it was last bound.
        if(item == null)
            return;
        int position = helper.getAdapterPosition();
        // Both branches set visibility because holders are recycled. Only the row at the last data
        // position hides its divider; with 5 rooms, that is position 4.
        if(position == mData.size() - 1){
            helper.getView(R.id.divider).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        View layoutRoom = helper.getView(R.id.layout_room_image);
        ImageView imageView = helper.getView(R.id.iv_room_image);
        View ktv_tag = helper.getView(R.id.tv_room_ktv_tag);
        TextView tv_room_type_tag = helper.getView(R.id.tv_room_type_tag);
        String roomTag = item.getRoomTag();
        // Tags map in pairs to six color themes. Each branch sets all three backgrounds and the
        // tag text color, so a recycled row never keeps the previous room's theme. Tags outside
        // the list fall to default, which reuses the first pair's 9a8df0 theme.
        switch (roomTag) {
            case "相亲":
            case "娱乐":
                layoutRoom.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_9a8df0_corner30));
                ktv_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_9a8df0));
                tv_room_type_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_9a8df0));
                tv_room_type_tag.setTextColor(Color.parseColor("#9a8df0"));
                break;
            case "陪玩":
            case "处CP":
                layoutRoom.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_ef89ac_corner30));
                ktv_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_ef89ac));
                tv_room_type_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_ef89ac));
                tv_room_type_tag.setTextColor(Color.parseColor("#ef89ac"));
                break;
            case "游戏":
            case "吃鸡":
                layoutRoom.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_f8b52a_corner30));
                ktv_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_f8b52a));
                tv_room_type_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_f8b52a));
                tv_room_type_tag.setTextColor(Color.parseColor("#f8b52a"));
                break;
            case "电台":
            case "连麦睡":
                layoutRoom.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_58c05c_corner30));
                ktv_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_58c05c));
                tv_room_type_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_58c05c));
                tv_room_type_tag.setTextColor(Color.parseColor("#58c05c"));
                break;
            case "王者":
            case "音乐":
                layoutRoom.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_2ab0d1_corner30));
                ktv_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_2ab0d1));
                tv_room_type_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_2ab0d1));
                tv_room_type_tag.setTextColor(Color.parseColor("#2ab0d1"));
                break;
            case "真心话":
            case "聊天":
                layoutRoom.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_3acfd3_corner30));
                ktv_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_3acfd3));
                tv_room_type_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_3acfd3));
                tv_room_type_tag.setTextColor(Color.parseColor("#3acfd3"));
                break;
            default:
                layoutRoom.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_item_9a8df0_corner30));
                ktv_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_9a8df0));
                tv_room_type_tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_9a8df0));
                tv_room_type_tag.setTextColor(Color.parseColor("#9a8df0"));
                break;
        }
        ImageLoader.loadRounded(mContext, item.getAvatar(), imageView, R.drawable.default_avatar, ScreenUtil.dip2px(30));
        // Locale.CHINA fixes the number formatting; an online count of 12 renders as "12 人/在线".
        helper.setText(R.id.tv_room_online, String.format(Locale.CHINA, "%d 人/在线", item.getOnlineNum()));
        TextView tv_room_title = helper.getView(R.id.tv_room_title);
        tv_room_title.setText(item.getTitle());
        tv_room_title.setMaxWidth(maxTitleWidth);
        // The lock icon shows only when a room password is set; TextUtils.isEmpty treats both null
        // and empty as no password.
        helper.getView(R.id.iv_room_lock).setVisibility(TextUtils.isEmpty(item.getRoomPwd()) ? View.GONE : View.VISIBLE);
        ktv_tag.setVisibility(item.isOpenKTV() ? View.VISIBLE : View.GONE);
        // The tag text is shown as-is, including tags that matched no theme.
        tv_room_type_tag.setText(roomTag);
        // The click listener is replaced on each bind, so it always targets the room currently
        // bound to this holder and enters that room by its uid.
        helper.getView(R.id.layout_room).setOnClickListener(v -> AVRoomActivity.enterRoom(context, item.getUid()));
    }
}
