/*
 * Shows the cars owned by a user in a four-column grid, with a count label and a no-data hint.
 * Loading starts in onCreate through the presenter, and any UserInfo posted on EventBus for the
 * same uid triggers a reload. Results come back through showCars. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy. showDesc, showRankList and showMagics are
 * left empty.
 */
package com.dratavan.cutesound.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.cutesound.user.adapter.PersonalHomepageCarListAdapter;
import com.dratavan.cutesound.user.presenter.PersonalHomepageUserInfoPresenter;
import com.dratavan.cutesound.user.view.UserInfoView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.user.bean.UserRankInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页标签——座驾展示界面
 */
@BindPresenter(PersonalHomepageUserInfoPresenter.class)
public class PersonalLabelCarFragment extends BaseMvpFragment<UserInfoView, PersonalHomepageUserInfoPresenter> implements PersonalHomepageCarListAdapter.CarListMarker ,UserInfoView{

    @BindView(R.id.car_layout)
    RelativeLayout mCarLayout;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.car_tv_no_data_hint)
    TextView mCarNoDataHint;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_send)
    TextView mTvSend;

    /**
     * Read from the arguments in onAttach, which runs before onCreate, so the loadCarInfo call in
     * onCreate already sees the uid.
     */
    private long userId;

    private PersonalHomepageCarListAdapter carAdapter;

    public static PersonalLabelCarFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", uid);
        PersonalLabelCarFragment fragment = new PersonalLabelCarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }


    @Override
    public void onFindViews() {
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        // Opens the decoration store for the user whose page is shown, not for the current user.
        mTvSend.setOnClickListener(view -> DecorationStoreActivity.start(mContext, userId));
    }

    @Override
    public void initiate() {
        // Four columns with spacing 13, and nested scrolling off, so the grid moves with its
        // scrolling parent instead of scrolling on its own.
        mCarRecyclerView.addItemDecoration(new GridSpacingDecoration(mContext, 4, 13));
        mCarRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mCarRecyclerView.setNestedScrollingEnabled(false);
        // The boolean tells the adapter whether the viewer owns this page. userId was set in
        // onAttach, so the comparison is already valid here.
        carAdapter = new PersonalHomepageCarListAdapter(R.layout.item_personal_homepage_car,
                null,
                AuthModel.get().getCurrentUid() == userId,
                PersonalLabelCarFragment.this);
        mCarRecyclerView.setAdapter(carAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; otherwise EventBus keeps a reference
        // to this fragment after it is gone.
        EventBus.getDefault().register(this);
        // The car request is sent before the view is created.
        loadCarInfo(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取座驾信息
     */
    private void loadCarInfo(long uid) {
        getMvpPresenter().loadCars(uid);
    }

    /**
     * Delivered on the main thread; a UserInfo for any other uid is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            loadCarInfo(userId);
        }
    }

    @Override
    public void showCars(List<CarInfo> list) {
        // A null result is treated as an empty list, so the count shows 0 and the no-data hint
        // appears.
        if(list == null){
            list = new ArrayList<>();
        }
        // The first car in the list is left out of both the display and the count. Example: 3 cars
        // from the presenter give the label "Ta的座驾·2" and a grid of 2.
        if(list.size() > 0){
            list.remove(0);
        }
        mTvCount.setText(String.format("Ta的座驾·%s", list.size()));
        // Shows either the hint or the grid, never both.
        if(list.size() == 0){
            mCarNoDataHint.setVisibility(View.VISIBLE);
            mCarRecyclerView.setVisibility(View.GONE);
        }else{
            mCarNoDataHint.setVisibility(View.GONE);
            mCarRecyclerView.setVisibility(View.VISIBLE);
        }
        carAdapter.setNewData(list);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_personal_car;
    }

    @Override
    public void showDesc(String desc) {

    }

    @Override
    public void showPrivatePhotos(RealmList<UserPhoto> photos) {
        ArrayList<UserPhoto> photosTemp = new ArrayList<>();
        if (photos != null)
            photosTemp.addAll(photos);
    }

    @Override
    public void showRankList(RealmList<UserRankInfo> infoList) {

    }

    @Override
    public void showGiftWall(List<GiftWallInfo> giftWallInfos) {
        if (giftWallInfos == null) {
            giftWallInfos = new ArrayList<>();
        }

        for (GiftWallInfo giftWallInfo : giftWallInfos) {
            giftWallInfo.getReciveCount();
        }
        int size = giftWallInfos.size();
        // pad the last row with placeholder items, then append a trailing marker item
        if (size > 8) {
            int delta = size % 4;
            for (int i = delta; i < 3; i++) {
                GiftWallInfo info = new GiftWallInfo();
                info.setGiftId(-9998);
                giftWallInfos.add(info);
            }
            GiftWallInfo wallInfo = new GiftWallInfo();
            wallInfo.setGiftId(-9999);
            giftWallInfos.add(wallInfo);
        }
    }

    @Override
    public void showMagics(List<MagicInfo> list) {

    }
}
