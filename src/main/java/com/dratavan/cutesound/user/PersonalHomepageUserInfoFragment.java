/*
 * Shows one user's profile sections for the uid given to newInstance: a private-photo hint, a gift
 * wall, a car list and a magic list. onAttach reads the uid from the arguments, and loadData asks
 * the presenter for user info, gifts, cars and magics. The presenter answers through the
 * UserInfoView show methods, which fill three RecyclerView adapters created in initiate and toggle
 * each empty hint. From onCreate to onDestroy the fragment is registered on the default EventBus,
 * and it reloads all sections when a UserInfo event carries the same uid.
 */
package com.dratavan.cutesound.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.ui.user.GiftWallAdapter;
import com.dratavan.cutesound.user.adapter.PersonalHomepageCarListAdapter;
import com.dratavan.cutesound.user.adapter.PersonalHomepageMagicListAdapter;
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
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindPresenter(PersonalHomepageUserInfoPresenter.class)
public class PersonalHomepageUserInfoFragment extends BaseMvpFragment<UserInfoView, PersonalHomepageUserInfoPresenter> implements PersonalHomepageCarListAdapter.CarListMarker, UserInfoView {
    @BindView(R.id.photo_fl_data)
    FrameLayout mPhotoDataLayout;

    @BindView(R.id.photo_tv_no_data_hint)
    TextView mPhotoNoDataHint;
    @BindView(R.id.gift_number)
    TextView mGiftNum;
    @BindView(R.id.gift_tv_no_data_hint)
    TextView mGiftNoDataHint;
    @BindView(R.id.gift_recycler_view)
    RecyclerView mGiftRecyclerView;
    @BindView(R.id.car_layout)
    LinearLayout mCarLayout;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.magic_tv_number)
    TextView mMagicNum;
    @BindView(R.id.magic_tv_no_data_hint)
    TextView mMagicNoDataHint;
    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;


    /**
     * Stays 0 until onAttach reads the arguments. Compared with the current uid to decide
     * owner-only display.
     */
    private long userId;
    private PersonalHomepageCarListAdapter carAdapter;
    private PersonalHomepageMagicListAdapter magicAdapter;
    private GiftWallAdapter giftAdapter;

    /**
     * Stores the uid under "user_id", the key onAttach reads back. Passing it through arguments
     * rather than a field lets a recreated fragment recover it.
     */
    public static PersonalHomepageUserInfoFragment newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong("user_id", uid);
        PersonalHomepageUserInfoFragment fragment = new PersonalHomepageUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments userId stays 0.
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_info;
    }

    @Override
    public void onFindViews() {
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {

        // The gift grid uses four columns, and showGiftWall pads long lists to fill whole rows of
        // this span.
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mGiftRecyclerView.setNestedScrollingEnabled(false);
        giftAdapter = new GiftWallAdapter(mContext);
        giftAdapter.setData(null);
        mGiftRecyclerView.setAdapter(giftAdapter);

        mCarRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCarRecyclerView.setNestedScrollingEnabled(false);
        // The boolean tells the car adapter whether the viewer owns this profile, and the fragment
        // itself is passed as the CarListMarker callback.
        carAdapter = new PersonalHomepageCarListAdapter(R.layout.item_personal_homepage_car, null,
                AuthModel.get().getCurrentUid() == userId, this);
        mCarRecyclerView.setAdapter(carAdapter);

        mMagicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        magicAdapter = new PersonalHomepageMagicListAdapter(R.layout.list_item_magic_wall_info, null);
        mMagicRecyclerView.setAdapter(magicAdapter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // onAttach runs before onCreate, so userId is already set when this first load is
        // requested.
        loadData(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData(long uid) {
        getMvpPresenter().loadUserInfo(uid);
        getMvpPresenter().loadGiftWall(uid);
        getMvpPresenter().loadCars(uid);
        getMvpPresenter().loadMagics(uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Events for other users are ignored; a matching event reloads all four sections.
        if (userInfo.getUid() == userId) {
            loadData(userId);
        }
    }

    @Override
    public void showDesc(String desc) {

    }

    @Override
    public void showRankList(RealmList<UserRankInfo> userRankInfos) {

    }

    @Override
    public void showPrivatePhotos(RealmList<UserPhoto> privatePhotos) {
        // Returns early once the bound views have been cleared, so an answer arriving after that
        // changes nothing.
        if (mPhotoNoDataHint == null)   return;
        List<UserPhoto> photos = new ArrayList<>();
        if (privatePhotos != null) {
            photos.addAll(privatePhotos);
        }
        // The owner never sees the hint. Other viewers see it only when the list is null or empty.
        if (AuthModel.get().getCurrentUid() == userId) {
            mPhotoNoDataHint.setVisibility(View.GONE);
        } else if (photos.size() == 0) {
            mPhotoNoDataHint.setVisibility(View.VISIBLE);
        } else {
            mPhotoNoDataHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGiftWall(List<GiftWallInfo> giftWalls) {
        if (giftWalls == null) {
            giftWalls = new ArrayList<GiftWallInfo>();
        }

        int num = 0;
        for (GiftWallInfo giftWall : giftWalls) {
            // The label shows the sum of received counts, not the number of entries. For example,
            // two entries with counts 3 and 5 show 8.
            num += giftWall.getReciveCount();
        }
        mGiftNum.setText(String.format(Locale.CHINA, "收到的礼物·%d", num));
        // A total of zero shows the hint and hides the grid even when the list has entries.
        if (num != 0) {
            mGiftNoDataHint.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mGiftNoDataHint.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.GONE);
        }

        int remainder = giftWalls.size() % 4;
        // Only lists longer than eight entries (two full rows) are padded. Placeholders with id
        // -9998 are added and one -9999 entry is appended, so the final size is a multiple of
        // four. For example, 9 becomes 9+2+1=12, 11 becomes 11+0+1=12 and 12 becomes 12+3+1=16.
        // The entries are added to the list that was passed in.
        if (giftWalls.size() > 8) {
            // pad with placeholder items, then append the trailing "more" item
            int num_add = 0;
            if (remainder == 1) {
                num_add = 2;
            } else if (remainder == 2) {
                num_add = 1;
            } else if (remainder == 0) {
                num_add = 3;
            }
            for (int i = 0; i < num_add; i++) {
                GiftWallInfo add = new GiftWallInfo();
                add.setGiftId(-9998);
                giftWalls.add(add);
            }
            GiftWallInfo addFinally = new GiftWallInfo();
            addFinally.setGiftId(-9999);
            giftWalls.add(addFinally);
        }

        giftAdapter.setData(giftWalls);
    }

    @Override
    public void showCars(List<CarInfo> carInfos) {
        if (carInfos == null) {
            carInfos = new ArrayList<CarInfo>();
        }

        // The first car is dropped before display, so a single car leaves an empty list. The
        // caller's list itself is shortened.
        if (carInfos.size() > 0) {
            carInfos.remove(0);
        }
        carAdapter.setNewData(carInfos);
    }

    @Override
    public void showMagics(List<MagicInfo> magics) {
        if (magics == null) {
            magics = new ArrayList<MagicInfo>();
        }
        // As with gifts, the label sums each entry's amount. A zero total shows the hint and hides
        // the list, but the adapter still receives the entries.
        int num = 0;
        for (MagicInfo magic : magics) {
            num += magic.getAmount();
        }
        mMagicNum.setText(String.format(Locale.CHINA, "被施展的魔法  (%d)", num));
        if (num != 0) {
            mMagicNoDataHint.setVisibility(View.GONE);
            mMagicRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mMagicNoDataHint.setVisibility(View.VISIBLE);
            mMagicRecyclerView.setVisibility(View.GONE);
        }
        magicAdapter.setNewData(magics);
    }

}
