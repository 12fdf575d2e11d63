/*
 * Binds a room's consumption ranking list in which each row is one of three item types chosen by
 * RoomRankMultiItem.getItemType(): a podium row carrying up to three contributors, a single ranked
 * contributor row, and a background row with nothing to bind. convert hands every row to bindItem,
 * which dispatches on the type. The podium path reads a list from the item, while the ranked path
 * reads one RoomContributeUserInfo and finishes in bindUserDetails. Taps on podium entries reach
 * the registered AvatarClickListener with the user's uid, and only for entries that are neither
 * empty placeholders nor hidden.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.fragment.NumberFormatUtil;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;

import java.util.ArrayList;

public class RoomConsumerListAdapterTemp extends BaseMultiItemQuickAdapter<RoomRankMultiItem, BaseViewHolder> {

    /**
     * Receives podium taps; it may stay null, and then taps do nothing because each click handler
     * checks it first.
     */
    private AvatarClickListener clickListener;

    public void setAvatarClickListener(AvatarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Drawable resource for the podium's bottom strip; 0 means the layout's own background is
     * kept.
     */
    private int backgroundRes;

    @Override
    protected void convert(BaseViewHolder helper, RoomRankMultiItem item) {
        bindItem(helper,item);
    }


    /**
     * Type 2 is a ranked row, type 1 the podium and type 3 the top background; any other type
     * binds nothing, and so does a null item.
     */
    protected void bindItem(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null) {
            return;
        }

        int itemType = item.getItemType();
        if (itemType == 2) {
            bindRankItem(helper, item);
        } else if ((itemType == 3)) {
            // the top background row needs no binding
        } else if (itemType == 1) {
            bindTopThree(helper, item);
        }
    }

    /**
     * Fills the three podium slots from the item's data, which must be an ArrayList of
     * RoomContributeUserInfo ordered first, second, third. Index 0 goes to slot one, 1 to slot two
     * and 2 to slot three; entries past index 2 are ignored, and a null entry leaves its slot as
     * it was last bound. An entry flagged by isEmptyBean() is drawn as a vacant seat: avatar and
     * gender are hidden, texts are blanked, the "empty" placeholder drawable is shown and the
     * slot's click listener is removed.
     */
    private void bindTopThree(BaseViewHolder helper, RoomRankMultiItem item) {
        ArrayList<RoomContributeUserInfo> list = (ArrayList<RoomContributeUserInfo>) item.getData();
        View view = helper.itemView;
        View ll_bottom = view.findViewById(R.id.ll_room_rank_bottom);
        // Applied only when set, so a 0 leaves the recycled view's current background untouched.
        if (backgroundRes != 0) {
            ll_bottom.setBackgroundResource(backgroundRes);
        }
        RelativeLayout rlTopOne = (RelativeLayout) view.findViewById(R.id.layout_room_rank_top_1);
        CircleImageView civ_top_one = (CircleImageView) view.findViewById(R.id.iv_room_rank_top_1_avatar);
        ImageView iv_sex_one = (ImageView) view.findViewById(R.id.iv_room_rank_gender_one);
        ImageView iv_top_one_default = (ImageView) view.findViewById(R.id.iv_room_rank_top_1_avatar_default);
        TextView tv_number_id_one = (TextView) view.findViewById(R.id.tv_number_one_id);
        TextView tv_label_no_1 = (TextView) view.findViewById(R.id.tv_label_no_1);
        TextView tv_label_no_1_nick = (TextView) view.findViewById(R.id.tv_label_number_one);

        RelativeLayout rlTopTwo = (RelativeLayout) view.findViewById(R.id.layout_room_rank_top_2);
        CircleImageView civ_top_two = (CircleImageView) view.findViewById(R.id.iv_room_rank_top_2_avatar);
        ImageView iv_sex_two = (ImageView) view.findViewById(R.id.iv_room_rank_gender_two);
        ImageView iv_top_two_default = (ImageView) view.findViewById(R.id.iv_room_rank_top_2_avatar_default);
        TextView tv_number_id_two = (TextView) view.findViewById(R.id.tv_number_two_id);
        TextView tv_two_to_last = (TextView) view.findViewById(R.id.tv_two_to_last);
        TextView tv_label_second_name = (TextView) view.findViewById(R.id.tv_label_number_two);

        RelativeLayout rlTopThree = (RelativeLayout) view.findViewById(R.id.layout_room_rank_top_3);
        CircleImageView civ_top_three = (CircleImageView) view.findViewById(R.id.iv_room_rank_top_3_avatar);
        ImageView iv_sex_three = (ImageView) view.findViewById(R.id.iv_room_rank_gender_three);
        ImageView iv_top_three_default = (ImageView) view.findViewById(R.id.iv_room_rank_top_3_avatar_default);
        TextView tv_number_id_three = (TextView) view.findViewById(R.id.tv_number_three_id);
        TextView tv_three_to_last = (TextView) view.findViewById(R.id.tv_three_to_last);
        TextView tv_label_third_name = (TextView) view.findViewById(R.id.tv_label_number_three);


        // A null list leaves all three slots untouched.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RoomContributeUserInfo info = list.get(i);

                if (info == null) {
                    continue;
                }

                boolean isEmpty = info.isEmptyBean();

                if (i == 0) {
                    // A blank avatar URL skips the load, so the avatar view keeps whatever it
                    // already shows.
                    if (!TextUtils.isEmpty(info.getAvatar())) {
                        ImageLoader.loadMediumAvatar(mContext, info.getAvatar(), civ_top_one, true);
                    }
                    iv_sex_one.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    // Gender 1 selects the male icon; every other value, including 0, selects the
                    // female one.
                    iv_sex_one.setImageResource(info.getGender() == 1 ? R.drawable.ic_male : R.drawable
                            .ic_user_edit_women);
                    civ_top_one.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                    // Slot one shows its amount in tv_label_no_1 and blanks that text for a vacant
                    // seat.
                    tv_label_no_1.setText(isEmpty ? "" : (NumberFormatUtil.formatAmount(info.getGoldAmount())));

                    iv_top_one_default.setImageResource(isEmpty ? R.drawable.icon_consume_first_empty : R.drawable
                            .icon_consume_first);

                    tv_number_id_one.setText(isEmpty ? "" : "ID:" + info.getErbanNo());
                    tv_label_no_1_nick.setText(isEmpty ? "" : info.getNick());
                    // The listener captures this info and checks the hide and empty flags again at
                    // tap time, so tapping a hidden contributor opens nothing.
                    rlTopOne.setOnClickListener(isEmpty ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.isHide()) {
                                return;
                            }
                            if (info.isEmptyBean()) {
                                return;
                            }
                            if (clickListener != null) {
                                clickListener.onUserClick(info.getUid());
                            }
                        }
                    });
                } else if (i == 1) {
                    if (!TextUtils.isEmpty(info.getAvatar())) {
                        ImageLoader.loadMediumAvatar(mContext, info.getAvatar(), civ_top_two, true);
                    }

                    iv_sex_two.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    iv_sex_two.setImageResource(info.getGender() == 1 ? R.drawable.ic_male : R.drawable
                            .ic_user_edit_women);
                    civ_top_two.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    tv_two_to_last.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    iv_top_two_default.setImageResource(isEmpty ? R.drawable.icon_consume_second_empty : R
                            .drawable.icon_consume_second);

                    tv_number_id_two.setText(isEmpty ? "" :  "ID:" + info.getErbanNo());
                    tv_label_second_name.setText(isEmpty ? "" : info.getNick());
                    // The amount is written even for a vacant seat; the visibility set above hides
                    // this view in that case.
                    tv_two_to_last.setText(NumberFormatUtil.formatAmount(info.getGoldAmount()));
                    rlTopTwo.setOnClickListener(isEmpty ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.isHide()) {
                                return;
                            }
                            if (info.isEmptyBean()) {
                                return;
                            }
                            if (clickListener != null) {
                                clickListener.onUserClick(info.getUid());
                            }
                        }
                    });
                } else if (i == 2) {
                    if (!TextUtils.isEmpty(info.getAvatar())) {
                        ImageLoader.loadMediumAvatar(mContext, info.getAvatar(), civ_top_three, true);
                    }
                    iv_sex_three.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    iv_sex_three.setImageResource(info.getGender() == 1 ? R.drawable.ic_male : R.drawable
                            .ic_user_edit_women);
                    civ_top_three.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    tv_three_to_last.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    iv_top_three_default.setImageResource(isEmpty ? R.drawable.icon_consume_third_empty : R
                            .drawable.icon_consume_third);
                    tv_number_id_three.setText(isEmpty ? "" : "ID:" + info.getErbanNo());
                    tv_label_third_name.setText(isEmpty ? "" : info.getNick());
                    // Same as slot two: the text is always written, and the visibility set above
                    // decides whether it shows.
                    tv_three_to_last.setText(NumberFormatUtil.formatAmount(info.getGoldAmount()));
                    rlTopThree.setOnClickListener(isEmpty ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.isHide()) {
                                return;
                            }
                            if (info.isEmptyBean()) {
                                return;
                            }
                            if (clickListener != null) {
                                clickListener.onUserClick(info.getUid());
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Binds one ranked contributor; here item.getData() must hold a single RoomContributeUserInfo,
     * not a list.
     */
    private void bindRankItem(BaseViewHolder helper, RoomRankMultiItem item) {
        RoomContributeUserInfo data = (RoomContributeUserInfo) item.getData();
        CircleImageView ivAvatar = helper.getView(R.id.avatar_view);
        ImageLoader.loadAvatar(mContext, data.getAvatar(), ivAvatar, true);
        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // The level and auction badges of the shared row layout are always hidden in this list.
        ivUserLevel.setVisibility(View.GONE);
        ImageView auctionNumberImage = helper.getView(R.id.auction_number_image);
        auctionNumberImage.setVisibility(View.GONE);

        // When getRankIconRes returns 0, iv_number is not touched and keeps its previous image.
        int resof = NumberFormatUtil.getRankIconRes(data.getRanking());
        if (resof != 0) {
            helper.setImageResource(R.id.iv_number, resof);
        }
        bindUserDetails(helper, data);
    }

    /**
     * Writes the erban number with an "ID:" prefix, the gender icon by the same 1-is-male rule,
     * the formatted gold amount and the formatted nickname, chaining the holder's setters.
     */
    private void bindUserDetails(BaseViewHolder helper, RoomContributeUserInfo item) {
        // 土豪
        String coin = NumberFormatUtil.formatAmount(item.getGoldAmount());
        helper.setText(R.id.tv_erban_id, "ID:" + item.getErbanNo())
                .setImageResource(R.id.iv_sex, item.getGender() == 1 ? R.drawable.ic_male : R.drawable
                        .ic_user_edit_women).setText(R.id.coin_text, coin)
                .setText(R.id.tv_nick, NameFormatter.formatNick(item.getNick()));
    }


    /**
     * Protected, so only subclasses or classes in this package create it; it passes no initial
     * data.
     */
    protected RoomConsumerListAdapterTemp() {
        super(null);
    }

    /**
     * Callback for podium taps, given the tapped user's uid.
     */
    public interface AvatarClickListener {

        void onUserClick(long uid);
    }

}
