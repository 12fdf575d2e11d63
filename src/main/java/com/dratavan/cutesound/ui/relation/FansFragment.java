/*
 * Lists the current user's fans, 20 per page, with pull-to-refresh, load-more and a reload from
 * the error view. loadFansList requests the current page and passes the outcome, with pageType and
 * page, to onGetMyFansList or onGetMyFansListFail, which replace or append rows, show empty or
 * error views, or step page back. Row taps open a chat when type is 5 and the profile otherwise,
 * follow the fan back, or, when the host is a SelectFriendActivity, hand the fan's id, avatar and
 * nick to it. An EventBus subscription, active while the view exists, marks rows not valid after
 * an unfollow.
 */
package com.dratavan.cutesound.ui.relation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.cutesound.ui.relation.adapter.FansViewAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansFragment extends BaseFragment{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FansViewAdapter adapter;

    /**
     * Set in onCreate from getContext; used for the layout manager, navigation, dialogs and the
     * network check.
     */
    private Context context;
    private int page = 1;
    /**
     * Backing list: on page 1 it is cleared, refilled and passed to setNewData.
     */
    private List<FansInfo> fansList  = new ArrayList<>();
    /**
     * Non-null only when the host activity is a SelectFriendActivity; onSendClick does nothing
     * otherwise.
     */
    private SelectFriendActivity selectActivity;
    private boolean isSend;
    /**
     * Read from "page_type"; 0 when the bundle lacks it, as with the isSend factory.
     */
    private int pageType;
    /**
     * Read from "type", default 0. It is given to the adapter, and when it is 5, row taps open a
     * chat instead of the profile.
     */
    private int type;

    /**
     * Factory for selection use: sets "isSend" and "type" but not "page_type", so pageType reads
     * as 0.
     */
    public static FansFragment newInstance(boolean isSend,int type) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend",isSend);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for list use: "isSend" is not set, so isSend stays false.
     */
    public static FansFragment newInstance(int pageType,int type) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof SelectFriendActivity){
            selectActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if(null != bundle){
            pageType = bundle.getInt("page_type");
            isSend = bundle.getBoolean("isSend");
            type = bundle.getInt("type",0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FansViewAdapter(fansList);
        adapter.setSendMode(isSend);
        adapter.setPageType(type);
        // Load-more increments page before loading; a failed later page steps it back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadFansList();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadFansList();
            }
        });
        // The empty view is set on the adapter; a first page with no fans also shows showNoData.
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_fan_text)));
        adapter.setListener(new FansViewAdapter.OnFansClickListener() {
            @Override
            public void onItemClick(FansInfo fansInfo) {
                if(90000000L == fansInfo.getUid()){
                    return;
                }
                if (type == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(fansInfo.getUid()));
                } else {
                    UserNavigator.openUserInfo(context, fansInfo.getUid());
                }
            }

            @Override
            public void onAttentionClick(FansInfo fansInfo) {
                getDialogManager().showProgressWithMessage(context, getString(R.string.waiting_text));
                // praise with true follows the fan back; success redraws rows and toasts, failure
                // goes to onPraiseFaith.
                PraiseModel.get().praise(fansInfo.getUid(), true)
                        .subscribe(result -> onFollowSuccess(), e -> onPraiseFaith(e.getMessage()));
            }

            @Override
            public void onSendClick(FansInfo fansInfo) {
                if(null != selectActivity){
                    selectActivity.confirmSend("" + fansInfo.getUid(), fansInfo.getAvatar(), fansInfo.getNick());
                }
            }
        });
    }

    @Override
    public void initiate() {
        showLoading();
        // 加载粉丝列表
        loadFansList();
    }

    /**
     * 获取我的粉丝列表
     */
    @SuppressLint("CheckResult")
    private void loadFansList(){
        // bindToLifecycle stops delivery once the fragment's lifecycle ends, so no handler runs on
        // a torn-down view.
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), page,  20)
                .compose(bindToLifecycle())
                .subscribe((fansListInfo, throwable) -> {
                    if (throwable != null) {
                        onGetMyFansListFail(throwable.getMessage(), pageType, page);
                    } else {
                        onGetMyFansList(fansListInfo, pageType, page);
                    }
                });
    }

    /**
     * 关注成功
     */
    public void onFollowSuccess() {
        getDialogManager().dismiss();
        // Rows are redrawn only when there are any; the data itself is not changed here.
        if(!CollectionUtils.isEmpty(adapter.getData())){
            adapter.notifyDataSetChanged();
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_FOLLOW,"关注TA");
        toast(getString(R.string.fan_success));
    }

    /**
     * 取消关注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanceledPraise(PraiseEvent event){
        // Only successful unfollow events are handled; follow events and failed events are
        // ignored.
        if (event.isFailed() || event.isPraise()) {
            return;
        }
        long uid = event.getLikedUid();
        List<FansInfo> fansInfoList = adapter.getData();
        if(!CollectionUtils.isEmpty(fansInfoList)){
            for(FansInfo fansInfo : fansInfoList){
                // Only rows that are valid now are touched; the row whose uid is the given uid
                // becomes not valid.
                if(fansInfo.isValid()){
                    fansInfo.setValid(fansInfo.getUid() != uid);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点赞失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseFaith(String error){
        // Also called directly from a failed follow, so it both toasts and closes the progress
        // dialog.
        toast(error);
        getDialogManager().dismiss();
    }

    /**
     * 获取我的粉丝列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMyFansList(FansListInfo fansListInfo,int requestPageType, int page){
        this.page = page;
        // page is stored before the pageType check, so even an ignored result sets it.
        if (requestPageType != pageType) return;

        // The refresh spinner stops on every matching result, empty or not.
        refreshLayout.setRefreshing(false);

        if(null != fansListInfo && !CollectionUtils.isEmpty(fansListInfo.getFansList())){

            hideStatus();

            if(this.page == 1){
                fansList.clear();
                List<FansInfo> newFans = fansListInfo.getFansList();
                fansList.addAll(newFans);
                adapter.setNewData(fansList);
                // Fewer than 20 fans on page 1 means there is no next page, so load-more is turned
                // off.
                if (newFans.size() < 20){
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(fansListInfo.getFansList());
            }
        } else {
            // Null or empty result: page 1 shows the no-data view; a later page ends load-more,
            // and page keeps its value.
            if(this.page == 1){
                showNoData(getString(R.string.no_fan_text));
            }else{
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * 获取粉丝列表失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMyFansListFail(String error,int requestPageType, int page){
        this.page = page;
        if (requestPageType != pageType) return;

        if(this.page == 1){
            refreshLayout.setRefreshing(false);
            // A failed first page shows the network error view; when the device is online the
            // error message is shown as well.
            if(!NetworkUtils.isNetworkAvailable(context)){
                showNetworkErr();
            } else {
                toast(error);
                showNetworkErr();
            }
        }else{
            // If page 3 fails, page goes back to 2, so the next load-more requests page 3 again.
            this.page--;
            adapter.loadMoreFail();
            toast(error);
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // A reload restarts at page 1 behind the loading view.
        page = 1;
        showLoading();
        loadFansList();
    }
}
