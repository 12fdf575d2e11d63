/*
 * Standard room mic grid: four columns, with the base count of eight cells, and each cell bound to
 * the queue entry at the same mic position with no offset. Every position reports view type 0,
 * which creates a CharmMicViewHolder. Holders are built in layers: PkMicViewHolder adds the team
 * mark and countdown, CharmMicViewHolder adds the gift value, and the boss and king holders extend
 * the charm holder. The gift value and countdown are driven by LiveData observers registered with
 * observeForever. Those observers are stored on data objects held by the queue entry, and each
 * bind calls removeObserver on those objects before attaching a new observer.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.TimeUtils;

/**
 * <p> 房间麦序队列 </p>
 */
public class NormalMicAdapter extends MicSeatAdapter {


    public NormalMicAdapter(Context context) {
        super(context);
    }

    @Override
    public void setupLayoutManager(RecyclerView recyclerView) {
        // Four columns give two rows for the eight seats.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Replaces the base rule, so position 0 also reports type 0 like every other seat.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 maps to the boss layout, type 0 to the charm layout, and any other value to the
        // king layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
            return new BossChairViewHolder(itemView);
        } else if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
            return new CharmMicViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_king, parent, false);
            return new KingMicViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Unlike the base adapter there is no offset, so position 0 binds mic position 0.
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (queueInfo == null) {
            return;
        }
        MicViewHolder micViewHolder = (MicViewHolder) holder;
        micViewHolder.bind(queueInfo, position);
    }


    /**
     * Boss-chair cell that adds room type, description, edit and tag views on top of the charm
     * holder.
     */
    public class BossChairViewHolder extends CharmMicViewHolder {

        TextView roomTypeText, roomDescText;
        View editView;
        ImageView tagImage;
        TextView leaveModeLabel;
        CircleImageView leaveModeBg;

        BossChairViewHolder(View itemView) {
            super(itemView);
            // Hiding the view and giving it zero height means it takes no space in the grid.
            itemView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            itemView.setLayoutParams(params);
            roomTypeText = itemView.findViewById(R.id.tv_room_type);
            roomDescText = itemView.findViewById(R.id.tv_room_desc);
            editView = itemView.findViewById(R.id.iv_room_can_edit);
            tagImage = itemView.findViewById(R.id.iv_tag);

            leaveModeLabel = itemView.findViewById(R.id.tv_label_leave_mode);
            leaveModeBg = itemView.findViewById(R.id.iv_bg_leave_mode);

        }


        /**
         * Does not call the base version, so the name colour and number badge are left untouched;
         * only the name and its drawables are cleared.
         */
        @Override
        protected void bindEmptySeat(int position) {
            nameText.setText("");
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tagImage.setVisibility(View.GONE);
        }

        @Override
        protected void bindUser(int position, String name, int sex) {
            super.bindUser(position, name, sex);
            // The name style is adjusted only when a logged-in user is cached. Room owners and
            // other users take different branches.
            if (UserModel.get().getCacheLoginUserInfo() != null) {
                if (!AvRoomDataManager.get().isRoomOwner()) {
                    resetNameStyle(nameText, sex == 1);
                    tagImage.setVisibility(View.GONE);
                } else {
                    nameText.setCompoundDrawablePadding(4);
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        @Override
        public void reset() {
            super.reset();
            // Restores the default room description and the default room type label.
            roomDescText.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
            roomTypeText.setText("聊天");
            tagImage.setVisibility(View.GONE);

        }

        /**
         * Empty, so neither the base seat display nor the charm and PK observers run for this
         * holder.
         */
        @Override
        void bind(RoomQueueInfo info, int position) {
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }


    /**
     * Seat holder that shows a spinning up-mic image while the seat has no member.
     */
    public class KingMicViewHolder extends CharmMicViewHolder {


        ImageView kingChairImage;
        ImageView upImageView;
        private RotateAnimation rotateAnimation;

        KingMicViewHolder(View itemView) {
            super(itemView);

            kingChairImage = itemView.findViewById(R.id.iv_boss_chair);
            upImageView = itemView.findViewById(R.id.up_image_img);
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);

            ChatRoomMember member = info.mChatRoomMember;

            // Built once per holder and reused: one turn around the view centre every 3000 ms,
            // linear, repeating without end.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                rotateAnimation.setDuration(3000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
            }

            upImageView.startAnimation(rotateAnimation);

            // A null member means the seat is open, so the spin keeps running; otherwise the
            // animation stops and the image goes INVISIBLE, keeping its layout space.
            boolean isShowUpMic = member == null;

            if (isShowUpMic) {
                upImageView.startAnimation(rotateAnimation);
                upImageView.setVisibility(View.VISIBLE);
            } else {
                rotateAnimation.cancel();
                upImageView.setAnimation(null);
                upImageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void reset() {
            super.reset();
            // The animation is created only on first bind, so a holder that was never bound has
            // none to cancel.
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
        }
    }

    /**
     * Adds the gift value label to the PK seat display.
     */
    class CharmMicViewHolder extends PkMicViewHolder {

        TextView charmText;

        CharmMicViewHolder(View itemView) {
            super(itemView);
            charmText = itemView.findViewById(R.id.tv_charm_value);

        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
            // Layouts without a tv_charm_value view skip the gift value entirely.
            if (isCharmViewMissing()) {
                return;
            }

            if (info == null) {
                return;
            }
            GiftValueData giftValueData = info.giftValueData;
            if (giftValueData == null) {
                return;
            }

            // When the room hides gift values, the label is hidden and no observers are attached.
            if (!AvRoomDataManager.get().isShowGiftValue()) {
                charmText.setVisibility(View.GONE);
                return;
            }

            charmText.setVisibility(View.VISIBLE);

            // show
            giftValueData.removeObserver();
            // A null or false value hides the label.
            Observer<Boolean> showObserver = show -> charmText.setVisibility(show == null || !show ? View.GONE : View.VISIBLE);
            // observeForever is not tied to a lifecycle. Storing the observer on giftValueData
            // lets the next bind's removeObserver detach it.
            giftValueData.getLdShow().observeForever(showObserver);
            giftValueData.setShowObserver(showObserver);

            // value
            Observer<Long> valueObserver = value -> {
                if (value == null) {
                    return;
                }
                if (isCharmViewMissing()) {
                    return;
                }
                // The label uses the short format, and the long-press listener is rebuilt with
                // each new value.
                charmText.setText(GiftValueFormat.longToString(value));
                charmText.setOnLongClickListener(view -> {

                    // Only values of 1,000,000 or more open the exact-value popup. Returning false
                    // lets a shorter value's long press pass on. For example, 1,500,000 shows
                    // "1500000", while 123,456,789 is at least 100,000,000 and shows "99999999+".
                    if (value < 1000000) {
                        return false;
                    }

                    View popupView = View.inflate(context, R.layout.popwindow_mic_charm_value, null);

                    SuperTextView quantityIv = popupView.findViewById(R.id.stv_mic_charm_value);
                    quantityIv.setText(value >= 100000000 ? "99999999+" : String.valueOf(value));

                    new com.zyyoona7.lib.EasyPopup(context)
                            .setContentView(popupView)
                            .setFocusAndOutsideEnable(true)
                            .createPopup()
                            .showAtAnchorView(charmText, 2, 0);

                    return true;
                });


            };

            giftValueData.getLdValue().observeForever(valueObserver);
            giftValueData.setValueObserver(valueObserver);
        }

        private boolean isCharmViewMissing() {
            return charmText == null;
        }
    }

    /**
     * Adds a PK team mark and a seat countdown to the base seat display.
     */
    class PkMicViewHolder extends MicViewHolder {
        TextView pkMarkText;

        TextView countDownText;

        CircleImageView countDownBg;

        PkMicViewHolder(View itemView) {
            super(itemView);
            pkMarkText = itemView.findViewById(R.id.tv_pk_mark);
            countDownText = itemView.findViewById(R.id.tv_count_down);
            countDownBg = itemView.findViewById(R.id.iv_bg_count_down);
        }

        @Override
        public void reset() {
            super.reset();
            // The PK mark is optional, since some layouts have no tv_pk_mark view.
            if (pkMarkText != null) {
                pkMarkText.setVisibility(View.GONE);
            }
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
            if (pkMarkText == null) {
                return;
            }

            // groupType 2 gets the red mark, 1 the blue mark, and any other value hides it.
            if (info.groupType == 2) {
                pkMarkText.setVisibility(View.VISIBLE);
                pkMarkText.setBackgroundResource(R.drawable.shape_pk_mic_queue_mark_red);
                pkMarkText.setText("红队");
            } else if (info.groupType == 1) {
                pkMarkText.setVisibility(View.VISIBLE);
                pkMarkText.setBackgroundResource(R.drawable.shape_pk_mic_queue_mark_blue);
                pkMarkText.setText("蓝队");
            } else {
                pkMarkText.setVisibility(View.GONE);
            }

            // Detaches the observer from the entry's previous bind so only one holder updates from
            // this timer.
            info.getMicTimerData().removeObserver();
            Observer<Long> observer = value -> {
                if (value == null) {
                    return;
                }
                // The countdown shows only above 1000. For example, 5000 keeps the views visible
                // with formatted time, while 800 hides them and detaches the observer.
                boolean isCountDownVisible = value > 1000;
                LogUtil.e("MicCountDownTimerView", "time: " + value);
                countDownText.setVisibility(!isCountDownVisible ? View.GONE : View.VISIBLE);
                countDownBg.setVisibility(!isCountDownVisible ? View.GONE : View.VISIBLE);
                ImageLoader.loadResource(BasicConfig.INSTANCE.getAppContext(), countDownBg, R.drawable.bg_leave_mode);
                countDownText.setText(TimeUtils.formatTime(isCountDownVisible ? value : 0L, false));
                if (!isCountDownVisible) {
                    // Once the countdown ends, later timer values no longer reach this holder.
                    info.getMicTimerData().removeObserver();
                }
                countDownText.setText(TimeUtils.formatCountDown(isCountDownVisible ? value : 0L));
            };
            info.getMicTimerData().getValueData().observeForever(observer);
            // Stored on the timer data so the next bind's removeObserver can find it.
            info.getMicTimerData().setValueObserver(observer);
        }
    }


}
