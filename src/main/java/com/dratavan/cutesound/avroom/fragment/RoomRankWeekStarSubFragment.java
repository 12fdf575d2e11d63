/*
 * Shows one page of a room's week-star ranking: the first three entries fill a fixed podium of
 * three slots and the rest go to a RecyclerView, with a no-data layout when that part is empty.
 * The data arrives as a serializable list in the arguments from newInstance and is bound in
 * initiate, or later through setRankData. Taps on podium slots or list rows go through
 * openUserProfile, which notifies the optional OnRankItemClickListener before navigating. The
 * header in the AppBarLayout may scroll away only when more than three rows sit below the podium.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.adapter.RoomRankWeekStarListAdapter;
import com.dratavan.cutesound.avroom.presenter.RoomRankWeekStarSubPresenter;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.room.bean.RoomRankWeekStarRankInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The presenter type is bound through the annotation; RoomRankWeekStarView declares no methods of
 * its own.
 */
@BindPresenter(value = RoomRankWeekStarSubPresenter.class)
public class RoomRankWeekStarSubFragment extends BaseMvpFragment<RoomRankWeekStarView, RoomRankWeekStarSubPresenter> implements RoomRankWeekStarView {

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.layout_room_rank_top_2)
    RelativeLayout mTop2Layout;
    @BindView(R.id.iv_room_rank_top_2_avatar_default)
    ImageView mTop2AvatarDF;
    @BindView(R.id.iv_room_rank_top_2_avatar)
    CircleImageView mTop2Avatar;

    /**
     * Kept as a plain field, not in the arguments bundle; it may be null, which openUserProfile
     * tolerates.
     */
    private OnRankItemClickListener listener;
    public void setListener(OnRankItemClickListener listener) {
        this.listener = listener;
    }

    @BindView(R.id.tv_room_rank_top_2_nick)
    TextView mTop2Nick;
    @BindView(R.id.tv_room_rank_top_2_id)
    TextView mTop2ID;
    @BindView(R.id.tv_room_rank_top_2_value)
    TextView mTop2Value;
    @BindView(R.id.layout_room_rank_top_1)
    RelativeLayout mTop1Layout;
    @BindView(R.id.iv_room_rank_top_1_avatar_default)
    ImageView mTop1AvatarDF;
    @BindView(R.id.iv_room_rank_top_1_avatar)
    CircleImageView mTop1Avatar;
    @BindView(R.id.tv_room_rank_top_1_nick)
    TextView mTop1Nick;
    @BindView(R.id.tv_room_rank_top_1_id)
    TextView mTop1ID;
    @BindView(R.id.tv_room_rank_top_1_value)
    TextView mTop1Value;
    @BindView(R.id.layout_room_rank_top_3)
    RelativeLayout mTop3Layout;
    @BindView(R.id.iv_room_rank_top_3_avatar_default)
    ImageView mTop3AvatarDF;
    @BindView(R.id.iv_room_rank_top_3_avatar)
    CircleImageView mTop3Avatar;
    @BindView(R.id.tv_room_rank_top_3_nick)
    TextView mTop3Nick;
    @BindView(R.id.tv_room_rank_top_3_id)
    TextView mTop3ID;
    @BindView(R.id.tv_room_rank_top_3_value)
    TextView mTop3Value;
    @BindView(R.id.recycler_room_rank_list)
    RecyclerView mRoomRankRecycler;
    @BindView(R.id.layout_no_data)
    LinearLayout mNoDataLayout;
    private RoomRankWeekStarListAdapter rankAdapter; // 用户数据列表适配器
    /**
     * Starts empty so initiate has a list even without arguments; onCreate replaces it with the
     * argument list.
     */
    private List<RoomRankWeekStarRankInfo> rankInfoList = new ArrayList<>();

    /**
     * The ArrayList parameter type lets the list go through putSerializable under the key
     * "dataList", which onCreate reads back.
     */
    public static RoomRankWeekStarSubFragment newInstance(ArrayList<RoomRankWeekStarRankInfo> dataList, OnRankItemClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", dataList);
        RoomRankWeekStarSubFragment fragment = new RoomRankWeekStarSubFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The unchecked cast relies on newInstance having stored a list of
            // RoomRankWeekStarRankInfo under that key.
            rankInfoList = (List<RoomRankWeekStarRankInfo>) getArguments().getSerializable("dataList");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_week_star_data_list;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void initiate() {
        // The adapter exists only after initiate, so setRankData must not run before it.
        rankAdapter = new RoomRankWeekStarListAdapter(mContext, R.layout.item_room_rank_layout);
        mRoomRankRecycler.setAdapter(rankAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRoomRankRecycler.setLayoutManager(manager);

        rankAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomRankWeekStarRankInfo userInfo = (RoomRankWeekStarRankInfo) rankAdapter.getItem(position);
            // Null entries and entries with uid 0 are ignored, so their rows open nothing.
            if (userInfo == null || userInfo.getUid() == 0) return;
            openUserProfile(userInfo.getUid());
        });

        // Binds whatever onCreate loaded; null or empty both give the default podium and the
        // no-data layout.
        setRankData(rankInfoList);
    }

    private void openUserProfile(long uid) {
        // The listener is told first, then the profile screen opens.
        if(listener != null){
            listener.onRankItemClicked();
        }
        UserNavigator.openUserInfo(mContext, uid);
    }

    @Override
    public void onSetListener() {

    }

    /**
     * Splits the list by position. With 5 entries, indices 0 to 2 go to the podium and 3 to 4 to
     * the list; with exactly 3 the list gets an empty subList; with 2 both go to the podium and
     * the list gets null. Both subLists are views backed by the stored list.
     */
    public void setRankData(List<RoomRankWeekStarRankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
        if (rankInfoList != null && rankInfoList.size() > 0) {
            bindTopThree(rankInfoList.size() >= 3 ? rankInfoList.subList(0, 3) : rankInfoList);
            bindRankList(rankInfoList.size() >= 3 ? rankInfoList.subList(3, rankInfoList.size()) : null);
        } else {
            bindTopThree(null);
            bindRankList(null);
        }
    }

    /**
     * Slot n is filled from index n with avatar, nick, formatted ID, formatted total and a click
     * handler for that entry's profile.
     */
    private void bindTopThree(List<RoomRankWeekStarRankInfo> rankInfoList) {
        if (rankInfoList == null) {
            rankInfoList = new ArrayList<>();
        }
        for (int index = 0; index < rankInfoList.size(); index++) {
            RoomRankWeekStarRankInfo info = rankInfoList.get(index);
            // A null entry returns from the whole method, so the visibility switch below is not
            // reached in that call.
            if (info == null) return;
            if (index == 0) {
                ImageLoader.loadAvatar(mContext, info.getAvatar(), mTop1Avatar, true);
                mTop1Nick.setText(info.getNick());
                // Locale.CHINA fixes the formatting locale; the text is "ID:" followed by the
                // value of getErbanNo.
                mTop1ID.setText(String.format(Locale.CHINA, "ID:%s", info.getErbanNo()));
                mTop1Value.setText(NumberFormatUtil.format(info.getTotalNum()));
                // The lambda captures this entry, so a tap opens the uid bound at that time.
                mTop1Layout.setOnClickListener(v -> {
                    openUserProfile(info.getUid());
                });
            }

            if (index == 1) {
                ImageLoader.loadAvatar(mContext, info.getAvatar(), mTop2Avatar, true);
                mTop2Nick.setText(info.getNick());
                mTop2ID.setText(String.format(Locale.CHINA, "ID:%s", info.getErbanNo()));
                mTop2Value.setText(NumberFormatUtil.format(info.getTotalNum()));
                mTop2Layout.setOnClickListener(v -> {
                    openUserProfile(info.getUid());
                });
            }

            if (index == 2) {
                ImageLoader.loadAvatar(mContext, info.getAvatar(), mTop3Avatar, true);
                mTop3Nick.setText(info.getNick());
                mTop3ID.setText(String.format(Locale.CHINA, "ID:%s", info.getErbanNo()));
                mTop3Value.setText(NumberFormatUtil.format(info.getTotalNum()));
                mTop3Layout.setOnClickListener(v -> {
                    openUserProfile(info.getUid());
                });
            }
        }

        // The size decides which slots show the real avatar: 0 shows three default images, 1 shows
        // slot one real, 2 slots one and two, and any larger size, at most 3 from setRankData, all
        // three.
        switch (rankInfoList.size()) {
            case 0:
                mTop1AvatarDF.setVisibility(View.VISIBLE);
                mTop1Avatar.setVisibility(View.GONE);
                mTop2AvatarDF.setVisibility(View.VISIBLE);
                mTop2Avatar.setVisibility(View.GONE);
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                break;
            case 1:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.VISIBLE);
                mTop2Avatar.setVisibility(View.GONE);
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                break;
            case 2:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.GONE);
                mTop2Avatar.setVisibility(View.VISIBLE);
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                break;
            default:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.GONE);
                mTop2Avatar.setVisibility(View.VISIBLE);
                mTop3AvatarDF.setVisibility(View.GONE);
                mTop3Avatar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Null becomes an empty list so the adapter, the scroll setting and the visibility toggle all
     * get a list.
     */
    private void bindRankList(List<RoomRankWeekStarRankInfo> rankInfoList) {
        if (rankInfoList == null) {
            rankInfoList = new ArrayList<>();
        }

        rankAdapter.setNewData(rankInfoList);
        // The count is the number of rows below the podium, not the total ranking size.
        updateAppBarScroll(rankInfoList.size());

        // Exactly one of the list and the no-data layout is visible.
        if (rankInfoList.size() > 0) {
            mRoomRankRecycler.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mRoomRankRecycler.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes the scroll flags of the first child of mAppBarLayout, posting the change to the
     * RecyclerView's queue. With 7 entries there are 4 rows, so the child scrolls off and
     * re-enters on any downward scroll; with 6 entries there are 3 rows, and flags 0 keep it
     * fixed.
     */
    private void updateAppBarScroll(int count) {
        final View mTmpRecyclerView = mAppBarLayout.getChildAt(0);
        final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mTmpRecyclerView.getLayoutParams();
        mRoomRankRecycler.post(() -> {
            if (count <= 3) {
                params.setScrollFlags(0);
                // Setting the params again applies the changed flags.
                mTmpRecyclerView.setLayoutParams(params);
            } else {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                mTmpRecyclerView.setLayoutParams(params);
            }
        });
    }
}
