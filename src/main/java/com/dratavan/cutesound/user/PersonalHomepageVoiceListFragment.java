/*
 * Shows a paged two-column grid of a user's voice works: either the works they made or the ones
 * they liked, chosen by the isLike argument. Arguments are read in onAttach, and the list helper
 * is built in initiate. The first load runs only once the view exists and the fragment is marked
 * visible, gated by tryLoadData. The presenter fetches pages and answers through showWorkList or
 * setLoadMoreEnabled, which feed the RecyclerListHelper. On another user's page, scrolling posts
 * bar hide and show events on RxBus, and voice events from RxBus reload the first page.
 */
package com.dratavan.cutesound.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.friendcircle.ui.CVWorksListActivity;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.cutesound.user.adapter.PersonalHomepageVoiceListAdapter;
import com.dratavan.cutesound.user.view.PersonalHomepageVoiceView;
import com.dratavan.cutesound.user.presenter.PersonalHomepageVoiceListPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.event.PersonalHindBarEvent;
import com.dratavan.xchat_android_core.event.PersonalHomepageVoiceEvent;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(PersonalHomepageVoiceListPresenter.class)
public class PersonalHomepageVoiceListFragment extends BaseMvpFragment<PersonalHomepageVoiceView, PersonalHomepageVoiceListPresenter> implements PersonalHomepageVoiceView{

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Owns paging for the adapter. initiate must build it before any presenter callback arrives,
     * because showWorkList and setLoadMoreEnabled use it directly.
     */
    private RecyclerListHelper<PersonalHomepageWorksListInfo> listHelper;
    private boolean isLike = false;
    private long userId;

    /**
     * Receives the adapter's item count after an invalid liked work is removed; the call is
     * skipped while this is null.
     */
    private OnCountChangedListener countListener;

    /**
     * Holds the last state posted in PersonalHindBarEvent, so an event is posted only when the
     * scroll direction flips, not on every scroll step.
     */
    private boolean isBarHidden;

    /**
     * Both flags must be true for tryLoadData to load. They are cleared after a load, so both must
     * be raised again before the next load.
     */
    private boolean viewCreated = false;
    private boolean userVisible = false;
    private boolean isMe;

    /**
     * Packs the uid and both flags into the fragment arguments, which onAttach reads back;
     * arguments are kept when the system recreates the fragment.
     */
    public static PersonalHomepageVoiceListFragment newInstance(long uid, boolean isLike, boolean isMe) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", uid);
        bundle.putBoolean("isLike", isLike);
        bundle.putBoolean("isMe", isMe);
        PersonalHomepageVoiceListFragment fragment = new PersonalHomepageVoiceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the fields keep their defaults: userId 0, and isLike and isMe false.
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
            isLike = getArguments().getBoolean("isLike");
            isMe = getArguments().getBoolean("isMe");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the fragment visible here, so loading does not depend on a pager calling
        // setUserVisibleHint. viewCreated is still false at this point, so the actual load happens
        // in the tryLoadData call below.
        setUserVisibleHint(true);
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible) {
            tryLoadData();
        }
    }

    /**
     * Loads at most once each time both flags are raised together. Example: the hint arrives as
     * true before the view exists, so userVisible is set and nothing loads. onViewCreated then
     * sets viewCreated and loads, and both flags are cleared.
     */
    private void tryLoadData() {
        if (viewCreated && userVisible) {
            loadData();
            viewCreated = false;
            userVisible = false;
        }
    }

    private void loadData() {
        // With no network the first page is not requested, but the scroll reset, scroll listener
        // and event subscription below are still set up.
        if (NetworkUtil.isNetAvailable(mContext)) {
            getMvpPresenter().loadWorks(userId, isLike, true);
        }
        mRecyclerView.scrollToPosition(0);

        // Only on another user's homepage: scrolling down (dy > 0) posts hidden=true once, and
        // scrolling up (dy < 0) posts hidden=false once.
        if (!isMe) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0 && !isBarHidden) {
                        isBarHidden = true;
                        RxBus.post(new PersonalHindBarEvent(isBarHidden));
                    } else if (dy < 0 && isBarHidden) {
                        isBarHidden = false;
                        RxBus.post(new PersonalHindBarEvent(isBarHidden));
                    }
                }
            });
        }

        // From here on, each PersonalHomepageVoiceEvent reloads the first page of this list.
        subscribeVoiceEvents();
    }

    public void subscribeVoiceEvents() {
        RxBus.subscribe(PersonalHomepageVoiceEvent.class, mCompositeDisposable, new Consumer<PersonalHomepageVoiceEvent>() {
            @Override
            public void accept(PersonalHomepageVoiceEvent personalHomepageVoiceEvent) throws Exception {
                onVoiceEvent(personalHomepageVoiceEvent);
            }

            // On the user's own page the uid is refreshed from AuthModel before reloading, so the
            // list follows the current login. The true flag matches the first-page request in
            // loadData, while load-more passes false.
            private void onVoiceEvent(PersonalHomepageVoiceEvent event) throws Exception {
                if(isMe){
                    userId = AuthModel.get().getCurrentUid();
                }
                getMvpPresenter().loadWorks(userId, isLike, true);
            }
        });
    }


    @Override
    public void onFindViews() {
        // Attaches this view to the presenter so that its showWorkList and setLoadMoreEnabled
        // callbacks reach this fragment.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_voice_list;
    }

    @Override
    public void initiate() {
        // Spacing for two columns, matching the two-span GridLayoutManager below. The adapter
        // starts with no data, and the helper is built with pages of 20.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(mContext, 2, 15));
        final PersonalHomepageVoiceListAdapter adapter = new PersonalHomepageVoiceListAdapter(mContext, R.layout.item_voice, null);
        listHelper = new RecyclerListHelper.Builder<PersonalHomepageWorksListInfo>()
                .setAdapter(adapter)
                .setRecyclerView(mRecyclerView)
                .setEmptyView(createEmptyView())
                .setLayoutManager(new GridLayoutManager(mContext, 2))
                .setPageSize(20)
                .build();
        // For liked works, status 5 marks a work that no longer exists: the page owner is offered
        // to unlike and remove it, and other viewers get a toast. Every other case opens the works
        // viewer with a copy of the adapter's data and the tapped position.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            PersonalHomepageWorksListInfo info = adapter.getItem(position);
            if (info != null) {
                if (isLike) {
                    // status 5: the liked work no longer exists
                    if (AuthModel.get().getCurrentUid() == userId) {
                        if (info.getStatus() == 5) {
                            showRemoveInvalidWorkDialog(position, info);
                        } else {
                            // The viewer gets a new list, so later changes to the adapter's data
                            // do not touch the list the viewer was given.
                            CVWorksListActivity.start(mContext, new ArrayList<>(adapter.getData()), position, isLike, userId);
                        }
                    } else {
                        if (info.getStatus() == 5) {
                            ToastUtil.show("该作品不存在。");
                        } else {
                            CVWorksListActivity.start(mContext, new ArrayList<>(adapter.getData()), position, isLike, userId);
                        }
                    }
                } else {
                    // The two conditions are complementary, so exactly one statistics event is
                    // logged, "his" or "my" work, before the viewer opens.
                    if (AuthModel.get().getCurrentUid() != userId) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_WORK,
                                "TA的作品");
                    } else if (AuthModel.get().getCurrentUid() == userId) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_HOMEPAGE_WORK,
                                "我的作品");
                    }
                    CVWorksListActivity.start(mContext, new ArrayList<PersonalHomepageWorksListInfo>(adapter.getData()),
                            position, isLike, userId);
                }

            }
        });
        // Load-more passes false, unlike the first-page requests elsewhere that pass true.
        adapter.setOnLoadMoreListener(() -> {
            getMvpPresenter().loadWorks(userId, isLike, false);
        }, mRecyclerView);
    }

    /**
     * On confirm, calls likeWork for the work's id and removes the row from the adapter at once,
     * without waiting for a reply. It then reports the new item count to countListener. Cancel
     * does nothing.
     */
    private void showRemoveInvalidWorkDialog(int position, PersonalHomepageWorksListInfo info) {
        getDialogManager().showOkCancelDialog("此作品不存在，是否取消点赞？", true, new CommonDialog2.OkCancelCallback() {
            @Override
            public void onConfirm() {
                getMvpPresenter().likeWork(info.getId());
                listHelper.getAdapter().remove(position);
                if (countListener != null) {
                    countListener.onCountChanged(listHelper.getAdapter().getItemCount());

                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 创建数据为空的时候的View
     *
     * @return 数据为空时的View
     */
    private View createEmptyView() {
        // Builds a full-width, centered, bold grey label with 100dp padding above and below; the
        // list helper shows it when there is no data.
        TextView mTvEmptyView = new TextView(mContext);
        mTvEmptyView.setText("暂无内容");
        mTvEmptyView.setGravity(Gravity.CENTER);
        mTvEmptyView.setTextColor(Color.parseColor("#999999"));
        mTvEmptyView.setTypeface(Typeface.DEFAULT_BOLD);
        mTvEmptyView.setPadding(0, ScreenUtil.dip2px(100), 0, ScreenUtil.dip2px(100));
        mTvEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mTvEmptyView;
    }

    @Override
    public void showWorkList(List<PersonalHomepageWorksListInfo> list, boolean hasMore) {
        // A null page is treated as empty, so the helper still gets a list and can show its empty
        // view.
        if (list == null) {
            list = new ArrayList<>();
        }

        listHelper.loadData(list, hasMore);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Passes the flag straight to the helper's handleError.
        listHelper.handleError(enabled);
    }

    /**
     * Callback for the list's item count, invoked after a row is removed.
     */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }


}
