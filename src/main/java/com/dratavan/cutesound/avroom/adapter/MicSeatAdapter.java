/*
 * Base adapter for the room's mic seat grid. Each adapter position is looked up in the
 * AvRoomDataManager queue and bound to a MicViewHolder, which shows a seat as open, locked, muted
 * or occupied. Subclasses pick the grid through setupLayoutManager and create the holders. The
 * base gives position 0 view type 1 and binds position n to mic position n - 1. Holders remember
 * the entry and position they last bound, so seat taps reach the MicActionListener with that
 * position. The listener is dropped when the adapter is detached from its RecyclerView.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * <p> 房间麦序队列 </p>
 */
public abstract class MicSeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Read once from the tag_height dimension as a pixel offset when the adapter is built.
     */
    private int tagHeight; // tag原始高度

    public MicSeatAdapter(Context context) {
        this.context = context;
        tagHeight = context.getResources().getDimensionPixelOffset(R.dimen.tag_height);
    }

    /**
     * May be null, either before it is set or after detach; the holder click handler then does
     * nothing.
     */
    private MicActionListener actionListener;

    public void setActionListener(MicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public abstract void setupLayoutManager(RecyclerView recyclerView);

    @Override
    public int getItemCount() {
        // Default seat count, which subclasses can override.
        return 8;
    }

    @Override
    public long getItemId(int position) {
        // IDs equal the adapter position; RecyclerView uses them only when stable IDs are turned
        // on.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives the first cell its own view type so subclasses can inflate a separate layout for
        // it.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The one-step offset means position 0 asks for mic position -1, position 1 for mic 0, and
        // so on. If there is no entry, the holder is not bound and keeps whatever it last showed.
        RoomQueueInfo queueMemberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        if (queueMemberInfo == null) {
            return;
        }
        MicViewHolder micViewHolder = (MicViewHolder) holder;
        micViewHolder.bind(queueMemberInfo, position - 1);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Clearing the listener before detaching means any later click returns early at the null
        // check in onClick.
        this.actionListener = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Shows one seat and forwards taps on its up, lock and avatar views to the adapter's listener.
     */
    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // View
        TextView numberText, nameText;
        ImageView upImage;
        ImageView haloImage, avatarImage, muteImage, lockImage;
        ImageView headWearImage; // 头饰，贵族头像

        // 数据
        int micPosition = -2;
        /**
         * A micPosition of -2 marks a holder that is not bound; onClick ignores taps until bind
         * sets a real position. -1 is a valid bound value for the first cell.
         */
        RoomQueueInfo queueInfo;

        MicViewHolder(View itemView) {
            super(itemView);
            haloImage = itemView.findViewById(R.id.iv_halo);
            upImage = itemView.findViewById(R.id.up_image);
            lockImage = itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            avatarImage = itemView.findViewById(R.id.avatar);
            headWearImage = itemView.findViewById(R.id.iv_head_wear);
            nameText = itemView.findViewById(R.id.nick);
            numberText = itemView.findViewById(R.id.tv_number);

            // The base holder wires clicks only for the up, lock and avatar views.
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
        }

        /**
         * Returns the holder to its unbound state: up icon visible, other seat icons hidden, name
         * invisible, and clicks ignored until the next bind.
         */
        public void reset() {
            this.queueInfo = null;
            this.micPosition = -2;

            haloImage.setBackground(null);
            haloImage.clearAnimation();
            headWearImage.setImageDrawable(null);

            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            nameText.setVisibility(View.INVISIBLE);
        }

        /**
         * Picks one of four displays from the entry. No mic info shows an open seat. Mic info with
         * no member shows a locked or open seat. A member with a positive user ID shows that user.
         * Any other member shows an open seat. Mute follows the mic info whenever it exists.
         */
        void bind(RoomQueueInfo info, int position) {
            RoomMicInfo micInfo = info.mRoomMicInfo;
            ChatRoomMember member = info.mChatRoomMember;
            this.queueInfo = info;
            this.micPosition = position;

            //初始化之前状态
            haloImage.setBackground(null);
            // Holders are recycled, so the halo and head wear from a previous seat are cleared
            // first. Clearing through Glide also cancels any head-wear load still pending for this
            // view.
            haloImage.clearAnimation();
            headWearImage.setImageDrawable(null);
            headWearImage.clearAnimation();
            GlideApp.with(context).clear(headWearImage);
            // Clears the tag that keys the mic head-wear load, so a new load starts from an empty
            // key.
            headWearImage.setTag(R.id.mic_item_head_wear, null);

            // 没有麦信息的坑位
            if (micInfo == null) {
                // Without mic info there is no lock or mute state to show, so the seat is drawn
                // open and the method returns early.
                upImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                bindEmptySeat(position);
                return;
            }

            //无人坐位
            if (member == null) {
                // The mute icon is independent of the lock, so an empty locked seat can show both
                // icons.
                muteImage.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
                if (micInfo.isMicLock()) {
                    upImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                } else {
                    upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.GONE);
                }
                bindEmptySeat(position);
            } else {
                // A seated member hides the lock icon whatever the mic's lock flag says.
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // 有坐位且有人
                if (member.getUserId() > 0) {
                    upImage.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    // The name and number badge are set before the avatar and head-wear images
                    // start loading.
                    bindUser(position, member.getNick(), info.gender);
                    ImageLoader.loadAvatar(BasicConfig.INSTANCE.getAppContext(), member.getAvatar(), avatarImage, true);
                    loadHeadWear(member);
                } else {
                    // A member whose user ID is zero or less is treated as an unseated, unlocked
                    // slot.
                    upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    bindEmptySeat(position);
                }
            }
        }

        /**
         * Shows the seat number as position + 1, so mic position 0 reads "1". The number badge is
         * optional, since some layouts have no tv_number view.
         */
        protected void bindEmptySeat(int position) {
            nameText.setTextColor(context.getResources().getColor(R.color.white_transparent_50));
            nameText.setText("号麦位");
            if (numberText != null) {
                numberText.setBackgroundResource(R.drawable.shape_bg_number_default);
                numberText.setTextColor(context.getResources().getColor(R.color.white_transparent_60));
                numberText.setText(String.valueOf(position + 1));
            }
        }

        /**
         * A sex value of 1 picks the male badge background; any other value picks the female one.
         */
        protected void bindUser(int position, String name, int sex) {
            nameText.setText(StringUtil.removeBlanks(name));
            nameText.setTextColor(context.getResources().getColor(R.color.white_transparent_50));
            if (numberText != null) {
                numberText.setBackgroundResource(sex == 1 ? R.drawable.bg_number_male : R.drawable.bg_number_female);
                numberText.setTextColor(context.getResources().getColor(R.color.white));
                numberText.setText(String.valueOf(position + 1));
            }
        }


        /**
         * The head resource takes priority over the headwear resource. When both are empty the
         * view stays cleared, and its visibility is left unchanged.
         */
        private void loadHeadWear(ChatRoomMember member) {
            String headWear = (String) NobleUtil.getResource("headwear", member);
            String headResource = NobleUtil.getHeadResource(member);
            if (!TextUtils.isEmpty(headResource)) {
                headWearImage.setVisibility(View.VISIBLE);
                headWearImage.setTag(R.id.mic_item_head_wear, headResource);
                NobleUtil.loadMicHeadWear(headResource, headWearImage, R.id.mic_item_head_wear, headResource);
            } else if (!TextUtils.isEmpty(headWear)) {
                NobleUtil.loadResource(headWear, headWearImage);
            }
        }

        @Override
        public void onClick(View view) {
            // Ignores taps on a holder that has not been bound, or when no listener is attached.
            if (queueInfo == null || micPosition == -2 || actionListener == null) {
                return;
            }
            // The up and lock icons both report through onMicClick with the seat's member, which
            // is null for an unseated slot.
            if (view.getId() == R.id.up_image || view.getId() == R.id.lock_image) {
                actionListener.onMicClick(micPosition, queueInfo.mChatRoomMember);
            } else if (view.getId() == R.id.lock_image) {
                actionListener.onLockClick(micPosition);
            } else if (view.getId() == R.id.avatar) {
                actionListener.onAvatarClick(micPosition);
            } else if ((view.getId() == R.id.tv_room_desc)
                    || (view.getId() == R.id.tv_room_type)
                    || (view.getId() == R.id.iv_room_can_edit)) {
                actionListener.onRoomInfoClick();
            }
        }
    }

    /**
     * Sets a 4-pixel padding and removes all compound drawables from the given name view.
     */
    public void resetNameStyle(TextView nameText, boolean notRoomOwnerView) {
        nameText.setCompoundDrawablePadding(4);
        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
