/*
 * Binds SearchRoomInfo entries into one row layout, showing nick, gender icon, avatar, ID and
 * badges. SearchActivity supplies the list through setRooms, calls notifyDataSetChanged, and sets
 * the mode flags and listeners. In friend-select mode a row tap goes to the item listener;
 * otherwise it opens the user page. The in-room button goes to its own listener.
 */
package com.dratavan.cutesound.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;

import java.util.List;

public class SearchRoomAdapter extends RecyclerView.Adapter {

    private OnItemClickListener itemClickListener;
    private OnInRoomClickListener inRoomClickListener;
    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, so bindViewHolder is never called on it.
     */
    private List<SearchRoomInfo> rooms;
    private boolean isSendMode;
    private boolean inFriendSelectMode;

    public SearchRoomAdapter(Context ctx, List<SearchRoomInfo> rooms) {
        this.context = ctx;
        this.rooms = rooms;
    }

    public void setRooms(List<SearchRoomInfo> rooms) {
        // Replaces the list without notifying the RecyclerView, so the caller must call
        // notifyDataSetChanged afterwards.
        this.rooms = rooms;
    }

    @Override
    public int getItemCount() {
        return rooms != null ? rooms.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses a single view type, so the RoomViewHolder cast in onBindViewHolder always
        // matches.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RoomViewHolder) holder, position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setInRoomClickListener(OnInRoomClickListener listener) {
        this.inRoomClickListener = listener;
    }

    public void setSendMode(boolean sendMode) {

        isSendMode = sendMode;
    }

    public void setFriendSelectMode(boolean inFriendSelectMode) {
        this.inFriendSelectMode = inFriendSelectMode;
    }

    public interface OnInRoomClickListener {
        void onClick(SearchRoomInfo info);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, SearchRoomInfo info);
    }

    public RoomViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_search, parent, false);
        return new RoomViewHolder(v);
    }

    public void bindViewHolder(RoomViewHolder holder, final int position) {
        final SearchRoomInfo info = rooms.get(position);

        holder.nameView.setText(info.getNick());
        // A gender of 1 shows the male icon; any other value shows the female icon.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.gender == 1 ?
                R.drawable.ic_male_search : R.drawable.ic_female_search, 0);
        ImageLoader.loadCover(holder.avatarView.getContext(), info.getAvatar(), holder.avatarView);
        holder.erbanNoView.setText("ID:" + info.getErbanNo());
        // The pretty-number badge follows hasPrettyErbanNo, and the official badge appears only
        // when getDefUser returns 2.
        holder.beautifulBadge.setVisibility(info.hasPrettyErbanNo ? View.VISIBLE : View.GONE);
        holder.officialBadge.setVisibility(info.getDefUser() == 2 ? View.VISIBLE : View.GONE);

        holder.inRoomButton.setVisibility(info.isUserInRoom() ? View.VISIBLE : View.GONE);

        // In friend-select mode itemClickListener is called without a null check, so it must be
        // set before rows are bound in that mode.
        holder.containerView.setOnClickListener(v -> {
            if (inFriendSelectMode){
                itemClickListener.onItemClick(v, info);
            }else {
                UserNavigator.openUserPage(SearchRoomAdapter.this.context, info.getUid());
            }

        });
        // The in-room button is visible only when isUserInRoom is true, and a tap does nothing
        // when no listener is set.
        holder.inRoomButton.setOnClickListener(v -> {
            if (inRoomClickListener != null) {
                inRoomClickListener.onClick(info);
            }
        });
    }

    /**
     * Caches the row's child views once per inflated layout so that binding avoids repeated
     * lookups.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarView;
        ImageView officialBadge;
        ImageView beautifulBadge;
        TextView nameView, erbanNoView;
        RelativeLayout containerView;
        TextView inRoomButton;

        public RoomViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.avatar);
            officialBadge = (ImageView) view.findViewById(R.id.iv_offical);
            beautifulBadge = (ImageView) view.findViewById(R.id.iv_beautiful);
            nameView = (TextView) view.findViewById(R.id.user_name);
            erbanNoView = (TextView) view.findViewById(R.id.erban_no);
            containerView = (RelativeLayout) view.findViewById(R.id.container);
            inRoomButton = (TextView) view.findViewById(R.id.tv_find);
        }
    }
}
