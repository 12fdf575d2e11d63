/*
 * Shows new users in a three-column grid with all, male and female filters, and loads the first
 * page once the view is built and the page is visible. The viewReady and visibleToUser flags meet
 * in tryLoadData, which fires one load and resets both. The presenter delivers pages through
 * showUsers and loading state through setLoading. A RecyclerListHelper with a page size of 20 owns
 * the adapter data and paging.
 */
package com.dratavan.cutesound.room.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.room.adapter.RoomNewUserPagerUserListAdapter;
import com.dratavan.cutesound.room.presenter.RoomNewUserListPresenter;
import com.dratavan.cutesound.room.widget.SpaceDecoration;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.List;

/**
 * 显示房间新用户列表的Fragment
 */
@CreatePresenter(RoomNewUserListPresenter.class)
public class RoomNewUserListFragment extends BaseMvpFragment<RoomNewUserView, RoomNewUserListPresenter> implements RoomNewUserView {

    @BindView(R.id.rg_filter)
    RadioGroup radioGroup;
    @BindView(R.id.rb_filter_all)
    RadioButton filterAllButton;
    @BindView(R.id.rb_filter_male)
    RadioButton filterMaleButton;
    @BindView(R.id.rb_filter_female)
    RadioButton filterFemaleButton;

    private RecyclerView userRecyclerView;
    private RoomNewUserPagerUserListAdapter userAdapter;
    private RecyclerListHelper<RoomNewUserInfo> listController;

    /**
     * Set when onCreateView finishes building the view; it is cleared after the first load, so
     * each created view loads once.
     */
    private boolean viewReady;
    /**
     * Mirrors the latest visibility hint until a load consumes it.
     */
    private boolean visibleToUser;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_new_user_list;
    }

    @Override
    public void initiate() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root layout and the list content are inflated separately and the content is added
        // into the root's container before binding, so the list is part of mView when ButterKnife
        // binds it.
        mView = inflater.inflate(getRootLayoutId(), null);
        View content = inflater.inflate(R.layout.fragment_room_new_user_list_content, null, false);
        userRecyclerView = content.findViewById(R.id.recycler_new_user_list);
        LinearLayout layout = mView.findViewById(R.id.layout_room_new_user_list);
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, mView);
        // This covers a page that was already marked visible before its view existed; otherwise
        // the load waits for setUserVisibleHint.
        viewReady = true;
        tryLoadData();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays the visible hint on start. It loads only if viewReady is true again, which needs
        // a freshly created view.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            tryLoadData();
        }
    }

    private void tryLoadData() {
        // Both conditions must hold. For example, a page that becomes visible before onCreateView
        // loads when onCreateView sets viewReady, while one created first loads when it becomes
        // visible.
        if (viewReady && visibleToUser) {
            loadUsers();
            viewReady = false;
            visibleToUser = false;
        }
    }

    public void loadUsers() {
        // Offline, no request is made and no status is shown.
        if (NetworkUtil.isNetAvailable(mContext)) {
            getMvpPresenter().loadNewUsers(true);
        }
    }


    @Override
    public void onFindViews() {
        // The presenter is attached here explicitly so its callbacks reach this view.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        // The checked button maps to presenter type 0 for all, 1 for male and 2 for female; only
        // the male and female choices log a statistics event.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int id = group.getCheckedRadioButtonId();
            if (id == R.id.rb_filter_all) {
                getMvpPresenter().setType(0);
            } else if (id == R.id.rb_filter_male) {
                StatUtil.onEvent("newuser_boy", "萌新_萌新男生");
                getMvpPresenter().setType(1);
            } else if (id == R.id.rb_filter_female) {
                StatUtil.onEvent("newuser_girl", "萌新_萌新女生");
                getMvpPresenter().setType(2);
            }
        });
    }

    private void setupList() {
        //setup list
        userRecyclerView.addItemDecoration(new SpaceDecoration(ScreenUtil.dip2px(14)));
        userAdapter = new RoomNewUserPagerUserListAdapter(mContext, R.layout.item_room_new_user_list, null);
        // The helper receives the adapter, layout manager and page size, and this fragment as its
        // data-status target, so full pages versus short pages control paging.
        listController = new RecyclerListHelper.Builder<RoomNewUserInfo>()
                .setAdapter(userAdapter)
                .setDataStatus(this)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .setPageSize(20)
                .setRecyclerView(userRecyclerView)
                .build();

        // Scrolling to the end asks the presenter for the next page, which arrives as a
        // non-refresh showUsers.
        userAdapter.setOnLoadMoreListener(() -> {
            getMvpPresenter().loadNewUsers(false);
        }, userRecyclerView);

        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomNewUserInfo userInfo = userAdapter.getItem(position);
            // Entries that are missing or have uid 0 are ignored instead of opening an empty
            // profile.
            if (userInfo != null && userInfo.getUid() != 0) {
                UserNavigator.openUserProfile(mContext, userInfo.getUid());
            }
        });
    }

    @Override
    public void showUsers(List<RoomNewUserInfo> userInfo, boolean fromRefresh) {
        // The page is applied when the list is idle or not laying out; it is skipped only when it
        // is both scrolling and computing layout.
        if (userRecyclerView.getScrollState() == 0 || !userRecyclerView.isComputingLayout()) {
            if (fromRefresh) {
                listController.setData(userInfo);
            } else {
                listController.appendData(userInfo);
            }
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The loading flag is passed on unchanged to the helper's handleError.
        listController.handleError(isLoading);
    }
}
