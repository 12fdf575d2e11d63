/*
 * Shows the users the current user follows, 20 per page. The first page loads on create;
 * pull-to-refresh and the error view's reload reset page to 1, and load-more increments it.
 * loadAttentionList captures the page a request is for and drops results once page has moved on.
 * The loaded and error handlers then replace rows, append them or roll back page. Row callbacks
 * open a profile, enter the room the followed user is in, or, after a confirm dialog, unfollow and
 * remove the row.
 */
package com.dratavan.cutesound.ui.relation;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.ui.relation.adapter.AttentionListAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionListActivity extends BaseActivity{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AttentionListAdapter adapter;
    private AttentionListActivity activity;
    /**
     * Backing list given to the adapter at construction; a first-page load clears it before
     * setNewData replaces the adapter's data.
     */
    private List<AttentionInfo> attentionList = new ArrayList<>();
    /**
     * Page shown or being requested, starting at 1. Load-more increments it before the request,
     * and a failed later page steps it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_attention);
        initTitleBar(getString(R.string.my_attention));
        // initViews must run before setupAdapter and initData, since both use recyclerView and
        // refreshLayout, which it assigns.
        initViews();
        setupAdapter();
        initData();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_FOLLOW,"关注");
    }

    private void setupAdapter() {
        refreshLayout.setOnRefreshListener(refreshListener);

        adapter = new AttentionListAdapter(attentionList);
        adapter.setListener(new AttentionListAdapter.OnAttentionClickListener() {
            @Override
            public void onItemClick(AttentionInfo attentionInfo) {
                // A row with uid 90000000 opens nothing.
                if(90000000L == attentionInfo.getUid()){
                    return;
                }
                UserNavigator.openUserInfo(activity, attentionInfo.getUid());
            }

            @Override
            public void onSendClick(AttentionInfo attentionInfo) {

            }

            @Override
            public void onFindHimClick(AttentionInfo attentionInfo) {
                if(90000000L == attentionInfo.getUid()){
                    return;
                }
                // Only a followed user who is in a room can be followed into it; otherwise the
                // click does nothing.
                if (null == attentionInfo.getUserInRoom()) {
                    return;
                }
                AVRoomActivity.enterRoom(activity, attentionInfo.getUserInRoom().getUid());
            }

            @Override
            public void onCancelClick(AttentionInfo attentionInfo) {
                // When the followed user is also an IM friend, the confirm text warns that the
                // friendship ends too.
                String message = IMFriendModel.get().isMyFriend(attentionInfo.getUid() + "")? "取消关注将不再是好友关系，确定取消关注？": "确定取消关注？";
                getDialogManager().showOkCancelDialog(message, true, new CommonDialog2.OkCancelCallback(){
                    @Override
                    public void onCancel() {
                        getDialogManager().dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        getDialogManager().dismiss();
                        getDialogManager().showProgressWithMessage(AttentionListActivity.this, "请稍后...");
                        // praise with false for this uid; on success the row is removed, on
                        // failure the progress dialog closes and the error is toasted.
                        PraiseModel.get().praise(attentionInfo.getUid(), false)
                                .subscribe(result -> onAttentionCancelled(attentionInfo.getUid()),
                                        throwable -> {
                                            getDialogManager().dismiss();
                                            toast(throwable.getMessage());
                                        });
                    }
                });
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page moves on before the request, so a result still in flight for the old page
                // fails the check in loadAttentionList and is dropped.
                page++;
                loadAttentionList();
            }
        }, recyclerView);
    }

    private void initData() {
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentionList();
    }

    private void initViews() {
        activity = this;
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            loadAttentionList();
        }
    };

    /**
     * 获取我关注的人列表
     */
    private void loadAttentionList(){
        // The lambdas report the page the request was sent for; a result for a page that is no
        // longer current is dropped.
        final int requestPage = page;
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), requestPage, 20)
                .subscribe(attentionInfos -> {
                    if (requestPage == page) onAttentionListLoaded(attentionInfos, requestPage);
                }, throwable -> {
                    if (requestPage == page) onAttentionListError(throwable.getMessage(), requestPage);
                });
    }

    public void onAttentionListLoaded(List<AttentionInfo> attentionInfos, int page) {
        this.page = page;

        if(!CollectionUtils.isEmpty(attentionInfos)){
            // First page: replace the rows. Fewer than 20 rows means there is no next page, so
            // load-more is turned off.
            if(this.page == 1){
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(attentionInfos);
                if(attentionInfos.size() < 20){
                    adapter.setEnableLoadMore(false);
                }
            }else{
                // Later page: close the loading footer and append the rows.
                adapter.loadMoreComplete();
                adapter.addData(attentionInfos);
            }
        } else{
            // An empty page 1 shows the no-data view; an empty later page ends load-more.
            if(this.page == 1){
                showNoData(getString(R.string.no_attention_text));
            }else{
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void onAttentionListError(String error, int page) {
        this.page = page;
        // A failed first page replaces the list with the network error view. A failed later page
        // keeps the rows and lets load-more retry the same page.
        if (this.page == 1) {
            refreshLayout.setRefreshing(false);
           showNetworkErr();
        } else {
            // If page 3 fails, page returns to 2, so the next load-more asks for page 3 again.
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(error);
        }
    }

    /**
     * 取消关注成功
     */
    public void onAttentionCancelled(long uid) {
        List<AttentionInfo> attentionInfos = adapter.getData();
        // 更新数据状态
        if(!CollectionUtils.isEmpty(attentionInfos)){
            for(AttentionInfo attentionInfo : attentionInfos){
                if(attentionInfo.getUid() == uid){
                    // Removes only the first row with this uid, and the loop breaks at once, so
                    // the list is not iterated after the change.
                    adapter.remove(attentionInfos.indexOf(attentionInfo));
                    break;
                }
            }
            // The toast and dismiss run only when the adapter holds rows.
            toast("取消关注成功");
            getDialogManager().dismiss();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload from the error view restarts at page 1 behind the loading view.
                page = 1;
                showLoading();
                loadAttentionList();
            }
        };
    }
}
